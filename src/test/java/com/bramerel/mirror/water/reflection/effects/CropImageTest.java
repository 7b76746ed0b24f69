/*
 * Robolectric tests that drive CropImage as a user would, on a photo built in the constructor and
 * opened with a free ratio and "to" set to "reflection". Gallery clicks choose a ratio, and touch
 * sends events given in photo pixels. saved presses save, checks that MirrorReflection is started
 * and CropImage is finishing, then decodes the cut-out. Pixel checks use the green stripe and the
 * bottom half to tell which part of the photo was cut.
 */
package com.bramerel.mirror.water.reflection.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;

import com.example.mirroreffects.Crop.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

    /** A 300 x 200 photo, bluish over reddish, with a green stripe down its first 60 columns. */
    private final CropImage activity;

    /**
     * JUnit makes one instance per test method, so each test gets its own activity and photo.
     */
    public CropImageTest() throws Exception {
        Bitmap photo = Photos.halves(300, 200);
        Canvas stripe = new Canvas(photo);
        // The clip keeps drawColor to the first 60 columns over the full height.
        stripe.clipRect(0, 0, 60, 200);
        stripe.drawColor(Color.GREEN);
        activity = Robolectric.buildActivity(CropImage.class, new Intent()
                .putExtra(ChooseStyle.IMAGE_PATH, Photos.save(photo, Bitmap.CompressFormat.PNG))
                .putExtra("aspectX", 0).putExtra("aspectY", 0).putExtra("to", "reflection")).setup().get();
    }

    private Bitmap saved() {
        activity.findViewById(R.id.save).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MirrorReflection.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return BitmapFactory.decodeFile(next.getStringExtra(ChooseStyle.IMAGE_PATH));
    }

    private void touch(int action, float photoX, float photoY) {
        ImageView image = activity.findViewById(R.id.image);
        float[] point = {photoX, photoY};
        // Mapped through the same image matrix that CropImage inverts, so tests can give positions
        // in photo pixels.
        image.getImageMatrix().mapPoints(point);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, point[0], point[1], 0));
    }

    @Test
    public void squareChosenAndSavedIsCutFromThePhotosMiddle() {
        Gallery ratios = activity.findViewById(R.id.cropgal);
        // Position 1 must be the 1:1 item, whose ratio in RATIOS is 1.
        assertEquals(R.drawable.size_11, ratios.getItemAtPosition(1));
        ratios.performItemClick(null, 1, 1);

        Bitmap square = saved();

        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        // The square is cut from 50,0, so its x 5 is photo x 55, inside the stripe, and x 15 is
        // photo x 65, just past it; y 150 lies in the bottom half.
        assertEquals(Color.GREEN, square.getPixel(5, 150));
        assertEquals(Photos.BOTTOM, square.getPixel(15, 150));
    }

    @Test
    public void turnThenSaveSwapsTheSides() {
        activity.findViewById(R.id.rightrot).performClick();

        Bitmap turned = saved();

        // With a free ratio the frame covers the whole turned photo, now 200 x 300.
        assertEquals(200, turned.getWidth());
        assertEquals(300, turned.getHeight());
    }

    @Test
    public void cornerPullKeepsTheRatioAndMoveStaysInsideThePhoto() {
        ((Gallery) activity.findViewById(R.id.cropgal)).performItemClick(null, 1, 1);
        // The frame is 50,0 to 250,200: its top left corner is pulled in, its bottom right stays.
        touch(MotionEvent.ACTION_DOWN, 50, 0);
        touch(MotionEvent.ACTION_MOVE, 150, 50);
        touch(MotionEvent.ACTION_UP, 150, 50);
        // Dragged 200 to the left from inside, the frame stops at the photo's left edge.
        touch(MotionEvent.ACTION_DOWN, 200, 150);
        touch(MotionEvent.ACTION_MOVE, 0, 150);

        Bitmap cut = saved();

        // The pull leaves 150,100 to 250,200 and the clamped move 0,100 to 100,200, so x 5 lies in
        // the stripe and x 80 past it, in the bottom half.
        assertEquals(100, cut.getWidth());
        assertEquals(100, cut.getHeight());
        assertEquals(Color.GREEN, cut.getPixel(5, 50));
        assertEquals(Photos.BOTTOM, cut.getPixel(80, 50));
    }

    @Test
    public void discardOpensNothing() {
        activity.findViewById(R.id.discard).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
