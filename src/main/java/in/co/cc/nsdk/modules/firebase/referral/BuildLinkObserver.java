package in.co.cc.nsdk.modules.firebase.referral;

public interface BuildLinkObserver {
    void onBuildLinkCompletedResponse(String url);
}
