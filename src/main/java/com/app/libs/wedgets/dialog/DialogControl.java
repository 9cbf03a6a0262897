/*
 * Declares a wait-dialog contract: show it with default, resource or string text, and hide it.
 */
package com.app.libs.wedgets.dialog;

import android.app.ProgressDialog;

/**
 * 等待对话框控制 (implemented by BaseActivity)
 */
public interface DialogControl {

    void hideWaitDialog();

    ProgressDialog showWaitDialog();

    ProgressDialog showWaitDialog(int resid);

    ProgressDialog showWaitDialog(String text);
}
