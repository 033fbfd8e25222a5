package in.co.cc.nsdk.modules.firebase.referral;

public interface DeepLinkParsingObserver {
    void onDeepLinkParsingCompleted();
}
