/*
 * Shows a grid of classroom videos for the selected child, filtered by three drop-down lists:
 * textbook edition, subject and semester. When the content view loads, it reads the logged-in
 * user's children, selects the first one, and stores its student id and VIP flag in the
 * application. It then requests the classification lists and the first course list. Picking a
 * filter or another child updates the matching field and calls doLoadData, whose handler replaces
 * the grid data while page is 0. Tapping a video opens the player only when the application-wide
 * VIP flag is set.
 */
package com.elneria.hxs.famliy.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.app.libs.bean.ChildModle;
import com.app.libs.bean.ClassVideoModle;
import com.app.libs.bean.ClassifyModle;
import com.app.libs.bean.ErrorModle;
import com.app.libs.bean.LoginUserModle;
import com.app.libs.bean.UserModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.MainTabBaseFragment;
import com.app.libs.http.PPTApi;
import com.app.libs.wedgets.DropMenuView;
import com.app.libs.wedgets.emptyview.EmptyView;
import com.elneria.hxs.famliy.PPTGApplication;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.activity.ClassroomPlayerActivity;
import com.elneria.hxs.famliy.adapter.ChangeChildAdapter;
import com.elneria.hxs.famliy.adapter.ClassRoomHomeAdapter;
import com.elneria.hxs.famliy.adapter.ListDropDownAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description：和校视课堂
 */
public class ClassRoomFragment extends MainTabBaseFragment implements View.OnClickListener{
    /**
     * Holds the three filter tabs and uses the inflated grid layout as its content.
     */
    private DropMenuView mDropMenuView;
    /**
     * Tab titles in the same index order as popupViews (type, courses, terms); a tab goes back to
     * its title when row 0 is picked.
     */
    private String headers[] = {"课程类别", "学科","学期"};
    private List<View> popupViews = new ArrayList<>();
    private ListDropDownAdapter typeAdapter,coursesAdapter,termsAdapter;
    /**
     * Row index doubles as the semester value sent to the server, with 0 meaning no semester
     * filter.
     */
    private String terms[] = {"不限", "上学期", "下学期"};
    private ClassRoomHomeAdapter adapter;
    private ChangeChildAdapter childAdapter;
    /**
     * Backing list of the grid adapter, filled only by the course-list handler.
     */
    private ArrayList<ClassVideoModle> data = new ArrayList<>();
    private RelativeLayout layout_change_child;
    private RecyclerView mRecyclerView;
    /**
     * Index 0 of both lists is the shared placeholder with id 0; server items follow from index 1.
     */
    private ArrayList<ClassifyModle> courseTypeModles = new ArrayList<>();
    private ArrayList<ClassifyModle> courseModles = new ArrayList<>();
    private ArrayList<ChildModle> childList = new ArrayList<>();
    /**
     * page is never changed in this class, so every response takes the page-0 path and replaces
     * the grid; up to 80 items per request.
     */
    private int page = 0,pageSize = 80;
    private GridView mGridView;
    private EmptyView emptyView;
    /**
     * A value of 0 in any of the three filter fields sends no filter for that field.
     */
    private int semester = 0;
    private long subjectId = 0,textbookEditionId = 0;
    /**
     * Student whose courses are requested; it stays 0 when there is no logged-in user or the user
     * has no children.
     */
    private long curStudentId;
    @SuppressLint("ValidFragment")
    public static ClassRoomFragment newInstance(int index) {
        ClassRoomFragment fragment = new ClassRoomFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int onPreLoadContentView() {
        return R.layout.activity_classroom_home;
    }

    @Override
    protected void onPreInitFragment() {

    }

    @Override
    protected void onLoadContentView(View view) {
        layout_change_child = (RelativeLayout)view.findViewById(R.id.layout_change_child);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.rv_change_child);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Without a logged-in user the child selector is never set up and requests go out with
        // student id 0.
        LoginUserModle appLoginUserModle = PPTGApplication.getInstance().appLoginUserModle;
        if (appLoginUserModle!=null){
            UserModle userModle = appLoginUserModle.getUserModle();
            if (userModle!=null){
                childList.addAll(userModle.getChildList());
                if (childList.size()>0){
                    // The first child is selected by default, and its id and VIP flag go into the
                    // application so the grid click check reads this child's VIP state.
                    ChildModle modle = childList.get(0);
                    modle.setSelect(true);
                    curStudentId = modle.getStudentId();
                    ApiConfig.log("studentId",""+curStudentId);
                    PPTGApplication.getInstance().setStudentId(curStudentId);
                    PPTGApplication.getInstance().setVip(modle.isVip());
                    // The child selector row is shown only when there are two or more children to
                    // switch between.
                    if (childList.size()>1)
                        layout_change_child.setVisibility(View.VISIBLE);
                }
                childAdapter = new ChangeChildAdapter(getActivity(), childList);
                childAdapter.initSelect();
                mRecyclerView.setAdapter(childAdapter);
                childAdapter.setOnItemClickLitener(new ChangeChildAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ChildModle item = childAdapter.getItem(position);
                        item.setSelect(true);
                        // Switching child updates the application-wide student id and VIP flag
                        // before reloading, so later video taps are checked against the new child.
                        curStudentId = item.getStudentId();
                        PPTGApplication.getInstance().setStudentId(curStudentId);
                        PPTGApplication.getInstance().setVip(item.isVip());
                        doLoadData();
                    }
                });
            }
        }
        mDropMenuView = (DropMenuView)view. findViewById(R.id.filtrate_menu);
        // init type
        final ListView typeListView = new ListView(getActivity());
        typeListView.setDividerHeight(0);
        // The adapter is built over courseTypeModles, so the editions appended later by
        // handlerClassify appear after notifyDataSetChanged.
        typeAdapter = new ListDropDownAdapter(getActivity(), courseTypeModles);
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setCheckItem(position);
                // Row 0 is the placeholder, so the tab shows its header; other rows show the
                // edition name.
                mDropMenuView.setTabText(position==0?headers[0]:courseTypeModles.get(position).getName());
                mDropMenuView.closeMenu();
                // For example, tapping row 2 sends the id of the second edition returned by the
                // server.
                if (position==0)
                    textbookEditionId = 0;
                else
                    textbookEditionId = courseTypeModles.get(position).getId();
                doLoadData();
            }
        });


        // init courses
        final ListView coursesListView = new ListView(getActivity());
        coursesListView.setDividerHeight(0);
        coursesAdapter = new ListDropDownAdapter(getActivity(), courseModles);
        coursesListView.setAdapter(coursesAdapter);
        coursesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                coursesAdapter.setCheckItem(position);
                // Same placeholder rule as the type list, applied to subjects and subjectId.
                mDropMenuView.setTabText(position==0?headers[1]:courseModles.get(position).getName());
                mDropMenuView.closeMenu();
                if (position==0)
                    subjectId=0;
                else
                    subjectId = courseModles.get(position).getId();
                doLoadData();
            }
        });
        // init terms
        final ListView termsListView = new ListView(getActivity());
        termsListView.setDividerHeight(0);
        // getData gives each term label an id equal to its index.
        termsAdapter = new ListDropDownAdapter(getActivity(), getData(terms));
        termsListView.setAdapter(termsAdapter);
        termsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                termsAdapter.setCheckItem(position);
                mDropMenuView.setTabText(position==0?headers[2]:terms[position]);
                mDropMenuView.closeMenu();
                // Row 0 clears the filter, and rows 1 and 2 pass through unchanged; tapping row 2
                // gives semester=2.
                switch (position){
                    case 0:
                        semester=0;
                        break;
                    case 1:
                    case 2:
                        semester=position;
                        break;
                }
                doLoadData();
            }
        });
        // init popupViews
        popupViews.add(typeListView);
        popupViews.add(coursesListView);
        popupViews.add(termsListView);
        // Inflated without a parent because DropMenuView takes it as its content view.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_class_room, null);
        // The empty view switches between the loading, empty, error and content states during
        // requests.
        emptyView = (EmptyView) contentView.findViewById(android.R.id.empty);
        //init mGridView
        mGridView = (GridView)contentView.findViewById(R.id.video_grid);
        //init context view
        mDropMenuView.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
        adapter = new ClassRoomHomeAdapter(getActivity(), data, R.layout.item_classroom_home);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the flag set from the currently selected child, not from the account.
                if (PPTGApplication.getInstance().isVip()){
                    Intent intent = new Intent(getActivity(), ClassroomPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    // The player gets the tapped item serialized under the key "ClassVideoModle".
                    bundle.putSerializable("ClassVideoModle",adapter.getItem(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    Toast.makeText(getActivity(), "VIP用户可免费享有该功能，您暂无此权限，请到探索页面了解更多信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        // One shared placeholder object goes into both lists before the request is sent, so it
        // stays at index 0 ahead of every server item.
        ClassifyModle modle = new ClassifyModle();
        modle.setName("不限");
        modle.setId(0);
        courseTypeModles.add(modle);
        courseModles.add(modle);
        // Classifications load asynchronously while the first course list is requested at once
        // with whatever filters are set at this point.
        PPTApi.multiquery(getActivity(),handlerClassify);
        doLoadData();

    }

    @Override
    public void onClick(View v) {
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

    /**
     * Shows loading and requests courses with the current filters; without a network connection it
     * shows only a toast and leaves the empty view as it is.
     */
    private void doLoadData(){
        if (hasNetWork()){
            emptyView.showLoading();
            ApiConfig.log("weixx","请求参数[curStudentId："+curStudentId+"]" +
                    "[subjectId:"+subjectId+"][textbookEditionId:"+textbookEditionId+"][semester:"+semester+"]");
            PPTApi.getCourseList(getActivity(),curStudentId,subjectId,textbookEditionId,semester,page,pageSize,handler);
        }else {
            Toast.makeText(getActivity(), "当前无网络", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Turns labels into items whose id is their array index; a null array gives an empty list.
     */
    private ArrayList<ClassifyModle> getData(String names[]) {
        ArrayList<ClassifyModle> list = new ArrayList<>();
        if (names!=null){
            for (int i = 0; i < names.length; i++) {
                ClassifyModle modle = new ClassifyModle();
                modle.setName(names[i]);
                modle.setId(i);
                list.add(modle);
            }
        }

        return list;
    }

    /**
     * 异步方式取分类数据
     */
    private final AsyncHttpResponseHandler handlerClassify = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseBody) {
            ApiConfig.log("weixx","和校视课堂分类:"+responseBody);
            try {
                JSONObject jsonObject = JSONObject.parseObject(responseBody);
                int status = jsonObject.getInteger("status");
                if (status == 0) {
                    ErrorModle errorModle = jsonObject.getObject("error", ErrorModle.class);
                    Toast.makeText(getActivity(), errorModle.getMessage(),
                            Toast.LENGTH_LONG).show();
                } else {
                    JSONObject serviceResponse = jsonObject.getJSONObject("serviceResponse");
                    ClassifyModle[] textbookEditions = serviceResponse.getObject("textbookEdition/list", ClassifyModle[].class);
                    for (int i=0;i<textbookEditions.length;i++){
                        courseTypeModles.add(textbookEditions[i]);
                    }
                    ClassifyModle[] subjects = serviceResponse.getObject("subject/list", ClassifyModle[].class);
                    for (int i=0;i<subjects.length;i++){
                        courseModles.add(subjects[i]);
                    }
                    typeAdapter.notifyDataSetChanged();
                    coursesAdapter.notifyDataSetChanged();
                }
            }catch (Exception ex){
                Toast.makeText(getActivity(), "服务器下发了非法数据",
                        Toast.LENGTH_LONG).show();
            }
        }

        // A failed request leaves only the placeholder row in each filter list.
        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseBody, Throwable error) {

        }
    };
    /**
     * 异步方式取课程数据
     */
    private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseBody, Throwable error) {
            // The error view is shown only for page 0, so items already loaded stay visible if a
            // later page fails.
            if (page==0)
                emptyView.showError();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseBody) {
            ApiConfig.log("weixx","和校视课堂:"+responseBody);
            try {
                JSONObject jsonObject = JSONObject.parseObject(responseBody);
                int status = jsonObject.getInteger("status");
                if (status == 0) {
                    ErrorModle errorModle = jsonObject.getObject("error", ErrorModle.class);
                    Toast.makeText(getActivity(), errorModle.getMessage(),
                            Toast.LENGTH_LONG).show();
                    if (page==0)
                        emptyView.showError();
                } else {
                    // Here serviceResponse is parsed directly as an array of videos; a null result
                    // changes neither the data nor the view state.
                    ClassVideoModle[] modles = jsonObject.getObject("serviceResponse", ClassVideoModle[].class);
                    if (modles!=null){
                        if (modles.length==0){
                            if (page==0)
                                emptyView.showEmpty();
                        }
                        // Page 0 replaces the data and later pages append to it; for example, 5
                        // items on page 0 leave exactly 5 in the grid.
                        if (page==0)
                            data.clear();

                        // An empty first page keeps the empty message just shown instead of hiding it.
                        if (modles.length > 0 || page != 0)
                            emptyView.showContent();
                        for (int i=0;i<modles.length;i++){
                            data.add(modles[i]);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }catch (Exception ex){
                Toast.makeText(getActivity(), "服务器下发了非法数据",
                        Toast.LENGTH_LONG).show();
                // A parse error on the first page shows the error state instead of leaving the
                // loading view up.
                if (page==0)
                    emptyView.showError();
            }
        }
    };
}
