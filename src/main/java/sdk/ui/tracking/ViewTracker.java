package sdk.ui.tracking;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import velverix.activitysdk.ContextSdk;
import velverix.activitysdk.TrackingData;

/**
 * Reports the game's screens, swipes and touches as analytics events. Nothing is reported for a
 * view that is, or lies inside, a view marked sensitive.
 */
public class ViewTracker {

    public enum ScreenEventType {
        Screen_Create_Event,
        NO_Event,
        Scroll_Up_Event,
        Scroll_Right_Event,
        Scroll_Down_Event,
        Scroll_Left_Event,
        Touch_Event
    }

    /**
     * A setting: view tracking runs while it is true.
     */
    public static boolean enabled = true;

    private static final Set<View> sensitiveViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public void markSensitive(View view) {
        sensitiveViews.add(view);
    }

    public void unmarkSensitive(View view) {
        sensitiveViews.remove(view);
    }

    public void trackEvent(View view, ScreenEventType type, TrackingData data, Point start, Point end, Activity activity, Context context) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (sensitiveViews.contains(v)) {
                return;
            }
        }
        Map<String, Object> vars = new HashMap<String, Object>();
        vars.put("type", type.name());
        vars.put("screen", activity.getLocalClassName());
        if (data != null) {
            vars.put("kind", data.kind);
            vars.put("id", data.id);
            vars.put("name", data.name);
            vars.put("w", data.width);
            vars.put("h", data.height);
            vars.put("px", data.pivotX);
            vars.put("py", data.pivotY);
            vars.put("pw", data.pageWidth);
            vars.put("ph", data.pageHeight);
            vars.put("arr", data.array);
        }
        if (start != null) {
            vars.put("x", start.x);
            vars.put("y", start.y);
        }
        if (end != null) {
            vars.put("x2", end.x);
            vars.put("y2", end.y);
        }
        ContextSdk.tagEventObj("View_Tracking", vars, context);
    }
}
