/*
 * Drives an animated expandable camera list. Each group row is one HKCameraModle showing its name,
 * an online or offline camera icon and an up or down arrow, and each group has one child row
 * holding live-play and playback buttons. Group data comes from the list given to the constructor,
 * and the child row carries no data of its own. The play button calls playVideo on the host
 * activity, picked by the context's runtime type, so the adapter must be created with that
 * activity as its context.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.libs.bean.HKCameraModle;
import com.app.libs.wedgets.ExpandableListInScrollView;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.activity.CameraList2Activity;
import com.elneria.hxs.famliy.activity.MainActivity;
import com.elneria.hxs.famliy.activity.PPClassActivity;
import com.elneria.hxs.famliy.fragment.HomePageFragment;

import java.util.ArrayList;

public class ExpandableInscrollAdapter extends ExpandableListInScrollView.AnimatedExpandableListAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<HKCameraModle> videoList;
	private HomePageFragment fragment;
	public void setFragment(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	public ExpandableInscrollAdapter(Context context, ArrayList<HKCameraModle> video) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.videoList=video;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children have no backing object and all share id zero, because the child row is a fixed
		// control layout.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_camera_down, null);
			// Listeners are attached only when the view is first inflated and use no position, so
			// a recycled child row works for whichever group it lands under.
			convertView.findViewById(R.id.tv_play).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(mContext instanceof CameraList2Activity)
						((CameraList2Activity)mContext).playVideo();
					if(mContext instanceof PPClassActivity)
						((PPClassActivity)mContext).playVideo();
					if(mContext instanceof MainActivity) {
						HomePageFragment homeFragment = fragment;
					}
				}
			});
			convertView.findViewById(R.id.tv_back_play).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The playback button only shows a short toast saying the feature is not yet
					// open.
					Toast.makeText(mContext, "暂未开放", Toast.LENGTH_SHORT).show();
				}
			});
		}

		return convertView;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// Every group, online or not, expands to exactly one child row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Needs a non-null list; only getGroupCount handles null, by reporting zero groups.
		return videoList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		if(videoList!=null)
			return videoList.size();
		else
			return  0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		HKCameraModle rowData = (HKCameraModle) getGroup(groupPosition);
		GroupHolder holder = null;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = inflater.inflate(R.layout.item_list_camera, parent,false);
			holder.title = (TextView) convertView.findViewById(R.id.tv_camera_title);
			holder.iv_tag=(ImageView)convertView.findViewById(R.id.iv_tag);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.title.setText(rowData.getCameraName());
		// Only the value 1 gives the online icon; any other value shows the offline one. setBounds
		// is required because setCompoundDrawables draws with the drawable's own bounds.
		if( rowData.getIsOnline() == 1){
			Drawable drawable= mContext.getResources().getDrawable(R.drawable.icon_class_camera);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.title.setCompoundDrawables(drawable, null, null, null);
		}else{
			Drawable drawable= mContext.getResources().getDrawable(R.drawable.icon_class_camera_offline);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.title.setCompoundDrawables(drawable, null, null, null);
		}
		// The arrow follows the model's isExpand flag, not the isExpanded argument, so code that
		// expands or collapses a group must update that flag and refresh the list.
		if(rowData.isExpand()){
			holder.iv_tag.setImageResource(R.drawable.btn_item_up);

		}else{
			holder.iv_tag.setImageResource(R.drawable.btn_itme_down);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupHolder {
		public TextView title;
		public ImageView iv_tag;

	}

}
