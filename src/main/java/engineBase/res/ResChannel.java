/*
 * Declares the calls ResManager makes on a resource source. Resources are addressed by int id and
 * data files by string key. Each is asked for first, then fetched or dropped.
 */
package engineBase.res;

/**
 * A source of resources and data files for ResManager (a socket or a local store). Requests are
 * made with setLoading or requestData and answered later through getRes/getResBytes or loadData.
 */
public interface ResChannel {
	void clearAll();

	Res getRes(int id);

	byte[] getResBytes(int id);

	/**
	 * Asks for resource id; fromMainThread tells whether a non-loader thread waits on it.
	 */
	void setLoading(int id, boolean fromMainThread);

	void requestData(String serverFileName, String fromLocation, String key, boolean isWaitingMode);

	byte[] loadData(String key);

	void removeRes(int id);

	void removeData(String key);
}
