/*
 * Profile screen for the logged-in parent: takes the UserModle from the application's login data,
 * then shows the avatar, nickname and phone and lists the children's names joined by "、". Without
 * login data the screen returns early and keeps the layout's defaults.
 */
package com.elneria.hxs.famliy.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.bean.ChildModle;
import com.app.libs.bean.LoginUserModle;
import com.app.libs.bean.UserModle;
import com.app.libs.comm.BaseActivity;
import com.app.libs.comm.FriendLibHelper;
import com.elneria.hxs.famliy.PPTGApplication;
import com.elneria.hxs.famliy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 个人资料: the logged-in parent's avatar, nickname, phone and children, from the login data.
 */
public class Person_main_activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_main);
        setTitle("个人资料", true);

        LoginUserModle loginUserModle = PPTGApplication.getInstance().getLoginUserModle();
        // Either level may be missing, so both the login model and its user model are checked
        // before use.
        UserModle modle = loginUserModle != null ? loginUserModle.getUserModle() : null;
        if (modle == null) {
            return;
        }
        String uri = modle.getHeadPortraitUrl();
        // relative avatar paths are resolved against the image server, as on the my tab
        if (!TextUtils.isEmpty(uri) && !uri.startsWith("http")) {
            // Paths that already start with "http" (which also covers "https") are used unchanged,
            // and an empty or null path is passed on as is.
            uri = "http://203.0.113.1:81" + uri;
        }
        ImageLoader.getInstance().displayImage(uri, (ImageView) findViewById(R.id.iv_person_avatar),
                FriendLibHelper.buildImageLoaderOptions(R.drawable.img_my_user));
        ((TextView) findViewById(R.id.tv_person_nick)).setText(modle.getNickName());
        ((TextView) findViewById(R.id.tv_person_phone)).setText(modle.getPhoneNumber());

        // Names are joined with "、" only between entries: children A and B give "A、B", and a
        // single child gives just its name.
        StringBuilder children = new StringBuilder();
        List<ChildModle> childList = modle.getChildList();
        // A null child list leaves the children text empty.
        if (childList != null) {
            for (ChildModle child : childList) {
                if (children.length() > 0) {
                    children.append("、");
                }
                children.append(child.getStudentName());
            }
        }
        ((TextView) findViewById(R.id.tv_person_children)).setText(children.toString());
    }
}
