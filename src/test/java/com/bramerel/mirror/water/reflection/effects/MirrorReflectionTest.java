/*
 * Checks the mirror reflection screen under Robolectric. A two-tone 40 by 30 photo is passed in by
 * path and a water texture is picked. The shown bitmap must then hold the photo above its flipped
 * copy, with each channel overlay-blended with the texture at the seek bar's strength; blend
 * computes the expected channel and assertBlend checks all three. The second test calls overlay
 * directly on a one-pixel bitmap.
 */
package com.bramerel.mirror.water.reflection.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MirrorReflectionTest {

    /** The overlay blend of one colour channel, a from the photo and b from the texture. */
    static int blend(int a, int b, float value) {
        // Overlay rule: dark channels (below 128) multiply, so a=64 with b=0 gives 0; light ones
        // screen, so a=200 with b=0 gives 255 - 2*55 = 145.
        float o = a < 128 ? 2f * a * b / 255 : 255 - 2f * (255 - a) * (255 - b) / 255;
        // value moves the result from the plain photo (0) to the full overlay (1); 200 toward 145
        // at 0.5 is 172.5, which rounds to 173.
        return Math.round(a + (o - a) * value);
    }

    /**
     * Compares red, green and blue one by one, with a tolerance of 1 per channel for rounding.
     */
    static void assertBlend(int photo, int texture, float value, int actual) {
        int[][] channels = {{Color.red(photo), Color.red(texture), Color.red(actual)},
                {Color.green(photo), Color.green(texture), Color.green(actual)},
                {Color.blue(photo), Color.blue(texture), Color.blue(actual)}};
        for (int[] c : channels) {
            assertEquals(blend(c[0], c[1], value), c[2], 1);
        }
    }

    @Test
    public void tappedWaterBuildsTheReflectionUnderThePhoto() throws Exception {
        // PNG keeps both colours exact, so rows 0 and 29 can be compared with no tolerance.
        MirrorReflection activity = Robolectric.buildActivity(MirrorReflection.class, new Intent().putExtra(
                ChooseStyle.IMAGE_PATH, Photos.save(Photos.halves(40, 30), Bitmap.CompressFormat.PNG))).setup().get();
        // Only the texture's top-left pixel is taken as the expected texture colour.
        int water = BitmapFactory.decodeResource(activity.getResources(), R.drawable.water_effect_03).getPixel(0, 0);
        ImageView view = activity.findViewById(R.id.scaleimageview);

        ((Gallery) activity.findViewById(R.id.effects_thumbs)).performItemClick(null, 3, 3);

        Bitmap shown = Photos.shown(view);
        assertEquals(40, shown.getWidth());
        // Height 60 is the 30-row photo plus a 30-row reflection under it.
        assertEquals(60, shown.getHeight());
        assertEquals(Photos.TOP, shown.getPixel(5, 0));
        assertEquals(Photos.BOTTOM, shown.getPixel(5, 29));
        // Below the photo, its mirror image: the bottom half first, the top half last.
        assertBlend(Photos.BOTTOM, water, 0.25f, shown.getPixel(5, 30));
        assertBlend(Photos.TOP, water, 0.25f, shown.getPixel(5, 59));

        ((SeekBar) activity.findViewById(R.id.seek)).setProgress(40);
        // The drawable is fetched again after setProgress(40), where the expected strength becomes
        // 0.4.
        shown = Photos.shown(view);
        assertBlend(Photos.TOP, water, 0.4f, shown.getPixel(5, 59));

        activity.findViewById(R.id.save_ref).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), next.getComponent().getClassName());
        // The saved file must decode to exactly the bitmap shown last.
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(next.getStringExtra(ChooseStyle.IMAGE_PATH))));
    }

    @Test
    public void overlayBlendsEachColourChannelInPlace() {
        // Immutable, as a decoded photo is; the texture is transparent, so each of its channels is 0.
        Bitmap photo = Bitmap.createBitmap(new int[]{Color.rgb(64, 200, 0)}, 1, 1, Bitmap.Config.ARGB_8888);
        Bitmap texture = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        new MirrorReflection().overlay(photo, texture, 0.5f);

        // Red 64 darkens to 0 and green 200 to 145 below 128 and above it, then halfway back.
        int blended = photo.getPixel(0, 0);
        assertEquals(32, Color.red(blended), 1);
        assertEquals(173, Color.green(blended), 1);
        assertEquals(0, Color.blue(blended));
    }
}
