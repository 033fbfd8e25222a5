package in.co.cc.nsdk.modules.crosspromotion;

/**
 * Holds the callback type that CrossPromoYoutubeActivity.init takes.
 */
public class CrossPromoViewPagerImageActivity {

	public interface CrossPromotionEventsObserver {
	}
}
