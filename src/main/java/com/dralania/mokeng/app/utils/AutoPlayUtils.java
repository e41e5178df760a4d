package com.dralania.mokeng.app.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralania.video.Jzvd;

/**
 * Auto-play of the video cells of a feed: the first fully visible player starts; the playing one
 * stops once less than a given share of it stays on screen.
 */
public final class AutoPlayUtils {
    /** Adapter position of the cell whose video was started here (-1 none). */
    public static int positionInList = -1;

    private AutoPlayUtils() {
    }

    /**
     * @param jzvdId id of the player view inside a cell
     */
    public static void onScrollPlayVideo(RecyclerView recyclerView, int jzvdId, int firstVisiblePosition, int lastVisiblePosition) {
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
            View child = recyclerView.getChildAt(i);
            if (child == null) {
                continue;
            }
            View view = child.findViewById(jzvdId);
            if (!(view instanceof Jzvd)) {
                continue;
            }
            Jzvd player = (Jzvd) view;
            Rect rect = new Rect();
            if (player.getLocalVisibleRect(rect) && rect.top == 0 && rect.height() == player.getHeight()) {
                if (player.state == Jzvd.STATE_NORMAL || player.state == Jzvd.STATE_ERROR || player.state == Jzvd.STATE_IDLE) {
                    if (player.jzDataSource != null) {
                        player.startVideo();
                        positionInList = i + firstVisiblePosition;
                    }
                }
                return;
            }
        }
    }

    /**
     * @param percent share of the playing player (0–1) that must stay visible
     */
    public static void onScrollReleaseAllVideos(int firstVisiblePosition, int lastVisiblePosition, float percent) {
        Jzvd current = Jzvd.CURRENT_JZVD;
        if (current == null || current.screen == Jzvd.SCREEN_FULLSCREEN) {
            return;
        }
        if (positionInList >= 0 && (positionInList < firstVisiblePosition || positionInList > lastVisiblePosition)) {
            Jzvd.releaseAllVideos();
            positionInList = -1;
            return;
        }
        Rect rect = new Rect();
        boolean visible = current.getLocalVisibleRect(rect);
        if (!visible || current.getHeight() == 0 || rect.height() < current.getHeight() * percent) {
            Jzvd.releaseAllVideos();
            positionInList = -1;
        }
    }
}
