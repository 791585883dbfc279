/*
 * Click handler for one category tile: it reports two analytics events, then opens
 * CategoryBookListActivity for the tapped tag.
 */
package com.tallatix.android.view.bookstore.fragment.category;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.TagBean;
import com.tallatix.android.view.bookstore.CategoryBookListActivity;

class CategoryClickListener implements View.OnClickListener {
    final CategoryFragment.CategoryAdapter adapter;
    final TagBean tag;

    CategoryClickListener(CategoryFragment.CategoryAdapter adapter, TagBean tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        // The key format follows the fragment's current categoryType, for example
        // "fenLeiShuKu_publish_%s" for type 2, and is passed with the tag's category id.
        AnalyticsEvents.reportFormattedEvent(adapter.fragment.getStatKeyFormat(), tag.getCategoryId());
        AnalyticsEvents.reportEvent("category_categorylist");
        Intent intentLink = new Intent(adapter.fragment.activity, CategoryBookListActivity.class);
        // The opened activity receives the name under "mTitle" and the id under "id".
        intentLink.putExtra("mTitle", tag.getCategoryName());
        intentLink.putExtra("id", tag.getCategoryId());
        adapter.fragment.startActivity(intentLink);
    }
}
