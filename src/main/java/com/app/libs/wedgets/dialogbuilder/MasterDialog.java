package com.app.libs.wedgets.dialogbuilder;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;

/**
 * 对话框基类: a title-less dialog on a transparent window; subclasses build the content view
 * and report clicks with {@link #performItemClick(View, int)}.
 */
public class MasterDialog extends Dialog {

    protected final DialogBuilder builder;
    private View contentView;

    public MasterDialog(DialogBuilder builder) {
        super(builder.getContext());
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(builder.getWindowGravity());
        }
    }

    /**
     * Sets the dialog's content; it also receives the show animation.
     */
    protected void setDialogContentView(View view) {
        this.contentView = view;
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        if (contentView != null && builder.getInAnimation() != 0) {
            contentView.startAnimation(AnimationUtils.loadAnimation(getContext(), builder.getInAnimation()));
        }
    }

    /**
     * Reports a click to the builder's listener; without a listener the dialog just closes.
     */
    protected void performItemClick(View view, int position) {
        OnItemClickListener listener = builder.getOnItemClickListener();
        if (listener != null) {
            listener.onItemClick(this, view, position);
        } else {
            cancel();
        }
    }
}
