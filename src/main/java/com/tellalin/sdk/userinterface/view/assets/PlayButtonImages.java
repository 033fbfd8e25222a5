package com.tellalin.sdk.userinterface.view.assets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Placeholder images of the play button's three states: one solid circle each, in its own colour,
 * with the state's word in white.
 */
public class PlayButtonImages {
    private static final int SIZE = 96;
    private static Bitmap stateOne;
    private static Bitmap stateTwo;
    private static Bitmap stateThree;

    public static synchronized Bitmap getStateOneBitmap() {
        if (stateOne == null) stateOne = placeholder(Color.rgb(0x2E, 0x7D, 0x32), "Play");
        return stateOne;
    }

    public static synchronized Bitmap getStateTwoBitmap() {
        if (stateTwo == null) stateTwo = placeholder(Color.rgb(0xC6, 0x28, 0x28), "Pause");
        return stateTwo;
    }

    public static synchronized Bitmap getStateThreeBitmap() {
        if (stateThree == null) stateThree = placeholder(Color.rgb(0x15, 0x65, 0xC0), "Replay");
        return stateThree;
    }

    private static Bitmap placeholder(int color, String word) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(SIZE / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(word, SIZE / 2f, SIZE / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        return bitmap;
    }
}
