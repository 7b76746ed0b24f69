/*
 * Feeds a Gallery with twenty entries that are all the bitmap given to the constructor, drawing
 * each one as a 100 by 100 image. fillArray runs from the constructor, so getCount and getItem
 * work as soon as the adapter exists.
 */
package com.example.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bramerel.mirror.water.reflection.effects.MirrorReflection;

public class EffectAdapter extends BaseAdapter {

    private Context context;
    Bitmap[] gallery_array;

    Bitmap bitmap;
    MirrorReflection obj = new MirrorReflection();
    public EffectAdapter(Context c, Bitmap bm) {
        context = c;
        this.bitmap = bm;
        fillArray();
    }

    private void fillArray() {
        // Each of the 20 entries is the photo that the adapter was given.
        gallery_array = new Bitmap[20];

        for(int i=0; i<20; i++)
        {
            gallery_array[i] = bitmap;
        }
    }

    @Override
    public int getCount() {
        // Always 20, since fillArray sizes the array once.
        return gallery_array.length;
    }

    @Override
    public Bitmap getItem(int position) {
        return gallery_array[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when the Gallery passes one in. Layout, image and padding are
        // set again either way, so nothing from an earlier position remains.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null)
        {
            imageView = new ImageView(context);
        }
        Log.d("check", "else part");
        imageView.setLayoutParams(new Gallery.LayoutParams(100,
                100));
        imageView.setImageBitmap(
                Bitmap.createScaledBitmap(gallery_array[position], 100, 100, false));
        // Five density-independent pixels on the left, top and right, and none at the bottom.
        imageView.setPadding(getPixel(5), getPixel(5), getPixel(5), 0);
        return imageView;
    }
    int getPixel(float dip) {
        // Converts dip to pixels at the current density, e.g. 5 dip at density 2.0 gives 10 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());

    }

}
