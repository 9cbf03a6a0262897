// Stand-in for the wkvideoplayer SuperVideoPlayer view (not served by any registry): plays a URL in a
// VideoView and reports when playback reaches the end.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class SuperVideoPlayer extends FrameLayout {

    public interface VideoPlayCallbackImpl {

        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    private final VideoView videoView;
    private VideoPlayCallbackImpl callback;

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null) {
                    callback.onPlayFinish();
                }
            }
        });
    }

    /** Hides the status bar while this view is shown. */
    public void setFullScreen() {
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    /** Plays url from seekTime (ms). */
    public void play(String url, int seekTime) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.seekTo(seekTime);
        videoView.start();
    }

    /** Stops playback only; the callback is not told (the app calls this from onStop). */
    public void close() {
        videoView.stopPlayback();
    }
}
