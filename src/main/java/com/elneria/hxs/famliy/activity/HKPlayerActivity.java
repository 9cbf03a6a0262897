/*
 * Plays a camera stream full screen through the shared HKPlayManager and shows an ad with a
 * countdown over it. onCreate reads the camera model, an optional stop delay and a tip message
 * from the intent, sizes the surface to the display, starts playback and requests the ad. The
 * player reports status through onMessageCallback, which posts to MyHandler on the main thread.
 * There the screen moves between loading, playing and idle states, retries failed stream fetches
 * or falls back to logging in. Timed messages on the same handler hide the title bar and close the
 * screen.
 */
package com.elneria.hxs.famliy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.libs.bean.AdModle;
import com.app.libs.bean.ErrorModle;
import com.app.libs.bean.HKCameraModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.app.libs.comm.KZApplication;
import com.app.libs.hkPlayer.HKPlayManager;
import com.app.libs.hkPlayer.LiveCallBack;
import com.app.libs.http.PPTApi;
import com.app.libs.wedgets.FullScrollView;
import com.elneria.hxs.famliy.PPTGApplication;
import com.elneria.hxs.famliy.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

/**
 * 
 * 播放器
 * 
 */
public class HKPlayerActivity extends BaseActivity implements
		SurfaceHolder.Callback, LiveCallBack {

	private HKCameraModle mHKCameraModle;
	private HKPlayManager mHKPlayManager;

	private ProgressBar mProgressBar;
	private ImageView btnPlay;// 播放按钮
	private FullScrollView fullScrollView;
	private RelativeLayout layoutBar;
	private View layoutTitle;
	/** 屏幕宽高，缩放基准 **/
	private int windowWidth, windowHeight;

	private ScaleGestureDetector mScaleGestureDetector;

	private ImageView adView;	//广告图
	private TextView tv_left_time;	//倒计时

	private long stopTime;// 课程结束时间
	private CountDownTimer timer;// 广告倒计时
	private String tipMessage;

	private static final int HID_TITLE = 5;
	private static final int CLOSE_LIVE_PLAY = 6;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_player);

		adView = (ImageView) findViewById(R.id.ad_view);
		tv_left_time = (TextView) findViewById(R.id.tv_left_time);

		fullScrollView = (FullScrollView) findViewById(R.id.scrollView);
		layoutBar = (RelativeLayout) findViewById(R.id.app_title);

		Intent intent = getIntent();
		mHKCameraModle = (HKCameraModle) intent
				.getSerializableExtra("HKCameraModle");
		if (mHKCameraModle != null) {
			this.setTitle(mHKCameraModle.getTitle());
		}

		// Used as a delay in milliseconds after each doPlay; 0 means playback is never closed on a
		// timer.
		stopTime = intent.getLongExtra("stopTime", 0);
		tipMessage = intent.getStringExtra("tipMessage");

		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		// Display size in pixels. It sizes the surface and is the base for pinch zoom.
		windowWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		windowHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getHeight();

		// Fixes the surface buffer to the full screen so zooming enlarges the view rather than the
		// buffer.
		mSurfaceView.getHolder().setFixedSize(windowWidth, windowHeight);
		mSurfaceView.setOnClickListener(this);
		mSurfaceView.getHolder().addCallback(this);
		ViewGroup.LayoutParams layoutParams = layoutBar.getLayoutParams();
		layoutParams.width = windowWidth;
		layoutBar.setLayoutParams(layoutParams);

		layoutParams = mSurfaceView.getLayoutParams();
		layoutParams.width = windowWidth;
		layoutParams.height = windowHeight;
		mSurfaceView.setLayoutParams(layoutParams);

		mScaleGestureDetector = new ScaleGestureDetector(this,
				new ScaleGestureListener());

		mProgressBar = (ProgressBar) findViewById(R.id.liveProgressBar);

		layoutTitle = findViewById(R.id.app_title);

		btnPlay = (ImageView) findViewById(R.id.player_btn);
		btnPlay.setOnClickListener(this);

		// The manager is a shared instance, so this screen binds its own surface and callback
		// before any play call.
		mHKPlayManager = HKPlayManager.getInstance();
		mHKPlayManager.setSurfaceView(mSurfaceView);
		mHKPlayManager.setLiveCallBack(this);

		// The loading state stays up until the player reports MSG_PLAYING or a failure.
		loadingState();

		doPlay(mHKCameraModle);
		
		// 加载视频广告
		PPTApi.getAD(2, PPTGApplication.getInstance().getStudentId(), handlerAd);
	}
	
	private void doPlay(HKCameraModle mHKCameraModle){
		// The start time lets a fetch failure within 500 ms be treated as a missing login.
		doStartPlayTime = System.currentTimeMillis();
		mHKPlayManager.doPlay(mHKCameraModle);
		if (stopTime > 0) {
			mMessageHandler.sendEmptyMessageDelayed(CLOSE_LIVE_PLAY, stopTime);
		}
	}

	private void initState() {
		layoutTitle.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		btnPlay.setVisibility(View.VISIBLE);
	}

	private void playingState() {
		mProgressBar.setVisibility(View.GONE);
		btnPlay.setVisibility(View.GONE);
	}

	private void loadingState() {
		layoutTitle.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
		btnPlay.setVisibility(View.GONE);
	}

	private long doStartPlayTime;// 用来区分 第一次失败去登录智诺平台
	private SurfaceView mSurfaceView;

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Playback is stopped as soon as the surface it draws on is gone.
		mHKPlayManager.doStop();
	}

	/** 连接失败的次数 **/
	private int failCount = 0;
	private Handler mMessageHandler = new MyHandler();// 摄像头状态回调

	@Override
	public void onMessageCallback(int messageId) {
		sendMessageCase(messageId);
	}

	/**
	 * 摄像头状态回调事件处理
	 **/
	private void sendMessageCase(int messageId) {
		if (mMessageHandler != null) {
			// The player's id goes in arg1 and what stays 0, so the timed cases in the second
			// switch below do not match it.
			Message message = Message.obtain();
			message.arg1 = messageId;
			mMessageHandler.sendMessage(message);
		}
	}

	private final class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// One handler serves two kinds of message: player statuses keyed by arg1 and timed UI
			// events keyed by what.
			switch (msg.arg1) {
			case HKPlayManager.MSG_START_PLAY_FAIL:// 开启播放库失败
				KZApplication.showToast("开启播放库失败");
				initState();
				break;
			case HKPlayManager.MSG_STOPPED:
				initState();
				break;
			case HKPlayManager.MSG_PLAYING:
				playingState();
				// Hides the title bar 5 s after playback starts.
				mMessageHandler.sendEmptyMessageDelayed(HID_TITLE, 5000);
				break;
			case HKPlayManager.MSG_GET_URL_FAIL:// 取流失败
				// A failure within 500 ms of doPlay triggers a login, which plays again if it
				// succeeds. Later failures retry directly, without resetting the start time.
				if(System.currentTimeMillis() - doStartPlayTime < 500){
					loginHK();
				}else{
					// With the counter starting at 0, five retries run (count 0 to 4). The sixth
					// failure stops playback, shows the retry button and resets the counter.
					if(failCount < 5){
						mHKPlayManager.doPlay(mHKCameraModle);
						ApiConfig.log("weixx", "第"+failCount+"次尝试。。。。");
						failCount++;
					}else{
						KZApplication.showToast("连接视频流失败，点击重试");
						mHKPlayManager.doStop();
						initState();
						failCount = 0;
					}
				}
				break;
			case 10007:
				KZApplication.showToast("获取OSD时间失败");
				break;
			default:
				break;
			}

			switch (msg.what) {
			case HID_TITLE:
				layoutTitle.setVisibility(View.GONE);
				break;
			case CLOSE_LIVE_PLAY:
				KZApplication.showToast(tipMessage);
				mHKPlayManager.doStop();
				finish();
				break;
			}
		}
	}
	
	

	/**
	 * Login runs on a new thread, so the success flag and the follow-up doPlay happen off the main
	 * thread. A failed login only records the flag and leaves the screen as it is.
	 */
	private void loginHK() {
		mHKPlayManager.setLoginInfo(PPTGApplication.getInstance()
				.getHKAccount(), PPTGApplication.getInstance().getHKPassword());
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (HKPlayManager.getInstance().loginHKServer(
						HKPlayerActivity.this)) {
					ApiConfig.log("weixx", "登录智诺平台成功！");
					PPTGApplication.getInstance().setLoginHK(true);
					mHKPlayManager.doPlay(mHKCameraModle);
				} else {
					ApiConfig.log("weixx", "登录智诺平台失败！");
					PPTGApplication.getInstance().setLoginHK(false);
				}

			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.player_btn:
			doPlay(mHKCameraModle);
			loadingState();
			break;
		case R.id.surfaceView:
			layoutTitle.setVisibility(View.VISIBLE);
			// Removing the pending hide first restarts the 5 s timer on every tap.
			mMessageHandler.removeMessages(HID_TITLE);
			mMessageHandler.sendEmptyMessageDelayed(HID_TITLE, 5000);
			break;
		default:
			break;
		}

	}

	/** 镜头进行缩放 **/
	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = detector.getScaleFactor();
			RelativeLayout.LayoutParams cameraLayout = (RelativeLayout.LayoutParams) mSurfaceView
					.getLayoutParams();
			// The factor is clamped to between 1 and 4 and applied to the full screen size, so a
			// 1080-pixel width with factor 1.5 becomes 1620.
			if (scale > 4.0f) {
				scale = 4.0f;
			} else if (scale < 1.0f) {
				scale = 1.0f;
			}
			cameraLayout.width = (int) (windowWidth * scale);
			cameraLayout.height = (int) (windowHeight * scale);
			mSurfaceView.setLayoutParams(cameraLayout);
			// Returning false makes the detector keep measuring from the gesture start, so the
			// factor covers the whole pinch.
			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			layoutTitle.setVisibility(View.VISIBLE);
			// The title stays visible during a pinch; onScaleEnd schedules the hide again.
			mMessageHandler.removeMessages(HID_TITLE);
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			mMessageHandler.sendEmptyMessageDelayed(HID_TITLE, 5000);
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event goes to the scale detector before normal dispatch, so pinches are seen even
		// over child views.
		mScaleGestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches no child consumed are passed on to the scroll view.
		fullScrollView.onTouchEvent(event);
		return false;
	}

	@Override
	protected void onDestroy() {
		// The player is a shared instance, so it is stopped here before the activity goes away;
		// a pending close or ad countdown must not reach it (or this screen) later.
		mMessageHandler.removeCallbacksAndMessages(null);
		if (timer != null) {
			timer.cancel();
		}
		mHKPlayManager.doStop();
		super.onDestroy();
	}

	private final AsyncHttpResponseHandler handlerAd = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			adView.setVisibility(View.GONE);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			ApiConfig.log("weixx", "直播视频广告："+responseString);
			JSONObject obj = JSONObject.parseObject(responseString);
			// status 0 is an error reply; in that case the ad view keeps its state.
			int status = obj.getInteger("status");
			if(status == 0){
				ErrorModle error = obj.getObject("error", ErrorModle.class);
			}else{
				AdModle[] data = obj.getObject("serviceResponse", AdModle[].class);
				if(data != null && data.length>0){
					// Only the first ad is used; a null URL leaves the view untouched.
					String url = data[0].getAdvUrl();
					if(url != null){
						// A relative path gets the ad server prefix.
						if(!url.startsWith("http")){
							url = "http://203.0.113.1:81" + url;
						}
						ImageLoader.getInstance().displayImage(url, adView);
						doTime(data[0].getDurationTime());
					}
				}else{
					adView.setVisibility(View.GONE);
				}
				
			}
		}

	};
	
	/**
	 * 倒计时
	 * @param time
	 */
	private void doTime(int time){
		// The duration is in seconds, with 0 meaning 15 s; 10 becomes 10000 ms, counted down in 1
		// s ticks.
		if(time ==0){
			time = 15*1000;
		}else{
			time = time*1000;
		}
		timer = new CountDownTimer(time,1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division shows whole seconds left, so 9400 ms reads as 9.
				tv_left_time.setText("广告"+millisUntilFinished/1000+"秒后结束");// 当还剩多少时间的时候 做的事情
			}

			@Override
			public void onFinish() {
				//广告显示结束 资源回收
				adView.setVisibility(View.GONE);
				tv_left_time.setText("");
			}
		};
		timer.start();
	}
}
