package com.tellalin.sdk.userinterface.view.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TellalinCustomPlayButtonTest {

    private static Bitmap shown(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void eachStateShowsItsImageAndAClickReportsTheState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TellalinCustomPlayButton button = new TellalinCustomPlayButton(activity);
        final List<Integer> selected = new ArrayList<>();
        button.setPlaybackControl(selected::add);
        ImageView image = (ImageView) button.getSubViews().get(0);

        image.performClick();
        Bitmap stateOne = shown(image);
        button.setState(2);
        Bitmap stateTwo = shown(image);
        button.setState(3);
        Bitmap stateThree = shown(image);
        image.performClick();
        button.setState(9);
        image.performClick();

        assertEquals(Arrays.asList(1, 3, 9), selected);
        assertNotSame(stateOne, stateTwo);
        assertNotSame(stateTwo, stateThree);
        assertNotSame(stateOne, stateThree);
        assertSame(stateThree, shown(image));
    }
}
