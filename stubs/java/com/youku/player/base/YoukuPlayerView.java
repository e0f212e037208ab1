// Stand-in for the Youku player SDK's com.youku.player.base.YoukuPlayerView: a FrameLayout
// (usable in layout XML) whose TextView child shows the vid being played; nothing is streamed.
package com.youku.player.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The player surface. initialize(activity) makes its YoukuPlayer and hands it to
 * activity.onInitializationSuccess.
 */
public class YoukuPlayerView extends FrameLayout {

    private TextView vidView;
    private YoukuPlayer player;

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        vidView = new TextView(context);
        vidView.setTextColor(Color.WHITE);
        vidView.setGravity(Gravity.CENTER);
        addView(vidView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Makes this view's player and passes it to activity.onInitializationSuccess.
     */
    public void initialize(YoukuBasePlayerActivity activity) {
        if (player == null) {
            player = new YoukuPlayer(this);
        }
        activity.onInitializationSuccess(player);
    }

    void showVid(String vid) {
        vidView.setText(vid);
    }
}
