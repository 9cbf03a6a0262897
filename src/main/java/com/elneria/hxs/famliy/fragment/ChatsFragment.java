/*
 * Chat tab: hosts a ContactsFragment in its container and requests the contact groups each time
 * onCreateView runs. A successful answer replaces the contents of the static
 * ChatMainActivity.groupContacts list, and notifyChanged is then called on the child fragment.
 */
package com.elneria.hxs.famliy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.libs.bean.ContactGroup;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.activity.ChatMainActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;

/**
 * 沟通（tab 1）：加载联系人分组到 ChatMainActivity.groupContacts，并用 ContactsFragment 显示。
 */
public class ChatsFragment extends Fragment {

    private ContactsFragment mContactsFragment;

    public ChatsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chats, container, false);
        ((TextView) view.findViewById(R.id.bar_title_txt)).setText("沟通");
        view.findViewById(R.id.bar_img_left).setVisibility(View.GONE);
        // After the fragment is recreated, the child manager may already hold the
        // ContactsFragment; reusing it avoids adding a second copy to the container.
        mContactsFragment = (ContactsFragment) getChildFragmentManager().findFragmentById(R.id.chats_container);
        if (mContactsFragment == null) {
            mContactsFragment = ContactsFragment.newInstance(1);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.chats_container, mContactsFragment).commit();
        }
        PPTApi.getContacts(handler);
        return view;
    }

    /**
     * Created as a field initializer, so it exists before onCreateView sends the request.
     */
    private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            ApiConfig.log("weixx", "联系人列表:" + responseString);
            // the host screen's isGoOn shows an error answer (and handles 701)
            if (!isAdded() || !((BaseActivity) getActivity()).isGoOn(responseString)) {
                return;
            }
            JSONObject obj = JSONObject.parseObject(responseString);
            ContactGroup[] arr = obj.getObject("serviceResponse", ContactGroup[].class);
            // The shared list is cleared before filling, so a null serviceResponse leaves it empty
            // instead of keeping the old groups.
            ChatMainActivity.groupContacts.clear();
            if (arr != null) {
                ChatMainActivity.groupContacts.addAll(Arrays.asList(arr));
            }
            mContactsFragment.notifyChanged();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // On failure only a log is written, and the list keeps its previous groups.
            ApiConfig.log("weixx", "联系人列表失败:" + responseString);
        }
    };
}
