/*
 * Splits a loaded text table into raw entries with init. getText then resolves entries lazily by
 * 1-based index: on first use it parses an entry's key and text, caches them, and returns the text
 * only if the caller's key matches. refreshText swaps in new raw text for one entry and resolves
 * it again. clearCache drops the parsed keys and texts.
 */
package valneRen.data;

import scriptAPI.device.Screen;
import scriptAPI.extAPI.StringUtil;
import valneRen.game.InputState;

public class MultiLangText {
	public static final String directPrefix = "di";
	public static final String replacePrefix = "re";
	public static boolean ready = false;
	public static String fallbackText = "aaa";
	public static String[] keys = null;
	public static String[] texts = null;
	public static String[] rawEntries = null;
	
	/**
	 * Builds a raw line in the index, tab, key, tab, text format that getText parses. It nulls the
	 * cached key so getText re-parses this entry instead of returning the old text.
	 */
	public static String refreshText(int index, String key, String newText, String[][] replaceParams)
	{
		int idx = index - 1;
		keys[idx] = null;
		rawEntries[idx] = index + "\t" + key + "\t" + newText;
		return getText(index, key, replaceParams);
	}
    public static String getText(int index, String key, String[][] replaceParams) {
        int replaceLen;
        // This branch is also taken after clearCache, which nulls keys but leaves ready true.
        if (!ready || keys == null) {
            Screen.log("多语言提取器未被初始化！！！");
            InputState.quit();
        }
        int idx = index - 1;
        if (keys[idx] == null) {
            replaceLen = "\\n".length();
            // An empty entry is never parsed, so its key stays null and the key check below
            // returns an empty string.
            if (!rawEntries[idx].equals("")) {
                String[] parts = StringUtil.split(rawEntries[idx], "\t");
                if (parts.length < 3) {
                    Screen.log("多语言提取器初始化，格式不合法：" + rawEntries[idx]);
                    return "";
                }
                keys[idx] = parts[1].trim();
                texts[idx] = parts[2].trim();
                // turn each literal "\n" into a line break
                while (true) {
                    int nIdx = texts[idx].indexOf("\\n");
                    if (nIdx >= 0) {
                    	 texts[idx] = texts[idx].substring(0, nIdx)+ "\n" + texts[idx].substring(nIdx + replaceLen);
                        
                    }else {
                    	break;
                    }
                }
            }
        }
        // A key mismatch returns an empty string rather than the text stored at this index.
        if (!key.equals(keys[idx])) {
            return "";
        }
 String text = texts[idx];
        // Placeholders are replaced only for keys starting with replacePrefix. Each pair is {name,
        // value}, and pairs shorter than two are skipped. Example: text "Hi ${n}" with
        // {{"n","Bo"}} turns every "${n}" into "Bo".
        if (key.startsWith(replacePrefix) && replaceParams != null) {
            for (int i = 0; i < replaceParams.length; i++) {
                if (replaceParams[i] != null && replaceParams[i].length >= 2) {
                    String placeholder = "${" + replaceParams[i][0] + "}";
                    replaceLen = placeholder.length();
                    while (true) {
                        int pos = text.indexOf(placeholder);
                        if (pos < 0) {
                            break;
                        }
                      text = text.substring(0, pos) + replaceParams[i][1] + text.substring(pos + replaceLen);
                       
                    }
                }
            }
        }
		return text;
	}
	public static void clearCache() {
		keys = null;
		texts = null;
	}
    /**
     * Each entry is the text between "\r\n#" separators. keys and texts are sized to the entry
     * count, and ready is set back to true only after the arrays are rebuilt.
     */
    public static void init(byte[] data) {
        Screen.log("多语言提取器正在初始化！！！");
        ready = false;
        keys=null;
        texts=null;
        String str = Screen.bytesToString(data);
        String[] de=StringUtil.split(str, "\r\n#");
        keys=new String[de.length];
        texts=new String[de.length];
        rawEntries = de;
		ready = true;
	}
}
