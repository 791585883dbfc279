/*
 * Community search with hot words, paged results and a route to asking a question. onCreate wires
 * the views and listeners, then requests the hot words for YuTangSearchHotWordCallback. doSearch
 * starts a fresh query of PAGE_SIZE results. onLoadMore repeats the query with a larger count, and
 * the callback replaces the whole result list. results is one list for the activity's life: it is
 * cleared, never reassigned. loadingMore tells which of the two started the current request. The
 * ask button runs a qualification check, but only once a search result exists.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.YuTangApi;
import com.tallatix.android.model.json.result.YuTangSearchResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.TagListView;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrClassicFrameLayout;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 书友圈搜索：无输入时显示热词，有结果时列表（上拉加载更多），无结果时可去提问。
 */
public class YuTangSearchActivity extends BaseActivity implements LoadMoreHandler {

    /**
     * Page size; each load-more asks for this many more results than are already listed.
     */
    private static final int PAGE_SIZE = 20;

    EditText searchEdit;
    View clearButton;
    TDStatusView statusView;
    View hotWordLayout;
    TagListView hotWordView;
    PtrClassicFrameLayout resultLayout;
    ListView listView;
    YuTangSearchResultAdapter resultAdapter;
    List<YuTangSearchResult.SearchResult> results = new ArrayList<>();
    /**
     * While null, the ask button does nothing; it is assigned outside this class.
     */
    YuTangSearchResult searchResult;
    View emptyLayout;
    View footerLayout;
    LoadMoreListViewContainer loadMoreView;
    boolean loadingMore = false;
    /**
     * setHotWords never leaves this null.
     */
    private List<String> hotWords = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yutang_search);
        searchEdit = (EditText) findViewById(R.id.yutang_search_edit);
        clearButton = findViewById(R.id.yutang_search_clear);
        statusView = (TDStatusView) findViewById(R.id.yutang_search_status);
        hotWordLayout = findViewById(R.id.yutang_search_hot_layout);
        hotWordView = (TagListView) findViewById(R.id.yutang_search_hot_words);
        resultLayout = (PtrClassicFrameLayout) findViewById(R.id.yutang_search_result_layout);
        loadMoreView = (LoadMoreListViewContainer) findViewById(R.id.yutang_search_load_more);
        listView = (ListView) findViewById(R.id.yutang_search_list);
        emptyLayout = findViewById(R.id.yutang_search_empty);
        footerLayout = findViewById(R.id.yutang_search_footer);
        resultAdapter = new YuTangSearchResultAdapter(this, results);
        listView.setAdapter(resultAdapter);
        listView.setOnItemClickListener(new YuTangSearchItemClickListener(this));
        loadMoreView.setLoadMoreHandler(this);
        searchEdit.setOnEditorActionListener(new YuTangSearchEditorActionListener(this));
        searchEdit.addTextChangedListener(new YuTangSearchTextWatcher(this));
        hotWordView.setOnTagClickListener(new YuTangSearchTagClickListener(this));
        statusView.setOnStatusListener(new YuTangSearchStatusListener(this));
        clearButton.setOnClickListener(this);
        findViewById(R.id.yutang_search_ask).setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        new LoginPromptHelper().buildRequest(null).create(YuTangApi.class).getHotWords().enqueue(new YuTangSearchHotWordCallback(this));
    }

    /**
     * A new search for the typed text; the results replace the old ones.
     */
    final void doSearch() {
        // Trimmed first, so input made only of spaces starts no search.
        String keyword = searchEdit.getText().toString().trim();
        if (keyword.length() == 0) {
            return;
        }
        loadingMore = false;
        // Old hits are removed and the adapter gets the new keyword before the request goes out.
        // The list does not show stale results under a new keyword while loading.
        results.clear();
        resultAdapter.setKeyword(keyword);
        resultAdapter.notifyDataSetChanged();
        statusView.setVisibility(View.VISIBLE);
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        search(keyword, PAGE_SIZE);
    }

    /**
     * The server answers the first count results; the callback puts them in place of results.
     */
    private void search(String keyword, int count) {
        new LoginPromptHelper().buildRequest(null).create(YuTangApi.class)
                .search(keyword, count).enqueue(new YuTangSearchResultCallback(this));
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {
        // With 40 results listed, the count sent is 60. The server returns the first 60 and they
        // replace the list, so the earlier 40 come back again.
        loadingMore = true;
        String keyword = searchEdit.getText().toString().trim();
        // If the box was emptied since the last search, no request is sent.
        if (keyword.length() > 0) {
            search(keyword, results.size() + PAGE_SIZE);
        }
    }

    final void setHotWords(List<String> words) {
        // A null list becomes a new empty list.
        hotWords = words == null ? new ArrayList<String>() : words;
    }

    /**
     * One tag per word, in order, keeping duplicates; a null list gives no tags.
     */
    final List<TagListView.Tag> buildTags(List<String> words) {
        List<TagListView.Tag> tags = new ArrayList<>();
        if (words != null) {
            for (String word : words) {
                tags.add(new TagListView.Tag(word));
            }
        }
        return tags;
    }

    final void showNotQualified() {
        View content = View.inflate(this, R.layout.dialog_yutang_not_qualified, null);
        BaseDialog dialog = new BaseDialog(this);
        dialog.setCustomView(content);
        content.findViewById(R.id.yutang_dialog_ok).setOnClickListener(new YuTangSearchUserSpaceClickListener(this, dialog));
        content.findViewById(R.id.yutang_dialog_cancel).setOnClickListener(new YuTangSearchDismissListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onClickNoCombo(View v) {
        switch (v.getId()) {
            case R.id.yutang_search_clear:
                // setText fires the registered text watcher just like typing would.
                searchEdit.setText("");
                break;
            case R.id.yutang_search_ask:
                // Asking needs the community qualification; YuTangSearchOpenCallback opens the page.
                if (searchResult != null) {
                    new LoginPromptHelper().buildRequest(null).create(YuTangApi.class).checkQualified().enqueue(new YuTangSearchOpenCallback(this));
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
