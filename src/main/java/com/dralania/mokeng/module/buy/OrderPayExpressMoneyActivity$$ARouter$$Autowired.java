/*
 * Fills the `order` field of an OrderPayExpressMoneyActivity from its launching intent. The field
 * arrives as a string extra under "KEY_OBJECT", and the router's SerializationService parses it
 * into an OrderDetail. If no such service is registered, the field is left unset and only an error
 * is logged.
 */
package com.dralania.mokeng.module.buy;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.mokeng.app.data.entity.OrderDetail;

public class OrderPayExpressMoneyActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // The service is looked up again on every inject call and stored in the field that the
        // branch below tests.
        this.serializationService = (SerializationService) ARouter.getInstance().navigation(SerializationService.class);
        OrderPayExpressMoneyActivity substitute = (OrderPayExpressMoneyActivity) target;
        if (this.serializationService != null) {
            // The empty anonymous TypeWrapper subclass captures the full generic type OrderDetail,
            // so the parser knows what to build.
            substitute.order = (OrderDetail) this.serializationService.parseObject(substitute.getIntent().getStringExtra("KEY_OBJECT"), new TypeWrapper<OrderDetail>() {
            }.getType());
        } else {
            // Here `order` stays unassigned. Because it is a Kotlin lateinit property, any later
            // read of it throws.
            Log.e("ARouter::", "You want automatic inject the field 'order' in class 'OrderPayExpressMoneyActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }
    }
}
