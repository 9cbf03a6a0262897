/*
 * Builds the class screen: an image banner, a horizontal strip of the logged-in user's children,
 * four shortcut buttons and an expandable list of cameras for the current student. The first child
 * becomes the current student. Its id is stored both in curStudentId and in the application, and
 * it is sent with the camera and banner-ad requests. Tapping another child replaces that id and
 * refetches cameras. The camera handler replaces videoList, and its onFinish redraws the list.
 * videoList and cExpandPosition are shared by the group click listener, that handler, playVideo
 * and playBackVideo, which open the camera at cExpandPosition. The player manager receives the
 * login name and password before the first camera fetch.
 */
package com.elneria.hxs.famliy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.libs.bean.AdModle;
import com.app.libs.bean.ChildModle;
import com.app.libs.bean.ErrorModle;
import com.app.libs.bean.HKCameraModle;
import com.app.libs.bean.LoginUserModle;
import com.app.libs.bean.UserModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.hkPlayer.HKPlayManager;
import com.app.libs.http.PPTApi;
import com.app.libs.json.HKCamerListJson;
import com.app.libs.wedgets.ExpandableListInScrollView;
import com.elneria.hxs.famliy.PPTGApplication;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.adapter.ChangeChildAdapter;
import com.elneria.hxs.famliy.adapter.ExpandableInscrollAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.youth.banner.Banner;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class PPClassActivity extends BaseActivity {

    private ExpandableListInScrollView mListView;
    private Banner mBanner;
    private HKPlayManager mHKPlayManager;

    private ArrayList<HKCameraModle> videoList = new ArrayList<>();
    /**
     * Index into videoList that playVideo and playBackVideo use to pick the camera to open.
     */
    private int cExpandPosition = -1;
    private TextView tvTag;
    private RecyclerView mRecyclerView;
    private ChangeChildAdapter adapter;
    private ArrayList<ChildModle> childList = new ArrayList<>();
    private RelativeLayout layout_change_child;
    /**
     * Stays 0 when there is no logged-in user or the child list is empty, and the requests then go
     * out with 0.
     */
    private long curStudentId;

    private ExpandableInscrollAdapter schoolCameraAdapter;

    /**
     * Copies the array in order into an untyped list, the form handed to the banner. An empty
     * array gives an empty list.
     */
    private ArrayList getList(String[] images) {
        ArrayList list = new ArrayList();
        for (String s : images) {
            list.add(s);
        }
        return list;
    }

    String[] images = new String[]{
            "http://img5.imgtn.bdimg.com/it/u=3357223773,229167668&fm=21&gp=0.jpg",
            "http://img5.imgtn.bdimg.com/it/u=1319787381,824476088&fm=21&gp=0.jpg",
            "http://img1.imgtn.bdimg.com/it/u=1443569779,3858368608&fm=21&gp=0.jpg",
            "http://img0.imgtn.bdimg.com/it/u=1529680927,2278988279&fm=21&gp=0.jpg"
    };
    String[] titles = new String[]{"标题1", "标题2", "标题3", "标题4"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppclass);
        mBanner = (Banner) findViewById(R.id.ad_banner);
        mBanner.setBannerStyle(6);
        mBanner.setImages(getList(images));
        tvTag = (TextView) findViewById(R.id.tag_video_list);

        //孩子相关
        layout_change_child = (RelativeLayout) findViewById(R.id.layout_change_child);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_change_child);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // Every child-related step depends on this user and its UserModle. Without them, no
        // adapter is built and the strip stays as the layout defines it.
        LoginUserModle appLoginUserModle = PPTGApplication.getInstance().appLoginUserModle;
        if (appLoginUserModle != null) {
            UserModle userModle = appLoginUserModle.getUserModle();
            if (userModle != null) {
                childList.addAll(userModle.getChildList());
                if (childList.size() > 0) {
                    // The first child becomes the current student. The strip is made visible only
                    // from two children up, so a single child never shows the switcher.
                    childList.get(0).setSelect(true);
                    ChildModle modle = childList.get(0);
                    curStudentId = modle.getStudentId();
                    PPTGApplication.getInstance().setStudentId(curStudentId);
                    if (childList.size() > 1) {
                        layout_change_child.setVisibility(View.VISIBLE);
                    }
                }
                adapter = new ChangeChildAdapter(this, childList);
                // Resets every selection flag so only index 0 is marked, even if later children
                // arrived already flagged.
                initSelect();
                mRecyclerView.setAdapter(adapter);
                adapter.setOnItemClickLitener(new ChangeChildAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The id is also stored in the application, where PublishActivity reads it
                        // for its own requests. Then the camera list for the new student is
                        // requested.
                        curStudentId = adapter.getItem(position).getStudentId();
                        PPTGApplication.getInstance().setStudentId(curStudentId);
                        getVideoList();
                    }
                });

            }

        }


        setTitle("班级");

        mListView = (ExpandableListInScrollView) findViewById(R.id.lv_camera);
        schoolCameraAdapter = new ExpandableInscrollAdapter(this, videoList);
        mListView.setAdapter(schoolCameraAdapter);
        mListView.setGroupIndicator(null);
        // Returning true consumes the click, so the list's default toggle does not run as well as
        // the animated one. Example: group 0 is open and group 2 is tapped. Group 2 expands, group
        // 0 collapses, and cExpandPosition becomes 2.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                if (mListView.isGroupExpanded(groupPosition)) {
                    mListView.collapseGroupWithAnimation(groupPosition);
                    // The expand flag on each model mirrors the view state so the adapter can draw
                    // it.
                    videoList.get(groupPosition).setExpand(false);
                } else {
                    mListView.expandGroupWithAnimation(groupPosition);
                    videoList.get(groupPosition).setExpand(true);
                    // cExpandPosition is -1 until a group is first opened. It is set only on open
                    // and cleared only when the camera list is replaced, so it names the last group
                    // opened in the list shown.
                    if (cExpandPosition != -1 && cExpandPosition != groupPosition) {
                        mListView.collapseGroupWithAnimation(cExpandPosition);
                        videoList.get(cExpandPosition).setExpand(false);
                    }
                    cExpandPosition = groupPosition;
                }
                schoolCameraAdapter.notifyDataSetChanged();
                return true;
            }
        });
        // All four buttons are routed to this activity's onClick, which tells them apart by view
        // id.
        findViewById(R.id.btn_notify).setOnClickListener(this);
        findViewById(R.id.btn_comm).setOnClickListener(this);
        findViewById(R.id.btn_hwork).setOnClickListener(this);
        findViewById(R.id.btn_exp).setOnClickListener(this);
        mHKPlayManager = HKPlayManager.getInstance();
        // Login data is passed to the shared player manager before any player screen can be opened
        // from here.
        mHKPlayManager.setLoginInfo(PPTGApplication.getInstance().getLoginUserName(), PPTGApplication.getInstance().getLoginPassword());

        // Both requests run asynchronously and read curStudentId as it is at this point.
        getVideoList();
        //广告
        PPTApi.getAD(3, curStudentId, handlerAd);
    }

    /**
     * Marks the first child selected and clears the flag on every other child. It does nothing for
     * an empty list.
     */
    public void initSelect() {
        if (childList != null && childList.size() > 0) {
            childList.get(0).setSelect(true);
            for (int i = 1; i < childList.size(); i++) {
                childList.get(i).setSelect(false);
            }
        }
    }


    /**
     * Opens the live player with the camera at cExpandPosition, passed as a serializable extra
     * under "HKCameraModle". When the camera's isAble check fails, a toast is shown instead.
     */
    public void playVideo() {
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

    /**
     * Same flow as playVideo, but it starts the playback activity for recorded video.
     */
    public void playBackVideo() {
        HKCameraModle modle = videoList.get(cExpandPosition);
        if (modle.isAble()) {//当前摄像头条件
            Intent intent = new Intent(this, HKPlayerBackActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("HKCameraModle", modle);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {//当前摄像头条件不满足
            showShortToast("当前摄像头仅对VIP用户开放");
        }
    }


    private final AsyncHttpResponseHandler handlerAd = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            ApiConfig.log("weixx", "班级Banner广告：" + responseString);
            JSONObject jsonObject = JSONObject.parseObject(responseString);
            // A status of 0 is read as a service error carrying an "error" object. Any other value
            // is read as success, with an ad array under "serviceResponse".
            int status = jsonObject.getInteger("status");
            if (status == 0) {//服务异常
                ErrorModle em = jsonObject.getObject("error", ErrorModle.class);
            } else {//正常
                AdModle[] arr = jsonObject.getObject("serviceResponse", AdModle[].class);
                if (arr != null && arr.length > 0) {
                    AdModle modle = arr[0];
                    String url = modle.getAdvUrl();

                }

            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }
    };

    @Override
    public void onClick(View v) {
        // Notice and homework both open PublishActivity and differ only in publishType, 1 or 2,
        // which that screen uses for its title and its request.
        switch (v.getId()) {
            case R.id.btn_notify:
                Intent intent = new Intent(this, PublishActivity.class);
                intent.putExtra("publishType", 1);
                startActivity(intent);
                break;
            case R.id.btn_comm:
                startActivity(new Intent(this, ChatMainActivity.class));
                break;
            case R.id.btn_hwork:
                Intent intent2 = new Intent(this, PublishActivity.class);
                intent2.putExtra("publishType", 2);
                startActivity(intent2);
                break;
            case R.id.btn_exp:

                Intent intent3 = new Intent(this, InfoListActivity.class);
                intent3.putExtra("articleType", 3);
                startActivity(intent3);
                break;
        }
    }

    private void getVideoList() {
        // Uses whatever student is current at call time. The answer lands in handler, which
        // replaces the list.
        PPTApi.getHKCamera(curStudentId, handler);
    }

    private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            ApiConfig.log("weixx", "获取视频数据:" + responseString);
            // Clearing first keeps cameras of two students from mixing after a child switch, also
            // when the answer is an error (then the list stays empty).
            videoList.clear();
            cExpandPosition = -1;
            // The body is parsed only when isGoOn accepts the response. Otherwise the already
            // cleared list stays empty.
            if (isGoOn(responseString)) {
                List<HKCameraModle> list = HKCamerListJson.instance(PPClassActivity.this).readJson2HKCamerModle(responseString);
                if (list != null && list.size() > 0) {
                    videoList.addAll(list);
                }

            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (videoList.size() > 0) {
                tvTag.setVisibility(View.VISIBLE);
            } else {
                tvTag.setVisibility(View.GONE);
            }
            schoolCameraAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // A failed request also leaves an empty list and no open group, so cameras of the
            // previous student are not kept.
            videoList.clear();
            cExpandPosition = -1;
        }
    };
}
