/*
 * Fills a CategoryBookListActivity's route fields from its launching Intent when ARouter's inject
 * runs. Each of the five string fields is read from the extra named in its Autowired annotation,
 * so an absent extra leaves that field null. The activity calls inject before building the views
 * that read these fields.
 */
package com.tallatix.android.view.bookstore;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CategoryBookListActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CategoryBookListActivity substitute = (CategoryBookListActivity)target;
        substitute.title = substitute.getIntent().getStringExtra("mTitle");
        substitute.subTitle = substitute.getIntent().getStringExtra("mSubTitle");
        substitute.categoryId = substitute.getIntent().getStringExtra("id");
        substitute.subCategoryId = substitute.getIntent().getStringExtra("subId");
        substitute.analyticsTag = substitute.getIntent().getStringExtra("dadian");
    }
}
