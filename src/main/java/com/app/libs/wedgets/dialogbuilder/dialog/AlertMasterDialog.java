/*
 * Builds an alert dialog's views in code: a white rounded card holding a title, a message and a
 * row of two equal-width buttons. The title and the second button start GONE and appear only
 * through setTitle and setButton2. Button clicks go to MasterDialog.performItemClick with position
 * 0 or 1, which calls the builder's listener or else cancels the dialog. The card is passed to
 * setDialogContentView, so the show animation plays on it.
 */
package com.app.libs.wedgets.dialogbuilder.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.libs.wedgets.dialogbuilder.DialogBuilder;
import com.app.libs.wedgets.dialogbuilder.MasterDialog;

/**
 * 提示对话框: title, content text and one or two buttons (button1 reports position 0,
 * button2 position 1). button2 stays hidden until setButton2 is called.
 */
public class AlertMasterDialog extends MasterDialog {

    private final TextView titleView;
    private final TextView contentView;
    private final Button button1;
    private final Button button2;

    public AlertMasterDialog(DialogBuilder builder) {
        super(builder);
        Context context = builder.getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // At least 280dp wide, so short messages do not shrink the card.
        root.setMinimumWidth(dp(280));
        root.setPadding(dp(20), dp(16), dp(20), dp(12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // The window behind is transparent, so these rounded corners form the visible edge.
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        // GONE rather than empty, so an untitled dialog leaves no gap.
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setPadding(0, dp(12), 0, dp(16));
        root.addView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        button1 = new Button(context);
        button2 = new Button(context);
        button2.setVisibility(View.GONE);
        // Zero width with weight 1 splits the row evenly; while button2 is GONE, button1 takes the
        // whole width.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // Only the second button gets a margin, which makes the gap between the two.
        lp2.leftMargin = dp(12);
        buttons.addView(button1, lp1);
        buttons.addView(button2, lp2);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performItemClick(v, 0);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performItemClick(v, 1);
            }
        });

        // Passed through setDialogContentView so MasterDialog keeps it as the view to animate on
        // show.
        setDialogContentView(root);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setButton1(String text) {
        button1.setText(text);
    }

    /**
     * Shows the second button (position 1).
     */
    public void setButton2(String text) {
        button2.setText(text);
        button2.setVisibility(View.VISIBLE);
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates: at density 2.0, dp(20) gives 40 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
