/*
 * Home tab fragment. onLoadContentView wires the segment control, the camera list, the two entry
 * buttons and the organisation tree, then starts two requests whose handlers refill videoList and
 * topNodes and notify their adapters. switchToPage hides the current child page and shows or adds
 * the chosen one. mCurIndex records which segment is shown, and mLoadedStudentId records which
 * student's cameras were last requested, so the camera list reloads only when the application's
 * current student differs.
 */
package com.elneria.hxs.famliy.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.app.libs.adapter.TreeAdapter;
import com.app.libs.bean.HKCameraModle;
import com.app.libs.bean.NodeModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.comm.MainTabBaseFragment;
import com.app.libs.http.PPTApi;
import com.app.libs.json.HKCamerListJson;
import com.app.libs.wedgets.segment.SegmentField;
import com.elneria.hxs.famliy.PPTGApplication;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.activity.ExperienceClassActivity;
import com.elneria.hxs.famliy.activity.HKPlayerActivity;
import com.elneria.hxs.famliy.activity.HKPlayerBackActivity;
import com.elneria.hxs.famliy.activity.PPClassActivity;
import com.elneria.hxs.famliy.adapter.Main_lsit_adapter;
import com.elneria.hxs.famliy.impl.TreeItemClickListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页（tab 0）：分段切换 摄像头|课堂|探索|商城。
 * Segment 0 is this fragment's own view: the current child's cameras (a row's icon opens
 * PlayDialog, which calls playVideo / playBackVideo back), the entries to the class screen and
 * the trial courses, and the organisation tree (a class opens its cameras). Segments 1 to 3 are
 * child fragments, created once, then hidden and shown.
 */
@SuppressLint("ValidFragment")
public class HomePageFragment extends MainTabBaseFragment implements View.OnClickListener {

    private SegmentField mSegmentField;
    private View mCameraPage;
    private ListView mListView;
    private Main_lsit_adapter adapter;
    /**
     * Shared with Main_lsit_adapter; the handler clears and refills this same list, so the adapter
     * must be notified after each change.
     */
    private ArrayList<HKCameraModle> videoList = new ArrayList<HKCameraModle>();
    private TreeAdapter treeAdapter;
    /**
     * Top-level nodes of the organisation tree, refilled by treeHandler.
     */
    private ArrayList<NodeModle> topNodes = new ArrayList<NodeModle>();

    /** Segment shown now; 0 is the camera page. */
    private int mCurIndex = 0;
    /** Child fragments of segments 1 to 3 (index 0 unused). */
    private Fragment[] mPages = new Fragment[4];
    /** Student whose cameras the list shows, -1 before the first load. */
    private long mLoadedStudentId = -1;

    /**
     * Arguments survive recreation by the fragment manager, unlike constructor parameters.
     */
    public static HomePageFragment newInstance(int index) {
        HomePageFragment fragment = new HomePageFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int onPreLoadContentView() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void onPreInitFragment() {

    }

    @Override
    protected void onLoadContentView(View view) {
        mSegmentField = (SegmentField) view.findViewById(R.id.home_segment);
        // Segment clicks go through switchToPage, which ignores a click on the segment already
        // shown.
        mSegmentField.setOnSegmentControlClickListener(new SegmentField.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                switchToPage(index);
            }
        });
        mCameraPage = view.findViewById(R.id.home_camera_page);
        mListView = (ListView) view.findViewById(R.id.home_camera_list);
        // Passing this fragment lets the rows reach playVideo and playBackVideo through
        // PlayDialog.
        adapter = new Main_lsit_adapter(getActivity(), videoList, this);
        mListView.setAdapter(adapter);
        view.findViewById(R.id.home_btn_class).setOnClickListener(this);
        view.findViewById(R.id.home_btn_exp).setOnClickListener(this);
        ListView treeView = (ListView) view.findViewById(R.id.home_org_tree);
        treeAdapter = new TreeAdapter(getActivity(), topNodes);
        treeView.setAdapter(treeAdapter);
        treeView.setOnItemClickListener(new TreeItemClickListener(getActivity(), treeAdapter));
        // Both requests start as soon as the view is built; getVideoList also records which
        // student the list belongs to.
        getVideoList();
        PPTApi.getTargetOrganizations(treeHandler);
    }

    @Override
    protected void onPostLoadContentView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onHostTabChanged(int position) {

    }

    @Override
    public void onHostPageScrollStateChanged(int state) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Another screen (class screen, classroom segment) may have switched the child meanwhile.
        if (!hidden && mCurIndex == 0) {
            reloadIfChildChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_btn_class:
                startActivity(new Intent(getActivity(), PPClassActivity.class));
                break;
            case R.id.home_btn_exp:
                startActivity(new Intent(getActivity(), ExperienceClassActivity.class));
                break;
        }
    }

    /**
     * Child pages are created lazily and cached in mPages: index 1 is the classroom and 2 is
     * explore, while any other index falls to the store, so index 3 gives StoreFragment.
     */
    private Fragment getPage(int index) {
        if (mPages[index] == null) {
            switch (index) {
                case 1:
                    mPages[index] = new ClassRoomFragment();
                    break;
                case 2:
                    mPages[index] = new ExploreFragment();
                    break;
                default:
                    mPages[index] = new StoreFragment();
                    break;
            }
        }
        return mPages[index];
    }

    /**
     * Hides the page shown and shows the chosen one; a child fragment is added on its first visit.
     */
    private void switchToPage(int index) {
        // Out-of-range indexes and the current one are ignored, so repeated clicks don't build a
        // new transaction.
        if (index == mCurIndex || index < 0 || index >= mPages.length) {
            return;
        }
        // Example: moving 0 → 2 hides the camera view and adds ExploreFragment under tag "2";
        // moving 2 → 0 hides that fragment, shows the camera view again and calls
        // reloadIfChildChanged.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Index 0 has no fragment in mPages, so nothing is hidden when leaving the camera page;
        // its view is made invisible below instead.
        if (mCurIndex > 0) {
            ft.hide(mPages[mCurIndex]);
        }
        if (index == 0) {
            mCameraPage.setVisibility(View.VISIBLE);
            // Returning to the camera page reloads only if the current student changed since the
            // last request.
            reloadIfChildChanged();
        } else {
            mCameraPage.setVisibility(View.GONE);
            Fragment next = getPage(index);
            // A page is added on its first visit and only shown afterwards, so each child fragment
            // keeps its state across switches.
            if (!next.isAdded()) {
                ft.add(R.id.home_container, next, "" + index);
            } else {
                ft.show(next);
            }
        }
        // Updated here so that the next call knows which page to hide.
        mCurIndex = index;
        ft.commit();
    }

    private void reloadIfChildChanged() {
        // mListView is null before onLoadContentView, so calls made before the view exists do
        // nothing.
        if (mListView != null && mLoadedStudentId != PPTGApplication.getInstance().getStudentId()) {
            getVideoList();
        }
    }

    private void getVideoList() {
        // The id is recorded when the request is sent, not when it answers, so a second check
        // while the request is in flight does not send it again.
        mLoadedStudentId = PPTGApplication.getInstance().getStudentId();
        PPTApi.getHKCamera(mLoadedStudentId, handler);
    }

    /**
     * 实时播放第 position 个摄像头（PlayDialog 回调）
     */
    public void playVideo(int position) {
        play(position, HKPlayerActivity.class);
    }

    /**
     * 回放第 position 个摄像头（PlayDialog 回调）
     */
    public void playBackVideo(int position) {
        play(position, HKPlayerBackActivity.class);
    }

    private void play(int position, Class<?> player) {
        // position must be within videoList, the list the adapter shows and the handler refills.
        HKCameraModle modle = videoList.get(position);
        if (modle.isAble()) {//当前摄像头条件
            Intent intent = new Intent(getActivity(), player);
            Bundle bundle = new Bundle();
            // Both player screens get the same extra: the camera model under "HKCameraModle".
            bundle.putSerializable("HKCameraModle", modle);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {//当前摄像头条件不满足
            Toast.makeText(getActivity(), "当前摄像头仅对VIP用户开放", Toast.LENGTH_SHORT).show();
        }
    }

    private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            ApiConfig.log("weixx", "首页摄像头:" + responseString);
            // the host screen's isGoOn shows an error answer (and handles 701)
            if (!isAdded() || !((BaseActivity) getActivity()).isGoOn(responseString)) {
                return;
            }
            // videoList is cleared after parsing, so a null or empty result empties the camera
            // list.
            List<HKCameraModle> list = HKCamerListJson.instance(getActivity()).readJson2HKCamerModle(responseString);
            videoList.clear();
            if (list != null && list.size() > 0) {
                videoList.addAll(list);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            ApiConfig.log("weixx", "首页摄像头失败:" + responseString);
        }
    };

    private final AsyncHttpResponseHandler treeHandler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            ApiConfig.log("weixx", "组织树:" + responseString);
            // Same guard as the camera handler: skip the answer when the fragment is detached or
            // when isGoOn rejects it.
            if (!isAdded() || !((BaseActivity) getActivity()).isGoOn(responseString)) {
                return;
            }
            // Cleared before parsing; if a JSONException occurs midway, the nodes read up to that
            // point stay in the list and are still shown.
            topNodes.clear();
            try {
                JSONArray ary = new JSONObject(responseString).optJSONArray("serviceResponse");
                for (int i = 0; ary != null && i < ary.length(); i++) {
                    // every target is listed; the tree starts from those at level 0
                    NodeModle node = new NodeModle(ary.getJSONObject(i));
                    // For example, targets at levels 0, 1, 0 give two top nodes; deeper levels are
                    // not added here.
                    if (node.getLevel() == 0) {
                        topNodes.add(node);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is notified even after a parse error, so it reflects whatever topNodes
            // holds.
            treeAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Failures are only logged, and topNodes keeps its previous contents.
            ApiConfig.log("weixx", "组织树失败:" + responseString);
        }
    };
}
