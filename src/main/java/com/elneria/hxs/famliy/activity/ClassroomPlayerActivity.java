/*
 * Plays one class video full screen, taking the ClassVideoModle passed by the class list. Playback
 * starts from position 0 in onCreate and again in onRestart, the player is closed in onStop, and
 * the screen finishes when playback ends. An ad response handler can show the first ad image with
 * a countdown (doTime) before the video plays. If the ad request fails or returns no ads, the
 * video starts right away. countDownTimer is shared between doTime and onDestroy.
 */
package com.elneria.hxs.famliy.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.app.libs.bean.AdModle;
import com.app.libs.bean.ClassVideoModle;
import com.app.libs.bean.ErrorModle;
import com.app.libs.comm.ApiConfig;
import com.app.libs.comm.BaseActivity;
import com.elneria.hxs.famliy.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

/**
 * @Description: 和校视课堂视频播放
 */

public class ClassroomPlayerActivity extends BaseActivity implements SuperVideoPlayer.VideoPlayCallbackImpl {

    private SuperVideoPlayer mSuperVideoPlayer;
    private ClassVideoModle modle;
    private ImageView adView;
    private TextView tv_left_time;
    /**
     * Holds the most recent ad countdown so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_classroom);
        adView = (ImageView) findViewById(R.id.ad_view);
        tv_left_time = (TextView) findViewById(R.id.tv_left_time);
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player);
        mSuperVideoPlayer.setFullScreen();
        modle = (ClassVideoModle) getIntent().getSerializableExtra("ClassVideoModle");
        mSuperVideoPlayer.setVideoPlayCallback(ClassroomPlayerActivity.this);
        // Without an extra nothing plays, and the screen stays on the empty player.
        if (modle != null){
            String url = modle.getVideo();
            mSuperVideoPlayer.play(url,0);
        }
    }

    private final AsyncHttpResponseHandler handlerAd = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            // A failed ad request skips the ad and starts the video.
            adView.setVisibility(View.GONE);
            if (modle != null){
                String url = modle.getVideo();
                mSuperVideoPlayer.play(url,0);
            }
        }

        @Override
        public void onSuccess(int i, Header[] headers, String response) {

            ApiConfig.log("weixx", "直播视频广告："+response);
            JSONObject jsonObject = JSONObject.parseObject(response);
            // An error status is parsed but changes nothing on screen.
            if (jsonObject.getInteger("status")==0) {
                ErrorModle errorModle = jsonObject.getObject("error", ErrorModle.class);
            } else {
                AdModle[] serviceResponse = jsonObject.getObject("serviceResponse", AdModle[].class);
                if (serviceResponse != null && serviceResponse.length > 0) {
                    // Only the first ad in the array is shown.
                    AdModle adModle = serviceResponse[0];//默认取第一个
                    if (adModle != null){
                        String advUrl = adModle.getAdvUrl();
                        Integer durationTime = adModle.getDurationTime();
                        if (advUrl != null){
                            // Ad paths not starting with "http" get a fixed server prefix;
                            // absolute URLs are used as they are.
                            if (!advUrl.startsWith("http")) {
                                advUrl = "http://203.0.113.1:81" + advUrl;
                            }
                            ImageLoader.getInstance().displayImage(advUrl,adView);
                            // A missing duration is passed as 0, which doTime turns into a
                            // 10-second countdown.
                            if (durationTime != null){
                               doTime(durationTime);
                            }else {
                                doTime(0);
                            }
                        }
                    }
                }else {
                    adView.setVisibility(View.GONE);
                    if (modle != null){
                        String url = modle.getVideo();
                        mSuperVideoPlayer.play(url,0);
                    }
                }
            }
        }
    };


    @Override
    public void onCloseVideo() {

    }


    @Override
    protected void onStop() {
        // The player is closed before the activity stops, which is why onRestart has to start
        // playback again.
        mSuperVideoPlayer.close();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A running ad countdown must not reach this screen once it is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop closed the player, so the video plays again when the user comes back.
        if (modle != null) {
            mSuperVideoPlayer.play(modle.getVideo(), 0);
        }
    }


    @Override
    public void onPlayFinish() {
        // The screen closes when the video reaches its end.
        finish();
    }


    @Override
    public void onSwitchPageType() {
    }

    /**
     * Converts the ad duration from seconds to milliseconds and ticks once a second, e.g. 5 gives
     * 5000 ms. The video starts only in onFinish, so the ad always plays out in full first.
     */
    private void doTime(int ad_time){
        long time = ad_time * 1000;
        if (time == 0){
            time = 10000;//默认10秒
        }
        // 总时间  回调间隔时间
        countDownTimer = new CountDownTimer(time,1000) {

            @Override
            public void onTick(long l) {//l: 剩余时间 onTick: 每隔1秒执行一次

                //显示剩余时间
                tv_left_time.setText("广告"+(l/ 1000)+"秒后结束");
            }


            @Override
            public void onFinish() {//倒计时结束之后执行
                // Hides the ad and clears the countdown text before playback starts.
                adView.setVisibility(View.GONE);
                tv_left_time.setText("");
                if (modle != null){
                    String url = modle.getVideo();
                    mSuperVideoPlayer.play(url,0);
                }
            }

        };
        //开启计时器
        countDownTimer.start();
    }

}
