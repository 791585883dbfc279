package com.tallatix.android.view.bookstore;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for CategoryGeneBookListActivity: each @Autowired field from the extra of its
 * own name, which a tdrouter: link's parameters fill.
 */
public class CategoryGeneBookListActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        CategoryGeneBookListActivity substitute = (CategoryGeneBookListActivity) target;
        substitute.title = substitute.getIntent().getStringExtra("title");
        substitute.categoryId = substitute.getIntent().getStringExtra("categoryId");
        substitute.listType = substitute.getIntent().getIntExtra("listType", substitute.listType);
        substitute.subTitle = substitute.getIntent().getStringExtra("subTitle");
    }
}
