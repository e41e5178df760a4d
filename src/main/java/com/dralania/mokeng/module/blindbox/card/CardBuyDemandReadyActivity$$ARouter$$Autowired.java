/*
 * Fills CardBuyDemandReadyActivity's fields from its launch intent: inject casts the target, then
 * copies the "KEY_ID" extra into skuId and the "KEY_ATTACH" extra into buyDemandId, both as
 * strings that may be null.
 */
package com.dralania.mokeng.module.blindbox.card;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CardBuyDemandReadyActivity$$ARouter$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        mSerializationService = ARouter.getInstance().navigation(SerializationService.class);
        CardBuyDemandReadyActivity substitute = (CardBuyDemandReadyActivity) target;
        substitute.skuId = substitute.getIntent().getStringExtra("KEY_ID");
        substitute.buyDemandId = substitute.getIntent().getStringExtra("KEY_ATTACH");
    }

    private SerializationService mSerializationService;
}
