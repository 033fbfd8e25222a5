package sdk.config.model;

/**
 * Which inbox messages a call means; the code is what the game passes.
 */
public enum InboxFilter {
    ALL(0),
    UNREAD(1),
    READ(2),
    VIEWED(3),
    DELETED(4);

    private final int code;

    InboxFilter(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
