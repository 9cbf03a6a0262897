package com.app.libs.wedgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 双向滚动容器: holds one child that may be larger than this view (e.g. a zoomed video
 * surface) and pans it both ways with one finger. A drag past the touch slop is taken from the
 * child, so a tap still reaches it.
 */
public class FullScrollView extends FrameLayout {

    private final int touchSlop;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;

    public FullScrollView(Context context) {
        this(context, null);
    }

    public FullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Children take their own size (at least this view's size), so a child larger than this view
     * is kept whole and can be panned.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int availWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int availHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(unspecified, unspecified);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int width = lp.width >= 0 ? lp.width : Math.max(child.getMeasuredWidth(), availWidth);
            int height = lp.height >= 0 ? lp.height : Math.max(child.getMeasuredHeight(), availHeight);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getRawX();
                downY = lastY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 1
                        && (Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop)) {
                    dragging = true;
                    lastX = ev.getRawX();
                    lastY = ev.getRawY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Pans by the finger's movement; public so the activity can hand it touches no view took.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // a second finger is a pinch, not a pan
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() > 1) {
                    dragging = false;
                    break;
                }
                if (!dragging) {
                    // back to one finger: start again from here, without a jump
                    dragging = true;
                } else {
                    scrollBy((int) (lastX - ev.getRawX()), (int) (lastY - ev.getRawY()));
                }
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    /** keeps the scroll inside the child */
    @Override
    public void scrollTo(int x, int y) {
        View child = getChildAt(0);
        if (child == null) {
            super.scrollTo(0, 0);
            return;
        }
        int maxX = Math.max(0, child.getWidth() - getWidth());
        int maxY = Math.max(0, child.getHeight() - getHeight());
        super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // the child may have shrunk: pull the scroll back inside it
        scrollTo(getScrollX(), getScrollY());
    }
}
