/*
 * Main screen of the app: it hosts four tab fragments in one container and switches between them
 * through a radio group. It also manages a device-SDK connection, a chat-service login and an
 * update check. onCreate initializes the LogicJni singleton and registers this activity as its
 * listener. It then starts doConnect, whose background thread posts each connection result to
 * startConnectState for retry handling. The version request goes to handlerRelease or
 * handlerDebug2, and either can open showDialog. initSomeInfo reuses a cached chat token and
 * requests a fresh one, which handler stores back into the "config" preferences, and onDestroy
 * disconnects the SDK.
 */
package com.elneria.hxs.famliy.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.app.libs.utils.EnvUtils;
import com.app.libs.utils.StringUtils;
import com.app.libs.wedgets.dialogbuilder.DialogBuilder;
import com.app.libs.wedgets.dialogbuilder.MasterDialog;
import com.app.libs.wedgets.dialogbuilder.OnItemClickListener;
import com.app.libs.wedgets.dialogbuilder.dialog.AlertMasterDialog;
import com.elneria.hxs.famliy.PPTGApplication;
import com.elneria.hxs.famliy.R;
import com.elneria.hxs.famliy.config.AppDBConfig;
import com.elneria.hxs.famliy.fragment.ChatsFragment;
import com.elneria.hxs.famliy.fragment.FindFragment;
import com.elneria.hxs.famliy.fragment.HomePageFragment;
import com.elneria.hxs.famliy.fragment.MyFragment;
import com.elneria.hxs.famliy.services.PushService;
import com.elneria.hxs.famliy.services.UpdateService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.message.PushAgent;
import com.vss.mdklogic.LogicJni;
import com.vss.mdklogic.MDK_AllTypeListener;
import com.vss.mdklogic.MDK_ChaStatus;
import com.vss.mdklogic.MDK_DevStatus;
import com.vss.mdklogic.MDK_FacePic;
import com.vss.mdklogic.MDK_PointValuePairInfo;
import com.vss.mdklogic.MDK_SensorStatus;
import com.vss.mdklogic.MDK_StatusListener;

import cz.msebera.android.httpclient.Header;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,MDK_StatusListener,
		MDK_AllTypeListener {
	private List<Fragment> mFragment = new ArrayList<Fragment>();
	private FragmentManager mFragmentManager;

	/**
	 * Refetched in each setSelect call, because a committed transaction cannot be reused for the
	 * next tab switch.
	 */
	private FragmentTransaction mFragmentTransaction;
	/**
	 * The tab fragments are created lazily on first selection and kept afterwards. Tab index 1
	 * shows ChatsFragment (mMain_fragment_4), index 2 FindFragment and index 3 MyFragment, so the
	 * field numbers do not match the tab order.
	 */
	private HomePageFragment mMain_fragment_1;
	private FindFragment mMain_fragment_2;
	private MyFragment mMain_fragment_3;
	private ChatsFragment mMain_fragment_4;

	private RadioGroup rgroup;
	private PushAgent mPushAgent;

	private ImageView mImageChats;
	private ImageView mImageContact;
	private ImageView mImageFind;
	private ImageView mImageMe;

	private TextView mTextChats;
	private TextView mTextContact;
	private TextView mTextFind;
	private TextView mTextMe;
	private ImageView mMineRed;

	private String rongYunToken;



	/**
	 * SDK singleton; MDK_Init and MDK_SetCallback run in onCreate before the first MDK_Connect, so
	 * status callbacks have a target once connected.
	 */
	private LogicJni m_jni;
	/**
	 * Counts connection attempts: reset in onCreate, incremented by each doConnect thread, and
	 * read by startConnectState to cap retries.
	 */
	public int count = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		m_jni = LogicJni.instance();
		m_jni.MDK_Init(this);
		m_jni.MDK_SetCallback(this);
		 count = 0;
		// Connection starts on a worker thread, so the views below are set up without waiting for
		// it.
		doConnect();
		initViews();

		// Release builds query one version endpoint and other builds another; both handlers open
		// the update dialog only when the reported version differs from the installed one.
		if (ApiConfig.isRelease) {
			PPTApi.getAppVersion(this, handlerRelease);
		}else{
			PPTApi.getAppTeacherVersion(this, handlerDebug2);
		}
		// Any exception while reaching the chat service is only printed, so the main screen still
		// opens.
		try {
			initSomeInfo();
		}catch (Exception e){
			e.printStackTrace();
		}
		// PushService is started again each time this activity is created.
		Intent intent = new Intent(MainActivity.this, PushService.class);
		startService(intent);
	}

	/**
	 * Created during construction on the main thread, so its messages run on the UI thread;
	 * msg.what carries the MDK_Connect return code.
	 */
	public Handler startConnectState = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Once the screen is closing (onDestroy disconnects), a late success is closed and a
			// failure not retried.
			if (isFinishing()) {
				if (msg.what >= 0) {
					m_jni.MDK_Discon();
				}
				return;
			}
			// a negative result means the connection failed; retry a few times
			if (msg.what < 0) {
				// Trace: the first attempt sets count to 1, and failures at counts 1, 2 and 3 each
				// trigger another doConnect. When the fourth attempt fails, count is 4, so a toast
				// is shown instead, giving four attempts in total. A non-negative result needs no
				// action here.
				if(count>3){

				Toast.makeText(getApplicationContext(), "连接不稳定,建议重新启动app", Toast.LENGTH_SHORT).show();
				}else{
					doConnect();
				}
			}
		}

	};


	/**
	 * Each call spawns a new thread because MDK_Connect blocks until it has a result, which is
	 * then handed to the main thread through startConnectState.
	 */
	public void doConnect(){
		new Thread() {
				@Override
				public void run() {
					super.run();
					// Incremented before connecting, so by the time the result reaches
					// startConnectState this attempt is already counted.
					count++;
					// Credentials, address and port are read from AppDBConfig on every attempt, so
					// a retry uses the current stored settings.
					String pwd = AppDBConfig.getZhinuoPwd(MainActivity.this);
					String name = AppDBConfig.getZhinuoName(MainActivity.this);
					String ip = AppDBConfig.getZhinuoIp(MainActivity.this);
					int port = AppDBConfig.getZhinuoPort(MainActivity.this);
					int admin = m_jni.MDK_Connect(ip,
							port, name, pwd);
					// A negative code is treated as a failure by startConnectState; any other
					// value counts as connected.
					startConnectState.sendEmptyMessage(admin);
					Log.i("jhk", "开始播放New   admin= "+ admin);
				}
			}.start();
	}

	private void initViews() {

		rgroup = (RadioGroup) findViewById(R.id.rgroup);
		rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group,
					int checkedId) {
				// Radio button IDs map to setSelect indices; the category button maps to index 1,
				// which shows ChatsFragment.
				switch (checkedId) {
					case R.id.main_tab_home:
						setSelect(0);
						break;
					case R.id.main_tab_category:
						setSelect(1);
						break;
					case R.id.main_tab_convenience:

						setSelect(2);
						break;
					case R.id.main_tab_my:
						setSelect(3);
						break;
				}
			}
		});
		// Shows the home tab at startup without waiting for a checked-change event.
		setSelect(0);
	}

	/**
	 * 根据下标获取当前选中的frag
	 */
	public void setSelect(int i) {
		// Each call hides every fragment created so far, adds the chosen one only on its first
		// use, then shows it, all in one committed transaction. The other fragments stay added, so
		// their state survives tab switches. An index outside 0–3 just hides all fragments and
		// leaves the container empty.
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		// 先隐藏所有
		HideFragment(mFragmentTransaction);
		switch (i) {
		case 0:
			if (mMain_fragment_1 == null) {
				mMain_fragment_1 = HomePageFragment.newInstance(0);// 这里是重点：这里调用的是工厂方法。
                mFragmentTransaction.add(R.id.main_fragment, mMain_fragment_1);
            }
			mFragmentTransaction.show(mMain_fragment_1);
			break;

		case 1:
			if (mMain_fragment_4 == null) {
				mMain_fragment_4 = new ChatsFragment();
				mFragmentTransaction.add(R.id.main_fragment, mMain_fragment_4);
			}

			mFragmentTransaction.show(mMain_fragment_4);
			break;


		case 2:
			if (mMain_fragment_2 == null) {
				mMain_fragment_2 = FindFragment.newInstance(1);// 这里是重点：这里调用的是工厂方法。
                mFragmentTransaction.add(R.id.main_fragment, mMain_fragment_2);
            }

			mFragmentTransaction.show(mMain_fragment_2);

			break;
		case 3:
			if (mMain_fragment_3 == null) {
				mMain_fragment_3 = MyFragment.newInstance(2);// 这里是重点：这里调用的是工厂方法。
                mFragmentTransaction.add(R.id.main_fragment, mMain_fragment_3);
            }

			mFragmentTransaction.show(mMain_fragment_3);

			break;

		}
		mFragmentTransaction.commit();
	}

	/**
	 * 隐藏所有Fragment
	 */

	private void HideFragment(FragmentTransaction transaction) {
		// Null checks are needed because each fragment exists only after its tab was first
		// selected.
		if (mMain_fragment_1 != null) {
			transaction.hide(mMain_fragment_1);
		}
		if (mMain_fragment_2 != null) {
			transaction.hide(mMain_fragment_2);
		}
		if (mMain_fragment_3 != null) {
			transaction.hide(mMain_fragment_3);
		}
		if (mMain_fragment_4 != null) {
			transaction.hide(mMain_fragment_4);
		}
	}

	private void initSomeInfo() {
		// A cached token from "config" is used to connect at once, unless the chat client already
		// reports CONNECTED. A fresh token is then requested either way and handled by handler.
		SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);

		// This local hides the field of the same name; only handler writes the field.
		String rongYunToken = preferences.getString("rongYunToken", "");
		ApiConfig.log("weixx", "融云Token:" + rongYunToken);
		if (!TextUtils.isEmpty(rongYunToken)) {
			if (RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)
				PPTGApplication.getInstance().connect(rongYunToken);
		}

		PPTApi.getRongYunToken(handler);



	}



	/**
	 * Set by the first back press and cleared 2000 ms later by a Timer thread; a second press
	 * inside that window lets the key through.
	 */
	private boolean isWaitingExit = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isWaitingExit) {
				// Consuming the first press (returning true) keeps the activity open; only the
				// second press reaches super.onKeyDown.
				Toast.makeText(this, "再按一次退出"+getString(R.string.app_name), Toast.LENGTH_SHORT).show();
				isWaitingExit = true;
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						isWaitingExit = false;
					}
				}, 2000);
				return true;
			} else {
				isWaitingExit = false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only "status" 1 counts as success, with the token in "serviceResponse". It connects only
	 * when the application is not already logged in, then stores the token with a synchronous
	 * commit so the next onCreate can reuse it. Other statuses, parse errors and HTTP failures are
	 * ignored.
	 */
	private final AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {
		@Override
		public void onSuccess(int i, Header[] headers, String responseBody) {

			ApiConfig.log("weixx", "获取融云Token:" + responseBody);
			try {
				JSONObject object = new JSONObject(responseBody);
				int code = object.optInt("status");
				if (code == 1) {
					rongYunToken = object.optString("serviceResponse");
					if (!PPTGApplication.getInstance().isLoginRoYun())
						PPTGApplication.getInstance().connect(rongYunToken);
					SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
					preferences.edit().putString("rongYunToken", rongYunToken).commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		@Override
		public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

		}
	};

	/**
	 * The body first passes isGoOn, and its "serviceResponse" holds a second JSON string that is
	 * parsed again. Any difference from the installed versionName, whether newer or older, shows
	 * the dialog.
	 */
	private final AsyncHttpResponseHandler handlerRelease = new TextHttpResponseHandler() {
		@Override
		public void onSuccess(int i, Header[] headers, String responseBody) {
			Log.e("weixx", "查看Release升级信息:" + responseBody);
			if(isGoOn(responseBody))
				try {
					JSONObject object =new JSONObject(responseBody);
					responseBody =object.optString("serviceResponse");
					object =new JSONObject(responseBody);
					String version =object.optString("appVersion");
						if (!version.equals(EnvUtils.getVersionName(MainActivity.this))) {

							String content = object.optString("updateLog");
							String downloadUrl =object.optString("downloadUrl");
							// optInt yields 0 when "forceUpdate" is missing or not numeric, so the
							// dialog then offers an optional update.
							Integer forceUpdate =object.optInt("forceUpdate");
							if(forceUpdate==null)forceUpdate=0;

							Log.e("weixx","下载地址：" +downloadUrl);
							showDialog(content, downloadUrl, forceUpdate);

						}

				} catch (JSONException e) {
					e.printStackTrace();
				}


		}


		@Override
		public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

		}
	};

	/**
	 * Same nested parsing and version comparison as handlerRelease, but without the isGoOn check
	 * before parsing.
	 */
	private final AsyncHttpResponseHandler handlerDebug2 = new TextHttpResponseHandler() {
		@Override
		public void onSuccess(int i, Header[] headers, String responseBody) {
			ApiConfig.log("weixx", "查看升级信息:" + responseBody);
			try {
				JSONObject object = new JSONObject(responseBody);
				responseBody =object.optString("serviceResponse");
				object =new JSONObject(responseBody);
				String version =object.optString("appVersion");

				if (!version.equals(EnvUtils.getVersionName(MainActivity.this))) {

					String content = object.optString("updateLog");
					String downloadUrl =object.optString("downloadUrl");
					Integer forceUpdate =object.optInt("forceUpdate");
					if(forceUpdate==null)forceUpdate=0;

					Log.e("weixx","下载地址：" +downloadUrl);
					showDialog(content, downloadUrl, forceUpdate);

				}


			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

		@Override
		public void onFinish() {
			super.onFinish();

		}

		@Override
		public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

		}
	};

	/**
	 * Compares a numeric "version" with the installed versionCode, so only a strictly higher
	 * server value shows the dialog. For example, server 12 against installed 11 shows it, while
	 * 11 against 11 does not.
	 */
	private final AsyncHttpResponseHandler handlerDebug = new TextHttpResponseHandler() {
		@Override
		public void onSuccess(int i, Header[] headers, String responseBody) {
			ApiConfig.log("weixx", "查看升级信息:" + responseBody);
			try {
				JSONObject object = new JSONObject(responseBody);
				String version = object.optString("version");
				int code = Integer.parseInt(version);
				if (EnvUtils.getVersionCode(MainActivity.this) < code) {

					String content = object.optString("changelog");
					showDialog(content + "debug", "http://fir.im/demo", 0);

				}


			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

		@Override
		public void onFinish() {
			super.onFinish();

		}

		@Override
		public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

		}
	};


	/**
	 * Shows a toast, then builds an UpdateService download for the given address, stored under
	 * "update/flag", with default notification effects on both success and error.
	 */
	private void doWithUpload(String uploadFilePath) {

		Toast.makeText(MainActivity.this, getString(R.string.downloading_apk), Toast.LENGTH_SHORT).show();
		UpdateService.Builder.create(uploadFilePath).setStoreDir("update/flag")
				.setDownloadSuccessNotificationFlag(Notification.DEFAULT_ALL).setDownloadErrorNotificationFlag
				(Notification.DEFAULT_ALL).build(this);
	}



	/**
	 * "Upgrade" opens downloadUrl through an ACTION_VIEW intent, handing the download to whatever
	 * app handles that address. An empty changelog is replaced by a fixed message.
	 */
	protected void showDialog(String content_res,final String downloadUrl,final int forceUpdate) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(StringUtils.isEmpty(content_res) ? "暂无升级信息" :content_res);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (ApiConfig.isRelease) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(downloadUrl);
					intent.setData(content_url);
					startActivity(intent);
				}else {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(downloadUrl);
					intent.setData(content_url);
					startActivity(intent);
				}
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// With forceUpdate 1, declining closes this screen, so the app cannot be used past
				// the prompt without updating.
				if (forceUpdate == 1) finish();

			}
		});
		builder.create().show();

	}

	/**
	 * Button1 ("cancel") arrives as position 0 and button2 ("upgrade") as position 1. The actions
	 * match showDialog, and the dialog is cancelled after either choice.
	 */
	private void showDialog_bak(String content_res,final String downloadUrl,final int forceUpdate) {
		DialogBuilder builder = new DialogBuilder(this)
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(MasterDialog masterDialog, View view, int position) {
						if (position ==1) {
							if (ApiConfig.isRelease) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(downloadUrl);
								intent.setData(content_url);
								startActivity(intent);
							}else {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(downloadUrl);
								intent.setData(content_url);
								startActivity(intent);
							}

						}else if(position ==0){
							if (forceUpdate == 1) finish();
						}
						masterDialog.cancel();
					}
				})
				.setAnimation(R.anim.da_fade_in_center, R.anim.da_fade_out_center)
				.setGravity(DialogBuilder.GRAVITY_CENTER);
		AlertMasterDialog dialog = new AlertMasterDialog(builder);
		dialog.setTitle("发现新版本");
		dialog.setButton1("取消");
		dialog.setButton2("升级");
		dialog.setContent(StringUtils.isEmpty(content_res) ? "暂无详细升级说明" : content_res);

		dialog.show();

	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disconnects the SDK when the screen is destroyed; startConnectState checks isFinishing
		// so a late connection result is closed rather than kept open.
		int admin = m_jni.MDK_Discon();
		Log.i("==jhk", admin + "Discon");
	}

	/**
	 * The SDK listener interfaces require these callbacks; each does nothing here.
	 */
	@Override
	public void onDevStatus(MDK_DevStatus arg0) {

	}
	@Override
	public void onChannelStatus(MDK_ChaStatus arg0) {

	}
	@Override
	public void onSensorStatus(MDK_SensorStatus arg0) {

	}

	@Override
	public void onPromotionMessage(int arg0, int arg1) {

	}

	@Override
	public void onFacePic(MDK_FacePic arg0) {

	}

	@Override
	public void onPointValuePairInfo(MDK_PointValuePairInfo arg0) {

	}

	@Override
	public void onStatus(int arg0, int arg1) {

	}

}
