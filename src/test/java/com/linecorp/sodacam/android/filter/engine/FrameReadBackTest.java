package com.linecorp.sodacam.android.filter.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import com.linecorp.sodacam.android.filter.engine.oasis.GroupFrameBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.FilterDrawer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FrameReadBackTest {

    @Test
    public void savedFrameBecomesBitmapOfTheOutputSize() {
        GroupFrameBuffer frameBuffer = new GroupFrameBuffer();
        frameBuffer.onOutputSizeChanged(640, 480);
        frameBuffer.bind();

        Bitmap bitmap = new FilterDrawer().captureBitmap(640, 480, false);
        Bitmap flipped = new FilterDrawer().readBitmap(640, 480, true);
        frameBuffer.unbind();

        assertEquals(640, bitmap.getWidth());
        assertEquals(480, bitmap.getHeight());
        assertEquals(640, flipped.getWidth());
        assertEquals(480, flipped.getHeight());
    }

    @Test
    public void passesSharingAGroupAlternateBuffers() {
        GroupFrameBuffer frameBuffer = new GroupFrameBuffer(2);
        frameBuffer.onOutputSizeChanged(8, 8);

        frameBuffer.bind();
        int first = frameBuffer.unbind();
        frameBuffer.bind();
        int second = frameBuffer.unbind();
        frameBuffer.bind();
        int third = frameBuffer.unbind();

        assertNotEquals(first, second);
        assertEquals(first, third);
    }

    @Test
    public void resizingMakesNewBuffers() {
        GroupFrameBuffer frameBuffer = new GroupFrameBuffer(1);
        frameBuffer.onOutputSizeChanged(8, 8);
        frameBuffer.bind();
        int small = frameBuffer.unbind();

        frameBuffer.onOutputSizeChanged(16, 16);
        frameBuffer.bind();
        int large = frameBuffer.unbind();

        assertNotEquals(small, large);
        assertEquals(16, frameBuffer.getFrameBufferWidth());
    }
}
