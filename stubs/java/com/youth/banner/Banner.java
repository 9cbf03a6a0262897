// Stand-in for the youth Banner widget (not served by any registry): shows the given image URLs one at a time
// through ImageLoader and moves to the next one every 3 s while attached to a window.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Banner extends FrameLayout {

    private static final long INTERVAL = 3000;

    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<Object>();
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show(current + 1);
            schedule();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The indicator style; this stand-in draws no indicator. */
    public void setBannerStyle(int style) {
    }

    public void setImages(List<?> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        show(0);
        schedule();
    }

    public void setImages(Object[] array) {
        setImages(array == null ? null : Arrays.asList(array));
    }

    private void show(int index) {
        if (images.isEmpty()) {
            return;
        }
        current = index % images.size();
        ImageLoader.getInstance().displayImage(String.valueOf(images.get(current)), imageView);
    }

    /** Cycles only while attached and when there is more than one image. */
    private void schedule() {
        handler.removeCallbacks(next);
        if (isAttachedToWindow() && images.size() > 1) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
