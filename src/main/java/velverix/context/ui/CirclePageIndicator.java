package velverix.context.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The survey's page dots: one circle per page of the pager, the current one filled. It follows the
 * pager and hands each page event on to the custom listener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager = null;
    private ViewPager.OnPageChangeListener customListener = null;
    private int currentPage = 0;

    public CirclePageIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    public void setOnCustomListener(ViewPager.OnPageChangeListener listener) {
        customListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        float radius = getHeight() / 4f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2f + (i - (count - 1) / 2f) * radius * 3, getHeight() / 2f, radius, paint);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (customListener != null) {
            customListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (customListener != null) {
            customListener.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (customListener != null) {
            customListener.onPageScrollStateChanged(state);
        }
    }
}
