/*
 * Supplies gallery thumbnails, choosing one of three drawable id arrays by the style number given
 * to the constructor. For styles other than 11, each thumbnail is the held photo shrunk to 70 by
 * 70 and passed with the drawable to MirrorReflection's overlay at 0.35. For style 11 the ratio
 * icon is shown alone. getItem returns the drawable id at a position, which EffectsActivity
 * decodes as its full-size texture. Thumbnail size depends on ChooseStyle's static dpi and
 * screenWidth, so ChooseStyle must have run first.
 */
package com.example.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bramerel.mirror.water.reflection.effects.ChooseStyle;
import com.bramerel.mirror.water.reflection.effects.MirrorReflection;
import com.bramerel.mirror.water.reflection.effects.R;

public class GeneralAdapter extends BaseAdapter {

    private Context context;
    int[] gallery_array;
    int type;

    Bitmap bitmap;
    MirrorReflection obj = new MirrorReflection();

    /**
     * 53 ids, 31 leak drawables followed by 22 blur drawables, used by style 2.
     */
    int[] blur_array = {
            R.drawable.leak01,
            R.drawable.leak02,
            R.drawable.leak03,
            R.drawable.leak04,
            R.drawable.leak05,
            R.drawable.leak06,
            R.drawable.leak07,
            R.drawable.leak08,
            R.drawable.leak09,
            R.drawable.leak10,
            R.drawable.leak11,
            R.drawable.leak12,
            R.drawable.leak13,
            R.drawable.leak14,
            R.drawable.leak15,
            R.drawable.leak16,
            R.drawable.leak17,
            R.drawable.leak18,
            R.drawable.leak19,
            R.drawable.leak20,
            R.drawable.leak21,
            R.drawable.leak22,
            R.drawable.leak23,
            R.drawable.leak24,
            R.drawable.leak25,
            R.drawable.leak26,
            R.drawable.leak27,
            R.drawable.leak28,
            R.drawable.leak29,
            R.drawable.leak30,
            R.drawable.leak31,
            R.drawable.blureffect01,
            R.drawable.blureffect02,
            R.drawable.blureffect03,
            R.drawable.blureffect04,
            R.drawable.blureffect05,
            R.drawable.blureffect06,
            R.drawable.blureffect07,
            R.drawable.blureffect08,
            R.drawable.blureffect09,
            R.drawable.blureffect10,
            R.drawable.blureffect11,
            R.drawable.blureffect12,
            R.drawable.blureffect13,
            R.drawable.blureffect14,
            R.drawable.blureffect15,
            R.drawable.blureffect16,
            R.drawable.blureffect17,
            R.drawable.blureffect18,
            R.drawable.blureffect19,
            R.drawable.blureffect20,
            R.drawable.blureffect21,
            R.drawable.blureffect22
    };
    /**
     * Six crop-ratio icons used by style 11.
     */
    int[] crop_array = {
            R.drawable.original_normal,
            R.drawable.size_11,
            R.drawable.size_43,
            R.drawable.size_34,
            R.drawable.size_169,
            R.drawable.size_916

    };
    /**
     * Fourteen water drawables, used by style 1 and by getItem's default case.
     */
    int[] water_effect = {

            R.drawable.water_effect_00,
            R.drawable.water_effect_01,
            R.drawable.water_effect_02,
            R.drawable.water_effect_03,
            R.drawable.water_effect_04,
            R.drawable.water_effect_05,
            R.drawable.water_effect_06,
            R.drawable.water_effect_07,
            R.drawable.water_effect_08,
            R.drawable.water_effect_09,
            R.drawable.water_effect_10,
            R.drawable.water_effect_11,
            R.drawable.water_effect_12,
            R.drawable.water_effect_13
    };

    public GeneralAdapter(Context c, int styles, Bitmap bm) {
        context = c;
        setgalleryResource(styles);
        this.bitmap = bm;
        type = styles;
    }


    @Override
    public int getCount() {

        // The count follows the array chosen in setgalleryResource: 14, 53 or 6 for styles 1, 2
        // and 11.
        return gallery_array.length;
    }


    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public Object getItem(int position) {
        Integer i = 0;
        // The switch matches setgalleryResource for styles 1, 2 and 11 and falls back to
        // water_effect for any other style.
        switch (type) {
            case 1: {
                i = water_effect[position];
            }
            break;

            case 2: {
                i = blur_array[position];
            }
            break;

            case 11: {
                i = crop_array[position];
            }
            break;

            default: {
                i = water_effect[position];
            }
        }
        return i;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;

        if (imageView == null) {
            imageView = new ImageView(context);

        }

        if (ChooseStyle.dpi == DisplayMetrics.DENSITY_XHIGH) {
            imageView.setLayoutParams(new Gallery.LayoutParams(getPixel(40),
                    getPixel(40)));

        }
        // At extra-high density or above, the cell is 70 dip square. Below that, a sixth of the
        // screen width in pixels is treated as dip, e.g. a 480 px wide screen gives 80 dip, which
        // getPixel turns into 120 px at density 1.5.
        if (ChooseStyle.dpi >= DisplayMetrics.DENSITY_XHIGH) {
            imageView.setLayoutParams(new Gallery.LayoutParams(getPixel(70),
                    getPixel(70)));

        } else {
            Log.d("check", "else part");
            imageView.setLayoutParams(new Gallery.LayoutParams(getPixel(ChooseStyle.screenWidth / 6),
                    getPixel(ChooseStyle.screenWidth / 6)));
        }
        imageView.setImageBitmap(resize(gallery_array[position]));
        imageView.setPadding(getPixel(5), getPixel(5), getPixel(5), 0);
        return imageView;
    }

    /**
     * Converts dip to pixels at the current density.
     */
    int getPixel(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    private void setgalleryResource(int gal) {

        if (gal == 1) {

            gallery_array = water_effect;
        } else if (gal == 2) {
            gallery_array = blur_array;
        } else if (gal == 3) {

        } else if (gal == 4) {

        } else if (gal == 10) {

        } else if (gal == 11) {
            gallery_array = crop_array;
        }
    }

    Bitmap resize(int resId) {
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap thumbnail;
        // Both the drawable and the photo are squashed to 70 by 70 without filtering, so overlay
        // works on two bitmaps of equal size.
        bm = Bitmap.createScaledBitmap(bm, 70, 70, false);
        if (type != 11) {
            thumbnail = Bitmap.createScaledBitmap(bitmap, 70, 70, false);

            // The thumbnail is the first argument and is also what gets returned, so the returned
            // image is whatever overlay leaves in it.
            obj.overlay(thumbnail, bm, 0.35f);

        } else {
            thumbnail = bm;
        }
        return thumbnail;
    }

}
