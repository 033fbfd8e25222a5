package in.co.cc.nsdk.modules.crosspromotion;

/**
 * One cross-promo entry, read from JSON with Gson (see CrossPromoImageListToken).
 */
public class CrossPromoImagesModel {
	private String ad_id;
	private String ad_status;
	private String ad_url;

	public String getAdId() {
		return ad_id;
	}

	public String getAdStatus() {
		return ad_status;
	}

	public String getAdUrl() {
		return ad_url;
	}
}
