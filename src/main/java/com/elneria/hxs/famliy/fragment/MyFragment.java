/*
 * Runs the personal tab. It inflates its layout and sends clicks on every menu row, the welcome
 * tag and the avatar to one onClick switch. It also fills the header from the application's login
 * state. That header is filled by doWithLogin both when the view is built and on each onResume, so
 * coming back from login, settings or profile screens shows the current user or the logged-out
 * header. Several rows check login first and send a logged-out user to LoginActivity instead. The
 * customer-service row opens a confirmation dialog that can place a phone call once the CALL_PHONE
 * permission is granted.
 */
package com.elneria.hxs.famliy.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.app.libs.bean.UserModle;
import com.app.libs.comm.MainTabBaseFragment;
import com.app.libs.wedgets.dialogbuilder.DialogBuilder;
import com.app.libs.wedgets.dialogbuilder.MasterDialog;
import com.app.libs.wedgets.dialogbuilder.OnItemClickListener;
import com.app.libs.wedgets.dialogbuilder.dialog.AlertMasterDialog;
import com.elneria.hxs.famliy.PPTGApplication;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.activity.AboutActivity;
import com.elneria.hxs.famliy.activity.LoginActivity;
import com.elneria.hxs.famliy.activity.ManagerAddressActivity;
import com.elneria.hxs.famliy.activity.ModifyPasswordActivity;
import com.elneria.hxs.famliy.activity.OpenVipInfoActivity;
import com.elneria.hxs.famliy.activity.SettingsActivity;
import com.elneria.hxs.famliy.activity.WebPageActivity;
import com.elneria.hxs.famliy.activity.MyOwnGifts;
import com.elneria.hxs.famliy.activity.user.Person_main_activity;
import com.elneria.hxs.famliy.views.RoundedCPImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The three view fields are set in onLoadContentView and written by doWithLogin, so doWithLogin
 * must not run before the view is loaded.
 */
@SuppressLint("ValidFragment")
public class MyFragment extends MainTabBaseFragment implements OnClickListener {

    private RoundedCPImageView iv_avatar;
    private TextView tvPhone;
    private TextView tv_name;

    /**
     * Puts the tab index into the arguments bundle under "index" instead of using a constructor
     * argument, so the value survives when the system recreates the fragment through its
     * no-argument constructor.
     */
    public static MyFragment newInstance(int index) {
        MyFragment fragment = new MyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int onPreLoadContentView() {
        return R.layout.fragment_my;
    }

    @Override
    protected void onPreInitFragment() {

    }

    @Override
    protected void onLoadContentView(View contentView) {
        // Every clickable row is bound to this fragment as its listener, so a new row needs both a
        // binding here and a case in onClick's switch.
        contentView.findViewById(R.id.view_open_vip_child).setOnClickListener(this);
        contentView.findViewById(R.id.view_about_ppt).setOnClickListener(this);
        contentView.findViewById(R.id.view_setting).setOnClickListener(this);
        contentView.findViewById(R.id.view_csp).setOnClickListener(this);
        contentView.findViewById(R.id.view_manager_addr).setOnClickListener(this);
        contentView.findViewById(R.id.view_ppt_area).setOnClickListener(this);
        contentView.findViewById(R.id.view_faq).setOnClickListener(this);
        contentView.findViewById(R.id.view_my_sugar).setOnClickListener(this);
        contentView.findViewById(R.id.view_modify_password).setOnClickListener(this);
        contentView.findViewById(R.id.tag_login_welcome).setOnClickListener(this);
        iv_avatar = (RoundedCPImageView) contentView.findViewById(R.id.iv_avatar);
        iv_avatar.setOnClickListener(this);
        tvPhone = (TextView) contentView.findViewById(R.id.tv_phone);
        tv_name = (TextView) contentView.findViewById(R.id.tv_nick_name);
        // Called only after the header views are found, because doWithLogin writes to all three of
        // them.
        doWithLogin();
    }

    /**
     * Fills the header from the logged-in user, or shows the logged-out header.
     */
    private void doWithLogin() {
        if (PPTGApplication.getInstance().isLogin()) {
            UserModle modle = PPTGApplication.getInstance().getLoginUserModle().getUserModle();
            // A logged-in state with no user model leaves the phone and name texts as they were,
            // but the avatar is still set below.
            if (modle != null) {
                tvPhone.setText(modle.getPhoneNumber());
                tv_name.setText(modle.getNickName());
            }
            ImageLoader imageLoader = ImageLoader.getInstance();
            // One placeholder image serves for loading, for an empty address and for failure.
            // Memory and disk caching keep the repeated calls from onResume from downloading the
            // avatar again.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.img_my_user) // resource or
                    // drawable
                    .showImageForEmptyUri(R.drawable.img_my_user) // resource or
                    // drawable
                    .showImageOnFail(R.drawable.img_my_user) // resource or
                    // drawable
                    .cacheInMemory(true).cacheOnDisk(true).build();
            // A null model gives a null address, which the loader handles with the empty-address
            // placeholder. An address such as "/img/a.png" is prefixed with the image server
            // below, while one already starting with "http" (including "https") is kept as it is.
            String uri = modle != null ? modle.getHeadPortraitUrl() : null;
            // relative avatar paths are resolved against the image server
            if (uri != null && !uri.startsWith("http")) {
                uri = "http://203.0.113.1:81" + uri;
            }
            imageLoader.displayImage(uri, iv_avatar, options);
        } else {
            // The logged-out branch also resets the avatar to the default drawable, so after a
            // logout the previous user's picture does not stay on screen.
            tv_name.setText("未登录");
            tvPhone.setText("点击头像登录");
            iv_avatar.setImageResource(R.drawable.img_my_user);
        }
    }

    @Override
    protected void onPostLoadContentView(View contentView, Bundle savedInstanceStat) {

    }

    @Override
    public void onClick(View v) {
        // One switch routes every bound view by id. An id with no case does nothing.
        switch (v.getId()) {
            case R.id.view_my_sugar:
                loadNext(MyOwnGifts.class);
                break;
            case R.id.view_open_vip_child:
                // A logged-out user is sent to LoginActivity instead. The header then refreshes
                // through onResume after returning.
                if (PPTGApplication.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), OpenVipInfoActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.view_csp:
                doCallPhone();
                break;
            case R.id.view_faq:
                // Opens the shared web page screen with a title and a page address. The footprint
                // row below uses the same screen with a different page.
                loadNextActivity(WebPageActivity.class, "常见问题", "http://203.0.113.1:5000/koala/h5/mySelf/Help.html");
                break;
            case R.id.view_modify_password:
                // Opens without the login check that the VIP and address rows make.
                startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
                break;
            case R.id.view_manager_addr:
                if (PPTGApplication.getInstance().isLogin()) {
                    loadNext(ManagerAddressActivity.class);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.view_ppt_area:
                loadNextActivity(WebPageActivity.class, "足迹", "http://203.0.113.1:5000/koala/h5/mySelf/footprint.html");
                break;
            case R.id.view_about_ppt:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.view_setting:
                // Started with request code 0. When settings closes, onResume runs doWithLogin
                // again, so any change to the login state shows in the header.
                startActivityForResult(new Intent(getActivity(), SettingsActivity.class), 0);
                break;
            case R.id.tag_login_welcome:
            case R.id.iv_avatar:
                // The avatar and the welcome tag share this branch. Logged out, they open the
                // login screen; logged in, they open the personal page.
                if (!PPTGApplication.isLogin) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), Person_main_activity.class));
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the login state on every return to this tab, which keeps the header current
        // after login, logout or profile edits made in other screens.
        doWithLogin();
    }

    private void doCallPhone() {
        // The builder holds the click handler, the fade animations and centred placement. The
        // alert dialog built from it below adds the title, the two buttons and the message.
        DialogBuilder builder = new DialogBuilder(getActivity())
                .setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(MasterDialog dialog, View v, int position) {
                        // Only position 1 places the call; any other position just closes the
                        // dialog. ACTION_CALL dials with no confirmation and needs the CALL_PHONE
                        // permission: without it, it is asked for and the dialog stays open.
                        if (position == 1) {
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                // Request code 1 asks for the permission. This tap then places no
                                // call, and the user has to tap the call button again after
                                // granting it.
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:055501234567"));
                            startActivity(intent);
                        }
                        // The dialog is cancelled in every other case, including after a call starts.
                        dialog.cancel();
                    }
                })
                .setAnimation(R.anim.da_fade_in_center, R.anim.da_fade_out_center).setGravity(DialogBuilder.GRAVITY_CENTER);
        // Title, button texts and content are all set before show, so the dialog appears already
        // complete.
        AlertMasterDialog masterDialog = new AlertMasterDialog(builder);
        masterDialog.setTitle("温馨提示");
        masterDialog.setButton1("取消");
        masterDialog.setButton2("呼叫");
        masterDialog.setContent("您要呼叫客服电话0555-01234567吗?");
        masterDialog.show();
    }

    /**
     * Scrolling of the host pager and tab switches need no handling on this tab.
     */
    @Override
    public void onHostPageScrollStateChanged(int state) {

    }

    @Override
    public void onHostTabChanged(int newTabIndex) {

    }


}
