package sdk.data.util;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    /**
     * A copy that later changes of the caller's map do not reach; null for null.
     */
    public static <V> Map<String, V> copyMap(Map<String, V> map) {
        return map == null ? null : new HashMap<String, V>(map);
    }
}
