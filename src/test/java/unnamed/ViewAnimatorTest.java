package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewAnimatorTest {

    @Test
    public void fadeSetsVisibilityAtOnceAndAnimatesOnlyWhenAskedAndChanged() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setVisibility(View.GONE);

        ViewAnimator.animateVisibility(view, View.VISIBLE, true, 300);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.getAnimation() instanceof AlphaAnimation);
        assertEquals(300, view.getAnimation().getDuration());

        // Asking again for the state the view is in starts nothing new.
        view.clearAnimation();
        ViewAnimator.animateVisibility(view, View.VISIBLE, true, 300);
        assertNull(view.getAnimation());

        ViewAnimator.animateVisibility(view, View.INVISIBLE, false, 300);
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertNull(view.getAnimation());
    }

    @Test
    public void slideHidesAtOnceAndReportsTheEndWithoutAnimation() {
        View view = new View(RuntimeEnvironment.getApplication());
        int[] ends = new int[1];
        Animation.AnimationListener listener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ends[0]++;
            }
        };

        ViewAnimator.animateVisibility(view, View.GONE, true, AnimationDirection.TO_DOWN, listener, 200);
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(view.getAnimation() instanceof TranslateAnimation);
        assertEquals(0, ends[0]);

        ViewAnimator.animateView(view, View.VISIBLE, false, AnimationDirection.TO_UP, 1.5f, listener);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertNull(view.getAnimation());
        assertEquals(1, ends[0]);
    }
}
