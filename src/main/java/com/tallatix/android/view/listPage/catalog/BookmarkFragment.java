/*
 * Fragment that lists one book's bookmarks from one of two sources, chosen by the
 * isFromMyBookActivity argument: rows in the local bookmark database keyed by bookId, or FBReader
 * bookmarks for the book carried in the activity's intent. Database bookmarks are queried
 * synchronously in loadBookmarks and shown through BookmarkAdapter. FBReader bookmarks are fetched
 * by a BookmarkLoader thread and handed to FbBookmarkAdapter on the UI thread. Tapping an item
 * opens the reader and finishes the activity. A long press opens a bottom menu whose listeners
 * delete one bookmark or clear all, then call back into loadBookmarks or refreshList.
 */
package com.tallatix.android.view.listPage.catalog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookmarkDao;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.view.BaseFragment;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.listPage.adapter.BookmarkAdapter;
import com.tallatix.android.view.listPage.adapter.FbBookmarkAdapter;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.util.UIMessageUtil;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;

/**
 * 书签的Fragment
 */
public class BookmarkFragment extends BaseFragment implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

	ListView listView = null;
	View emptyView;
	String bookId;
    /**
     * Database bookmarks for bookId; it stays an empty list for the FBReader source, because
     * loadBookmarks only fills it otherwise.
     */
    List<BookMarkInfo> bookmarks = new ArrayList<BookMarkInfo>();
    private BookmarkAdapter bookmarkAdapter;
    private boolean multiSelect = false;;
	boolean fromBookActivity = false;
	boolean fromMyBook = false;
	//读取书签相关
	FbBookmarkAdapter fbBookmarkAdapter;
	/**
	 * FBReader book taken from the activity intent; volatile because the loader thread reads it.
	 */
	volatile Book book;

	/**
	 * BookmarkLoader holds this monitor for a whole load, so loads started by quick refreshes run
	 * one after another.
	 */
	final Object lock = new Object();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are read first so bookId and the source flags are set before any load starts.
		readArguments();
		View view = inflater.inflate(R.layout.markfragment_layout, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading waits for the activity because refreshList needs getActivity() for the FBReader
		// adapter and the loader.
		loadBookmarks();
	}

    /**
     * 绑定View
     */
    private void bindViews(View v) {
        emptyView = v.findViewById(R.id.markfragment_layout_iv_nodata);
        listView = (ListView) v.findViewById(R.id.markfragment_layout_lv);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * 获取传递的数据
     */
    private void readArguments() {
        // A missing arguments bundle throws here; absent boolean keys read as false, which selects
        // the database source.
        Bundle bundle = getArguments();
        bookId = bundle.getString("bookId");
		fromBookActivity = bundle.getBoolean("isFromBookActivity");
		fromMyBook = bundle.getBoolean("isFromMyBookActivity");
		//fbreader特殊处理
		book = FBReaderIntents.getBookExtra(getActivity().getIntent(), ApplicationData.instance.getBookCollection());
    }

    /**
     * 加载书签并刷新列表
     */
    final void loadBookmarks() {
		final BookmarkDao bookmarkDao = new BookmarkDao();
		// For the FBReader source nothing is queried here; refreshList starts the background load
		// instead.
		if (!fromMyBook) {
			bookmarks = bookmarkDao.queryByBookId(bookId);
		}
		refreshList(0, 0);
    }

    /**
     * position and top apply only when the database adapter is first created; later calls keep the
     * current scroll and swap the data into the existing adapter.
     */
    final void refreshList(int position, int top) {
		if (fromMyBook) {
			// A fresh adapter is built on every call, and the loader's result is delivered into
			// that new adapter.
			fbBookmarkAdapter = new FbBookmarkAdapter(this, getActivity(), listView);
			startLoadThread();
		} else {
			if (bookmarks != null && bookmarks.size() != 0) {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				if (bookmarkAdapter == null) {
					bookmarkAdapter = new BookmarkAdapter(bookmarks, multiSelect, new BookmarkAdapterListener(this));
					listView.setAdapter(bookmarkAdapter);
					listView.setSelectionFromTop(position, top);
				} else {
					bookmarkAdapter.refresh(bookmarks, multiSelect);
				}
			} else {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyView.setFocusable(true);
				emptyView.requestFocus();
			}
		}
    }

    private void startLoadThread() {
		new Thread(new BookmarkLoader(this)).start();
	}

    public void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        emptyView.setFocusable(true);
        emptyView.requestFocus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AnalyticsEvents.reportEvent("catalog_bookmark_click");
        // Only the database source opens the reader here, and the last argument is true unless the
        // list was opened from the reader; in either case the host activity is finished.
        BookMarkInfo info = bookmarks.get(position);
		if (!fromMyBook) {
			if (fromBookActivity) {
				AppDialogHelper.openBookReader(BookActivity.getInstance(), bookId, info.getChapterNum(),
						info.getChapterID(), info.getOffset(), -1, fromBookActivity ? false : true);
			} else {
				AppDialogHelper.openBookReader(getActivity(), bookId, info.getChapterNum(),
						info.getChapterID(), info.getOffset(), -1, fromBookActivity ? false : true);
			}
		}
		getActivity().finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AnalyticsEvents.reportEvent("catalog_bookmark_holddown");
        showItemMenu(position);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    public void showItemMenu(final int position) {
	    View contentView = View.inflate(getActivity(), R.layout.markfragment_longitem_view,null);
	    TextView mTvDelete = (TextView) contentView.findViewById(R.id.mark_long_item_delete);
	    TextView mTvClear = (TextView) contentView.findViewById(R.id.mark_long_item_clearall);
	    BottomDialog dialog = new BottomDialog(getActivity(), contentView, true, true, false);
	    dialog.show();

	    // Both actions get the same dialog so each can close it before acting; the position is
	    // captured per menu.
	    mTvDelete.setOnClickListener(new BookmarkDeleteListener(this, dialog, position));
	    mTvClear.setOnClickListener(new ClearAllListener(this, dialog));
	}

    public void openBookmark(Bookmark bookmark) {
		// The bookmark is marked accessed and saved before FBReader opens at it; if its book is no
		// longer in the collection, an error message is shown instead.
		bookmark.markAsAccessed();
		ApplicationData.instance.getBookCollection().saveBookmark(bookmark);
		final Book book = ApplicationData.instance.getBookCollection().getBookById(bookmark.BookId);
		if (book != null) {
			FBReader.openBookActivity(getActivity(), book, bookmark);
		} else {
			UIMessageUtil.showErrorMessage(getActivity(), "cannotOpenBook");
		}
	}
}
