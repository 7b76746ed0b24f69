package com.example.mirroreffects.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its whole bitmap fitted into its bounds.
 */
public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context, boolean flag) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
