/*
 * Reads a key=value text asset once into two parallel arrays and serves lookups, in-place updates
 * and typed getters over them. loadConfig must run before any getter or setValue, since those loop
 * over configKeys and throw a NullPointerException while it is null. Lookups scan linearly and
 * take the first matching line. A missing key yields an empty string, which several getters turn
 * into a default.
 */
package valneRen.game;

import scriptAPI.device.LocalStorage;
import scriptAPI.device.Screen;
import scriptAPI.extAPI.StringUtil;

/**
 * Game configuration loaded from the bundled defautConfig.properties.
 */
public class GameConfig {

    /**
     * These are parallel arrays with one slot per line; configValues[i] belongs to configKeys[i].
     */
    private static String[] configKeys;
    private static String[] configValues;
    private static final String defaultConfigPath = "/script/defautConfig.properties";
    private static final String defaultConfigName = "defautconfig";
    public static boolean loaded = false;

    private static String rawConfig = null;
    public static final String lineSeparator = "\n";
    public static final byte typeByteZero = 0;
    public static final byte typeByteOne = 1;
    public static String getGameKey() {
        String gameKey = getValue("gameKey");
        // A null or empty gameKey falls back to the built-in default key.
        return gameKey == null || gameKey.equals("") ? "diwang.sanguo" : gameKey;
    }

    public static String getValue(String key) {
        for (int i = 0; i < configKeys.length; i++) {
            if (configKeys[i].equals(key)) {
                return configValues[i];
            }
        }
        return "";
    }

    public static String getValueBySuffix(String prefix, String suffix) {
        for (int i = 0; i < configKeys.length; i++) {
            // The key must begin with prefix plus a dot and end with suffix; for example, prefix
            // "version" and suffix "res" match "version.res". The first such line in file order
            // wins.
            if (configKeys[i].startsWith(prefix + ".")
                    && configKeys[i].endsWith(suffix)) {
                return configValues[i];
            }
        }
        return "";
    }

    public static void loadConfig() {
        // The whole asset is read into memory and its stream closed before conversion, so parsing
        // works only on the string.
        LocalStorage.openAssetStream(defaultConfigPath, defaultConfigName);
        byte[] defaultConfig = LocalStorage.readAllBytes(defaultConfigName);
        LocalStorage.closeInput(defaultConfigName);
        rawConfig = Screen.bytesToString(defaultConfig);
        if (rawConfig != null) {
            parseConfig();
        }

    }

    public static void setPassport(String passport) {
        setValue("channel.passport", passport);
    }

    /**
     * This only replaces the value of an existing key, first match only; an unknown key is not
     * added and false is returned.
     */
    public static boolean setValue(String key, String value) {
        boolean found = false;
        for (int i = 0; i < configKeys.length; i++) {
            if (configKeys[i].equals(key)) {
                found = true;
                configValues[i] = value;
                break;
            }
        }
        return found;
    }

    public static void dumpConfig() {
        if (configKeys == null) {
            Screen.log("读取配置文件失败");
            return;
        }

        for (int i = 0; i < configKeys.length; i++) {
            Screen.log(configKeys[i] + "=" + configValues[i]);
        }

    }

    public static boolean setChannelNum(String channelNum) {
        return setValue("channel.num", channelNum);
    }

    public static String getVersionNum() {
        return getValue("version.num");
    }

    public static String getVersionFullNum() {
        return getValue("version.fullnum");
    }

    public static String getResVersion() {
        return getValue("version.res");
    }

    public static String getAssetsVersion() {
        return getValue("version.assets");
    }

    public static String getChannelGw() {
        return getValue("channel.gw");
    }

    public static String getChannelExitNet() {
        return getValue("channel.channelExitNet");
    }

    public static String[] getPassports() {
        return StringUtil.split(getValue("channel.passport"), ",", true);
    }

    public static String getMotherId() {
        return getValue("channel.motherId");
    }

    public static String getChannelId() {
        return getValue("channel.id");
    }

    public static String getChannelSuffix() {
        return getValue("channel.suffix");
    }

    public static String getChannelNum() {
        return getValue("channel.num");
    }

    public static String getOs() {
        return getValue("macros.os");
    }

    public static String getTypeNum() {
        return getValue("macros.typeNum");
    }

    public static int getResNum() {
        String resNumStr = getValue("macros.resNum");
        // Falls back to 1 when the stored value is not numeric.
        return Screen.isNumber(resNumStr) ? Screen.parseInt(resNumStr) : 1;
    }

    public static String getResType() {
        return getValue("macros.resType");
    }

    public static byte getSpecialAttr() {
        String specialAttr = getValue("channel.specilAttr");
        // The parsed int is cast to byte, keeping only its low 8 bits, so 300 becomes 44. A
        // missing or non-numeric value gives 0.
        return specialAttr != null && !specialAttr.equals("") && Screen.isNumber(specialAttr) ? (byte) Screen.parseInt(specialAttr) : (byte) 0;
    }

    public static String getShareLink() {
        return getValue("packetGame.shareLink");
    }

    public static String getJ2meName() {
        return getValue("packetName.j2me");
    }

    private static void parseConfig() {
        String[] lines = StringUtil.split(rawConfig, lineSeparator);
        if (lines != null && lines.length > 0) {
            for (int i = 0; i < lines.length; i++) {
                // A trailing carriage return is stripped so that files with CRLF line endings
                // yield plain keys and values.
                if (lines[i].endsWith("\r")) {
                    lines[i] = lines[i].substring(0, lines[i].length() - 1);
                }
            }

            int lineCount = lines.length;
            configKeys = new String[lineCount];
            configValues = new String[lineCount];

            for (int i = 0; i < lineCount; i++) {
                int separatorIndex = lines[i].indexOf("=");
                // A line with no '=', or one starting with it, is kept whole as a key with an
                // empty value, so blank and comment lines take slots too. Otherwise only the first
                // '=' splits the line, so "a=b=c" gives key "a" and value "b=c".
                if (separatorIndex <= 0) {
                    configKeys[i] = lines[i];
                    configValues[i] = "";
                } else {
                    configKeys[i] = lines[i].substring(0, separatorIndex);
                    configValues[i] = lines[i].substring(separatorIndex + 1);
                }
            }
        }

        loaded = true;
    }

}
