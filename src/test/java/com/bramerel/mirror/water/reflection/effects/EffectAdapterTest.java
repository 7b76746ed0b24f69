/*
 * Checks through Robolectric one view of EffectAdapter built for a 40 x 30 photo: at position 19
 * the adapter must give an ImageView showing a 100 x 100 picture whose top has the photo's top
 * colour and whose bottom has its bottom colour.
 */
package com.bramerel.mirror.water.reflection.effects;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Gallery;
import android.widget.ImageView;

import com.example.Adapter.EffectAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EffectAdapterTest {

    @Test
    public void thumbnailIsThePhotoAt100By100() {
        Context context = RuntimeEnvironment.getApplication();
        EffectAdapter adapter = new EffectAdapter(context, Photos.halves(40, 30));

        Bitmap thumbnail = Photos.shown((ImageView) adapter.getView(19, null, new Gallery(context)));

        assertEquals(100, thumbnail.getWidth());
        assertEquals(100, thumbnail.getHeight());
        assertEquals(Photos.TOP, thumbnail.getPixel(50, 10));
        assertEquals(Photos.BOTTOM, thumbnail.getPixel(50, 90));
    }
}
