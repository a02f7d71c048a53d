/*
 * Runs Robolectric tests that drive the quiz image with made-up touch events and then read its
 * transform matrix back. setUp starts a quiz through QuizTest.startQuiz, takes its qImage and
 * seeds an event clock. touch builds one MotionEvent with one finger per x value. pinch chains
 * such events into a two-finger gesture, and value reads one cell of the image's matrix. The tests
 * check that pinch zoom stops at 1 and at 3, that resetZoom restores the fitted matrix, and that a
 * drag at 3x cannot pull either image edge inside the view.
 */
package com.Telsalor.infinityquiz;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TouchableImageTest {

    TouchableImage image;
    long time;

    @Before
    public void setUp() {
        // Gives every data source empty media info, so that the MediaPlayer calls the quiz makes
        // as it starts have media info under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        image = QuizTest.startQuiz("Ann").qImage;
        // Each touch call adds 20 ms to this clock, so successive events carry increasing times.
        time = SystemClock.uptimeMillis();
    }

    /**
     * All fingers sit at the view's vertical middle and get pointer ids 0 to n-1, so only
     * horizontal motion is exercised; down time and event time are the same value.
     */
    void touch(int action, float... xs) {
        int count = xs.length;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = image.getHeight() / 2f;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        time += 20;
        image.dispatchTouchEvent(MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Two fingers from x1, x2 move apart (or together) to x3, x4 in a few steps. */
    void pinch(float x1, float x2, float x3, float x4) {
        touch(MotionEvent.ACTION_DOWN, x1);
        // Shifting index 1 into the pointer-index bits makes this the down of the second finger;
        // without the shift the event would name pointer 0.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x1, x2);
        for (int step = 1; step <= 10; step++) {
            // Linear steps from start to end: for spacing 200 growing to 800, step 5 puts the
            // fingers at w/2-250 and w/2+250.
            touch(MotionEvent.ACTION_MOVE, x1 + (x3 - x1) * step / 10, x2 + (x4 - x2) * step / 10);
        }
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x3, x4);
        touch(MotionEvent.ACTION_UP, x3);
    }

    /**
     * The nine cells are read into a fresh array and one is picked by a Matrix constant such as
     * MSCALE_X or MTRANS_X.
     */
    float value(int index) {
        float[] values = new float[9];
        image.matrix.getValues(values);
        return values[index];
    }

    @Test
    public void pinchZoomStaysBetweenOneAndThree_resetReturnsToTheFit() {
        float scale = value(Matrix.MSCALE_X);
        float x = value(Matrix.MTRANS_X), y = value(Matrix.MTRANS_Y);
        float w = image.getWidth();
        // The fingers spread from 200 px apart to 800 px, a fourfold stretch, yet zoom must stop
        // at 3 and the matrix scale at three times the fitted scale.
        pinch(w / 2 - 100, w / 2 + 100, w / 2 - 400, w / 2 + 400);
        assertEquals(3f, image.currentZoom, 0.001f);
        assertEquals(3 * scale, value(Matrix.MSCALE_X), 0.001f);

        // The fingers close from 800 px to 40 px, a twentyfold shrink, and zoom must stop at 1,
        // the fitted scale.
        pinch(w / 2 - 400, w / 2 + 400, w / 2 - 20, w / 2 + 20);
        assertEquals(1f, image.currentZoom, 0.001f);
        assertEquals(scale, value(Matrix.MSCALE_X), 0.001f);

        pinch(w / 2 - 100, w / 2 + 100, w / 2 - 400, w / 2 + 400);
        // After a pinch to 3x, resetZoom must give back the exact scale and translation recorded
        // before any gesture.
        image.resetZoom();
        assertEquals(1f, image.currentZoom, 0.001f);
        assertEquals(scale, value(Matrix.MSCALE_X), 0.001f);
        assertEquals(x, value(Matrix.MTRANS_X), 0.001f);
        assertEquals(y, value(Matrix.MTRANS_Y), 0.001f);
    }

    @Test
    public void dragWhenZoomedKeepsTheEdgesOutside() {
        float w = image.getWidth();
        float centred = value(Matrix.MTRANS_X);
        // at 1x the image fits, so it does not slide
        touch(MotionEvent.ACTION_DOWN, w / 2);
        touch(MotionEvent.ACTION_MOVE, w / 2 + 300);
        touch(MotionEvent.ACTION_UP, w / 2 + 300);
        assertEquals(centred, value(Matrix.MTRANS_X), 0.001f);

        pinch(w / 2 - 100, w / 2 + 100, w / 2 - 400, w / 2 + 400);
        touch(MotionEvent.ACTION_DOWN, w / 2);
        // A drag 5000 px right clamps translation at 0, so the zoomed image's left edge stops at
        // the view's left edge.
        touch(MotionEvent.ACTION_MOVE, w / 2 + 5000);
        assertEquals(0f, value(Matrix.MTRANS_X), 0.001f);
        touch(MotionEvent.ACTION_MOVE, w / 2 - 5000);
        // A move to 5000 px left of the down point puts the right edge of the 3x content on the
        // view's right edge, at w - 3 * contentWidth.
        assertEquals(w - 3 * image.contentWidth, value(Matrix.MTRANS_X), 0.001f);
        // Moving 10 px back right shifts the image by exactly 10 from the clamp, so each move
        // applies its own step rather than the total since the down.
        touch(MotionEvent.ACTION_MOVE, w / 2 - 4990);
        assertEquals(w - 3 * image.contentWidth + 10, value(Matrix.MTRANS_X), 0.001f);
    }
}
