package com.app.libs.wedgets.emptyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellelia.izanrodrigo.emptyview.library.R;

/**
 * 空视图: placed over a list/grid (usually with id @android:id/empty), it switches its own state.
 * showLoading/showEmpty/showError make it VISIBLE with the matching child; showContent hides it
 * (GONE) so the content behind it shows. It starts hidden, like showContent.
 * Optional attrs: emptyText, errorText (BasicEmptyView) and emptyLayout, errorLayout,
 * loadingLayout (CustomEmptyView); otherwise default_text / default_error / default_loading.
 */
public class EmptyView extends FrameLayout {

    private int loadingLayout = R.layout.default_loading;
    private int emptyLayout = R.layout.default_text;
    private int errorLayout = R.layout.default_error;
    private CharSequence emptyText;
    private CharSequence errorText;

    private View loadingView;
    private View emptyView;
    private View errorView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray basic = context.obtainStyledAttributes(attrs, R.styleable.BasicEmptyView);
            emptyText = basic.getText(R.styleable.BasicEmptyView_emptyText);
            errorText = basic.getText(R.styleable.BasicEmptyView_errorText);
            basic.recycle();

            TypedArray custom = context.obtainStyledAttributes(attrs, R.styleable.CustomEmptyView);
            loadingLayout = custom.getResourceId(R.styleable.CustomEmptyView_loadingLayout, loadingLayout);
            emptyLayout = custom.getResourceId(R.styleable.CustomEmptyView_emptyLayout, emptyLayout);
            errorLayout = custom.getResourceId(R.styleable.CustomEmptyView_errorLayout, errorLayout);
            custom.recycle();
        }
        setVisibility(GONE);
    }

    /** 加载中 */
    public void showLoading() {
        if (loadingView == null) {
            loadingView = inflateChild(loadingLayout);
        }
        showChild(loadingView);
    }

    /** 无数据 */
    public void showEmpty() {
        if (emptyView == null) {
            emptyView = inflateChild(emptyLayout);
            if (emptyText != null && emptyView instanceof TextView) {
                ((TextView) emptyView).setText(emptyText);
            }
        }
        showChild(emptyView);
    }

    /** 加载失败 */
    public void showError() {
        if (errorView == null) {
            errorView = inflateChild(errorLayout);
            View text = errorView.findViewById(R.id.emptyView_errorText);
            if (errorText != null && text instanceof TextView) {
                ((TextView) text).setText(errorText);
            }
            // No caller listens for retry, so the button is not offered.
            View retry = errorView.findViewById(R.id.emptyView_retryButton);
            if (retry != null) {
                retry.setVisibility(GONE);
            }
        }
        showChild(errorView);
    }

    /** 显示内容: hides this view */
    public void showContent() {
        setVisibility(GONE);
    }

    private View inflateChild(int layoutId) {
        View child = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            // centred unless the layout says otherwise
            lp.gravity = Gravity.CENTER;
        }
        child.setVisibility(GONE);
        addView(child);
        return child;
    }

    private void showChild(View child) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.setVisibility(v == child ? VISIBLE : GONE);
        }
        setVisibility(VISIBLE);
    }
}
