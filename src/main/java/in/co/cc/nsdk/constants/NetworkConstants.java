package in.co.cc.nsdk.constants;

/**
 * The API gateway's addresses. BASE_URL is set at start through NAZARASDK.URL.changeBaseURL; each
 * path is appended to it as is.
 */
public class NetworkConstants {
    public static String BASE_URL = "https://api-gateway.example/api/v1";

    /** The install referrer query is appended to this directly, so it ends in '?'. */
    public static String INSTALL_REFERRER_BASE_URL = "https://api-gateway.example/api/v1/install_referrer?";

    /**
     * Each API's path and its id. The id tags the request and routes its reply in
     * NetworkResponseHandler, so ids are distinct. "$1" in a path stands for the topic.
     */
    public enum URL {
        AUTH_CREATE("/auth/create"),
        AUTH_LOGIN("/auth/login"),
        REFRESH_ACCESS_TOKEN("/auth/refresh"),
        GET_USER_PROFILE("/user/profile"),
        UPDATE_USER_PROFILE("/user/profile"),
        GET_APP_ATTRIBUTES("/app/attributes"),
        UPDATE_APP_ATTRIBUTES("/app/attributes"),
        DELETE_APP_ATTRIBUTES("/app/attributes"),
        GET_NOTIFICATIONS("/notifications"),
        POST_NOTIFICATIONS("/notifications"),
        ENABLE_NOTIFICATIONS("/notifications/push"),
        DISABLE_NOTIFICATIONS("/notifications/push"),
        SUBSCRIBE_TOPIC("/notifications/topics/$1"),
        UNSUBSCRIBE_TOPIC("/notifications/topics/$1"),
        EVENT_POST("/events"),
        LIFE_CYCLE_EVENTS("/events/lifecycle"),
        INSTALL_REFERRER_EVENT("");

        private final String url;

        URL(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public String getId() {
            return name();
        }
    }

    /** Reported to observers by their toString() names. */
    public enum ErrorCodes {
        PARAM_ERROR,
        PARSE_ERROR,
        UNABLE_TO_GET_GCM_TOKEN
    }
}
