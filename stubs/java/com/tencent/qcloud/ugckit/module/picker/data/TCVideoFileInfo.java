/* Stand-in for Tencent UGCKit / LiteAV UGC (com.tencent.qcloud.ugckit), an outside service (native video engine and cloud upload): the members this app calls; nothing is joined or uploaded. */
package com.tencent.qcloud.ugckit.module.picker.data;

public class TCVideoFileInfo {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
