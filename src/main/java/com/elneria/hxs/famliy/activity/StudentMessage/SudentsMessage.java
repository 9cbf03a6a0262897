/*
 * Student details screen: reads one ChildVipModle passed as a Serializable extra and fills the
 * avatar, name, student id, class and parent phone fields from it.
 */
package com.elneria.hxs.famliy.activity.StudentMessage;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.bean.ChildVipModle;
import com.app.libs.comm.BaseActivity;
import com.app.libs.comm.FriendLibHelper;
import com.elneria.hxs.famliy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 学生信息: one VIP child's details, from the Serializable "vipModle" extra.
 */
public class SudentsMessage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students_message);
        setTitle("学生信息", true);
        // The cast expects a ChildVipModle under "vipModle"; an absent key gives null, which is
        // handled just below.
        ChildVipModle modle = (ChildVipModle) getIntent().getSerializableExtra("vipModle");
        // Without the extra the screen keeps the layout's own content and nothing is loaded.
        if (modle == null) {
            return;
        }
        // The avatar loads asynchronously through ImageLoader, with options built from the default
        // user drawable.
        ImageLoader.getInstance().displayImage(modle.getPortraitUrl(),
                (ImageView) findViewById(R.id.iv_student_icon),
                FriendLibHelper.buildImageLoaderOptions(R.drawable.img_my_user));
        ((TextView) findViewById(R.id.tv_student_name)).setText(modle.getStudentName());
        ((TextView) findViewById(R.id.tv_student_code)).setText("" + modle.getStudentId());
        ((TextView) findViewById(R.id.tv_student_class)).setText(modle.getClassName());
        ((TextView) findViewById(R.id.tv_parent_phone)).setText(modle.getParentPhone());
    }
}
