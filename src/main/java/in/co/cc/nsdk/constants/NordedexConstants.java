package in.co.cc.nsdk.constants;

public class NordedexConstants {
    /** Request priorities; stored requests of higher priority are resent first. */
    public static class Priority {
        public static final int DEFAULT = 0;
    }
}
