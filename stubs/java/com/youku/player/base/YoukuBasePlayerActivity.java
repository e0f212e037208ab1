// Stand-in for the Youku player SDK's com.youku.player.base.YoukuBasePlayerActivity: a plain
// Activity base that hands its subclass a player; nothing is streamed.
package com.youku.player.base;

import android.app.Activity;

/**
 * Base of a screen with an embedded Youku player. YoukuPlayerView.initialize(this) calls
 * onInitializationSuccess with the view's player.
 */
public abstract class YoukuBasePlayerActivity extends Activity {

    /**
     * Called once the player view is ready; the player plays vids on that view.
     */
    public abstract void onInitializationSuccess(YoukuPlayer player);

    public abstract void setPadHorizontalLayout();

    public abstract void onFullscreenListener();

    public abstract void onSmallscreenListener();

    /**
     * Adds the player's control plugins; the stand-in has none.
     */
    public void addPlugins() {
    }
}
