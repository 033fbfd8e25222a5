package in.co.cc.nsdk.modules.firebase.referral;

/**
 * The referral part of the server config (see ReferralManager.enable).
 */
public class ReferralModel {
    public boolean enable_new;
    public String excluded_versions;
    public String link_domain;
    public String package_name;
    public String title;
    public String message;
    public String play_store_url;
    public String utm_source;
    public String referral_points;
    public boolean show_log;
    public String share_via;
    public String referral_base_url;
}
