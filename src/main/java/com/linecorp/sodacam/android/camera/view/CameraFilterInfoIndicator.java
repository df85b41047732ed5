/*
 * Draws a horizontal row of dots, one per item, centered in the view. The dot at the current index
 * is drawn opaque white and the others translucent white. setItemCount does not invalidate, so a
 * new count only shows at the next redraw, for example after setCurrentItem.
 */
package com.linecorp.sodacam.android.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtils;

public class CameraFilterInfoIndicator extends View {

    float radius;
    float itemSpacing;

    private int itemCount = 0;
    private int currentItem = 0;

    float contentWidth = 0;

    Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraFilterInfoIndicator(Context context) {
        super(context);

        init();
    }

    public CameraFilterInfoIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CameraFilterInfoIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        radius = DisplayUtils.dpToPx(3);
        itemSpacing = DisplayUtils.dpToPx(6);

        selectedPaint.setColor(0xFFFFFFFF);
        unselectedPaint.setColor(0x55FFFFFF);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The total is the dot diameters plus one gap between each pair. With 3 items, a radius of
        // 3dp and 6dp spacing, that is 3*6 + 2*6 = 30dp, and left = (width - 30dp) / 2. With 0
        // items the loop draws nothing.
        contentWidth = itemCount * (radius * 2) + (itemCount - 1) * itemSpacing;
        float left = (getWidth() - contentWidth) / 2.0f;

        for (int i = 0; i < itemCount; ++i) {
            float x = left + radius + (i * (radius * 2 + itemSpacing));
            // getHeight() / 2 is integer division, so an odd height rounds down before it becomes
            // a float.
            float y = getHeight() / 2;
            // If currentItem is outside 0..itemCount-1, every dot is drawn unselected.
            if (i == currentItem) {
                canvas.drawCircle(x, y, radius, selectedPaint);
            } else {
                canvas.drawCircle(x, y, radius, unselectedPaint);
            }
        }
    }
}
