package in.co.cc.nsdk.modules.firebase.referral;

public interface SaveReferralObserver {
    void onSaveReferralResponse(String response);
}
