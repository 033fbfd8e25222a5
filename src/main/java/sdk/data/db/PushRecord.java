package sdk.data.db;

/**
 * One row of a LocalDatabase table: its key, its JSON, the time it was stored and a count.
 */
public class PushRecord {

    private final String key;
    private final String json;
    private final long time;
    private final int count;

    PushRecord(String key, String json, long time, int count) {
        this.key = key;
        this.json = json;
        this.time = time;
        this.count = count;
    }

    public String getKey() {
        return key;
    }

    public String getJson() {
        return json;
    }

    public long getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }
}
