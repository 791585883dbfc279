/*
 * Generated injector that copies intent extras into the @Autowired fields of RankingListActivity
 * when ARouter.inject is called on it.
 */
package com.tallatix.android.view.bookstore;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Int extras fall back to the field's current value when absent, while the string extras dadian
 * and selectedName become null when missing.
 */
public class RankingListActivity$$ARouter$$Autowired implements ISyringe{ private SerializationService serializationService; @Override public void inject(Object target) { serializationService = ARouter.getInstance().navigation(SerializationService.class);RankingListActivity predecessor = (RankingListActivity) target; predecessor.module = predecessor.getIntent().getIntExtra("module", predecessor.module); predecessor.dadian = predecessor.getIntent().getStringExtra("dadian"); predecessor.from = predecessor.getIntent().getIntExtra("from", predecessor.from); predecessor.selectedName = predecessor.getIntent().getStringExtra("selectedName"); }}
