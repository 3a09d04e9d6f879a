/*
 * Checks the vertical slide animations by sampling the Y translation of their transform at the
 * start and at the end of a 300 ms run.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationFactoryTest {
    private static float translationY(Animation animation, long time) {
        // The view is 100 by 50 inside a 100 by 400 parent, so the expected 400 is the parent's
        // height, not the view's 50.
        animation.initialize(100, 50, 100, 400);
        // A start time of 0 makes each sample time equal the elapsed time.
        animation.setStartTime(0);
        Transformation transformation = new Transformation();
        animation.getTransformation(time, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    @Test
    public void slidesInFromAndOutToTheBottom() {
        // Slide-in starts one parent height below and ends at rest; slide-out does the reverse.
        assertEquals(400f, translationY(AnimationFactory.slideInFromBottom(300), 0), 0.01f);
        assertEquals(0f, translationY(AnimationFactory.slideInFromBottom(300), 300), 0.01f);
        assertEquals(0f, translationY(AnimationFactory.slideOutToBottom(300), 0), 0.01f);
        assertEquals(400f, translationY(AnimationFactory.slideOutToBottom(300), 300), 0.01f);
    }
}
