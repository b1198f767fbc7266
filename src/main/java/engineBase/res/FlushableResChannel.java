/*
 * Adds one method to ResChannel, flush(), for writing out what an implementation holds back.
 */
package engineBase.res;

/**
 * A channel that buffers writes; ResManager flushes it after about a minute idle.
 */
public interface FlushableResChannel extends ResChannel {
	void flush();
}
