/*
 * The school-home chat screen. It adds a ContactsFragment, requests the contact groups, and on an
 * accepted reply copies the "serviceResponse" array into the static groupContacts list before
 * asking the fragment to redraw.
 */
package com.elneria.hxs.famliy.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.app.libs.bean.ContactGroup;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.fragment.ContactsFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 家校沟通：从服务器加载联系人分组，通过 ContactsFragment 显示；点联系人打开会话。
 */
public class ChatMainActivity extends BaseActivity {

    /**
     * Contact groups shown by ContactsFragment. Always the same list instance (the adapter keeps
     * it), so it is refilled, never replaced.
     */
    public static List<ContactGroup> groupContacts = new ArrayList<ContactGroup>();

    /**
     * Kept so the response handler can tell this fragment to refresh after groupContacts changes.
     */
    private ContactsFragment mContactsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_main);
        setTitle("家校沟通");
        mContactsFragment = ContactsFragment.newInstance(0);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.chat_container, mContactsFragment).commit();
        PPTApi.getContacts(handler);
    }

    private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            ApiConfig.log("weixx", "联系人列表:" + responseString);
            if (!isGoOn(responseString)) {
                return;
            }
            JSONObject obj = JSONObject.parseObject(responseString);
            ContactGroup[] arr = obj.getObject("serviceResponse", ContactGroup[].class);
            // A null array leaves the shared list empty, so a reply with no groups shows none.
            groupContacts.clear();
            if (arr != null) {
                groupContacts.addAll(Arrays.asList(arr));
            }
            mContactsFragment.notifyChanged();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            showShortToast("获取联系人失败");
        }
    };
}
