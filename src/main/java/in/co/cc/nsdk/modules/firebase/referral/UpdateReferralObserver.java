package in.co.cc.nsdk.modules.firebase.referral;

public interface UpdateReferralObserver {
    void onUpdateReferralResponse(String response);
}
