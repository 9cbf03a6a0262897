/*
 * Shows contacts in an ExpandableListView built over the static ChatMainActivity.groupContacts,
 * with every group kept open. Tapping a contact starts a RongIM group chat when its group type is
 * 1, or a private chat otherwise, using the contact's ry user id and nick name. notifyChanged
 * refreshes the adapter and expands all groups again; it does nothing until onCreateView has built
 * the adapter.
 */
package com.elneria.hxs.famliy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.app.libs.bean.ContactGroup;
import com.app.libs.bean.ContactModle;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.activity.ChatMainActivity;
import com.elneria.hxs.famliy.adapter.ContactListAdapter;

import io.rong.imkit.RongIM;

public class ContactsFragment extends Fragment {
    protected static final String ARG_INDEX = "index";

    /**
     * Read from the arguments in onCreate.
     */
    protected int mIndex;

    private ExpandableListView mContactList;
    private ContactListAdapter adapter;

    public static ContactsFragment newInstance(int index) {
        ContactsFragment fragment = new ContactsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        mContactList = (ExpandableListView) view.findViewById(R.id.chat_contact_body_list_box_list);
        // 取消自动适配中间向右移动指示器
        mContactList.setGroupIndicator(null);
        // 拦截分组点击，分组不折叠
        mContactList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // The adapter reads the list shared through ChatMainActivity, so changes to that list
        // appear only after notifyChanged.
        adapter = new ContactListAdapter(getActivity(), ChatMainActivity.groupContacts);
        mContactList.setAdapter(adapter);
        // 点击联系人打开会话
        mContactList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ContactGroup group = (ContactGroup) adapter.getGroup(groupPosition);
                ContactModle childModle = (ContactModle) adapter.getChild(groupPosition, childPosition);
                // The same ry user id field is used as the target for both chat types; a null
                // child does nothing.
                if (group.getGroupType() == 1) { // 群聊
                    if (childModle != null) {
                        RongIM.getInstance().startGroupChat(getActivity(), childModle.getRyUserId(), childModle.getNickName());
                    }
                } else { // 私聊
                    if (childModle != null) {
                        RongIM.getInstance().startPrivateChat(getActivity(), childModle.getRyUserId(), childModle.getNickName());
                    }
                }
                // Returning true marks every child click as handled, including a null child.
                return true;
            }
        });
        notifyChanged();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIndex = getArguments().getInt(ARG_INDEX);
        }
    }

    /**
     * Expands each group index from 0 to getGroupCount()-1 after the refresh, so newly added
     * groups open as well.
     */
    public void notifyChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                mContactList.expandGroup(i); // 每次刷新数据都默认展开所有树节点
            }
        }
    }
}
