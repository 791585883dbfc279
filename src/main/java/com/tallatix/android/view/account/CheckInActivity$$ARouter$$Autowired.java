/*
 * Fills CheckInActivity.from from the int extra "from" on the activity's launching Intent. When
 * that extra is missing, the field keeps its current value. It runs when the activity calls
 * ARouter's inject(this).
 */
package com.tallatix.android.view.account;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CheckInActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CheckInActivity substitute = (CheckInActivity) target;
        substitute.from = substitute.getIntent().getIntExtra("from", substitute.from);
    }
}
