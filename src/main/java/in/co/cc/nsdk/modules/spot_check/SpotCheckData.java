package in.co.cc.nsdk.modules.spot_check;

/**
 * The spot_check part of the server config (see SpotCheckManager.setParam).
 */
public class SpotCheckData {
    public boolean enable;
    public String disable_spot_version;
    public String device_ids;
    public int pos_x;
    public int pos_y;
    public int width;
    public int height;
    public String bg_color;
    public String text_color;
    public int text_size;
    public int lines;
}
