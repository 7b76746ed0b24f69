/*
 * Robolectric tests of what ChooseStyle hands to CropImage, and of the sampling in
 * Constants.decodeSampledBitmapFromResource. openOn opens ChooseStyle on a saved photo and returns
 * the Intent it starts. The tests decode the file that Intent names and check its size, its
 * orientation and Constants.widthHigh as left afterwards.
 */
package com.bramerel.mirror.water.reflection.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;

import com.example.mirroreffects.Crop.CropImage;
import com.example.mirroreffects.Helper.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseStyleTest {

    /**
     * Fails unless ChooseStyle finishes at once and starts CropImage with "to" set to
     * "reflection".
     */
    private Intent openOn(String path) {
        ChooseStyle activity = Robolectric.buildActivity(ChooseStyle.class,
                new Intent().putExtra(ChooseStyle.IMAGE_PATH, path)).setup().get();
        assertTrue(activity.isFinishing());
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        assertEquals("reflection", crop.getStringExtra("to"));
        return crop;
    }

    @Test
    public void photoTurnedByExifReachesCropUpright() throws Exception {
        String path = Photos.save(Photos.halves(400, 300), Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(path);
        // EXIF orientation 6 means the picture must be turned a quarter clockwise to stand
        // upright, so the 400 x 300 photo should arrive as 300 x 400.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        Bitmap saved = BitmapFactory.decodeFile(openOn(path).getStringExtra(ChooseStyle.IMAGE_PATH));

        assertEquals(300, saved.getWidth());
        assertEquals(400, saved.getHeight());
        // Turned a quarter clockwise: the reddish bottom half of the photo is now its left half.
        assertTrue(Color.red(saved.getPixel(20, 200)) > Color.blue(saved.getPixel(20, 200)) + 100);
        assertTrue(Color.blue(saved.getPixel(280, 200)) > Color.red(saved.getPixel(280, 200)) + 100);
        // The flag must describe the upright photo, not the stored 400 x 300 pixels.
        assertFalse(Constants.widthHigh);
    }

    @Test
    public void widePhotoWithoutOrientationKeepsItsShape() throws Exception {
        String path = Photos.save(Photos.halves(400, 300), Bitmap.CompressFormat.JPEG);

        Bitmap saved = BitmapFactory.decodeFile(openOn(path).getStringExtra(ChooseStyle.IMAGE_PATH));

        assertEquals(400, saved.getWidth());
        assertEquals(300, saved.getHeight());
        assertTrue(Constants.widthHigh);
    }

    @Test
    public void samplingHalvesWhileBothSidesStayAtLeastTheRequest() throws Exception {
        // Against 200 x 200, sample 2 gives 800 x 400 and 4 gives 400 x 200; 8 would give 200 x
        // 100, below the request, so sampling stops at 4.
        String path = Photos.save(Bitmap.createBitmap(1600, 800, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.PNG);

        Bitmap sampled = Constants.decodeSampledBitmapFromResource(path, 200, 200);

        assertEquals(400, sampled.getWidth());
        assertEquals(200, sampled.getHeight());
    }
}
