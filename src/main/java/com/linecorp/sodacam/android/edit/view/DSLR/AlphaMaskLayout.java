/*
 * Draws its child views and then erases their left and right edges with a horizontal alpha
 * gradient, so the content fades out toward both sides. Every constructor sets up the paint once.
 * The gradient shader is rebuilt on each size change because its stop positions depend on the
 * width. draw then applies the paint over the whole view after the children are drawn.
 */
package com.linecorp.sodacam.android.edit.view.DSLR;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.DensityUtils;

public class AlphaMaskLayout extends FrameLayout {
  private Paint paint;

  public AlphaMaskLayout(Context context) {
    super(context);
    initPaint();
  }

  public AlphaMaskLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    initPaint();
  }

  public AlphaMaskLayout(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    initPaint();
  }

  private void initPaint() {
    // Flag 1 turns on anti-aliasing. The software layer (type 1) gives the view its own offscreen
    // buffer, so DST_OUT erases only this view's pixels rather than what lies behind them.
    this.paint = new Paint(1);
    this.paint.setAlpha(-1);
    this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    setLayerType(1, null);
    setWillNotDraw(false);
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    // This runs after super.draw so the mask covers the children. With DST_OUT, opaque parts of
    // the gradient remove content and transparent parts keep it.
    canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.paint);
  }

  @Override
  protected void onSizeChanged(int i, int i2, int i3, int i4) {
    super.onSizeChanged(i, i2, i3, i4);
    // Fade out both horizontal edges over a fixed width.
    int a = DensityUtils.dpToPx(150.0f);
    // Opaque colors at both ends and transparent ones inside give a band of a pixels on each side;
    // with a width of 1080 px and a of 450 px, the stops are 0, 0.417, 0.583 and 1.
    this.paint
        .setShader(new LinearGradient(0.0f, 0.0f, (float) i, 0.0f, new int[]{-1, 0, 0, -1},
            new float[]{0.0f, ((float) a) / ((float) i), (float) (i - a) / ((float) i), 1.0f},
            Shader.TileMode.CLAMP));
  }
}
