/*
 * Base activity shared by screens: it keeps the screen on, starts the push agent, reports page
 * start and end to the analytics agent, and supplies helpers for title bars, navigation with
 * extras, toasts, a string cache and one reusable wait dialog. isGoOn is the shared check for
 * server responses; it shows the error message and closes the screen when the login is no longer
 * valid. Touching outside a focused view hides the soft keyboard.
 */
package com.app.libs.comm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.libs.http.HttpUtil;
import com.app.libs.utils.ACache;
import com.app.libs.utils.DialogHelp;
import com.app.libs.utils.StringUtils;
import com.app.libs.wedgets.dialog.DialogControl;
import com.elneria.hxs.famliy.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements OnClickListener, DialogControl {

    /**
     * One fixed page name for every subclass, so analytics records all of them under this name.
     */
    private final String mPageName = "AnalyticsHome";
    private boolean _isVisible;
    private ProgressDialog _waitDialog;
    public static boolean isStopLastVideo;
    public static int lastStart;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        /* 保持app长亮 */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Gates showing and hiding the wait dialog. It is set only here.
        _isVisible = true;
        // Push start is wrapped so that a failure there is only logged and does not stop the
        // activity from being created.
        try {
            PushAgent.getInstance(this).onAppStart();
        } catch (Exception e) {
            Log.e("友盟 push start error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume here are paired with page end and pause in onPause, so session
        // times balance.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    /**
     * Returns true only when the response parses and its status is exactly 1. Any other status
     * shows the error message as a toast and returns false, and input that is not JSON returns
     * false without a toast. For status 0 with error code 701 the login flag is cleared and this
     * activity finishes.
     */
    public boolean isGoOn(String jsonData) {

        JSONObject obj = null;
        int status = 0;
        try {
            obj = new JSONObject(jsonData);
            status = obj.optInt("status");
            if (status == 1) {
                return true;
            } else {
                JSONObject errorObj = obj.optJSONObject("error");
                ApiConfig.log("weixx", "error:" + errorObj.toString());
                showShortToast(errorObj.optString("message"));
                // 701: login no longer valid
                if (errorObj.optInt("code") == 701) {
                    KZApplication.isLogin = false;
                    finish();
                }
                return false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * Returns at once on layouts without bar_right_text, so subclasses that have no title bar can
     * call it to no effect.
     */
    public void setRightText(String str, OnClickListener listener) {
        TextView titleView = (TextView) findViewById(R.id.bar_right_text);
        if (titleView == null) {
            return;
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(str);
        titleView.setOnClickListener(listener);
    }

    @Override
    public void onClick(View arg0) {

    }


    /**
     * Returns early when the layout has no bar_title_txt; otherwise the left image either closes
     * this activity on click or is hidden when isVisible is false.
     */
    public void setTitle(String str, boolean isVisible) {
        TextView titleView = (TextView) findViewById(R.id.bar_title_txt);
        if (titleView == null) {
            return;
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(str);
        ImageView titleImg = (ImageView) findViewById(R.id.bar_img_left);
        if (isVisible) {
            titleImg.setVisibility(View.VISIBLE);
            titleImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            titleImg.setVisibility(View.GONE);

        }
    }


    public void setTitle(String str) {
        setTitle(str, true);
    }


    protected void loadNextActivity(Class<?> next) {
        Intent intent = new Intent(this, next);
        startActivity(intent);
    }

    /**
     * Extras use the keys "Title" and "Url", so the started activity must read those exact keys.
     */
    protected void loadNextActivity(Class<?> next, String title, String url) {
        Intent intent = new Intent(this, next);
        intent.putExtra("Title", title);
        intent.putExtra("Url", url);
        startActivity(intent);
    }

    protected void loadNextActivity(Class<?> next, String url) {
        Intent intent = new Intent(this, next);
        intent.putExtra("Url", url);
        startActivity(intent);
    }


    public boolean hasNetWork() {
        return HttpUtil.isNetworkAvailable(this);
    }


    public void showShortToast(String words) {
        Toast.makeText(this, words, Toast.LENGTH_SHORT).show();
    }


    public void showShortToast(int wordsID) {
        String tmpWord = getString(wordsID);
        Toast.makeText(this, tmpWord, Toast.LENGTH_SHORT).show();
    }


    /**
     * Values that StringUtils.isEmpty accepts are skipped, so the earlier cached value for that
     * key stays in place.
     */
    public void setCacheStr(String key, String value) {
        if (!StringUtils.isEmpty(value))
            ACache.get(this).put(key, value);
    }


    public String getCacheStr(String key) {
        return ACache.get(this).getAsString(key);
    }

    @Override
    public void hideWaitDialog() {
        // Unlike dismissDialog, this acts only while _isVisible is set, and it clears the field
        // only if dismiss did not throw, so the next showWaitDialog builds a new dialog.
        if (_isVisible) {
            if (null != _waitDialog) {
                try {
                    _waitDialog.dismiss();
                    _waitDialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public ProgressDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    @Override
    public ProgressDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    @Override
    public ProgressDialog showWaitDialog(String text) {
        // The dialog is created once and reused, and later calls only change its message and show
        // it again. Returns null when _isVisible is false or DialogHelp gave back null.
        if (_isVisible) {
            if (_waitDialog == null) {
                _waitDialog = DialogHelp.getWaitDialog(this, text);
            }
            if (_waitDialog != null) {
                _waitDialog.setMessage(text);
                _waitDialog.show();
            }
            return _waitDialog;
        }
        return null;

    }


    public void dismissDialog() {
        if ((_waitDialog != null) && _waitDialog.isShowing()) {
            _waitDialog.dismiss();
        }
        _waitDialog = null;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the keyboard from the focused view's window and reports the event as handled when
        // it was hidden; with no focused view the event goes to the default handling.
        if (this.getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

}
