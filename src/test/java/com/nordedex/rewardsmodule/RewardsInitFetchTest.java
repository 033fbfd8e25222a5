package com.nordedex.rewardsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import in.co.cc.nsdk.modules.rewardmerchandise.RewardMerchandiseManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rewards client as the game drives it through RewardMerchandiseManager, against a local
 * stand-in of the rewards server that the test base URL points at.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsInitFetchTest {

    private static final String RETENTION = "{\"Success\":true,\"Data\":[{\"CampaignType\":\"Reward\",\"Type\":\"Retention\",\"Id\":\"c7\"}]}";
    private static final String PAST = "2000-01-01 00:00:00";
    private static final String FUTURE = "2999-01-01 00:00:00";

    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    private final List<RecordedRequest> sent = Collections.synchronizedList(new ArrayList<>());
    private final RewardMerchandiseManager rmm = RewardMerchandiseManager.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                sent.add(request);
                MockResponse answer = answers.get(request.getRequestUrl().encodedPath().substring(5));
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        RMUtils.testUrl = server.url("/api/").toString();
        RMUtils.storedCampaignId = null;
        RewardsInitFetch.isCampaignsAvailable = false;
        RewardsInitFetch.strCampaignsResponse = "";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        rmm.enable("g1", false);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void initReportsCampaignAvailability() throws Exception {
        answer("activecampaign/g1", RETENTION);
        assertTrue(rmm.init(activity, false));
        await(rmm::isCampaignsAvailable);
        assertEquals(RETENTION, rmm.getCampaignsResponse());
        assertEquals("dev1|||", sent("activecampaign/g1").get(0).getHeader("Nordedex-X-Device-Info"));

        Recorder observer = new Recorder();
        assertTrue(rmm.init(activity, false, observer));
        assertEquals("true " + RETENTION, observer.await());
    }

    @Test
    public void failedInitAnswersReportNoCampaigns() throws Exception {
        for (MockResponse failed : new MockResponse[]{body("not json"), body("{\"Success\":true,\"Data\":[]}"),
                new MockResponse().setResponseCode(500)}) {
            answers.put("activecampaign/g1", failed);
            Recorder observer = new Recorder();
            rmm.init(activity, false, observer);
            assertEquals("false null", observer.await());
            assertFalse(rmm.isCampaignsAvailable());
        }
    }

    @Test
    public void retentionWinnerIsStored() throws Exception {
        init(RETENTION);
        answer("iscampaignwinner/c7/dev1", winner(true, PAST));
        Recorder observer = new Recorder();
        rmm.checkIsUserWinner(observer);
        assertEquals("success true Retention", observer.await());
        assertTrue(prefs().getBoolean(RMUtils.BOOLEAN_KEY, false));
    }

    @Test
    public void nonWinnerClaimsOnlyWithStoredDetails() throws Exception {
        init(RETENTION);
        answer("iscampaignwinner/c7/dev1", winner(false, PAST));
        answer("claimprize", "{\"Success\":true}");
        prefs().edit().putBoolean(RMUtils.BOOLEAN_KEY, true).commit();
        Recorder observer = new Recorder();
        rmm.checkIsUserWinner(observer);
        assertEquals("success false Retention", observer.await());
        assertFalse(prefs().getBoolean(RMUtils.BOOLEAN_KEY, true));

        prefs().edit().putBoolean(RMUtils.BOOLEAN_KEY, true).putString(RMUtils.EMAIL, "a@b.c").commit();
        rmm.checkIsUserWinner(observer);
        assertEquals("success false Retention", observer.await());
        await(() -> !prefs().getBoolean(RMUtils.BOOLEAN_KEY, true));
        assertEquals(1, sent("claimprize").size());
        assertTrue(form(sent("claimprize").get(0)).contains("CampaignId=c7"));
    }

    @Test
    public void winnerCheckBeforeTheDayHasPassed() throws Exception {
        init(RETENTION);
        answer("iscampaignwinner/c7/dev1", "{\"Success\":true,\"Data\":{\"IsWinner\":false,\"Date\":\"" + FUTURE
                + "\",\"PassedTime\":3600000}}");
        answer("claimprize", "{\"Success\":true}");
        Recorder observer = new Recorder();
        rmm.isUserWinner("c7", observer);
        assertEquals("not available c7", observer.await());
        rmm.checkIsUserWinner(observer);
        assertEquals("failure Retention  23", observer.await());
        assertTrue(prefs().getBoolean("OLD_DATA", false));
        // init, the check, and the check's refetch of the game's campaigns
        await(() -> sent("activecampaign/g1").size() == 3);

        prefs().edit().putString(RMUtils.EMAIL, "a@b.c").commit();
        rmm.checkIsUserWinner(observer);
        assertEquals("failure Retention  23", observer.await());
        await(() -> sent("claimprize").size() == 1);
        assertEquals(4, sent("activecampaign/g1").size());
    }

    @Test
    public void winnerCheckFailures() throws Exception {
        init(RETENTION);
        answer("iscampaignwinner/c7/dev1", "not json");
        Recorder observer = new Recorder();
        rmm.checkIsUserWinner(observer);
        assertEquals("failure Retention  0", observer.await());

        answers.put("activecampaign/g1", new MockResponse().setResponseCode(500));
        rmm.checkIsUserWinner(observer);
        assertEquals("failure   0", observer.await());

        answer("activecampaign/g1", RETENTION.replace("Retention", "Leaderboard").replace("c7", "c8"));
        rmm.checkIsUserWinner(observer);
        assertEquals("failure Reward c8 0", observer.await());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        rmm.checkIsUserWinner(observer);
        assertEquals("failure   0", observer.got.remove(0));
    }

    @Test
    public void winnerStatusForACampaign() throws Exception {
        init(RETENTION);
        answer("iscampaignwinner/c9/dev1", winner(true, PAST));
        Recorder observer = new Recorder();
        rmm.isUserWinner("c9", observer);
        assertEquals("not available c9", observer.await());
        RMUtils.storedCampaignId = "c9";
        rmm.isUserWinner("c9", observer);
        assertEquals("available", observer.await());
    }

    @Test
    public void claimsPrizeInBothForms() throws Exception {
        init(RETENTION);
        answer("iscampaignwinner/c9/dev1", winner(true, PAST));
        answer("claimprize", "{\"Success\":true}");
        Recorder observer = new Recorder();
        rmm.isUserWinner("c9", observer);
        observer.await();
        prefs().edit().putBoolean(RMUtils.BOOLEAN_KEY, true).commit();
        rmm.submitWinnerDetails(observer);
        assertEquals("true {\"Success\":true}", observer.await());
        assertFalse(prefs().getBoolean(RMUtils.BOOLEAN_KEY, true));

        rmm.submitWinnerRewardsDetails("w1", "Ann", "a@b.c", "99", "Main St", observer);
        assertEquals("true {\"Success\":true}", observer.await());
        String claim = form(sent("claimprize").get(0));
        assertTrue(claim.contains("CampaignId=c9") && claim.contains("Type=Reward"));
        assertEquals(fields("CampaignId=", "DeviceId=dev1", "GameId=g1", "GCMId=", "IMEI=dev1", "Name=Ann",
                "MobileNo=99", "EmailId=a%40b.c", "Type=Reward", "Result=%7B%7D"), fields(form(sent("claimprize").get(1)).split("&")));
    }

    @Test
    public void levelAndEventWinnerChecks() throws Exception {
        init(RETENTION);
        answer("levelbase-winner", "{\"level\":1}");
        answer("eventbase-winner", "{\"event\":1}");
        Recorder observer = new Recorder();
        rmm.checkIfUserIsLevelBaseWinner("c1", "l5", "1200", observer);
        assertEquals("200 {\"level\":1}", observer.await());
        new RewardsInitFetch(activity, "g1").checkIfUserIsEventBaseWinner("Cricket", "t1", "x1", observer);
        assertEquals("200 {\"event\":1}", observer.await());
        assertEquals(fields("GameId=g1", "DeviceId=dev1", "LevelNo=l5", "IsCompleted=", "Name="),
                fields(form(sent("levelbase-winner").get(0)).split("&")));
        String event = form(sent("eventbase-winner").get(0));
        assertTrue(event.contains("GameName=Cricket") && event.contains("Tag=t1") && event.contains("CustomId=x1"));
    }

    @Test
    public void rewardListsPassTheAnswerOn() throws Exception {
        init(RETENTION);
        answer("leaderboard-reward", "[1]");
        answer("levelbase-reward", "[2]");
        answer("eventbase-reward", "[3]");
        Recorder observer = new Recorder();
        rmm.getLeaderboardRewards("c1", observer);
        assertEquals("200 [1]", observer.await());
        rmm.getLevelBaseRewards("c1", observer);
        assertEquals("200 [2]", observer.await());
        new RewardsInitFetch(activity, "g1").getEventBaseRewards("c1", observer);
        assertEquals("200 [3]", observer.await());
        assertEquals("/api/leaderboard-reward?g=g1&c=c1", sent("leaderboard-reward").get(0).getPath());
    }

    @Test
    public void postsScoreInBothForms() throws Exception {
        init(RETENTION);
        answer("postscore", "{\"rank\":3}");
        Recorder observer = new Recorder();
        rmm.submitScore("u1", "c1", "l1", "900", observer);
        assertEquals("200 {\"rank\":3}", observer.await());
        rmm.submitScore("u1", "c1", "l1", "900", "meta", observer);
        assertEquals("200 {\"rank\":3}", observer.await());
        List<RecordedRequest> posts = sent("postscore");
        assertNull(posts.get(0).getHeader("Nordedex-X-Device-Info"));
        assertEquals(fields("GameId=g1", "Score=900", "Level=l1", "DeviceId=dev1"), fields(form(posts.get(0)).split("&")));
        assertEquals("dev1|||", posts.get(1).getHeader("Nordedex-X-Device-Info"));
        assertEquals(fields("GameId=g1", "Score=900", "Level=l1", "DeviceId=dev1", "Username=u1", "Email="),
                fields(form(posts.get(1)).split("&")));
    }

    @Test
    public void playerProfileGetAndAdd() throws Exception {
        init(RETENTION);
        answer("playerprofile", "{\"name\":\"Ann\"}");
        Recorder observer = new Recorder();
        rmm.getPlayerProfile(observer);
        assertEquals("200 {\"name\":\"Ann\"}", observer.await());
        rmm.addPlayerProfileDetails("Ann", "a@b.c", "99", observer);
        assertEquals("200 ", observer.await());
        assertEquals("/api/playerprofile?device_id=dev1&game_id=g1", sent("playerprofile").get(0).getPath());
        String added = form(sent("playerprofile").get(1));
        assertTrue(added.contains("Username=Ann") && added.contains("Email=a%40b.c") && added.contains("PhoneNo=99"));
    }

    @Test
    public void upcomingCampaignsAndWinnersList() throws Exception {
        init(RETENTION);
        answer("upcomingcampaign/g1", "[4]");
        answer("campaign-winner/", "[5]");
        Recorder observer = new Recorder();
        rmm.getUpcomingCampaigns(observer);
        assertEquals("200 [4]", observer.await());
        new RewardsInitFetch(activity, "g1").getWinnersList(observer);
        assertEquals("200 [5]", observer.await());
        assertTrue(form(sent("campaign-winner/").get(0)).contains("GameId=g1"));
    }

    @Test
    public void errorAnswersReachTheObserver() throws Exception {
        init(RETENTION);
        answer("iscampaignwinner/c9/dev1", "{\"Success\":false}");
        Recorder observer = new Recorder();
        rmm.isUserWinner("c9", observer);
        assertEquals("not available c9", observer.await());
        answers.clear();
        rmm.getLeaderboardRewards("c1", observer);
        assertEquals("400 ", observer.await());
        new RewardsInitFetch(activity, "g1").getWinnersList(observer);
        assertEquals("400 ", observer.await());
        rmm.submitWinnerRewardsDetails("w1", "Ann", "a@b.c", "99", "Main St", observer);
        assertTrue(observer.await().startsWith("true {\"Status\":401,\"Success\":false"));
        rmm.submitWinnerDetails(observer);
        assertTrue(observer.await().startsWith("false {\"Status\":401,\"Success\":false"));
    }

    private void init(String campaigns) throws InterruptedException {
        answer("activecampaign/g1", campaigns);
        Recorder observer = new Recorder();
        assertTrue(rmm.init(activity, false, observer));
        observer.await();
    }

    private void answer(String path, String response) {
        answers.put(path, body(response));
    }

    private static MockResponse body(String response) {
        return new MockResponse().setBody(response);
    }

    private static String winner(boolean isWinner, String date) {
        return "{\"Success\":true,\"Data\":{\"IsWinner\":" + isWinner + ",\"Date\":\"" + date + "\",\"PassedTime\":0}}";
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(RMUtils.PREFS, Context.MODE_PRIVATE);
    }

    /** The requests that reached the server on path, in the order they came. */
    private List<RecordedRequest> sent(String path) {
        synchronized (sent) {
            return sent.stream().filter(r -> r.getPath().startsWith("/api/" + path)).collect(Collectors.toList());
        }
    }

    /** A form's fields, in any order. */
    private static Set<String> fields(String... fields) {
        return new HashSet<>(Arrays.asList(fields));
    }

    private static String form(RecordedRequest request) {
        return request.getBody().clone().readUtf8();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Every observer of the rewards client, writing each answer as one line. */
    static class Recorder implements CampaignAvailabilityObserver, CheckIfWinnerObserver, IsWinnerObserver,
            CheckWinnerDetailsSubmitted, LevelBaseWinnerObserver, EventBaseWinnerObserver, LeaderboardRewardsObserver,
            LevelBaseRewardsObserver, EventBaseRewardsObserver, ScorePostObserver, GetPlayerProfileObserver,
            AddPlayerProfileDetailsObserver, UpcomingCampaignsObserver {
        final List<String> got = new ArrayList<>();

        String await() throws InterruptedException {
            RewardsInitFetchTest.await(() -> !got.isEmpty());
            return got.remove(0);
        }

        @Override public void onCampaignAvailable(boolean isAvailable, String response) { got.add(isAvailable + " " + response); }
        @Override public void onSuccess(boolean isWinner, String type, String message) { got.add("success " + isWinner + " " + type); }
        @Override public void onFailure(String type, String campaignId, long timeRemaining) { got.add("failure " + type + " " + campaignId + " " + timeRemaining); }
        @Override public void onWinnerDetailsAvailable() { got.add("available"); }
        @Override public void onWinnerDetailsNotAvailable(String campaignId) { got.add("not available " + campaignId); }
        @Override public void onSuccess(boolean isSubmitted, String response) { got.add(isSubmitted + " " + response); }
        @Override public void onSuccess(int code, String response) { got.add(code + " " + response); }
        @Override public void onFailure(int code, String response) { got.add(code + " " + response); }
    }
}
