/*
 * Lists HKCameraModle cameras by name for HomePageFragment, inflating item_list_camera rows and
 * reusing them through a ViewHolder kept in the view's tag. Tapping a row's tag icon opens a
 * PlayDialog built from the context, the fragment, the row position and that camera's replay flag;
 * the dialog receives the index rather than the camera object.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.bean.HKCameraModle;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.fragment.HomePageFragment;
import com.elneria.hxs.famliy.views.PlayDialog;

import java.util.ArrayList;

public class Main_lsit_adapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list reference, so getCount, getItem and getView read whatever the list
     * holds at the moment they run.
     */
    private ArrayList<HKCameraModle> videoList;
    private HomePageFragment _f;

    public Main_lsit_adapter(Context context, ArrayList<HKCameraModle> videoList, HomePageFragment _f) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.videoList = videoList;
        this._f = _f;
    }

    @Override
    public int getCount() {
        Log.d("acxacxzcz", "getCount: " + videoList.size());
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding it; the ListView attaches the returned view itself.
            convertView = inflater.inflate(R.layout.item_list_camera, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_camera_title);
            holder.iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(videoList.get(position).getCameraName());
        // A new listener replaces the previous one on each bind, so a recycled row opens the
        // dialog for the position it currently shows, not the one it was created for.
        holder.iv_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PlayDialog(mContext, _f, position, videoList.get(position).isReplayAble()).show();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public TextView title;
        public ImageView iv_tag;
    }
}
