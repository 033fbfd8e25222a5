package velverix.activitysdk;

import org.json.JSONArray;

/**
 * What the game reports of a screen, swipe or touch for view tracking.
 */
public class TrackingData {
	public String kind;
	public String id;
	public String name;
	public int width;
	public int height;
	public int pivotX;
	public int pivotY;
	public int pageWidth;
	public int pageHeight;
	public JSONArray array;
}
