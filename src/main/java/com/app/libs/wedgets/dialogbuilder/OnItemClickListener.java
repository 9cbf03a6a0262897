/*
 * Callback that receives the dialog, the clicked view and that button's position.
 */
package com.app.libs.wedgets.dialogbuilder;

import android.view.View;

/**
 * 对话框按钮点击: position 0 = button1, 1 = button2
 */
public interface OnItemClickListener {

    void onItemClick(MasterDialog dialog, View view, int position);
}
