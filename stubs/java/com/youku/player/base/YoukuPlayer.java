// Stand-in for the Youku player SDK's com.youku.player.base.YoukuPlayer: keeps the vid it is
// asked to play and shows it on its YoukuPlayerView; nothing is streamed.
package com.youku.player.base;

/**
 * The player of one YoukuPlayerView.
 */
public class YoukuPlayer {

    /** The vid of the latest playVideo call in the process, for tests. */
    public static volatile String lastPlayedVid;

    private final YoukuPlayerView view;

    public YoukuPlayer(YoukuPlayerView view) {
        this.view = view;
    }

    /**
     * Plays the Youku video with this vid: keeps it and shows it on the view.
     */
    public void playVideo(String vid) {
        lastPlayedVid = vid;
        if (view != null) {
            view.showVid(vid);
        }
    }
}
