/*
 * Holds a table of records, each an id, a name and a type byte, read from a named stream by load.
 * It answers lookups by id and returns name lists for types 1 to 4. Id lookups scan linearly. Each
 * per-type name array is sized on first use and reused until the next load clears it.
 */
package valneRen.data;

import scriptAPI.device.LocalStorage;

public class RecordTable {
	// ids, names and types are parallel arrays filled by load()
	static short[] ids;
	static String[] names;
	static byte[]	types;
	/**
	 * Counts the entries whose type equals the given byte. The per-type getters use this count to
	 * size their arrays.
	 */
	public static int countOfType(byte type)
	{
		int i = 0;
		for(int j = 0; j < types.length; j++)
			i = types[j] != type ? i : i + 1;

		return i;
	}
	/**
	 * Linear search that returns the first position whose id matches. Returns -1 when none matches
	 * or when nothing has been loaded.
	 */
	public static int indexOfId(short id)
	{
		if(ids != null)
		{
			for(int i = 0; i < ids.length; i++)
				if(ids[i] == id)
					return i;

		}
		return -1;
	}
	/**
	 * Reads a short count, then for each record a short id, a UTF name and a byte type, in that
	 * order. The per-type caches are cleared so the getters re-size them for the new data.
	 */
	public static void load(String datain)
	{
		short count = LocalStorage.readShort2(datain);
		ids = new short[count];
		names = new String[count];
		types = new byte[count];
		type1Names = type2Names = type3Names = type4Names = null;
		for(int i = 0; i < count; i++)
		{
			ids[i] = LocalStorage.readShort2(datain);
			names[i] = LocalStorage.readUTF2(datain);
			types[i] = LocalStorage.readByte2(datain);
		}

	}
	static String[] type1Names;
	public static String[] getType1Names()
	{
		// The array is sized once per load(); later calls refill it in place.
		if(type1Names == null)
			type1Names = new String[countOfType((byte)1)];
		int j = 0;
		for(int i = 0; i < types.length; i++)
			if(types[i] == 1)
				type1Names[j++] = names[i];

		return type1Names;
	}
	static String[] type2Names;
	public static String[] getType2Names()
	{
		if(type2Names == null)
			type2Names = new String[countOfType((byte)2)];
		int j = 0;
		for(int i = 0; i < types.length; i++)
			if(types[i] == 2)
				type2Names[j++] = names[i];

		return type2Names;
	}
	static String[] type3Names;
	public static String[] getType3Names()
	{
		if(type3Names == null)
			type3Names = new String[countOfType((byte)3)];
		int j = 0;
		for(int i = 0; i < types.length; i++)
			if(types[i] == 3)
				type3Names[j++] = names[i];

		return type3Names;
	}
	static String[] type4Names;
	public static String[] getType4Names()
	{
		if(type4Names == null)
			type4Names = new String[countOfType((byte)4)];
		int j = 0;
		for(int i = 0; i < types.length; i++)
			if(types[i] == 4)
				type4Names[j++] = names[i];

		return type4Names;
	}
	/**
	 * Returns -1 for an unknown id. getName returns an empty string in that case.
	 */
	public static byte getType(short id)
	{
		int i = indexOfId(id);
		return i < 0 ? -1 : types[i];
	}
	public static String getName(short id)
	{
		int i = indexOfId(id);
		return i < 0 ? "" : names[i];
	}

}
