/*
 * Checks ProgressBarView's drawing through a Canvas subclass that records only the end x of each
 * drawLine call, so the drawn length can be read from the list.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarViewTest {
    private final List<Float> lineEnds = new ArrayList<>();
    /**
     * Only stopX is kept; the other coordinates and the paint do not matter to the assertions.
     */
    private final Canvas canvas = new Canvas() {
        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            lineEnds.add(stopX);
        }
    };

    @Test
    public void drawsLineInProportionToProgress() {
        ProgressBarView bar = new ProgressBarView(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 600, 20);
        bar.setMax(200);
        bar.setProgress(50);
        bar.draw(canvas);
        // A 600 px wide bar at progress 50 of max 200 should end its line at 600 * 50 / 200 = 150.
        assertEquals(List.of(150f), lineEnds);

        lineEnds.clear();
        bar.setMax(0);
        bar.draw(canvas);
        // With max set to 0 no line is expected at all.
        assertTrue(lineEnds.isEmpty());
    }
}
