/*
 * Holds public key, name and title fields for an offerwall, plus a nested Name class with the
 * FYBER name constant.
 */
package in.co.cc.nsdk.fyber;

@SuppressWarnings("unused")
public class OfferwallType {

    public String key;
    public String key1;
    public String name;
    public String title;

    public static class Name {
        public static final String FYBER = "FYBER";
    }
}
