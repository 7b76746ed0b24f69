/*
 * Lets the user cut a rectangle out of a photo, optionally at a fixed width-to-height ratio, and
 * passes the cut-out on as a saved file. The frame is kept in the photo's own pixels. showFrame
 * maps it through the ImageView's image matrix onto a white outline in the view's overlay, and it
 * runs again after every touch, ratio change, new bitmap and layout change, so the outline follows
 * the photo. Touches are mapped the other way, into photo pixels, before onTouch decides between
 * moving the frame and pulling a corner. Turning and flipping replace the bitmap and reset the
 * frame.
 */
package com.example.mirroreffects.Crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bramerel.mirror.water.reflection.effects.ChooseStyle;
import com.bramerel.mirror.water.reflection.effects.MirrorReflection;
import com.bramerel.mirror.water.reflection.effects.R;
import com.example.Adapter.GeneralAdapter;
import com.example.mirroreffects.Helper.Constants;

/**
 * Shows the photo with a crop frame over it: a drag inside the frame moves it, a drag at a corner
 * pulls that corner. The photo can be turned and flipped, the frame's ratio picked from cropgal,
 * and save hands the cut-out on to the screen that "to" names.
 */
public class CropImage extends Activity implements View.OnClickListener, View.OnTouchListener,
        View.OnLayoutChangeListener, AdapterView.OnItemClickListener {

    /** Width over height of the frame for each cropgal item; item 0 takes the photo's own. */
    private static final float[] RATIOS = {0, 1, 4f / 3, 3f / 4, 16f / 9, 9f / 16};
    /**
     * Drag states besides the corners 0 to 3, chosen outside that range so a corner index never
     * equals either.
     */
    private static final int NONE = -1;
    private static final int MOVE = 4;

    private Bitmap bitmap;
    private ImageView image;
    /**
     * Where to go after saving: only "reflection" starts MirrorReflection, and any other value,
     * null included, just closes this screen.
     */
    private String to;
    /** The frame in the photo's pixels. */
    private final RectF frame = new RectF();
    private final ShapeDrawable frameDrawable = new ShapeDrawable(new RectShape());
    /** Width over height that the frame keeps; 0 leaves it free. */
    private float ratio;
    /** NONE, MOVE, or the corner being pulled: bit 1 set for a left corner, bit 2 for a top one. */
    private int drag = NONE;
    /**
     * Previous touch position in photo pixels, updated on every event, down included, so a move
     * measures its step from the last point seen.
     */
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimageru);
        Intent intent = getIntent();
        to = intent.getStringExtra("to");
        int aspectX = intent.getIntExtra("aspectX", 0);
        int aspectY = intent.getIntExtra("aspectY", 0);
        // A fixed ratio needs both extras positive: aspectX 4 and aspectY 3 give about 1.333,
        // while 0 in either leaves the frame free.
        ratio = aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY : 0;

        image = findViewById(R.id.image);
        frameDrawable.getPaint().setStyle(Paint.Style.STROKE);
        frameDrawable.getPaint().setStrokeWidth(4);
        frameDrawable.getPaint().setColor(Color.WHITE);
        // The overlay draws the outline above the image without changing the ImageView's own
        // drawing.
        image.getOverlay().add(frameDrawable);
        image.setOnTouchListener(this);
        image.addOnLayoutChangeListener(this);
        // Must come after image is assigned, because setBitmap resets the frame and showFrame
        // reads the view's image matrix.
        setBitmap(BitmapFactory.decodeFile(intent.getStringExtra(ChooseStyle.IMAGE_PATH)));

        Gallery gallery = findViewById(R.id.cropgal);
        // Comes after setBitmap so that bitmap is already loaded when the adapter gets it.
        gallery.setAdapter(new GeneralAdapter(this, 11, bitmap));
        gallery.setOnItemClickListener(this);
        for (int id : new int[]{R.id.save, R.id.discard, R.id.leftrot, R.id.rightrot, R.id.flipH, R.id.flipV}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void setBitmap(Bitmap photo) {
        // Each new bitmap resets the frame, because the old frame may lie outside a turned photo.
        bitmap = photo;
        image.setImageBitmap(photo);
        resetFrame();
    }

    /** Sets the frame to the largest of its ratio that the photo allows, centred. */
    private void resetFrame() {
        float width = bitmap.getWidth(), height = bitmap.getHeight();
        if (ratio > 0) {
            // The side too long for the ratio is cut: a 300 x 200 photo at ratio 1 has 1.5 > 1, so
            // width becomes 200, and the centring below gives 50,0 to 250,200.
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        float left = (bitmap.getWidth() - width) / 2, top = (bitmap.getHeight() - height) / 2;
        frame.set(left, top, left + width, top + height);
        showFrame();
    }

    private void showFrame() {
        RectF shown = new RectF();
        image.getImageMatrix().mapRect(shown, frame);
        // The image matrix maps photo pixels into the view's content area, which begins after the
        // padding, so the padding is added before the outline is placed.
        shown.offset(image.getPaddingLeft(), image.getPaddingTop());
        Rect bounds = new Rect();
        shown.round(bounds);
        frameDrawable.setBounds(bounds);
        image.invalidate();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Layout changes the image matrix, so the outline is placed again to stay over the same
        // photo pixels.
        showFrame();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item 0 takes the photo's current ratio, for example 1.5 for 300 x 200, which makes the
        // frame the whole photo; other positions index RATIOS, so a position must stay below its
        // length.
        ratio = position == 0 ? (float) bitmap.getWidth() / bitmap.getHeight() : RATIOS[position];
        resetFrame();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save) {
            // The frame's float edges are truncated to whole pixels, and the cut is taken from the
            // bitmap as currently turned and flipped.
            String path = Constants.saveTemp(Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top,
                    (int) frame.width(), (int) frame.height()));
            if ("reflection".equals(to)) {
                startActivity(new Intent(this, MirrorReflection.class).putExtra(ChooseStyle.IMAGE_PATH, path));
            }
            // finish runs whether or not another screen was started.
            finish();
        } else if (id == R.id.discard) {
            finish();
        } else if (id == R.id.leftrot) {
            setBitmap(ChooseStyle.RotateBitmap(bitmap, 270));
        } else if (id == R.id.rightrot) {
            setBitmap(ChooseStyle.RotateBitmap(bitmap, 90));
        } else if (id == R.id.flipH) {
            setBitmap(MirrorReflection.flip(bitmap, MirrorReflection.FLIP_HORIZONTAL));
        } else if (id == R.id.flipV) {
            setBitmap(MirrorReflection.flip(bitmap, MirrorReflection.FLIP_VERTICAL));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touch is taken into the photo's pixels, where the frame is kept.
        Matrix toPhoto = new Matrix();
        image.getImageMatrix().invert(toPhoto);
        // The padding is removed first because the image matrix works from the content area.
        float[] p = {event.getX() - image.getPaddingLeft(), event.getY() - image.getPaddingTop()};
        toPhoto.mapPoints(p);
        // Reach is 24 dp taken into photo pixels, so grabbing a corner takes the same finger
        // distance at any zoom.
        float reach = toPhoto.mapRadius(24 * getResources().getDisplayMetrics().density);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A press inside the frame starts a move, and a press within reach of a corner
            // overrides that. Corners are tried 0 to 3 (bottom right, bottom left, top right, top
            // left), so when several are in reach the last one wins.
            drag = frame.contains(p[0], p[1]) ? MOVE : NONE;
            for (int corner = 0; corner < 4; corner++) {
                float x = (corner & 1) != 0 ? frame.left : frame.right;
                float y = (corner & 2) != 0 ? frame.top : frame.bottom;
                if (Math.hypot(p[0] - x, p[1] - y) < reach) {
                    drag = corner;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && drag == MOVE) {
            // Each step is clamped to keep the frame inside the photo: a frame at left 50 dragged
            // 200 to the left moves by only -50.
            frame.offset(Math.max(-frame.left, Math.min(p[0] - lastX, bitmap.getWidth() - frame.right)),
                    Math.max(-frame.top, Math.min(p[1] - lastY, bitmap.getHeight() - frame.bottom)));
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && drag != NONE) {
            // reach doubles as the smallest side, so a pulled corner cannot shrink the frame to
            // nothing.
            pullCorner(drag, p[0], p[1], reach);
        }
        lastX = p[0];
        lastY = p[1];
        showFrame();
        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    /** Moves the corner to x, y within the photo while the opposite corner stays; the ratio holds. */
    private void pullCorner(int corner, float x, float y, float minimum) {
        // The opposite corner stays fixed, and each side is the distance from it to the touch,
        // held between minimum and the room up to the photo's edge. With a ratio, height follows
        // width; if that overruns the room, height is capped and width recomputed. Example: frame
        // 50,0 to 250,200 at ratio 1, top left pulled to 150,50, gives fixed point 250,200, width
        // 100, height 100 and new frame 150,100 to 250,200.
        boolean left = (corner & 1) != 0, top = (corner & 2) != 0;
        float fixedX = left ? frame.right : frame.left, fixedY = top ? frame.bottom : frame.top;
        float roomX = left ? fixedX : bitmap.getWidth() - fixedX;
        float roomY = top ? fixedY : bitmap.getHeight() - fixedY;
        float width = Math.min(Math.max(left ? fixedX - x : x - fixedX, minimum), roomX);
        float height = Math.min(Math.max(top ? fixedY - y : y - fixedY, minimum), roomY);
        if (ratio > 0) {
            height = width / ratio;
            if (height > roomY) {
                height = roomY;
                width = height * ratio;
            }
        }
        frame.set(left ? fixedX - width : fixedX, top ? fixedY - height : fixedY,
                left ? fixedX : fixedX + width, top ? fixedY : fixedY + height);
    }
}
