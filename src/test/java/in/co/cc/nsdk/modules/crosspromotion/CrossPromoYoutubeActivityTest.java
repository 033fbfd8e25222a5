package in.co.cc.nsdk.modules.crosspromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the cross-promo screen plays the active entry's video, or opens its store page. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromoYoutubeActivityTest {

    private CrossPromoYoutubeActivity start(String adId) {
        String list = "[{\"ad_id\":\"a1\",\"ad_status\":\"Inactive\",\"ad_url\":\"https://play.google.com/store/apps/details?id=x\"},"
                + "{\"ad_id\":\"a1\",\"ad_status\":\"Active\",\"ad_url\":\"https://www.youtube.com/watch?v=vid42\"},"
                + "{\"ad_id\":\"a2\",\"ad_status\":\"Active\",\"ad_url\":\"https://play.google.com/store/apps/details?id=com.other.game\"}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrossPromoYoutubeActivity.class)
                .putExtra(CrossPromoYoutubeActivity.EXTRA_AD_ID, adId)
                .putExtra(CrossPromoYoutubeActivity.EXTRA_IMAGE_DATA_LIST, list);
        CrossPromoYoutubeActivity activity = Robolectric.buildActivity(CrossPromoYoutubeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void activeEntryPlaysItsVideoOrOpensItsStorePage() {
        CrossPromoYoutubeActivity video = start("a1");
        assertNotNull(video.youTubePlayer);
        assertNull(shadowOf(video).getNextStartedActivity());

        CrossPromoYoutubeActivity store = start("a2");
        assertNull(store.youTubePlayer);
        assertEquals("https://play.google.com/store/apps/details?id=com.other.game",
                shadowOf(store).getNextStartedActivity().getDataString());
    }
}
