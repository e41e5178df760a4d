package com.dralania.mokeng.app.utils.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralania.video.JzvdStd;

/**
 * Banner page holding a video player (the first player inside the page's root view).
 */
public class VideoHolder extends RecyclerView.ViewHolder {
    public JzvdStd player;

    public VideoHolder(@NonNull View view) {
        super(view);
        player = findPlayer(view);
    }

    private static JzvdStd findPlayer(View view) {
        if (view instanceof JzvdStd) {
            return (JzvdStd) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                JzvdStd found = findPlayer(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
