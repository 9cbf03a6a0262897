/*
 * Draws its image as a circle. onDraw gets the drawable as a bitmap, scales it to cover the padded
 * content area, centres it, and paints a circle inscribed in that area through a bitmap shader.
 * toBitmap reuses a BitmapDrawable's own bitmap; any other drawable is rendered into a new ARGB
 * bitmap. onDraw never calls the ImageView drawing, so the view's scale type does not shape this
 * output.
 */
package com.elneria.hxs.famliy.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按中心裁剪后画在一个圆里。
 */
public class RoundedCPImageView extends ImageView {

    /**
     * This Paint is reused across draws, and onDraw replaces its shader on each pass.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();

    public RoundedCPImageView(Context context) {
        super(context);
    }

    public RoundedCPImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedCPImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when there is no drawable or the padding leaves no room. This also
        // keeps toBitmap from being asked for a zero-size bitmap.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable, width, height);
        if (bitmap == null) {
            return;
        }
        // Scale so the bitmap covers the view, then centre it (centre crop).
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Example: a 200x100 bitmap in a 100x100 area gives scale max(0.5, 1.0) = 1. Then dx =
        // (100 - 200) / 2 = -50, plus left padding, so the overflow is cut equally from both
        // sides.
        float dx = (width - bitmap.getWidth() * scale) / 2f + getPaddingLeft();
        float dy = (height - bitmap.getHeight() * scale) / 2f + getPaddingTop();
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(dx, dy);
        // The shader maps bitmap pixels through mMatrix, so the circle shows the centre-cropped
        // image. Only the circle is painted, and the corners stay untouched.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
        // The radius is half the shorter side. For a 100x60 area it is 30, so the circle fits the
        // smaller dimension and the sides of a wider view are left empty.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, mPaint);
    }

    private Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report a non-positive value. They are rendered at the
        // view's content size instead.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(c);
        return bitmap;
    }
}
