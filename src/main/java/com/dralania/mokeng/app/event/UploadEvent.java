package com.dralania.mokeng.app.event;

/**
 * @Description: 图片/视频上传结果, posted on "TAG_Upload". errorMsg is only meaningful on failure.
 */
public class UploadEvent {

    private boolean success;
    private String errorMsg;

    public UploadEvent(boolean success) {
        this(success, null);
    }

    public UploadEvent(boolean success, String errorMsg) {
        this.success = success;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
