package com.tallatix.android.view.browser;

import com.alibaba.android.arouter.facade.service.SerializationService;

public class SearchBookActiviy$$ARouter$$Autowired implements com.alibaba.android.arouter.facade.template.h {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.c.a_2.a().a(SerializationService.class);
    SearchBookActiviy substitute = (SearchBookActiviy)target;
    substitute.from = substitute.getIntent().getIntExtra("from", substitute.from);
    substitute.module = substitute.getIntent().getIntExtra("module", substitute.module);
    substitute.dadian = substitute.getIntent().getStringExtra("dadian");
  }
}
