/*
 * Lists the cameras of one organization-tree node, passed as the "NodeModle" extra, in an
 * expandable list. The list allows only one open camera at a time. The group-click listener tracks
 * the open row in cExpandPosition, which playVideo then reads to start HKPlayerActivity. The node
 * request fills videoList in place, because the adapter holds that same list.
 */
package com.elneria.hxs.famliy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.app.libs.bean.HKCameraModle;
import com.app.libs.bean.NodeModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.app.libs.json.HKCamerListJson;
import com.app.libs.wedgets.ExpandableListInScrollView;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.adapter.ExpandableInscrollAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织树叶子节点的摄像头列表：与班级页相同的手风琴列表，最多展开一个摄像头，
 * whose play button calls playVideo().
 */
public class CameraList2Activity extends BaseActivity {

    private ExpandableListInScrollView mListView;
    private ExpandableInscrollAdapter adapter;
    private ArrayList<HKCameraModle> videoList = new ArrayList<HKCameraModle>();
    /** Last group opened, -1 before any. */
    private int cExpandPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_list2);
        NodeModle node = (NodeModle) getIntent().getSerializableExtra("NodeModle");
        setTitle(node.getNodeName());

        mListView = (ExpandableListInScrollView) findViewById(R.id.camera_list2);
        adapter = new ExpandableInscrollAdapter(this, videoList);
        mListView.setAdapter(adapter);
        // Removes the default expand arrow from the groups.
        mListView.setGroupIndicator(null);
        // Accordion: opening a group closes the one opened before; returning true stops the
        // default toggle.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                if (mListView.isGroupExpanded(groupPosition)) {
                    mListView.collapseGroupWithAnimation(groupPosition);
                    // Closing a group leaves cExpandPosition unchanged; it still names this row.
                    videoList.get(groupPosition).setExpand(false);
                } else {
                    mListView.expandGroupWithAnimation(groupPosition);
                    videoList.get(groupPosition).setExpand(true);
                    // Example: open 0, then click 2. Group 2 expands, 0 collapses and
                    // cExpandPosition becomes 2. Clicking 2 again only collapses 2.
                    if (cExpandPosition != -1 && cExpandPosition != groupPosition) {
                        mListView.collapseGroupWithAnimation(cExpandPosition);
                        videoList.get(cExpandPosition).setExpand(false);
                    }
                    cExpandPosition = groupPosition;
                }
                adapter.notifyDataSetChanged();
                return true;
            }
        });

        PPTApi.getNodeCamera(node.getNodeId(), handler);
    }

    /**
     * Plays the group last opened; cameras failing isAble() show the VIP-only toast instead.
     */
    public void playVideo() {
        // Reads the row at cExpandPosition, so it depends on a group having been opened first.
        HKCameraModle modle = videoList.get(cExpandPosition);
        if (modle.isAble()) {//当前摄像头条件
            Intent intent = new Intent(this, HKPlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("HKCameraModle", modle);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {//当前摄像头条件不满足
            showShortToast("当前摄像头仅对VIP用户开放");
        }
    }

    private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            ApiConfig.log("weixx", "节点摄像头:" + responseString);
            if (isGoOn(responseString)) {
                List<HKCameraModle> list = HKCamerListJson.instance(CameraList2Activity.this).readJson2HKCamerModle(responseString);
                // The list is cleared and refilled rather than replaced, so the adapter keeps
                // seeing the same ArrayList; an empty or null result shows no rows.
                videoList.clear();
                if (list != null && list.size() > 0) {
                    videoList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }
    };
}
