/*
 * Builds a title-less dialog with two stacked, full-width buttons that choose live viewing or
 * playback for one camera position. Each button dismisses the dialog and then passes the position
 * to the matching HomePageFragment method.
 */
package com.elneria.hxs.famliy.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elneria.hxs.famliy.fragment.HomePageFragment;

/**
 * 播放方式选择：实时播放 / 回放（摄像头不支持回放时不可点）。
 * Both buttons call the fragment back with the camera position and close the dialog.
 */
public class PlayDialog extends Dialog {

    public PlayDialog(Context context, final HomePageFragment fragment, final int position, boolean replayAble) {
        super(context);
        // This must run before setContentView at the end of the constructor, because Android
        // rejects window features that are requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels. At density 2.0 this gives 32 px on every side, and the cast
        // drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        Button btnPlay = new Button(context);
        btnPlay.setText("实时播放");
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                fragment.playVideo(position);
            }
        });
        layout.addView(btnPlay, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button btnBack = new Button(context);
        btnBack.setText("回放");
        // A disabled button is still shown but ignores taps, so playBackVideo is reached only when
        // replayAble is true.
        btnBack.setEnabled(replayAble);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                fragment.playBackVideo(position);
            }
        });
        layout.addView(btnBack, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }
}
