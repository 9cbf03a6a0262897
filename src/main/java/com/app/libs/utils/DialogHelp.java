package com.app.libs.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogHelp {

    /**
     * An indeterminate wait dialog with the message; built, not shown.
     */
    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog waitDialog = new ProgressDialog(context);
        waitDialog.setIndeterminate(true);
        waitDialog.setMessage(message);
        return waitDialog;
    }
}
