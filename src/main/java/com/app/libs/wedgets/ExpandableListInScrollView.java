/*
 * Makes an ExpandableListView report a height tall enough for every row, so that a scrolling
 * parent handles the scrolling. The two "WithAnimation" methods pass straight through to
 * expandGroup and collapseGroup. The nested adapter sends getChildView and getChildrenCount to the
 * abstract "Real" methods that subclasses implement.
 */
package com.app.libs.wedgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 可放在ScrollView中的ExpandableListView: measures all its rows so the ScrollView scrolls it.
 * The "WithAnimation" calls expand/collapse at once (no animation).
 */
public class ExpandableListInScrollView extends ExpandableListView {

    public ExpandableListInScrollView(Context context) {
        super(context);
    }

    public ExpandableListInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableListInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size has to fit in 30 bits;
        // Integer.MAX_VALUE >> 2 is the largest size that does. AT_MOST lets the list grow to the
        // full height of its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /** 展开分组 */
    public boolean expandGroupWithAnimation(int groupPos) {
        // Returns whatever expandGroup returns, immediately.
        return expandGroup(groupPos);
    }

    /** 收起分组 */
    public boolean collapseGroupWithAnimation(int groupPos) {
        return collapseGroup(groupPos);
    }

    /**
     * Adapter base: subclasses give the child rows through the "Real" methods.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            // The framework calls this method, and subclasses supply the row through
            // getRealChildView.
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The count comes only from getRealChildrenCount.
            return getRealChildrenCount(groupPosition);
        }
    }
}
