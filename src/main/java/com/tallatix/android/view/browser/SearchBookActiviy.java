/*
 * Book search screen. Typing in the edit box requests suggestions (tips) for the current text.
 * Submitting a tag records it in the search history, newest first with no repeated names, saves it
 * and requests page 1 of results. Pull-to-refresh asks for page 1 again, and load-more asks for
 * searchResult's next page. The callback classes receive the responses into the shared fields.
 * currentTag must be set before any results request. skipTips stops the tips request that would
 * otherwise follow searchTag's own setText.
 */
package com.tallatix.android.view.browser;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.tallatix.android.common.database.SearchHistoryDao;
import com.tallatix.android.common.database.SearchHotDao;
import com.tallatix.android.common.events.GeneRepository;
import com.tallatix.android.common.http.call.RetrofitFactory;
import com.tallatix.android.common.http.call.api.SearchApi;
import com.tallatix.android.common.http.call.api.SearchOperateApi;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.ad.sdk.view.TDSearchAdvertView;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.behavior2.FlipScreenBehavior;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SearchTips;
import com.tallatix.android.model.json.result.BookResult;
import com.tallatix.android.model.json.result.SearchOperate;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.search.SearchResultAdapter;
import com.tallatix.android.view.browser.search.TagAdapter;
import com.tallatix.android.view.customControls.ObservableListView;
import com.tallatix.android.view.customControls.RoundedCornerTransformation;
import com.tallatix.android.view.customControls.TagListView;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrClassicFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrDefaultHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrHandler;
import com.tallatix.mitaoread.R;

import retrofit2.Call;
import retrofit2.Retrofit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/activity/search")
public class SearchBookActiviy extends BaseActivity implements
        TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, ObservableListView.ScrollListener, LoadMoreHandler, PtrHandler {
    public static final int TYPE_HOT = 1;
    public static final int TYPE_HISTORY = 2;
    //关键词
    public static final int TYPE_KEYWORD = 3;
    /**
     * searchTag turns a tag of type 4 into 3 before searching, so a picked tip is searched as a
     * keyword.
     */
    public static final int TYPE_TIPS = 4;
    /**
     * Text in this extra is searched as soon as the screen opens.
     */
    public static final String EXTRA_TAG = "search.tag";
    /**
     * Non-empty value is sent as the referer on the first results request only.
     */
    public static final String EXTRA_FROM = "search.from";
    private EditText searchEdit;
    TagListView hotTagView;
    private ObservableListView listView;
    PtrClassicFrameLayout resultFrame;
    private ListView tipsList;
    private View headView;
    private TextView headTitle, headMsg;
    private TagListView historyTagView;
    private View clearButton;
    private Button addButton, readButton;
    private View searchResultMatch;
    private View actionLayout;

    View loadingView;
    View loadFailView;
    ImageView operateImage;
    LoadMoreListViewContainer loadMoreContainer;
    private String searchFrom;
    boolean hasFrom;
    /**
     * Filled from SearchHotDao before the network reply arrives; refreshHotTags reorders it.
     */
    List<TagListView.Tag> hotTags = new ArrayList<>();
    /**
     * Backing list shared with tipsAdapter; it is emptied before each new tips request.
     */
    ArrayList<TagListView.Tag> tipsData = new ArrayList<>();
    SearchResultAdapter resultAdapter;
    /**
     * A single instance shared with resultAdapter and the header holder. startSearch clears it
     * rather than replacing it, so the adapter keeps its reference.
     */
    BookResult searchResult = new BookResult();
    TagAdapter tipsAdapter;
    /**
     * Set only in searchTag; requestResults and showMatchedBook read its name, type and id.
     */
    TagListView.Tag currentTag;
    /**
     * One-shot flag: set just before searchTag calls setText, so the afterTextChanged that follows
     * hides the tips list instead of fetching tips.
     */
    private boolean skipTips;
    /**
     * Newest first; searchTag removes any older entry with the same name before adding at index 0.
     */
    private List<TagListView.Tag> historyTags;
    /**
     * The latest tips request, kept so that typing again cancels it before a new one starts.
     */
    Call<RetrofitResult<SearchTips>> tipsCall;
    /**
     * The ARouter fields are filled by inject in onCreate; dadian is then reported as an analytics
     * event name.
     */
    @com.alibaba.android.arouter.facade.annotation.Autowired
    public int from;
    @com.alibaba.android.arouter.facade.annotation.Autowired
    public int module;
    @com.alibaba.android.arouter.facade.annotation.Autowired
    public String dadian;

    private FrameLayout adRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before dadian is reported below, or the event would use the unfilled field.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
        setContentView(R.layout.search_activity_layout2);
        FlipScreenBehavior.INSTANCE.add(this);
        // Paired with unregister in onDestroy; while registered, onEventMainThread receives String
        // events.
        EventBus.getDefault().register(this);
        AnalyticsEvents.reportEventNoCallback("search_display");
        AnalyticsEvents.reportEvent("Search_Click");
        AnalyticsEvents.reportEvent(dadian);
        initViews();

        // 广告
        initSearchAdvert();
    }


    private void initViews() {
        adRoot = (FrameLayout) findViewById(R.id.search_layout_ad_root);
        operateImage = (ImageView) findViewById(R.id.iv_operate);
        loadFailView = findViewById(R.id.td_loading_fail_ll);
        loadingView = findViewById(R.id.td_loading_ll);
        searchEdit = (EditText) findViewById(R.id.search_title_et);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view);
        // Scrolling to the end of the list calls onLoadMore, which asks for the next page.
        loadMoreContainer.setLoadMoreHandler(this);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.td_loading_fail_ll).setOnClickListener(this);
        findViewById(R.id.ibt_search).setOnClickListener(this);
        findViewById(R.id.ibt_history_delete).setOnClickListener(this);
        findViewById(R.id.ibt_hot_refresh).setOnClickListener(this);
        clearButton = findViewById(R.id.ibt_delete);
        clearButton.setOnClickListener(this);
        historyTagView = (TagListView) findViewById(R.id.tags_history);
        historyTagView.setOnTagClickListener(new SearchHistoryTagListener(SearchBookActiviy.this));
        historyTagView.setTitleView(findViewById(R.id.title_history));
        // Order matters: initTipsList sets history tags on historyTagView, found above.
        // initResultViews must run before the launch search below, which uses resultFrame and
        // resultAdapter.
        initHotTags();
        initTipsList();
        initResultViews();
        loadSearchOperate();
        // Any exception while reading the extras or starting the launch search is caught and
        // dropped, so the screen still opens.
        try {
            String text = getIntent().getStringExtra(EXTRA_TAG);
            searchFrom = getIntent().getStringExtra(EXTRA_FROM);
            // Taken before requestResults clears searchFrom, so hasSearchFrom stays true after the
            // referer has been sent.
            hasFrom = !TextUtils.isEmpty(searchFrom);
            if (!TextUtils.isEmpty(text)) {
                // The text change starts a tips request; searchKeyword then sets skipTips and sets
                // the same text again, which hides the tips and starts the results search.
                searchEdit.setText(text);
                searchKeyword(text);
            }
        } catch (Exception e) {
        }
    }


    private void loadSearchOperate() {
        // Cached operate data saved earlier as JSON; an empty value means there is nothing to show
        // until the network reply.
        String json = AppPreferences.getAppFlagStringEmpty("search.operate ");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(json)) {
            SearchOperate searchOperate = gson.fromJson(json, SearchOperate.class);
            // The cached picture is shown at once with rounded corners; the listener gets the
            // parsed data.
            Glide
                    .with(this).load(searchOperate.getPicture()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new BitmapTransformation[]{new RoundedCornerTransformation(this, 5, 330, 70)}).listener(new OperateImageListener(this, searchOperate)).into(operateImage);
        }
        // Always asks for fresh operate data; the callback gets the Gson instance and the cached
        // JSON string.
        new RetrofitFactory().build(null)
                .create(SearchOperateApi.class)
                .getSearchOperate()
                .enqueue(new SearchOperateCallback(this, gson, json));
    }

    private void initHotTags() {
        hotTagView = (TagListView) findViewById(R.id.tags_hot);
        hotTagView.setOnTagClickListener(new SearchHotwordTagListener(SearchBookActiviy.this));
        // Tags saved locally are shown first, so the view is filled before the network reply.
        hotTags = new SearchHotDao().loadHotTags();
        hotTagView.setTags(hotTags);
        Retrofit retrofit = new RetrofitFactory().build(null);
        // The reader's like type is sent as a string with the hot-word request.
        String extraHistory = String.valueOf(GeneRepository.getInstance().getReadLikeType());
        retrofit.create(SearchApi.class).getSearchHot(extraHistory).enqueue(new SearchHotTipsCallback(this));
    }

    private void initResultViews() {
        resultFrame = (PtrClassicFrameLayout) findViewById(R.id.lv_search_result);
        listView = (ObservableListView) findViewById(R.id.lv);
        listView.setScrollListener(this);
        // Inflated with listView as parent only for layout params; attachToRoot is false, so it is
        // attached by addHeaderView.
        headView = LayoutInflater.from(this)
                .inflate(R.layout.head_search_result, listView, false);
        headTitle = (TextView) headView.findViewById(R.id.tv_head);
        searchResultMatch = headView.findViewById(R.id.search_result_match);

        headMsg = (TextView) headView.findViewById(R.id.tv_msg);
        // Added before setAdapter; older ListView versions reject a header added after the adapter
        // is set.
        listView.addHeaderView(headView);
        resultAdapter = new SearchResultAdapter(this, searchResult);
        listView.setAdapter(resultAdapter);
        // This class decides when pull-down is allowed (checkCanDoRefresh) and what a refresh
        // requests (onRefreshBegin).
        resultFrame.setPtrHandler((PtrHandler) this);
    }

    final void updateResultHeader() {
        // Read before showMatchedBook may take the first book out of the list, so the count
        // includes a matched book.
        int rowCount = searchResult.getRowCount();
        String title;
        if (rowCount > 0) {
            title = "亲~太好啦!搜索到" + rowCount + "条结果";
            headMsg.setVisibility(View.GONE);
            headView.findViewById(R.id.iv_add_top).setVisibility(View.VISIBLE);
        } else {
            title = "亲~很遗憾!搜索到0条结果";
            headMsg.setVisibility(View.VISIBLE);
            headView.findViewById(R.id.iv_add_top).setVisibility(View.GONE);
        }
        // Also called when there are no rows; it shows the match panel only for a keyword result
        // with an exact match.
        showMatchedBook();
        String count = rowCount + "";
        // The title text before the number has no digits, so indexOf finds the count itself.
        // Example: 12 results give a span over the two characters of "12"; 0 results style the
        // single "0".
        int matchStart = title.indexOf(count);
        SpannableString spanned = new SpannableString(title);
        spanned.setSpan(
                new TextAppearanceSpan(this, R.style.style_searchresult),
                matchStart, matchStart + count.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        headTitle.setText(spanned);

    }

    //判断搜索结果是否有精准匹配
    private void showMatchedBook() {
        boolean has = false;
        BookResult.SearchBookInfo info = null;
        // Only keyword results flagged with a match are checked; any other type hides the panel.
        if (searchResult.getType() == TYPE_KEYWORD) {
            if (searchResult.isHaseMatch()) {
                // Only the first book is compared, against the searched name.
                info = searchResult.getItem(0);

                // Exact string match on the book name or on the author counts. Example: searching
                // an author's full name whose book comes first shows that book in the panel.
                if (info.getName().equals(currentTag.getName())) {
                    has = true;
                }
                if (info.getAuthor().equals(currentTag.getName())) {
                    has = true;
                }
            }

        }
        if (has) {
            searchResultMatch.setVisibility(View.VISIBLE);
            // The buttons are looked up each time, because the panel lives in headView and is
            // filled again for each new result.
            addButton = (Button) searchResultMatch.findViewById(R.id.addbook);
            readButton = (Button) searchResultMatch.findViewById(R.id.readbook);
            actionLayout = searchResultMatch.findViewById(R.id.ll2);
            SearchResultAdapter.ResultViewHolder holder = new SearchResultAdapter.ResultViewHolder(headView, searchResult, this);
            holder.bind(info, currentTag.getName(), true);
            // A book with status 1 gets the add, read and action controls; any other status hides
            // all three.
            addButton.setVisibility(info.getStatus() == 1 ? View.VISIBLE : View.GONE);
            readButton.setVisibility(info.getStatus() == 1 ? View.VISIBLE : View.GONE);
            actionLayout.setVisibility(info.getStatus() == 1 ? View.VISIBLE : View.GONE);
            addButton.setOnClickListener(new AddBookshelfClickListener(this, info));
            readButton.setOnClickListener(new ReadBookClickListener(this, info));
            searchResultMatch.findViewById(R.id.iv_add).setVisibility(View.GONE);
            // Removed from the shared list, so the adapter does not show the matched book a second
            // time under the header.
            searchResult.getBookList().remove(0);
        } else {
            searchResultMatch.setVisibility(View.GONE);
        }
    }

    private void initTipsList() {
        tipsList = (ListView) findViewById(R.id.lv_search_tips);
        // Also called after the history is cleared, which reloads the now-empty history and makes
        // a new adapter over the same tipsData.
        historyTags = new SearchHistoryDao().loadHistory();
        historyTagView.setTags(historyTags);
        tipsAdapter = new TagAdapter(tipsData, this);
        tipsList.setAdapter(tipsAdapter);
        tipsList
                .setOnItemClickListener(new SearchAssociationItemListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate.
        FlipScreenBehavior.INSTANCE.remove(this);
        EventBus.getDefault().unregister(this);
    }


    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }


    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    public void afterTextChanged(Editable s) {
        // An empty box hides the clear button and every search panel, returning to the hot and
        // history tags.
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.GONE);
            hideSearchViews();
        } else {
            clearButton.setVisibility(View.VISIBLE);
            showSearchTips(s.toString());
        }

    }

    private void showSearchTips(String text) {
        // Consumed once: only the change caused by searchTag's setText is skipped.
        if (skipTips) {
            skipTips = false;
            tipsList.setVisibility(View.GONE);
        } else {
            TagListView.Tag tag = new TagListView.Tag(text);

            tipsList.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            loadFailView.setVisibility(View.GONE);
            requestSearchTips(tag);
        }
    }

    private void requestSearchTips(TagListView.Tag tag) {
        // Old suggestions are removed at once, so none stay on screen while the new request is
        // pending.
        tipsData.clear();
        tipsAdapter.notifyDataSetChanged();
        // Cancelling keeps only the request for the latest text alive.
        if (tipsCall != null && !tipsCall.isCanceled()) {
            tipsCall.cancel();
        }
        tipsCall = new RetrofitFactory().build(null).create(SearchApi.class).getSearchTips(tag.getName());
        // The callback gets the tag that was asked for.
        tipsCall.enqueue(new SearchTipsCallback(this, tag));
    }

    private void hideSearchViews() {
        tipsList.setVisibility(View.GONE);
        resultFrame.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadFailView.setVisibility(View.GONE);
    }

    private void searchKeyword(String keyword) {
        TagListView.Tag tag = new TagListView.Tag(keyword);
        searchTag(tag);
    }

    void searchTag(TagListView.Tag tag) {
        // An empty name only shows a toast; history and results are left untouched.
        if (TextUtils.isEmpty(tag.getName())) {
            AppUtils2.showToast("请输入搜索词", false);
        } else {
            if (tag.getType() == 4) {
                tag.setType(3);
            }
            currentTag = tag;
            // Set before setText so the text change it causes does not request tips.
            skipTips = true;
            AppUtils2.hideSoftInput(SearchBookActiviy.this, searchEdit);
            searchEdit.setText(tag.getName());
            // Puts the cursor after the searched text.
            searchEdit.setSelection(searchEdit.length());
            // Walks backwards so a removal does not shift entries still to be checked. Example:
            // [a, b, a] searching a removes index 2, then 0, leaving [b], then becomes [a, b].
            for (int i = historyTags.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(historyTags.get(i).getName(), tag.getName())) {
                    historyTags.remove(i);
                }
            }
            historyTags.add(0, tag);
            historyTagView.setTags(historyTags);
            new SearchHistoryDao().saveTag(tag);
            startSearch();
        }

    }

    private void startSearch() {
        loadingView.setVisibility(View.VISIBLE);
        resultFrame.setVisibility(View.VISIBLE);
        // Clearing the shared result and notifying removes the previous rows before page 1 is
        // requested.
        searchResult.clear();
        resultAdapter.notifyDataSetChanged();
        loadFailView.setVisibility(View.GONE);
        requestResults(1);
    }

    /**
     * Synchronized, so two callers (refresh, load-more, new search) cannot interleave building
     * requests.
     */
    synchronized private void requestResults(int page) {
        Call<RetrofitResult<BookResult>> resultsCall = null;
        String extraHistory = String.valueOf(GeneRepository.getInstance().getReadLikeType());
        // The referer variant is used only while searchFrom is set; it is nulled after use, so
        // later pages and refreshes use the plain request.
        if (TextUtils.isEmpty(searchFrom)) {
            resultsCall = new RetrofitFactory().build(null).create(SearchApi.class).searchBooks(currentTag.getName(), page, currentTag.getType(), currentTag.getId(), extraHistory);
        } else {
            resultsCall = new RetrofitFactory().build(null).create(SearchApi.class).searchBooksWithReferer(currentTag.getName(), page, currentTag.getType(), searchFrom, currentTag.getId(), extraHistory);
            searchFrom = null;
        }
        if (resultsCall != null) {
            // The page number goes to the callback along with the activity.
            resultsCall.enqueue(new SearchResultCallback(this, page));
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH: {
                // Only the keyboard's search action starts a search; other editor actions fall
                // through.
                searchType = TYPE_KEYWORD;
                searchKeyword(searchEdit.getText().toString());
            }
            break;
            default:
                break;
        }
        // Returns false, so the editor still applies its default handling for the action.
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                this.onBackPressed();
                break;
            case R.id.ibt_search:
                AnalyticsEvents.reportEvent("Search_DoSearch");
                searchType = TYPE_KEYWORD;
                searchKeyword(searchEdit.getText().toString());
                break;
            case R.id.ibt_delete:
                searchEdit.setText("");
                break;
            case R.id.ibt_history_delete:
                // Deletes the saved history, then rebuilds the tips and history views from the
                // now-empty store.
                new SearchHistoryDao().clearHistory();
                initTipsList();
                break;
            case R.id.ibt_hot_refresh:
                refreshHotTags();
                break;
            case R.id.td_loading_fail_ll:
                // A retry from the failure view runs only when a network is connected; otherwise a
                // toast is shown.
                if (AppUtils2.getNetworkInfo().isConnectToNetwork())
                    startSearch();
                else
                    AppUtils2.showToast("网络异常，请检查网络！", false);
                break;

        }
    }

    /**
     * Exposed through getSearchType; the keyboard search and the search button set it to
     * TYPE_KEYWORD before searching.
     */
    int searchType = TYPE_KEYWORD;


    public int getSearchType() {
        return searchType;
    }


    /**
     * True if the screen was opened with a non-empty EXTRA_FROM, even after the referer has been
     * sent.
     */
    public boolean hasSearchFrom() {
        return hasFrom;
    }

    private void refreshHotTags() {
        AnalyticsEvents.reportEvent("Search_Hotword_Change");
        // Moves the tags the hot view now holds to the end of hotTags, so the rest lead the list
        // given back to the view.
        hotTags.removeAll(hotTagView.getTags());
        hotTags.addAll(hotTagView.getTags());
        hotTagView.setTags(hotTags);
    }

    /**
     * 初始化广告
     */
    private void initSearchAdvert() {
        // The ad view reports whether it was removed; adRoot is hidden then and shown otherwise.
        TDSearchAdvertView tdSearchAdvertView = new TDSearchAdvertView(this, isRemoved -> adRoot.setVisibility(isRemoved ? View.GONE : View.VISIBLE));
        adRoot.addView(tdSearchAdvertView);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View contentView, View headerView) {
        // Tests the result list rather than the passed content view, so pull-down starts only when
        // the list is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, headerView);
    }

    public void clearSearchViews() {
        hideSearchViews();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh asks for page 1 again without clearing searchResult first.
        requestResults(1);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreView) {
        // The next page number comes from the result data the callbacks filled in.
        int nextPage = searchResult.getNextPageNum();
        requestResults(nextPage);
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Any String posted on the default EventBus arrives here; only this exact value hides the
        // search panels.
        if (TextUtils.equals("event_search_book_refresh", event)) {
            clearSearchViews();
        }
    }

    @Override
    public void onScroll(int l, boolean upward, boolean movedDown, ObservableListView.ScrollInfo state) {
        // Each scroll is passed on with a key for this activity and the searchResult_display_
        // prefix.
        FlipScreenBehavior.INSTANCE.scroll(l, FlipScreenBehavior.INSTANCE.createKey(this), "searchResult_display_");
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ObservableListView.ScrollInfo state) {

    }
}
