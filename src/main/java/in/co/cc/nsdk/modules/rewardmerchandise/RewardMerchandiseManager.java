package in.co.cc.nsdk.modules.rewardmerchandise;

import android.app.Activity;
import android.util.Log;

import com.nordedex.rewardsmodule.AddPlayerProfileDetailsObserver;
import com.nordedex.rewardsmodule.CampaignAvailabilityObserver;
import com.nordedex.rewardsmodule.CheckIfWinnerObserver;
import com.nordedex.rewardsmodule.CheckWinnerDetailsSubmitted;
import com.nordedex.rewardsmodule.GetPlayerProfileObserver;
import com.nordedex.rewardsmodule.IsWinnerObserver;
import com.nordedex.rewardsmodule.LeaderboardRewardsObserver;
import com.nordedex.rewardsmodule.LevelBaseRewardsObserver;
import com.nordedex.rewardsmodule.LevelBaseWinnerObserver;
import com.nordedex.rewardsmodule.RMUtils;
import com.nordedex.rewardsmodule.RewardsInitFetch;
import com.nordedex.rewardsmodule.ScorePostObserver;
import com.nordedex.rewardsmodule.UpcomingCampaignsObserver;

/**
 * Singleton wrapper over RewardsInitFetch. It counts as enabled exactly while a key is set.
 */
public class RewardMerchandiseManager {

    private static RewardMerchandiseManager sInstance;

    private String key = null;
    private boolean debug = false;
    private static Activity mContext = null;
    private RewardsInitFetch rewardsInitFetch;

    public static RewardMerchandiseManager getInstance() {
        if (sInstance == null) {
            sInstance = new RewardMerchandiseManager();
        }
        return sInstance;
    }

    /**
     * @param context  activity passed to the rewards module
     * @param isLive   true for the live base url
     */

    public boolean init(Activity context, boolean isLive) {

        if (context == null || !isEnabled()) {
            MyLog("RewardMerchandise Init failed");
            return false;
        }

        try {

            mContext = context;
            RMUtils.setBaseUrlToLive(isLive);
            sInstance.rewardsInitFetch = new RewardsInitFetch(context, sInstance.key);
            // debug reaches RMUtils only here. Changing it through enable() after init affects
            // RMUtils only at the next init.
            RMUtils.showLog(sInstance.debug);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * observer is not null-checked. A null observer fails with NullPointerException only when the
     * campaign callback fires.
     */
    public boolean init(Activity context, boolean isLive, final CampaignAvailabilityObserver observer) {

        if (context == null || !isEnabled()) {
            MyLog("RewardMerchandise Init failed");
            return false;
        }

        try {

            mContext = context;
            RMUtils.setBaseUrlToLive(isLive);
            sInstance.rewardsInitFetch = new RewardsInitFetch(context, sInstance.key,
                    new CampaignAvailabilityObserver() {
                        @Override
                        public void onCampaignAvailable(boolean isAvailable, String campaignResponse) {
                            observer.onCampaignAvailable(isAvailable, campaignResponse);
                        }
                    });
            RMUtils.showLog(sInstance.debug);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * This method used for submit winner details.
     *
     * @param checkWinnerDetailsSubmitted response callback
     */
    public void submitWinnerDetails(CheckWinnerDetailsSubmitted checkWinnerDetailsSubmitted) {
        rewardsInitFetch.submitWinnerDetails(checkWinnerDetailsSubmitted);
    }

    public void checkIsUserWinner(CheckIfWinnerObserver checkIfWinnerObserver) {
        rewardsInitFetch.checkIfUserIsWinner(checkIfWinnerObserver);
    }

    /**
     * This method used to check are there any campaigns available from RewardsModule.
     *
     * @return existence of campaigns
     */
    public boolean isCampaignsAvailable() {
        // Static call into RewardsInitFetch, so it does not touch the rewardsInitFetch field and
        // needs no prior init.
        return RewardsInitFetch.isCampaignsAvailable();
    }

    /**
     * get campaigns response.
     */
    public String getCampaignsResponse() {
        // Static like isCampaignsAvailable, so it needs no prior init.
        return RewardsInitFetch.getCampaignsResponse();
    }

    public void isUserWinner(String campaignID, IsWinnerObserver observer) {
        rewardsInitFetch.isUserWinner(campaignID, observer);
    }

    public void checkIfUserIsLevelBaseWinner(String campaignId, String levelId, String score, LevelBaseWinnerObserver levelBaseWinnerObserver) {
        rewardsInitFetch.checkIfUserIsLevelBaseWinner(levelId, "", "", levelBaseWinnerObserver);
    }

    public void getLeaderboardRewards(String campaignId, LeaderboardRewardsObserver observer) {
        rewardsInitFetch.getLeaderboardRewards(campaignId, observer);
    }

    public void getLevelBaseRewards(String campaignId, LevelBaseRewardsObserver observer) {
        rewardsInitFetch.getLevelBaseRewards(campaignId, observer);
    }


    /**
     * This method used to submit Winner details.
     *
     * @param winnerId
     * @param winnerName
     * @param winnerEmailId
     * @param winnerPhoneNumber
     * @param winnerResidentialAddress
     * @param checkWinnerDetailsSubmitted
     */
    public void submitWinnerRewardsDetails(String winnerId, String winnerName, String winnerEmailId,
                                           String winnerPhoneNumber, String winnerResidentialAddress, CheckWinnerDetailsSubmitted
                                                   checkWinnerDetailsSubmitted) {
        rewardsInitFetch.submitWinnerRewardsDetails("Reward", "", winnerEmailId, winnerName, winnerPhoneNumber,
                checkWinnerDetailsSubmitted);
    }

    /**
     * @param UserName             pass you users name/ID
     * @param campaignID           pass campaigns Id
     * @param leaderboardID        pass leaderboards Id
     * @param score                pass score as a String
     * @param scorePostObserver    response callback
     */
    public void submitScore(String UserName, String campaignID, String
            leaderboardID, String score, ScorePostObserver scorePostObserver) {

        rewardsInitFetch.submitScore(sInstance.key, score, leaderboardID, RMUtils.getDeviceID(mContext), scorePostObserver);
    }

    /**
     * @param UserName             pass you users name/ID
     * @param campaignID           pass campaigns Id
     *
     * @param leaderboardID        pass leaderboards Id
     *
     * @param score                pass score as a String
     *
     * @param metaInformation      pass metaInformation as a String
     *
     * @param scorePostObserver    response callback
     */
    public void submitScore(String UserName, String campaignID, String
            leaderboardID, String score, String metaInformation, ScorePostObserver scorePostObserver) {

        rewardsInitFetch.submitScore(sInstance.key, score, leaderboardID, UserName, "", scorePostObserver);
    }

    /**
     * Retrieve Player profile details from here
     *
     * @param getPlayerProfileObserver
     */
    public void getPlayerProfile(GetPlayerProfileObserver getPlayerProfileObserver) {
        rewardsInitFetch.getPlayerProfile(getPlayerProfileObserver);
    }

    /**
     * Add player profile details with this method
     *
     * @param playerName
     * @param playerEmail
     * @param playerPhoneNumber
     * @param addPlayerProfileDetailsObserver
     */
    public void addPlayerProfileDetails(String playerName, String playerEmail, String playerPhoneNumber,
                                        AddPlayerProfileDetailsObserver addPlayerProfileDetailsObserver) {
        rewardsInitFetch.addPlayerProfileDetails(playerName, playerEmail, playerPhoneNumber, addPlayerProfileDetailsObserver);
    }

    /**
     * to get response of Upcoming Campaigns
     *
     * @param upcomingCampaignsObserver
     */
    public void getUpcomingCampaigns(UpcomingCampaignsObserver upcomingCampaignsObserver) {
        rewardsInitFetch.getUpcomingCampaigns(upcomingCampaignsObserver);
    }

    /**
     * A non-null key enables init. debug also switches Log.e output in MyLog.
     */
    public void enable(String key, boolean debug) {

        this.key = key;
        this.debug = debug;
    }

    /**
     * Only future init calls are blocked. An existing rewardsInitFetch keeps serving the
     * delegating methods, which never check isEnabled.
     */
    public void disable() {
        this.key = null;

    }

    public boolean isEnabled() {
        return this.key != null;

    }

    /**
     * Always prints to standard output. Log.e is added only in debug.
     */
    private void MyLog(String message) {
        System.out.println("===== myLog RewardMerchandise " + message);
        if (debug) {
            Log.e("RewardMerchandise", message);
        }
    }
}
