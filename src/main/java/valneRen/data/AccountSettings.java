/*
 * Keeps the account login fields and four option flags in static fields, and persists each group
 * as record 1 of its own local record store. The load methods copy a stored record into the
 * fields. The save methods update the fields and then overwrite the record. The remaining fields
 * (mode code, lock flag, start and end times, server name, state) live only in memory. The pending
 * message and refresh flag are one-shot values: a consume call reports them and clears them.
 */
package valneRen.data;

public class AccountSettings {
    /**
     * Account fields start as empty strings with autoLogin true. They keep these values when
     * loadAccount finds no saved store.
     */
    static String userName = "";
    static String token = "";
    static boolean autoLogin = true;
    static String serverAddress = "";
    /**
     * Record-store name for the account record. The same name also labels the byte stream used
     * while reading and writing that record.
     */
    public static final String accountKey = "king_dangleyaccount132";

    /**
     * Option flags A to D are persisted under configKey. They are false until loadOptions or
     * saveOptions assigns them.
     */
    static boolean optionA;
    static boolean optionB;
    static boolean optionC;
    static boolean optionD;
    public static final String configKey = "king_copyercreate34";

    /**
     * Nothing in this class writes these session values to storage, so they are lost when the
     * program exits.
     */
    private static String modeCode = "";
    private static boolean modeActive;
    private static boolean locked;
    private static long startTime;
    private static long endTime;
    private static String serverName;
    public static byte state;

    public static String pendingMessage;
    public static boolean pendingRefresh = false;

    public static String getUserName() {
        return userName;
    }

    public static String getToken() {
        return token;
    }

    public static boolean getAutoLogin() {
        return autoLogin;
    }

    public static String getServerAddress() {
        return serverAddress;
    }

    public static void setAutoLogin(boolean autoLoginIn) {
        autoLogin = autoLoginIn;
    }

    /**
     * Reads record 1 as userName, token, serverAddress, then autoLogin. Each read consumes the
     * next field, so this order must match the writes in saveAccount. If the store, the record or
     * its bytes are missing, the current values are left as they are.
     */
    public static void loadAccount() {
        if (!scriptAPI.device.LocalStorage.rmsExists(accountKey)) {
            return;
        }
        scriptAPI.device.LocalStorage.openRms(accountKey);

        if (scriptAPI.device.LocalStorage.rmsRecordExists(accountKey, 1)) {
            byte[] data = scriptAPI.device.LocalStorage.rmsReadRecord(accountKey, 1);
            if (data != null) {
                scriptAPI.device.LocalStorage.openBytesStream(data, accountKey);
                userName = scriptAPI.device.LocalStorage.readUTF2(accountKey);
                token = scriptAPI.device.LocalStorage.readUTF2(accountKey);
                serverAddress = scriptAPI.device.LocalStorage.readUTF2(accountKey);
                autoLogin = scriptAPI.device.LocalStorage.readBoolean2(accountKey);
                scriptAPI.device.LocalStorage.closeInput(accountKey);
            }
        }
        // The store is closed whether or not the record was read.
        scriptAPI.device.LocalStorage.closeRms(accountKey);
    }

    /**
     * Works like loadAccount, but reads the four flags from record 1 of the configKey store, in
     * the order A, B, C, D that saveOptions writes.
     */
    public static void loadOptions() {
        if (!scriptAPI.device.LocalStorage.rmsExists(configKey)) {
            return;
        }
        scriptAPI.device.LocalStorage.openRms(configKey);

        if (scriptAPI.device.LocalStorage.rmsRecordExists(configKey, 1)) {
            byte[] data = scriptAPI.device.LocalStorage.rmsReadRecord(configKey, 1);
            if (data != null) {
                scriptAPI.device.LocalStorage.openBytesStream(data, configKey);
                optionA = scriptAPI.device.LocalStorage.readBoolean2(configKey);
                optionB = scriptAPI.device.LocalStorage.readBoolean2(configKey);
                optionC = scriptAPI.device.LocalStorage.readBoolean2(configKey);
                optionD = scriptAPI.device.LocalStorage.readBoolean2(configKey);
                scriptAPI.device.LocalStorage.closeInput(configKey);
            }
        }
        scriptAPI.device.LocalStorage.closeRms(configKey);
    }

    /**
     * Sets the in-memory fields first. It then serializes them into a memory buffer and writes the
     * bytes over record 1 of the account store.
     */
    public static void saveAccount(String userIn, String tokenIn, String serverIn, boolean autoLoginIn) {
        userName = userIn;
        token = tokenIn;
        serverAddress = serverIn;
        autoLogin = autoLoginIn;

        scriptAPI.device.LocalStorage.openMemoryWriter(accountKey);
        scriptAPI.device.LocalStorage.writeUTF2(accountKey, userName);
        scriptAPI.device.LocalStorage.writeUTF2(accountKey, token);
        scriptAPI.device.LocalStorage.writeUTF2(accountKey, serverAddress);
        scriptAPI.device.LocalStorage.writeBoolean2(accountKey, autoLogin);
        // The bytes are taken from the memory writer before it is closed, and before the record
        // store is opened for the write.
        byte[] data = scriptAPI.device.LocalStorage.getMemoryBytes(accountKey);
        scriptAPI.device.LocalStorage.closeOutput(accountKey);

        scriptAPI.device.LocalStorage.openRms(accountKey);
        scriptAPI.device.LocalStorage.writeRecord(accountKey, 1, data);
        scriptAPI.device.LocalStorage.closeRms(accountKey);
    }

    /**
     * Mirrors saveAccount for the option flags, writing A, B, C, D in the order loadOptions reads
     * them back.
     */
    public static void saveOptions(boolean optionAIn, boolean optionBIn, boolean optionCIn, boolean optionDIn) {
        optionA = optionAIn;
        optionB = optionBIn;
        optionC = optionCIn;
        optionD = optionDIn;

        scriptAPI.device.LocalStorage.openMemoryWriter(configKey);
        scriptAPI.device.LocalStorage.writeBoolean2(configKey, optionA);
        scriptAPI.device.LocalStorage.writeBoolean2(configKey, optionB);
        scriptAPI.device.LocalStorage.writeBoolean2(configKey, optionC);
        scriptAPI.device.LocalStorage.writeBoolean2(configKey, optionD);
        byte[] data = scriptAPI.device.LocalStorage.getMemoryBytes(configKey);
        scriptAPI.device.LocalStorage.closeOutput(configKey);

        scriptAPI.device.LocalStorage.openRms(configKey);
        scriptAPI.device.LocalStorage.writeRecord(configKey, 1, data);
        scriptAPI.device.LocalStorage.closeRms(configKey);
    }

    public static boolean isOptionA() {
        return optionA;
    }

    public static boolean isOptionB() {
        return optionB;
    }

    public static boolean isOptionC() {
        return optionC;
    }

    public static boolean isOptionD() {
        return optionD;
    }

    /**
     * The codes "1" and "-1" make the mode active. "0" or any other string makes it inactive. A
     * null code throws at the first equals call, since that call is made on it.
     */
    public static void setModeCode(String mode) {
        modeCode = mode;
        if (modeCode.equals("1") || modeCode.equals("-1")) {
            modeActive = true;
        } else if (modeCode.equals("0")) {
            modeActive = false;
        } else {
            modeActive = false;
        }
    }

    public static String getModeCode() {
        return modeCode;
    }

    public static boolean isModeActive() {
        return modeActive;
    }

    public static void setLocked(boolean lockedIn) {
        locked = lockedIn;
    }

    public static boolean isLocked() {
        return locked;
    }

    public static void setStartTime(long start) {
        startTime = start;
    }

    public static void setEndTime(long end) {
        endTime = end;
    }

    public static void setServerName(String name) {
        serverName = name;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static long getEndTime() {
        return endTime;
    }

    public static String getServerName() {
        return serverName;
    }

    public static void setState(byte stateIn) {
        state = stateIn;
    }

    public static byte getState() {
        return state;
    }

    public static void setPendingMessage(String msg) {
        pendingMessage = msg;
    }

    /**
     * One-shot read: returns the message and clears it, so a second call returns null. A null or
     * empty message also yields null, and an empty string is left stored.
     */
    public static String consumePendingMessage() {
        if (pendingMessage == null || pendingMessage.equals("")) {
            return null;
        }
        String msg = pendingMessage;
        pendingMessage = null;
        return msg;
    }

    public static void setPendingRefresh(boolean pending) {
        pendingRefresh = pending;
    }

    /**
     * Returns true at most once per setPendingRefresh(true), because it resets the flag in the
     * same call that reports it.
     */
    public static boolean consumePendingRefresh() {
        if (pendingRefresh) {
            pendingRefresh = false;
            return true;
        }
        return false;
    }
}
