/*
 * Copies intent extras into SearchBookActiviy's @Autowired fields when the activity calls
 * ARouter's inject in onCreate.
 */
package com.tallatix.android.view.browser;

import com.alibaba.android.arouter.facade.service.SerializationService;

public class SearchBookActiviy$$ARouter$$Autowired implements com.alibaba.android.arouter.facade.template.ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
    SearchBookActiviy substitute = (SearchBookActiviy)target;
    // The current field value is the default, so an absent int extra leaves from and module
    // unchanged.
    substitute.from = substitute.getIntent().getIntExtra("from", substitute.from);
    substitute.module = substitute.getIntent().getIntExtra("module", substitute.module);
    // getStringExtra gives null when the extra is absent, so dadian is overwritten even then.
    substitute.dadian = substitute.getIntent().getStringExtra("dadian");
  }
}
