package com.app.libs.wedgets.dialogbuilder;

import android.content.Context;
import android.view.Gravity;

/**
 * 对话框配置: listener, show animation and window gravity, handed to a MasterDialog.
 */
public class DialogBuilder {

    /** This library's own value for "centre". */
    public static final int GRAVITY_CENTER = 4;

    private final Context context;
    private OnItemClickListener onItemClickListener;
    private int inAnimation;
    private int gravity = GRAVITY_CENTER;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    /**
     * Anim resources: inAnim is played on the content when the dialog shows. outAnim is not
     * played: the dialog closes at once, so a cancel never waits on an animation.
     */
    public DialogBuilder setAnimation(int inAnim, int outAnim) {
        this.inAnimation = inAnim;
        return this;
    }

    /**
     * 4 means centre; any other value is taken as an android.view.Gravity value.
     */
    public DialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public int getInAnimation() {
        return inAnimation;
    }

    /**
     * The window gravity as an android.view.Gravity value.
     */
    public int getWindowGravity() {
        return gravity == GRAVITY_CENTER ? Gravity.CENTER : gravity;
    }
}
