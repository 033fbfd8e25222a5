/*
 * Holds public id, title and name fields for a leaderboard, plus a nested Name class with ALL_TIME
 * and MATCH constants.
 */
package in.co.cc.nsdk.leaderboard;

@SuppressWarnings("unused")
public class LeaderboardType {

    public String id;
    public String title;
    public String name;

    public static class Name {
        public static final String ALL_TIME = "ALL_TIME";
        public static final String MATCH = "MATCH";
    }
}
