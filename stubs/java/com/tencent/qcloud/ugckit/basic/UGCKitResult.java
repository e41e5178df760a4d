/* Stand-in for Tencent UGCKit / LiteAV UGC (com.tencent.qcloud.ugckit), an outside service (native video engine and cloud upload): the members this app calls; nothing is joined or uploaded. */
package com.tencent.qcloud.ugckit.basic;

import java.io.Serializable;

/** The outcome of a record/join/edit step: errorCode 0 means success, outputPath the video file. */
public class UGCKitResult implements Serializable {
    public int errorCode;
    public String descMsg;
    public String outputPath;
    public String coverPath;
}
