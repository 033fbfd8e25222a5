/*
 * Keeps, in one shared instance, the settings for a spot check overlay (position, size, colours,
 * text size and line count) and decides from two semicolon separated lists whether spot check
 * applies to this app version and user. setParam stores the raw settings, and init must run after
 * it to turn them into flags. The app version list can switch off the index log, and the user id
 * list gates what getEnable reports. The getters hand the stored layout values back unchanged.
 */
package in.co.cc.nsdk.modules.spot_check;

import android.graphics.Color;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.utils.NLog;

/**
 * Name: SpotCheckManager
 * *
 * Description: Holds the spot check overlay settings and decides whether spot check
 * is enabled for the current device and app version.
 */

public class SpotCheckManager {

    /**
     * Created lazily by getInstance; init and the flag methods read and write through it, so
     * getInstance must have run before they are used.
     */
    private static SpotCheckManager sInstance;
    /**
     * Raw switch set by setParam or setEnable; getEnable reports it only when init found the user
     * id in device_ids.
     */
    private boolean enable = false;
    private String disable_spot_version = null;
    private String device_ids = null;
    /**
     * Starts true, and in this class only init turns it off, when the app version appears in
     * disable_spot_version; nothing here turns it back on.
     */
    public boolean enableSpotIndexLog = true;
    /**
     * Stays false until init runs setDeviceEnable, so getEnable returns false before init even
     * when enable is true.
     */
    private boolean enableDeviceId = false;
    private int pos_x, pos_y, width, height, bg_color, text_color, text_size, lines;

    public static SpotCheckManager getInstance() {
        if (null == sInstance) {
            sInstance = new SpotCheckManager();
        }
        return sInstance;
    }

    public void setParam(boolean enable, String disable_spot_version, String device_ids, int pos_x, int pos_y, int width, int height, String bg_color, String text_color, int text_size, int lines){
        this.enable = enable;
        this.disable_spot_version = disable_spot_version;
        this.device_ids = device_ids;
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.width = width;
        this.height = height;
        // A null colour name makes the string switch in getIntColor throw, and the catch falls
        // back to black for the background and white for the text.
        try {
            this.bg_color = getIntColor(bg_color);
        }catch (Exception e){
            this.bg_color = Color.BLACK;
            e.printStackTrace();
        }
        try {
            this.text_color = getIntColor(text_color);
        }catch (Exception e){
            this.text_color = Color.WHITE;
            e.printStackTrace();
        }
        this.text_size = text_size;
        this.lines = lines;
    }

    /**
     * Maps a colour name to an android.graphics.Color constant, matching case exactly; any other
     * name, such as "red" or "ORANGE", returns black.
     */
    private int getIntColor(String color){
        switch (color) {
            case "RED":
                return Color.RED;
            case "GREEN":
                return Color.GREEN;
            case "BLUE":
                return Color.BLUE;
            case "YELLOW":
                return Color.YELLOW;
            case "CYAN":
                return Color.CYAN;
            case "MAGENTA":
                return Color.MAGENTA;
            case "WHITE":
                return Color.WHITE;
            case "GRAY":
                return Color.GRAY;
            case "LTGRAY":
                return Color.LTGRAY;
            case "DKGRAY":
                return Color.DKGRAY;
            case "BLACK":
                return Color.BLACK;
            case "TRANSPARENT":
                return Color.TRANSPARENT;
            default:
                return Color.BLACK;
        }
    }

    /**
     * setParam must come first, since both lists are read from the fields it fills. Example:
     * disable_spot_version "1.0;2.0" with app version "2.0" makes checkVersion return "2.0", so
     * the index log is switched off.
     */
    public void init(){
        String key = checkVersion(sInstance.disable_spot_version);
        if(key != null && key.equals(NAZARASDK.Util.getAppVersion()))
        {
            sInstance.enableSpotIndexLog = false;
        }

        // Recomputes the user id flag from scratch on every init call.
        sInstance.setDeviceEnable(device_ids);
    }

    public boolean isSpotIndexLog()
    {
        return sInstance.enableSpotIndexLog;
    }

    public void setEnable(boolean enable)
    {
        this.enable = enable;
    }

    public boolean getEnable()
    {
        // Both conditions must hold: with enable true but the user id not listed, this returns
        // false.
        boolean is_enable = enable;
        if(sInstance.enableDeviceId)
            return is_enable;

        return false;
    }

    // Enables spot check when the user id is in the ';' separated list.
    private void setDeviceEnable(String localVersions)
    {
        // Cleared first, so a match from an earlier list does not survive a new one.
        sInstance.enableDeviceId = false;
        while (true) {
            if (localVersions == null || localVersions.isEmpty() || localVersions.equals("")) {
                sInstance.enableDeviceId = false;
                break;
            }

            // Each pass compares the head entry with the user id and then drops it. Example: "a;b"
            // with user id "b": head "a" fails, the list becomes "b", no separator remains, and
            // the exact match sets the flag.
            if(localVersions.indexOf(';') == -1) {
                if (NAZARASDK.Util.getUserId().equals(localVersions)) {
                    sInstance.enableDeviceId = true;
                    break;
                }
            }
            else
            {
                String key_version = localVersions.substring(0, localVersions.indexOf(';'));
                if (NAZARASDK.Util.getUserId().equals(key_version)) {
                    sInstance.enableDeviceId = true;
                    break;
                }
            }

            // The last entry did not match, so the list is used up.
            if(localVersions.indexOf(';') == -1) {
                sInstance.enableDeviceId = false;
                break;
            }
            localVersions = localVersions.substring(localVersions.indexOf(';')+1);
        }

        // Logs the list as it stood when the loop stopped: starting at the matching entry on a
        // match, the last entry tried otherwise, or the null or empty input.
        NLog.e("SPOT_CHECK ===== setDeviceEnable localVersions " + localVersions + " enableDeviceId " + sInstance.enableDeviceId + " deviceId " + NAZARASDK.Util.getUserId());
    }

    // Returns the entry of the ';' separated list matching the app version, or null.
    private String checkVersion(String localKey)
    {
        // Same walk as setDeviceEnable but against the app version; a null or empty list returns
        // null at once, and an empty entry, as in ";2.0", simply fails to match.
        while (localKey != null && !localKey.isEmpty()) {
            NLog.e("SPOT_CHECK getVersionKey semiColon index " + localKey.indexOf(';') + " localKey " + localKey);
            if(localKey.indexOf(';') == -1) {
                if (NAZARASDK.Util.getAppVersion().equals(localKey)) {
                    return localKey;
                }
                return null;
            }
            else
            {
                String key_version = localKey.substring(0, localKey.indexOf(';'));
                NLog.e("SPOT_CHECK getVersionKey key_version " + key_version + " version " + key_version + " Version " + NAZARASDK.Util.getAppVersion());
                if (NAZARASDK.Util.getAppVersion().equals(key_version)) {
                    return key_version;
                }
            }
            // Drops the head entry and its separator; a trailing separator, as in "1.0;", leaves
            // an empty string, which ends the loop with null.
            localKey = localKey.substring(localKey.indexOf(';')+1);
        }
        return null;
    }

    public int getPosX(){
        return pos_x;
    }
    public int getPosY(){
        return pos_y;
    }
    public int getWidth(){
        return width;
    }
    public int getHeight(){
        return height;
    }
    public int getBgColor(){
        return bg_color;
    }
    public int getTextColor(){
        return text_color;
    }
    public int getTextSize(){
        return text_size;
    }
    public int getLines(){
        return lines;
    }
}
