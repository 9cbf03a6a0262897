/*
 * Lets a GridView grow to the full height of all its rows, so it does not scroll by itself inside
 * a scrolling parent.
 */
package com.app.libs.wedgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可放在ScrollView中的GridView: measures all its rows (no inner scrolling).
 */
public class GridInScrollView extends GridView {

    public GridInScrollView(Context context) {
        super(context);
    }

    public GridInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits. AT_MOST with this huge limit lets GridView report the height of every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
