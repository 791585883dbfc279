/*
 * Fragment for a book's table of contents, with two modes set by the isFromMyBookActivity
 * argument. For FBReader books it builds a TocAdapter over the running FBReaderApp's TOC tree, or
 * shows a go-home prompt when the hasToc argument is false. Otherwise it fetches the chapter list
 * through loadDirectory and DirectoryCallback; without a connection, populateDirectory rebuilds it
 * from the open BookActivity or a cached JSON file. The stored directory order decides both the
 * row order and the row scrolled to, and the empty view doubles as a retry button.
 */
package com.tallatix.android.view.listPage.catalog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.task.JsonFileReader;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.model.BookDirectoryInfo;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.model.json.result.DirectoryResultInfo;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.network.api.DirectoryApi;
import com.tallatix.android.view.BaseFragment;
import com.tallatix.android.view.listPage.adapter.DirectoryAdapter;
import com.tallatix.android.view.listPage.adapter.TocAdapter;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * 目录的Fragment
 */
public class DirectoryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity saved in onAttach; loadDirectory and DirectoryCallback use it for the loading
     * dialog and for MyDirMarkActivity calls.
     */
    Activity activity;
    ListView listView  = null;
    View emptyView;
    LinearLayout listContainer;
    private BookDirectoryList directoryList;
	/**
	 * Chapters from the last network response; DirectoryCallback sets them and refreshList
	 * reverses them in place.
	 */
	List<DirectoryResultInfo> chapters;
	/**
	 * chapterAdapter serves the offline list and directoryAdapter the network one.
	 */
	private DirectoryAdapter chapterAdapter;
	DirectoryAdapter directoryAdapter;
	String bookId;
	String chapterName = "";   //阅读时的章节名
	int chapterNum = 1;   //阅读时的章节编号
    int currentChapterNum = 1;  //阅读时的原始章节编号，为0时不修正
    private List<BookDirectoryInfo> directoryItems = new ArrayList<BookDirectoryInfo>();
    private List<DirectoryResultInfo> chapterItems = new ArrayList<DirectoryResultInfo>();
    private boolean fromBookActivity = false;
    private boolean fromMyBook = false;
    /**
     * Zero-based row of chapterNum, used to scroll the offline list in ascending order.
     */
    private int position = 0; //定位位置
    private boolean networkAvailable = true;

    public static final String HAS_TOC_KEY = "has_toc";
    private boolean hasToc;
    private String bookPath;


    /**
     * Arguments are optional here, but readArguments later reads the bundle, so callers must
     * supply one.
     */
    public static DirectoryFragment newInstance(Bundle args){
        DirectoryFragment fragment = new DirectoryFragment();
        if(args!= null){
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();
        View view = inflater.inflate(R.layout.dirfragment_layout, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // FBReader mode needs no fetch, because bindViews builds its TOC completely; without a
        // connection the cache path is used.
        if(!fromMyBook){
            if(AppUtils2.getNetworkInfo().isConnectToNetwork()){
                networkAvailable = true;
                loadDirectory();
            }else{
                networkAvailable = false;
                populateDirectory(directoryList);
            }
        }

    }


    /**
     * 获取传递的数据
     */
    private void readArguments(){
        Bundle bundle = getArguments();
        bookId = bundle.getString("bookId");
        chapterName = bundle.getString("chapterName");
        chapterNum = bundle.getInt("chapterNum");
        // currentChapterNum keeps the raw value while chapterNum is clamped to at least 1: an
        // argument of 0 gives chapterNum 1, position 0 and currentChapterNum 0; an argument of 5
        // gives position 4.
        currentChapterNum = chapterNum;
        if(chapterNum == 0){
            chapterNum = 1;
        }
        fromBookActivity = bundle.getBoolean("isFromBookActivity");
        position = chapterNum -1;
        fromMyBook = bundle.getBoolean("isFromMyBookActivity");
        bookPath = bundle.getString("bookPath");

        hasToc = bundle.getBoolean(HAS_TOC_KEY);
    }

    /**
     * 绑定View
     */
    @SuppressLint("NewApi")
	private void bindViews(View v) {
        emptyView = v.findViewById(R.id.dirfragment_layout_ll_nodata_fail);
        emptyView.setOnClickListener(this);
        listContainer = (LinearLayout) v.findViewById(R.id.dirfragment_layout_ll_list);
        listView = (ListView) v.findViewById(R.id.dirfragment_layout_lv);

        // The TOC views are looked up in every mode but configured only for FBReader books.
        tocListView = (ListView) v.findViewById(R.id.dirfragment_layout_fbreader_lv);
        /** 没有目录时默认跳转首页显示 **/
        emptyText = (TextView) v.findViewById(R.id.internal_dirfragment_tv);
        divider = (ImageView) v.findViewById(R.id.internal_divider);
        tocLayout = v.findViewById(R.id.internal_dirfragment_ll);
        /*设置内容*/
        if(fromMyBook) {//我的书籍中
            tocLayout.setVisibility(View.GONE);
            tocListView.setVisibility(View.VISIBLE);
            tocListView.setDivider(getResources().getDrawable(R.drawable.mylist_layout_lv_divider_day));
            listContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);

            emptyText.setOnClickListener(new BackToHomeListener(this));
            //fbreader目录
            FBReaderApp fbReader = (FBReaderApp) ZLApplication.Instance();
            String profile = fbReader.ViewOptions.ColorProfileName.getValue();
            final TOCTree treeRoot = fbReader.Model.TOCTree;

            final TOCTree current_toc_item = fbReader.getCurrentTOCElement();


            fbTocAdapter = new TocAdapter(getActivity(),tocListView,treeRoot,current_toc_item,profile);

            fbTocAdapter.selectItem(current_toc_item);

            // Without a TOC, the list is replaced by the prompt, whose text returns home through
            // BackToHomeListener.
            if(!hasToc){
                tocLayout.setVisibility(View.VISIBLE);
                tocListView.setVisibility(View.GONE);
            }
        }
    }

	/**
	 * 刷新列表
	 */
	public void refreshList() {
		// Reuses chapters when they are already fetched and fetches them otherwise. Each call
		// reverses chapters in place and builds a new adapter, so repeated calls alternate the
		// order.
		if (chapters != null) {
		    chapterItems.clear();
            String order = AppPreferences.getDirOrder(bookId, "asc");
            // The stored order only picks the scroll target here; the reversal happens whatever
            // the order is.
            Collections.reverse(chapters);
            chapterItems.addAll(chapters);
			directoryAdapter = new DirectoryAdapter(getActivity(), bookId, chapterName, currentChapterNum);
			listView.setAdapter(directoryAdapter);
            directoryAdapter.setItems(chapterItems);
            //根据首项章节号定位本章位置
            if (chapterItems.isEmpty()) return;
            Integer currentChapterIndex = chapterItems.get(0).getChapterNum();
            // Same offsets as the network callback: ascending from chapter 1 with
            // currentChapterNum 5 selects row 4, and descending from chapter 100 selects row 95.
            if ("asc".equals(order)) {
                listView.setSelection(currentChapterNum- currentChapterIndex);
            } else {
                if (chapterNum == 1) {
                    listView.setSelection(0);
                } else {
                    listView.setSelection(Math.abs(currentChapterNum - currentChapterIndex));
                }
            }
		} else {
			loadDirectory();
		}
	}

	/**
	 * 获取目录
	 */
	public void loadDirectory() {
        // The stored order is sent with the request and also passed to the callback, so its scroll
        // math matches the order returned.
        final String order = AppPreferences.getDirOrder(bookId, "asc");

        ApiClient.getInstance().create(DirectoryApi.class)
                .fetchDirectory(bookId, order)
                .compose(RequestScheduler.withLoading(activity, "正在获取目录信息..."))
                .subscribe(new DirectoryCallback(this, activity, order));
	}

	/**
	 * 对本地目录进行操作
	 */
	public void populateDirectory(BookDirectoryList result) {
		// Any exception inside is printed and swallowed, and the views stay as they were at that
		// point.
		try{
			// A non-null list is shown directly; null triggers the lookup below, which recurses
			// once with the list it finds.
			if(result != null) {
				directoryItems.clear();
				directoryItems.addAll(result.getList());
				if(directoryItems.size()<=0){
					emptyView.setVisibility(View.VISIBLE);
					listContainer.setVisibility(View.GONE);
				}else{
					emptyView.setVisibility(View.GONE);
					listContainer.setVisibility(View.VISIBLE);
					// A null first entry is rejected only when reading starts at the first chapter
					// (position 0).
					if(directoryItems.get(0) == null){
						if(position == 0){
							emptyView.setVisibility(View.VISIBLE);
							listContainer.setVisibility(View.GONE);
							AppUtils2.showToast("目录数据不正确！", false);
							return;
						}
					}
					if(directoryItems == null || directoryItems.size() == 0){
						emptyView.setVisibility(View.VISIBLE);
						listContainer.setVisibility(View.GONE);
						emptyView.setFocusable(true);
                        emptyView.requestFocus();
					}else{
						emptyView.setVisibility(View.GONE);
						listContainer.setVisibility(View.VISIBLE);
				        // Descending order reverses the copied items and scrolls to the top;
				        // ascending keeps the source order and scrolls to position, so chapter 5
				        // shows at row 4.
				        String order = AppPreferences.getDirOrder(bookId, "asc");
				        if ("desc".equals(order))
				        	Collections.reverse(directoryItems);
				        // This adapter gets the clamped chapterNum, while the network adapter gets
				        // currentChapterNum.
				        chapterAdapter = new DirectoryAdapter(getActivity(), bookId, chapterName, chapterNum);
				        listView.setAdapter(chapterAdapter);
						chapterAdapter.setItems(directoryItems);
		                if ("desc".equals(order)) {//倒序
		                	listView.setSelectionFromTop(0, 0);
		                } else {
		                	listView.setSelectionFromTop(position, 0);
		                }
					}
				}
			} else {
				BookDirectoryList list = null;
				// The cache file sits in a folder named by bookId under the directory cache dir,
				// and its file name is the md5 of a fixed name.
				if(FileUtil.fileExists(AppConstants.getDirectoryCacheDir()+bookId+"/", AppUtils2.md5("directorys"))){
					try {
						// When the list was opened from the reader, the reader's in-memory
						// directory is preferred; a missing BookActivity instance ends in the
						// caught NullPointerException, and the file is read instead.
						if(fromBookActivity == true) list = BookActivity.getInstance().getDirectoryList();
					} catch(NullPointerException e) {
						e.printStackTrace();
					}
					if (list == null) {
						list = (BookDirectoryList)JsonFileReader.readJson(new BookDirectoryList(), AppConstants.getDirectoryCacheDir()+bookId+"/"+AppUtils2.md5("directorys"));
					}
					if(list == null){
						AppUtils2.showToast("网络异常，请检查网络！", false);
						emptyView.setVisibility(View.VISIBLE);
						listContainer.setVisibility(View.GONE);
						emptyView.setFocusable(true);
	                    emptyView.requestFocus();
					} else {
						// The recursion stops here because list is non-null.
						populateDirectory(list);
					}
				} else {
					// With neither a cache file nor a connection, the user is warned and the empty
					// view is shown.
					AppUtils2.showToast("网络异常，请检查网络！", false);
					emptyView.setVisibility(View.VISIBLE);
					listContainer.setVisibility(View.GONE);
					emptyView.setFocusable(true);
                    emptyView.requestFocus();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
            // Tapping the empty view retries: it fetches when online and otherwise takes the cache
            // path.
            case R.id.dirfragment_layout_ll_nodata_fail:
            	if(AppUtils2.getNetworkInfo().isConnectToNetwork()){
					networkAvailable = true;
					loadDirectory();
				}else{
					networkAvailable = false;
					populateDirectory(directoryList);
				}
                break;
		}
	}

    private ListView tocListView; //目录列表
    private ImageView divider; //分行线
    private TextView emptyText;//没有目录时点击回到首页
    private TocAdapter fbTocAdapter;
    private View tocLayout;   //如果没有目录则显示首页的Layout
    /**
     * onContextItemSelected dispatches on these ids: 0 runs the tree item, 1 toggles it, and any
     * other id goes to the superclass.
     */
    private static final int MENU_RUN_ITEM = 0;
    private static final int MENU_SELECT_ITEM = MENU_RUN_ITEM + 1;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position is read as a row of the TOC adapter.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        final TOCTree tree = (TOCTree)fbTocAdapter.getItem(info.position);

        switch (item.getItemId()) {
            case MENU_RUN_ITEM:
                fbTocAdapter.runTreeItem(tree);
                return true;
            case MENU_SELECT_ITEM:
                fbTocAdapter.toggleItem(tree);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }
}
