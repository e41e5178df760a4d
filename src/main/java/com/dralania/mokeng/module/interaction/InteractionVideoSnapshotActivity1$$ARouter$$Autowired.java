package com.dralania.mokeng.module.interaction;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * Fills mVideoResult from the KEY_OBJECT parcelable extra. If it stays unset, initData closes the
 * activity.
 */
public class InteractionVideoSnapshotActivity1$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // Assumes the target passed in is this activity.
        InteractionVideoSnapshotActivity1 substitute = (InteractionVideoSnapshotActivity1) target;
        // Written straight to the field so a missing extra leaves it null for initData to handle
        substitute.mVideoResult = (LocalMedia) substitute.getIntent().getParcelableExtra("KEY_OBJECT");
    }
}
