package velverix.context.ui;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.view.View;

import com.selnevan.epiccricket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import velverix.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnimatedGifImageViewTest.GifMovie.class)
public class AnimatedGifImageViewTest {

    /** android.graphics.Movie, whose GIF decoder is native: the size from the GIF's header, the frame time set. */
    @Implements(Movie.class)
    public static class GifMovie {
        static GifMovie last;
        int width, height, time;

        @Implementation
        protected static Movie decodeByteArray(byte[] data, int offset, int length) {
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
            last = Shadow.extract(movie);
            last.width = (data[offset + 6] & 0xff) | (data[offset + 7] & 0xff) << 8;
            last.height = (data[offset + 8] & 0xff) | (data[offset + 9] & 0xff) << 8;
            return movie;
        }

        @Implementation
        protected int width() {
            return width;
        }

        @Implementation
        protected int height() {
            return height;
        }

        @Implementation
        protected int duration() {
            return 500;
        }

        @Implementation
        protected boolean setTime(int time) {
            this.time = time;
            return true;
        }

        @Implementation
        protected void draw(Canvas canvas, float x, float y) {
        }
    }

    /** A campaign's GIF plays in its screen, stretched to its view whether it is wider or lower than the view. */
    @Test
    public void campaignGifPlaysStretchedToItsView() throws Exception {
        BackEnd backEnd = new BackEnd();
        Application app = RuntimeEnvironment.getApplication();
        BackEnd.registered(app);
        backEnd.answers.put("gif", "GIF89aX\u0002d\u0000");
        UIEeventsHandler screen = UIEeventsHandlerTest.show(app, "c1", "appice_sdk_inappfullview", "{\"nh\":\"Six!\"}",
                ",\"cmpimg3\":\"" + backEnd.server.url("/gif/600x100.gif") + "\"").get();
        AnimatedGifImageView gif = screen.findViewById(R.id.expandedGif);
        assertEquals(View.VISIBLE, gif.getVisibility());
        assertEquals(600, GifMovie.last.width);
        assertTrue(gif.getWidth() < 600 && gif.getHeight() > 100);
        assertEquals(gif.getWidth(), gif.getMeasuredWidth(), 1);
        assertEquals(gif.getHeight(), gif.getMeasuredHeight(), 1);

        Canvas canvas = new Canvas(Bitmap.createBitmap(gif.getWidth(), gif.getHeight(), Bitmap.Config.ARGB_8888));
        gif.draw(canvas);
        int first = GifMovie.last.time;
        ShadowSystemClock.advanceBy(Duration.ofMillis(1200));
        gif.draw(canvas);
        assertTrue(GifMovie.last.time != first && GifMovie.last.time < 500);
    }
}
