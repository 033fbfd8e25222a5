package in.co.cc.nsdk.utils;

/**
 * Memory cache of the SDK, holding at most maxSize entries.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
