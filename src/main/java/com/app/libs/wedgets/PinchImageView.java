/*
 * Shows a drawable fitted and centred in the view, and lets the user pinch it between 1x and 4x
 * and drag it while zoomed. The image matrix is baseMatrix followed by userMatrix. baseMatrix is
 * the fit, rebuilt by resetMatrix whenever the drawable or the size changes. userMatrix takes
 * pinch scaling about the focus point and one-finger translations. After every change, applyMatrix
 * maps the image bounds, folds a centring or edge-clamping shift back into userMatrix, and passes
 * the product to setImageMatrix. Touch handling marks any moved or multi-finger gesture and then
 * gives the base view a cancel, so only a plain tap can click.
 */
package com.app.libs.wedgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可缩放图片: the image is fitted to the view, then pinched (1x to 4x) and dragged while
 * zoomed. A tap without a drag or pinch is still a click.
 */
public class PinchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    /** fit-centre matrix of the current drawable */
    private final Matrix baseMatrix = new Matrix();
    /** the user's zoom and pan, applied after baseMatrix */
    private final Matrix userMatrix = new Matrix();
    /**
     * Scratch matrix reused for base times user, so an update allocates no new Matrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();

    private ScaleGestureDetector scaleDetector;
    private int touchSlop;
    private float userScale = 1f;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    /** true once the gesture has moved or pinched: it is no longer a click */
    private boolean gesture;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Example: userScale 3.5 with a detector factor of 1.5 gives 5.25, which is
                // clamped to 4. The factor becomes 4 / 3.5 ≈ 1.14, and userScale stays within 1 to
                // 4.
                float target = Math.max(1f, Math.min(MAX_SCALE, userScale * factor));
                factor = target / userScale;
                userScale = target;
                // Scaling about the focus keeps the point between the fingers fixed on screen.
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        // The matrix scale type is what makes setImageMatrix take effect.
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so a resize rebuilds it and drops the zoom.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below already reflects this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                gesture = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                gesture = true;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // keep panning from the finger that stays
                int index = event.getActionIndex() == 0 ? 1 : 0;
                // If pointer 0 is lifting, the other finger is at index 1; otherwise it is at
                // index 0.
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float x = event.getX();
                    float y = event.getY();
                    // A move beyond touch slop from the down point, on either axis, turns the tap
                    // into a drag.
                    if (!gesture && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                        gesture = true;
                    }
                    // At 1x the image is already fitted, so drags are not applied.
                    if (gesture && userScale > 1f) {
                        userMatrix.postTranslate(x - lastX, y - lastY);
                        applyMatrix();
                    }
                    lastX = x;
                    lastY = y;
                }
                break;
            default:
                break;
        }
        if (gesture) {
            // a drag or pinch: cancel the pending press so no click fires
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** fits the drawable into the view (centre inside) and drops the user's zoom */
    private void resetMatrix() {
        if (userMatrix == null) {
            // called by the super constructor (android:src), before the fields exist
            return;
        }
        userMatrix.reset();
        userScale = 1f;
        baseMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a drawable of intrinsic size or a laid-out view, baseMatrix stays identity.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, vw, vh);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the image on screen (centred when smaller than the view, edges clamped when larger)
     * and shows it.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(userMatrix);
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            int vw = getWidth() - getPaddingLeft() - getPaddingRight();
            int vh = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            // Example: with vw 1000 and an image 800 wide at left 50, dx = 100 - 50 = 50, so the
            // image is centred at left 100.
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            // The correction goes into userMatrix so the next pan or pinch starts from the clamped
            // position.
            userMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(userMatrix);
        } else {
            // With no measurable drawable, the identity matrix is used.
            drawMatrix.reset();
        }
        setImageMatrix(drawMatrix);
    }
}
