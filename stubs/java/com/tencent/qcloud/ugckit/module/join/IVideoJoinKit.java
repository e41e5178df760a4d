/* Stand-in for Tencent UGCKit / LiteAV UGC (com.tencent.qcloud.ugckit), an outside service (native video engine and cloud upload): the members this app calls; nothing is joined or uploaded. */
package com.tencent.qcloud.ugckit.module.join;

import com.tencent.qcloud.ugckit.basic.UGCKitResult;

public interface IVideoJoinKit {
    interface OnVideoJoinListener {
        void onJoinCompleted(UGCKitResult result);

        void onJoinCanceled();
    }
}
