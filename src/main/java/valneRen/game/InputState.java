/*
 * Keeps the player's device-saved state in static fields, each group written whole as record 1 of
 * its own record store. load reads all three stores back. Each setter that changes a group
 * rewrites that group at once, through an in-memory writer and write. The resource check runs
 * HttpHelper on a background thread and publishes its file list through the volatile updateFiles,
 * which stays null until a good answer arrives. The field order written by saveSettings,
 * saveAgreement and saveUpdateRecord must match the reads in load exactly.
 */
package valneRen.game;

import main.AppHolder;
import scriptAPI.HttpHelper;
import scriptAPI.device.LocalStorage;
import scriptAPI.extAPI.StringUtil;
import valneRen.ChannelInfo;

/**
 * The player's state kept on the device: the game settings and the screen offsets, the user
 * agreement and whether it was accepted, the update files downloaded at login and when the
 * newer-version prompt was last shown. Each part is saved as record 1 of its own record store. It
 * also holds the login phase.
 */
public class InputState {

    /** Record store of the settings slots and the two screen offsets. */
    public static final String settingsKey = "king_gamesettings";
    /** Record store of the agreement text, its version and the accepted flag. */
    public static final String agreementKey = "king_useragreement";
    /** Record store of the update files: the client version and date they came with, and names. */
    public static final String updateKey = "king_updatefiles";

    /** 1 while the player is logging in, 0 in the game. */
    public static int inputMode = 1;

    /** The root URL of the HD scripts, from the login server's hosts. */
    public static String scriptRoot = "";

    /**
     * The names the login asks the chosen server's resource host for, by entryIndex. The game's
     * names are not here: one blank name, which every kind finds.
     */
    public static String[] entries = {""};

    /** The game settings panel's rows, one slot each; 0 is each slot's default. */
    static int[] settings = new int[17];
    /**
     * The offsets are saved after the settings slots, in this order.
     */
    static int offsetX;
    static int offsetY;

    static String agreementText = "";
    static int agreementVersion;
    static boolean agreementAccepted;

    static int savedVersion;
    static long updateDate;
    /**
     * Names of the stores created by saveFile, kept so clearFiles can delete them.
     */
    static String[] savedFiles = new String[0];
    /** The files the resource check found changed; null until it has answered. */
    public static volatile String[] updateFiles;
    /** When the newer-version prompt was last shown, in game ms; it shows at most once a week. */
    public static long lastUpdatePrompt;

    public static int getInputMode() {
        return inputMode;
    }

    /** Ends the game: the activity is torn down and the process exits. */
    public static void quit() {
        AppHolder.exitApp();
    }

    /** Reads the settings, the agreement and the update files' record back from the device. */
    public static void load() {
        // A missing store or record leaves the default values above in place.
        byte[] data = read(settingsKey);
        if (data != null) {
            LocalStorage.openBytesStream(data, settingsKey);
            // As many ints are read as settings holds, so its length must match what saveSettings
            // wrote; otherwise an older record is misread.
            for (int i = 0; i < settings.length; i++) {
                settings[i] = LocalStorage.readInt2(settingsKey);
            }
            offsetX = LocalStorage.readInt2(settingsKey);
            offsetY = LocalStorage.readInt2(settingsKey);
            LocalStorage.closeInput(settingsKey);
        }
        data = read(agreementKey);
        if (data != null) {
            LocalStorage.openBytesStream(data, agreementKey);
            agreementText = LocalStorage.readUTF2(agreementKey);
            agreementVersion = LocalStorage.readInt2(agreementKey);
            agreementAccepted = LocalStorage.readBoolean2(agreementKey);
            LocalStorage.closeInput(agreementKey);
        }
        data = read(updateKey);
        if (data != null) {
            LocalStorage.openBytesStream(data, updateKey);
            savedVersion = LocalStorage.readInt2(updateKey);
            updateDate = LocalStorage.readLong2(updateKey);
            // The file count is a short, as saveUpdateRecord writes it.
            savedFiles = new String[LocalStorage.readShort2(updateKey)];
            for (int i = 0; i < savedFiles.length; i++) {
                savedFiles[i] = LocalStorage.readUTF2(updateKey);
            }
            // lastUpdatePrompt comes last, after the names, matching the write order.
            lastUpdatePrompt = LocalStorage.readLong2(updateKey);
            LocalStorage.closeInput(updateKey);
        }
    }

    public static int getSetting(int slot) {
        // slot must be 0 to 16; any other value throws an index error.
        return settings[slot];
    }

    public static void set(int slot, int value) {
        settings[slot] = value;
    }

    /** Puts the slot back to its default, 0. */
    public static void reset(int slot) {
        settings[slot] = 0;
    }

    public static void saveSettings() {
        // Writes the 17 ints and then offsetX and offsetY; write then stores the bytes as record
        // 1.
        LocalStorage.openMemoryWriter(settingsKey);
        for (int i = 0; i < settings.length; i++) {
            LocalStorage.writeInt2(settingsKey, settings[i]);
        }
        LocalStorage.writeInt2(settingsKey, offsetX);
        LocalStorage.writeInt2(settingsKey, offsetY);
        write(settingsKey);
    }

    public static int getOffsetX() {
        return offsetX;
    }

    public static int getOffsetY() {
        return offsetY;
    }

    /** Sets the two screen offsets and saves them with the settings. */
    public static void setOffsets(int x, int y) {
        offsetX = x;
        offsetY = y;
        saveSettings();
    }

    /** The agreement's text: the key its acceptance is kept under. */
    public static String getAgreementKey() {
        return agreementText;
    }

    public static int getAgreementVersion() {
        return agreementVersion;
    }

    public static boolean isAgreementAccepted() {
        return agreementAccepted;
    }

    /** Keeps the agreement text, its version and whether it was accepted, and saves them. */
    public static void saveAgreement(String text, int version, boolean accepted) {
        agreementText = text;
        agreementVersion = version;
        agreementAccepted = accepted;
        // Writes text, then version, then accepted, the order load reads them in.
        LocalStorage.openMemoryWriter(agreementKey);
        LocalStorage.writeUTF2(agreementKey, agreementText);
        LocalStorage.writeInt2(agreementKey, agreementVersion);
        LocalStorage.writeBoolean2(agreementKey, agreementAccepted);
        write(agreementKey);
    }

    /**
     * The agreement text with each "${name}" replaced by its value; each pair is {name, value}.
     */
    public static String getAgreementText(String[][] params) {
        String text = agreementText;
        // A null params leaves the text unchanged.
        for (int i = 0; params != null && i < params.length; i++) {
            String placeholder = "${" + params[i][0] + "}";
            int pos;
            // Repeats until no placeholder is left: {"n","5"} turns "${n}/${n}" into "5/5".
            while ((pos = text.indexOf(placeholder)) >= 0) {
                text = text.substring(0, pos) + params[i][1] + text.substring(pos + placeholder.length());
            }
        }
        return text;
    }

    /** The place in entries of the name for the kind. */
    public static int entryIndex(int kind) {
        // Every kind maps to 0, the one blank entry.
        return 0;
    }

    /**
     * Starts the resource check: asks url, in the background, for the paths of the files that
     * changed, separated by "`", and keeps them as updateFiles. An answer starting with "-" is an
     * error (HttpHelper's "-1`..." when the request fails), and updateFiles stays null.
     */
    public static void setResourceUrl(final String url) {
        // Cleared first, so getUpdateFiles reads null until the new answer arrives.
        updateFiles = null;
        // Loads HttpHelper here: its reply handler needs this thread's looper.
        HttpHelper.init();
        new Thread() {
            public void run() {
                String answer = HttpHelper.httpGet(url, null);
                // On an error answer the field stays null, the same value it has while waiting.
                if (!answer.startsWith("-")) {
                    updateFiles = StringUtil.split(answer, "`", true);
                }
            }
        }.start();
    }

    public static String[] getUpdateFiles() {
        return updateFiles;
    }

    /** The client version that the saved update files came with. */
    public static int getSavedVersion() {
        return savedVersion;
    }

    /** Deletes the saved update files, which a newer client or the settings' reset makes stale. */
    public static void clearFiles() {
        // Deletes record 1 of each saved file's store, then forgets the store names.
        for (int i = 0; i < savedFiles.length; i++) {
            LocalStorage.openRms(savedFiles[i]);
            LocalStorage.rmsDeleteRecord(savedFiles[i], 1);
            LocalStorage.closeRms(savedFiles[i]);
        }
        savedFiles = new String[0];
        // The record then carries the running client's version.
        savedVersion = ChannelInfo.getVersionCode();
        saveUpdateRecord();
    }

    /** The date of the last update, as yyyymmdd with the month counted from 0. */
    public static void setUpdateDate(long date) {
        updateDate = date;
        saveUpdateRecord();
    }

    /** Keeps when the newer-version prompt was shown, and saves it with the update record. */
    public static void setLastUpdatePrompt(long time) {
        lastUpdatePrompt = time;
        saveUpdateRecord();
    }

    /** Saves one downloaded file in a record store of its own name. */
    public static void saveFile(String name, byte[] data) {
        // Each file gets a store named after it, with record 1 holding its bytes.
        LocalStorage.openRms(name);
        LocalStorage.writeRecord(name, 1, data);
        LocalStorage.closeRms(name);
        // Grows the name list by one by copying; a name saved twice is listed twice.
        String[] files = new String[savedFiles.length + 1];
        System.arraycopy(savedFiles, 0, files, 0, savedFiles.length);
        files[savedFiles.length] = name;
        savedFiles = files;
        savedVersion = ChannelInfo.getVersionCode();
        saveUpdateRecord();
    }

    static void saveUpdateRecord() {
        LocalStorage.openMemoryWriter(updateKey);
        LocalStorage.writeInt2(updateKey, savedVersion);
        LocalStorage.writeLong2(updateKey, updateDate);
        // The count is cast to short to match load's readShort2.
        LocalStorage.writeShort2(updateKey, (short) savedFiles.length);
        for (int i = 0; i < savedFiles.length; i++) {
            LocalStorage.writeUTF2(updateKey, savedFiles[i]);
        }
        LocalStorage.writeLong2(updateKey, lastUpdatePrompt);
        write(updateKey);
    }

    /** Record 1 of the store, or null when there is none. */
    static byte[] read(String store) {
        byte[] data = null;
        // A missing store or record gives null, and load then keeps the defaults.
        if (LocalStorage.rmsExists(store)) {
            LocalStorage.openRms(store);
            if (LocalStorage.rmsRecordExists(store, 1)) {
                data = LocalStorage.rmsReadRecord(store, 1);
            }
            LocalStorage.closeRms(store);
        }
        return data;
    }

    /** Writes what the store's memory writer holds as record 1 of the store. */
    static void write(String store) {
        // The bytes are taken before the writer is closed, then written over record 1 of the
        // store.
        byte[] data = LocalStorage.getMemoryBytes(store);
        LocalStorage.closeOutput(store);
        LocalStorage.openRms(store);
        LocalStorage.writeRecord(store, 1, data);
        LocalStorage.closeRms(store);
    }
}
