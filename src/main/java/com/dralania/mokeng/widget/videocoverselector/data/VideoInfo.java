package com.dralania.mokeng.widget.videocoverselector.data;

/**
 * The video a cover is picked from: its file path and length (ms).
 */
public class VideoInfo {
    private String videoPath;
    private long duration;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
