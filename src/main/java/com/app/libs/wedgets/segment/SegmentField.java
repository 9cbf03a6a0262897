/*
 * A row of equal-width text segments in a rounded, outlined frame, one of which is highlighted as
 * selected. The constructor splits the text attribute into segments, builds one TextView per piece
 * and paints the initial selection. Each click updates the highlight through setSelectedIndex and
 * then tells the registered listener. The selection lives in selectedIndex and is drawn only by
 * updateColors.
 */
package com.app.libs.wedgets.segment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分段选择控件: a row of segment texts; the selected one (index 0 at first) is drawn filled.
 * The segment texts come from android:text, separated by "|", e.g.
 * android:text="可使用|已使用|已过期" (that is also the default when android:text is absent).
 */
public class SegmentField extends LinearLayout {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private static final String DEFAULT_TEXTS = "可使用|已使用|已过期";
    private static final int COLOR_MAIN = Color.parseColor("#4385f5");

    private final TextView[] segments;
    private int selectedIndex = 0;
    private OnSegmentControlClickListener listener;

    public SegmentField(Context context) {
        this(context, null);
    }

    public SegmentField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        CharSequence text = null;
        if (attrs != null) {
            // A one-entry attribute array, so the text is read back at index 0.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            text = a.getText(0);
            a.recycle();
        }
        // The pipe is escaped because split takes a regex. Trailing empty pieces are dropped:
        // "A|B|" gives two segments, while "A||B" gives three with an empty middle one.
        String[] texts = (TextUtils.isEmpty(text) ? DEFAULT_TEXTS : text.toString()).split("\\|");

        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setStroke(dp(1), COLOR_MAIN);
        frame.setCornerRadius(dp(4));
        setBackground(frame);
        // The 1dp inset matches the stroke width, so the segment fills stay inside the drawn
        // border.
        setPadding(dp(1), dp(1), dp(1), dp(1));

        segments = new TextView[texts.length];
        for (int i = 0; i < texts.length; i++) {
            final int index = i;
            TextView tv = new TextView(context);
            tv.setText(texts[i].trim());
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(dp(8), dp(6), dp(8), dp(6));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight is repainted before the listener runs, and a click on the
                    // already selected segment still notifies it.
                    setSelectedIndex(index);
                    if (listener != null) {
                        listener.onSegmentControlClick(index);
                    }
                }
            });
            // Width 0 with weight 1 shares the row equally among all segments.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            segments[i] = tv;
        }
        updateColors();
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    private void setSelectedIndex(int index) {
        selectedIndex = index;
        updateColors();
    }

    /** selected: white on blue; others: blue on white */
    private void updateColors() {
        for (int i = 0; i < segments.length; i++) {
            boolean selected = i == selectedIndex;
            segments[i].setBackgroundColor(selected ? COLOR_MAIN : Color.TRANSPARENT);
            segments[i].setTextColor(selected ? Color.WHITE : COLOR_MAIN);
        }
    }

    /**
     * Converts dp to pixels and truncates toward zero, e.g. 1dp at density 1.5 is 1.5px, which
     * becomes 1.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
