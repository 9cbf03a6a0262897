/*
 * Shows a grid of class videos for one child, filtered by three drop-down menus: course type,
 * subject and semester. onCreate builds the child selector from the logged-in user's children,
 * with the first child selected. It builds the three ListView popups, puts a shared "不限" entry at
 * index 0 of both classify lists, then starts the classify query and the first video query
 * together. Each filter or child tap updates the shared filter fields and calls doLoadData, whose
 * response handler refills the grid. Tapping a video passes its ClassVideoModle to
 * ClassroomPlayerActivity.
 */
package com.elneria.hxs.famliy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.app.libs.wedgets.DropMenuView;
import com.app.libs.wedgets.emptyview.EmptyView;
import com.elneria.hxs.famliy.PPTGApplication;
import com.elneria.hxs.famliy.R;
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
 * @Description: 和校视课堂
 */

public class ClassRoomHomeActivity extends BaseActivity implements DropMenuView.TabClickListener{

    private DropMenuView mDropMenuView;
    private GridView mGridView;
    private EmptyView emptyView;
    /**
     * Tab titles, in the same order as popupViews. A menu click on position 0 puts the matching
     * title back as the tab text.
     */
    private String headers[] = {"课程类别", "学科", "学期"};

    /**
     * setDropDownMenu pairs these with headers by index, so the add order (type, subject, term)
     * must match the headers order.
     */
    private List<View> popupViews = new ArrayList<>();
    private ListDropDownAdapter typeAdapter, coursesAdapter,termsAdapter;
    /**
     * getData gives each entry its index as id, so the index is also the semester value sent: 0
     * for "不限", 1 and 2 for the two terms.
     */
    private String terms[] = {"不限", "上学期", "下学期"};
    private ClassRoomHomeAdapter adapter;
    private ArrayList<ClassVideoModle> data = new ArrayList<>();
    /**
     * Index 0 is always the shared "不限" entry, so the click listeners treat position 0 as "no
     * filter" and read real ids only from position 1 on.
     */
    private ArrayList<ClassifyModle> courseTypeModles = new ArrayList<>();
    private ArrayList<ClassifyModle> courseModles = new ArrayList<>();

    private ArrayList<ChildModle> childList = new ArrayList<>();
    private ChangeChildAdapter childAdapter;
    /**
     * Sent with every list request; the handler clears the old data and shows empty or error
     * states only when page is 0.
     */
    private int page = 0;
    private int pageSize = 80;

    /**
     * Each filter field holds 0 until a real entry is picked, and is reset to 0 when the "不限" row
     * is picked.
     */
    private int semester = 0;
    private long subjectId = 0;//学科ID
    private long textbookEditionId = 0;//课程类型ID
    /**
     * Stays 0 if there is no logged-in user or no child; otherwise it starts as the first child's
     * id.
     */
    private long curStudentId;//孩子Id

    private RecyclerView mRecyclerView;
    private RelativeLayout layout_change_child;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_home);
        ImageView iv_ad = (ImageView) findViewById(R.id.bar_img_right);
        iv_ad.setImageResource(R.drawable.tag_statement);
        iv_ad.setVisibility(View.VISIBLE);
        // The right title-bar icon opens a web page titled "版权引导".
        iv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextActivity(WebPageActivity.class,"版权引导",
                        "http://203.0.113.1:5000/koala/h5/mySelf/videoExplain.html");
            }
        });
        layout_change_child = (RelativeLayout) findViewById(R.id.layout_change_child);
        setTitle("和校视课堂", true);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_change_child);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        LoginUserModle loginUserModle = PPTGApplication.getInstance().appLoginUserModle;
        // Without a login user or user model, no child adapter is created and the selector row
        // stays in its layout default.
        if (loginUserModle != null){
            UserModle userModle = loginUserModle.getUserModle();
            if (userModle != null){
                childList.addAll(userModle.getChildList());
                //初始化选中
                if (childList.size() > 0 ){
                    ChildModle childModle = childList.get(0);
                    childModle.setSelect(true);
                    curStudentId = childModle.getStudentId();
                    ApiConfig.log("studentId",curStudentId+"");
                    if (childList.size() > 1){
                        layout_change_child.setVisibility(View.VISIBLE);
                    }
                }

                childAdapter = new ChangeChildAdapter(ClassRoomHomeActivity.this,childList);
                childAdapter.initSelect();
                mRecyclerView.setAdapter(childAdapter);
                childAdapter.setOnItemClickLitener(new ChangeChildAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ChildModle item = childAdapter.getItem(position);
                        curStudentId = item.getStudentId();
                        doLoadData();
                    }
                });
            }
        }
        mDropMenuView = (DropMenuView) findViewById(R.id.filtrate_menu);
        mDropMenuView.addTabClickListener(this);

        //init type menu
        final ListView typeView = new ListView(this);
        typeView.setDividerHeight(0);
        typeAdapter = new ListDropDownAdapter(this, courseTypeModles);
        typeView.setAdapter(typeAdapter);
        typeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setCheckItem(position);
                // Position 0 restores the "课程类别" header text instead of showing "不限" on the tab.
                String str = position == 0 ? headers[0] : courseTypeModles.get(position).getName();
                mDropMenuView.setTabText(str);
                mDropMenuView.closeMenu();
                if (position == 0){
                    textbookEditionId = 0;
                }else {
                    textbookEditionId = courseTypeModles.get(position).getId();
                }
                doLoadData();
            }
        });

        //init subjects menu
        final ListView courseView = new ListView(this);
        courseView.setDividerHeight(0);
        coursesAdapter = new ListDropDownAdapter(this, courseModles);
        courseView.setAdapter(coursesAdapter);
        courseView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                coursesAdapter.setCheckItem(position);
                // Same position-0 rule as the type menu, with the subject header as fallback text.
                String str = position == 0 ? headers[1] : courseModles.get(position).getName();
                mDropMenuView.setTabText(str);
                mDropMenuView.closeMenu();
                if (position == 0){
                    subjectId = 0;
                }else {
                    subjectId = courseModles.get(position).getId();
                }
                doLoadData();
            }
        });
        //init term menu
        final ListView termView = new ListView(this);
        termView.setDividerHeight(0);
        termsAdapter = new ListDropDownAdapter(this, getData(terms));
        termView.setAdapter(termsAdapter);
        termView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                termsAdapter.setCheckItem(position);
                // termsAdapter was built from terms, so a position indexes terms directly.
                String str = position == 0 ? headers[2] : terms[position];
                mDropMenuView.setTabText(str);
                mDropMenuView.closeMenu();
                // The semester equals the clicked position for 0 to 2; any other position leaves
                // the previous value unchanged.
                switch (position){
                    case 0:
                        semester = 0;
                        break;
                    case 1:
                        semester = 1;
                        break;
                    case 2:
                        semester = 2;
                        break;
                    default:
                        break;
                }
                doLoadData();
            }
        });

        //init popupViews
        popupViews.add(typeView);
        popupViews.add(courseView);
        popupViews.add(termView);

        //init content view
        View contentView  = LayoutInflater.from(this).inflate(R.layout.layout_class_room, null);
        emptyView = (EmptyView) contentView.findViewById(android.R.id.empty);
        mGridView = (GridView) contentView.findViewById(R.id.video_grid);

        //init dropdownview
        mDropMenuView.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
        adapter = new ClassRoomHomeAdapter(this,data,R.layout.item_classroom_home);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked video travels as a Serializable extra under the key
                // "ClassVideoModle", which the player reads back with the same key.
                Intent intent = new Intent(ClassRoomHomeActivity.this,ClassroomPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ClassVideoModle",adapter.getItem(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // One ClassifyModle object is shared at index 0 of both lists. It is added before the
        // classify response appends anything, so it stays first.
        ClassifyModle classifyModle = new ClassifyModle();
        classifyModle.setName("不限");
        classifyModle.setId(0);
        courseTypeModles.add(classifyModle);
        courseModles.add(classifyModle);
        //查询所有课程类别和所有课程
        PPTApi.multiquery(ClassRoomHomeActivity.this,handlerClassify);
        doLoadData();
    }

    /**
     * Sends the current child id, subject, course type, semester, page and page size. The loading
     * state is shown first so the response handler can switch to content, empty or error. With no
     * network only a toast appears, and the grid keeps whatever it showed.
     */
    private void doLoadData(){
        if (hasNetWork()){
            emptyView.showLoading();
            ApiConfig.log("weixx","请求参数[curStudentId："+curStudentId+"][subjectId:"+subjectId+"][textbookEditionId:"+textbookEditionId+"][semester:"+semester+"]");
            PPTApi.getCourseList(ClassRoomHomeActivity.this,curStudentId,subjectId,textbookEditionId,semester,page,pageSize, handler);
        }else {
            Toast.makeText(ClassRoomHomeActivity.this,"当前无网络",Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Turns strings into ClassifyModle entries whose id is the array index; for terms this yields
     * ids 0, 1, 2. A null array gives an empty list.
     */
    private ArrayList<ClassifyModle> getData(String[] data) {
        ArrayList<ClassifyModle> list = new ArrayList<>();
        if (data != null){
            for (int i = 0; i < data.length; i++){
                ClassifyModle modle  = new ClassifyModle();
                modle.setName(data[i]);
                modle.setId(i);
                list.add(modle);
            }
        }
        return list;
    }


    @Override
    public void ChooseClick(int positon) {
    }


    /**
     * Appends the server's course types and subjects after the "不限" entry and refreshes both
     * menus. A failure is ignored, leaving each menu with only "不限".
     */
    private final AsyncHttpResponseHandler handlerClassify = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        }

        @Override
        public void onSuccess(int i, Header[] headers, String response) {

            ApiConfig.log("weixx","和校视课堂分类:"+response);
            try {
                JSONObject jsonObject = JSONObject.parseObject(response);
                // If "status" is missing, getInteger returns null and the unboxing comparison
                // throws, which the catch below reports as invalid data.
                if (jsonObject.getInteger("status")==0){
                    ErrorModle errorModle = jsonObject.getObject("error", ErrorModle.class);
                    Toast.makeText(ClassRoomHomeActivity.this,errorModle.getMessage(),Toast.LENGTH_LONG).show();
                }else {
                    JSONObject serviceResponse = jsonObject.getJSONObject("serviceResponse");
                    // Example: with two editions returned, courseTypeModles becomes [不限, e1, e2],
                    // and a click on position 2 sends e2's id.
                    ClassifyModle[] textbookEditions = serviceResponse.getObject("textbookEdition/list",ClassifyModle[].class);
                    for (int q = 0; q < textbookEditions.length;q++){
                        courseTypeModles.add(textbookEditions[q]);
                    }
                    ClassifyModle[] subjects = serviceResponse.getObject("subject/list",ClassifyModle[].class);
                    for (int q = 0; q < subjects.length;q++){
                        courseModles.add(subjects[q]);
                    }
                    typeAdapter.notifyDataSetChanged();
                    coursesAdapter.notifyDataSetChanged();
                }
            }catch (Exception e){
                Toast.makeText(ClassRoomHomeActivity.this,"服务器下发了非法数据",Toast.LENGTH_LONG).show();
            }
        }

    };

    /**
     * 课程视频列表
     **/
    private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {

        // Only a failed first page replaces the loading state with the error view.
        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            if (page == 0) {
                emptyView.showError();
            }
        }

        @Override
        public void onSuccess(int i, Header[] headers, String response) {
            ApiConfig.log("weixx","和校视课堂:"+response);
            try {
                JSONObject jsonObject = JSONObject.parseObject(response);
                // Status 0 means the server reported an error; its message is shown as a toast.
                if (jsonObject.getInteger("status")==0){
                    ErrorModle errorModle = jsonObject.getObject("error", ErrorModle.class);
                    Toast.makeText(ClassRoomHomeActivity.this,errorModle.getMessage(),Toast.LENGTH_LONG).show();
                    if (page == 0) {
                        emptyView.showError();
                    }
                }else {
                    ClassVideoModle[] serviceResponse = jsonObject.getObject("serviceResponse", ClassVideoModle[].class);
                    if (serviceResponse != null) {
                        // Example: page 0 with no items shows the empty view and clears the grid.
                        // Page 0 with five items clears the grid, shows content and adds all five.
                        if(serviceResponse.length == 0&&page==0){
                            emptyView.showEmpty();
                        }
                        if (page == 0) {
                            data.clear();
                        }
                        // An empty first page keeps the empty message just shown instead of hiding it.
                        if (serviceResponse.length > 0 || page != 0) {
                            emptyView.showContent();
                        }
                        for (int q = 0; q < serviceResponse.length; q++) {
                            data.add(serviceResponse[q]);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }catch (Exception e){
                Toast.makeText(ClassRoomHomeActivity.this,"服务器下发了非法数据",Toast.LENGTH_LONG).show();
                if (page == 0) {
                    emptyView.showError();
                }
            }
        }

    };

}
