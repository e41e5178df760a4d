/* Stand-in for Tencent UGCKit / LiteAV UGC (com.tencent.qcloud.ugckit), an outside service (native video engine and cloud upload): the members this app calls; nothing is joined or uploaded. */
package com.tencent.qcloud.ugckit.module.upload;

public final class TXUGCPublishTypeDef {
    private TXUGCPublishTypeDef() {
    }

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
        public String fileName;
    }

    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
