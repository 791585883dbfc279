/*
 * Copies the "selectedTab" int extra of TaskActivity's intent into its selectedTab field, keeping
 * the field's existing value when the extra is absent; TaskActivity triggers this through
 * ARouter's inject in onCreate.
 */
package com.tallatix.android.view.account;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TaskActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TaskActivity substitute = (TaskActivity)target;
    substitute.selectedTab = substitute.getIntent().getIntExtra("selectedTab", substitute.selectedTab);

  }
}
