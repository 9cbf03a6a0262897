/*
 * Feeds an ExpandableListView with contact groups as headers and their members as child rows. Each
 * member row shows an avatar loaded through Universal Image Loader and a nickname. Groups come
 * from the list passed to the constructor, and each group's getMembers list supplies its children,
 * so counts and rows follow those lists. Group and child views are inflated only when no recycled
 * view is passed in.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.bean.ContactGroup;
import com.app.libs.bean.ContactModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.FriendLibHelper;
import com.elneria.hxs.famliy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ContactListAdapter extends BaseExpandableListAdapter{
    private Context mContext;
    private List<ContactGroup> mFriendsList;

    /**
     * The raw List is stored as List<ContactGroup>, so its elements must be ContactGroup objects
     * or the cast in getGroupView fails.
     */
    public ContactListAdapter(Context context,List friendsList){
        this.mContext = context;
        this.mFriendsList = friendsList;
    }

    @Override
    public int getGroupCount() {
        if(mFriendsList != null){
            return  mFriendsList.size();
        }else{
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list, a position past the end or a null group each give zero children.
        if(mFriendsList != null && mFriendsList.size() > groupPosition){
            ContactGroup item = mFriendsList.get(groupPosition);
            if(item != null){
                return item.getMembers().size();
            }
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for an empty list, and getGroupView then leaves the header text untouched.
        if(mFriendsList.size() > 0 ){
            return mFriendsList.get(groupPosition);
        }else
            return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if(mFriendsList != null){
            ContactGroup group = mFriendsList.get(groupPosition);
            if(group != null){
                return group.getMembers().get(childPosition);
            }
        }

        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // All child ids are zero and ids are declared unstable, so the list cannot track rows by
        // id.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView  = View.inflate(mContext, R.layout.item_chat_group,null);
        }
        ContactGroup item = (ContactGroup) getGroup(groupPosition);
        if(item != null){
            TextView tvGroupTitle = (TextView) convertView.findViewById(R.id.tv_group_title);
            tvGroupTitle.setText(item.getGroupName());
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = View.inflate(mContext,R.layout.item_contact,null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_contact_tx);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_contact_name);
        ContactModle member = (ContactModle) getChild(groupPosition, childPosition);

        if(member != null){
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The image options come from FriendLibHelper instead of being built in this adapter.
            DisplayImageOptions   imgLoaderOptions = FriendLibHelper.buildImageLoaderOptions();
            String pictureUrl = member.getPictureUrl();
            // A path not starting with "http" gets the media host prepended: "a/b.jpg", for
            // example, becomes HTML_MEDIA_HOST plus "a/b.jpg".
            if(!pictureUrl.startsWith("http")){
                pictureUrl = ApiConfig.HTML_MEDIA_HOST + pictureUrl;
            }

            imageLoader.displayImage(pictureUrl, imageView,imgLoaderOptions);
            tvName.setText(member.getNickName());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every member row is selectable, so the list delivers child click callbacks.
        return true;
    }
}
