/*
 * Builds an ImageEditRenderView in a Robolectric activity and takes it by hand through surface,
 * image load, resume, pause, save, effects and destroy. idle() pumps its render thread and the
 * main looper, and the renderer, chain and thread are reached by reflection, so each check reads
 * state after both loopers have run dry. Listener counters record how often first render, touch
 * readiness and bokeh readiness are reported.
 */
package com.linecorp.sodacam.android.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.MotionEvent;

import com.linecorp.kuru.KuruRenderChainWrapper;
import com.linecorp.kuru.ShadowKuruEngineWrapper;
import com.linecorp.sodacam.android.edit.view.ImageEditRenderView;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.filter.model.LutFilterModelManager;
import com.linecorp.sodacam.android.kuru.KuruRenderer;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BitmapCallback2;
import unnamed.BrushSize;

/**
 * The edit screen's render view from its surface to its teardown: the surface starts the renderer,
 * a loaded image is drawn and reported, a pause holds effects and saves, and destroying releases
 * the chain and the render thread. Bokeh and beauty touch take their settings and taps on the photo.
 */
@RunWith(RobolectricTestRunner.class)
public class RenderViewLifecycleTest {
    private ImageEditRenderView view;
    private final AtomicInteger firstRenders = new AtomicInteger();
    private final AtomicInteger bokehReadies = new AtomicInteger();
    private final AtomicInteger touchReadies = new AtomicInteger();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ImageEditRenderView(activity);
        activity.setContentView(view);
        view.setFirstRenderListener(new BaseRenderView.FirstRenderListener() {
            @Override
            public void onFirstRender() {
                firstRenders.incrementAndGet();
            }

            @Override
            public void onTouchReady() {
                touchReadies.incrementAndGet();
            }
        });
        // Bokeh readiness is counted apart from the first-render listener's two callbacks.
        view.setBohkeListener(bokehReadies::incrementAndGet);
    }

    @Test
    public void surfaceStartsTheRendererAndTheLoadedImageIsDrawnAndSaved() throws Exception {
        // The surface comes first: once idled, the render thread is running and the chain is
        // valid.
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        idle();
        assertTrue(view.isSurfaceReady());
        assertTrue(chain().isValid());

        AtomicInteger loaded = new AtomicInteger();
        view.loadBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), false, loaded::incrementAndGet);
        // The image is drawn only after the view is resumed, and the loaded callback and the first
        // render each fire once.
        view.onResumeView();
        idle();
        assertEquals(1, loaded.get());
        assertEquals(1, firstRenders.get());
        // The renderer works at the image's size, not the view's.
        assertEquals(400, renderer().kuruEngineWrapper.sceneRenderConfig.scenePreviewCaptureWidth);
        assertEquals(300, renderer().kuruEngineWrapper.sceneRenderConfig.scenePreviewCaptureHeight);

        // A save at 1600x1200 renders at that bitmap's own size and then returns the preview to
        // 400x300.
        Bitmap saved = save(Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888));
        assertEquals(1600, saved.getWidth());
        assertEquals(1200, saved.getHeight());
        // The preview goes on at its own size after the save.
        assertEquals(400, renderer().kuruEngineWrapper.sceneRenderConfig.scenePreviewCaptureWidth);

        // Teardown is the render thread's last task; the thread runs it on its own.
        view.destroyRenderer();
        // join waits up to five seconds for the render thread to run its teardown and end, before
        // the chain is checked.
        renderThread().join(5000);
        assertFalse(chain().isValid());
        assertFalse(renderThread().isAlive());
    }

    @Test
    public void whilePausedEffectsWaitAndASaveGetsNothing() {
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        view.loadBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), false, null);
        view.onResumeView();
        idle();

        // While the view is paused, the filter and the render request are held: the chain keeps an
        // empty LUT path and a save answers once, with null.
        view.onPauseView();
        LutFilterModel filter = LutFilterModelManager.INSTANCE.fromId(1003);
        view.setFilter(filter, true);
        view.requestRender();
        idle();
        assertEquals("", chain().lutPath);
        assertNull(save(Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888)));

        // Resuming applies the held filter and counts as a second first render.
        view.onResumeView();
        idle();
        assertEquals("asset://filter/filter_1003.dat", chain().lutPath);
        assertEquals(2, firstRenders.get());
    }

    @Test
    public void bokehReadinessIsToldOncePerTurnOn() {
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        view.loadBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), false, null);
        view.onResumeView();
        idle();
        assertEquals(0, bokehReadies.get());

        // Bokeh is turned on, and readiness is reported only after a frame has been rendered.
        view.setBokehMode(true);
        idle();
        view.requestRender();
        idle();
        assertTrue(chain().renderParam.bokehOn);
        assertEquals(1, bokehReadies.get());

        // The slider's power, and a tap given as a fraction of the photo where it is shown: the
        // 400x300 photo fills the 1080 wide view from 555 down to 1365.
        view.setBokehPower(0.4f);
        // The photo is scaled to 1080 wide, so it is 810 tall, centred in 1920 at (1920 - 810) / 2
        // = 555; the tap at x 270 gives 270 / 1080 = 0.25, and y 555 gives (555 - 555) / 810 = 0.
        view.setBokehPosition(270f, 555f);
        idle();
        assertEquals(0.4f, chain().renderParam.bokehIntensity, 0f);
        assertEquals(0.25f, chain().renderParam.bokehTouchX, 0.0001f);
        assertEquals(0f, chain().renderParam.bokehTouchY, 0.0001f);

        // Turning bokeh off and on again reports readiness a second time, so the count reaches 2.
        view.setBokehMode(false);
        idle();
        view.setBokehMode(true);
        idle();
        assertEquals(2, bokehReadies.get());
    }

    @Test
    public void beautyTouchTakesItsBrushAndStrokesOnThePhotoOnly() {
        // Lays the view out at the same 1080x1920 that its surface reports.
        view.layout(0, 0, 1080, 1920);
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        view.loadBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), false, null);
        view.onResumeView();
        idle();

        view.setBeautyTouchBrushSize(BrushSize.SIZE4);
        // As with bokeh, touchDistortionOn and touch readiness follow the frame rendered after
        // starting.
        view.startBeautyTouch2();
        idle();
        view.requestRender();
        idle();
        assertTrue(chain().renderParam.touchDistortionOn);
        assertEquals(4f, chain().renderParam.touchBeautyBrushSize, 0f);
        assertEquals(1, touchReadies.get());

        // The engine takes strokes once it has turned touch on; a touch beside the photo is none.
        renderer().kuruEngineWrapper.engineStatus.setTouchActivated(true);
        // Touch was just turned on as the engine would do it, and touchDown is emptied so that a
        // touch the view drops leaves it null.
        ShadowKuruEngineWrapper.touchDown = null;
        // The photo is shown from 555 down to 1365.
        view.handleTouchDown(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540f, 300f, 0));
        // The touch at y 300 is above 555, off the photo, so no stroke is sent.
        assertNull(ShadowKuruEngineWrapper.touchDown);
        // 810 / 1080 = 0.75, and (960 - 555) / 810 = 405 / 810 = 0.5.
        view.handleTouchDown(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 810f, 960f, 0));
        assertEquals(0.75f, ShadowKuruEngineWrapper.touchDown[0], 0.001f);
        assertEquals(0.5f, ShadowKuruEngineWrapper.touchDown[1], 0.001f);

        // Stopping turns touch distortion off on the chain at once, with no idle.
        view.stopBeautyTouch2();
        assertFalse(chain().renderParam.touchDistortionOn);
    }

    private Bitmap save(Bitmap bitmap) {
        // Answers are counted so that a save must answer exactly once, and a held save answers
        // with a null bitmap.
        AtomicReference<Bitmap> result = new AtomicReference<>();
        AtomicInteger answers = new AtomicInteger();
        view.renderBitmapAsync(bitmap, new BitmapCallback2() {
            @Override
            public void onBitmap(Bitmap rendered) {
                result.set(rendered);
                answers.incrementAndGet();
            }

            @Override
            public void onPixels(ByteBuffer buffer, int width, int height) {
            }
        });
        idle();
        assertEquals(1, answers.get());
        return result.get();
    }

    private KuruRenderer renderer() {
        // getKuruCameraRenderer is declared on KuruRenderView, so the lookup names that class
        // rather than the view's own.
        return ReflectionHelpers.callInstanceMethod(KuruRenderView.class, view, "getKuruCameraRenderer");
    }

    private KuruRenderChainWrapper chain() {
        return ReflectionHelpers.getField(renderer(), "kuruRenderChainWrapper");
    }

    private RenderThread renderThread() {
        return ReflectionHelpers.getField(view, "renderThread");
    }

    /**
     * Runs the render thread and the main looper until neither has work left.
     */
    private void idle() {
        // Each looper can post work to the other, so both are drained in turns, for at most ten
        // rounds.
        for (int i = 0; i < 10; i++) {
            RenderThread thread = renderThread();
            // A thread that has ended, or has no looper yet, is skipped, and only the main looper
            // runs.
            if (thread.isAlive() && thread.getLooper() != null) {
                shadowOf(thread.getLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
