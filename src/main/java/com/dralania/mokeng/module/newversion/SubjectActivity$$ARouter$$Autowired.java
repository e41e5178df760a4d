/*
 * Fills SubjectActivity.subjectInfo from the launching intent. It looks up a SerializationService
 * through ARouter and uses it to parse the "KEY_OBJECT" string extra into a Subject. Without that
 * service the field stays unset and only an error is logged.
 */
package com.dralania.mokeng.module.newversion;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.mokeng.app.data.entity.newversion.Subject;

public class SubjectActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        SerializationService service = ARouter.getInstance().navigation(SerializationService.class);
        serializationService = service;
        SubjectActivity substitute = (SubjectActivity) target;
        if (service != null) {
            // The anonymous TypeWrapper subclass keeps the generic type, so the service is told to
            // build a Subject.
            substitute.subjectInfo = service.parseObject(substitute.getIntent().getStringExtra("KEY_OBJECT"),
                    new TypeWrapper<Subject>() {
                    }.getType());
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'subjectInfo' in class 'SubjectActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }
    }
}
