/*
 * Robolectric tests of EffectsActivity opened on a small saved photo. sharedPath presses save_ov,
 * expects ShareActivity to be started and returns the path it was given. The tests compare the
 * picture there with the input to see that a tapped effect changes it, that an untouched photo is
 * copied to a new file, and that a failed save passes the input on.
 */
package com.bramerel.mirror.water.reflection.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {

    private final String photo;
    private final EffectsActivity activity;

    public EffectsActivityTest() throws Exception {
        photo = Photos.save(Photos.halves(40, 30), Bitmap.CompressFormat.PNG);
        activity = Robolectric.buildActivity(EffectsActivity.class,
                new Intent().putExtra(ChooseStyle.IMAGE_PATH, photo)).setup().get();
    }

    private String sharedPath() {
        activity.findViewById(R.id.save_ov).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(ChooseStyle.IMAGE_PATH);
    }

    @Test
    public void tappedLeakIsLaidOverThePhoto() {
        ((Gallery) activity.findViewById(R.id.effects_thumbs)).performItemClick(null, 0, 0);

        // Tapping the first thumbnail must change the pixels.
        assertFalse(BitmapFactory.decodeFile(sharedPath()).sameAs(BitmapFactory.decodeFile(photo)));
    }

    @Test
    public void saveWithoutATapKeepsThePhoto() {
        String shared = sharedPath();

        assertNotEquals(photo, shared);
        assertTrue(BitmapFactory.decodeFile(shared).sameAs(BitmapFactory.decodeFile(photo)));
    }

    @Test
    public void photoThatCannotBeSavedIsSharedFromItsInput() throws Exception {
        // A file where the save folder should be: nothing can be written there.
        new File(Environment.getExternalStorageDirectory(), "MirrorEffects").createNewFile();

        // The folder blocked above is the one Constants.saveTemp writes to, so the save fails and
        // the input's own path is handed on unchanged.
        assertEquals(photo, sharedPath());
    }
}
