package com.tallatix.android.view.bookstore;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tallatix.android.model.json.BookInfoData;
import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.android.network.ApiObserver;
import com.tallatix.android.view.reader.view.fontdialog.SingleBookAdapter;

import java.util.List;

class BookEndInfoCallback extends ApiObserver<BookInfoData> {
    final BookEndFragment fragment;
    /**
     * Set by onSuccess, or by onFailure for statuses 177/178 when book info is present; otherwise
     * null, and onComplete then treats the list as having more pages.
     */
    private BookInfoData bookInfo;

    BookEndInfoCallback(BookEndFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(BookInfoData data) {
        // Leaves views untouched once the fragment has been detached.
        if (!fragment.isAdded()) return;

        bookInfo = data;
        fragment.activity.setStatusState(1);
        fragment.showStatus(BookEndFragment.STATUS_HIDDEN);
        fragment.dataLoaded = true;
        if (data != null) {
            if (fragment.refreshing) {
                fragment.activity.bindBookInfo(data, fragment.loadingDisabled);
                // Built only on refresh, because later pages reuse the text already shown.
                StringBuffer copyright = new StringBuffer("版权：").append(data.getBookInfo().getCopyrightOwner())
                        .append("\n本书由示例书城进行电子版制作与发行");
                fragment.copyrightTv.setText(copyright.toString());
            }

            if (fragment.tabIndex == 0) {

                List<BookEndPageBooksInfo> data_similar = data.getSimilarBooks();
                // A null or empty page hides the similar section header instead of clearing the
                // adapter, so items from earlier pages stay visible.
                if ((data_similar != null) && (data_similar.size() > 0)) {
                    if (fragment.refreshing) {
                        fragment.similarBooksAdapter.setData(data_similar);
                    } else {
                        fragment.similarBooksAdapter.addData(data_similar);
                    }
                } else {
                    fragment.similarHeaderView.setVisibility(View.GONE);
                }

                // Author books are taken only from the first page. The adapter is created once and
                // refilled on each refresh. When the list is empty, the whole tab header is
                // removed, including the similar header.
                if (fragment.page == 1) {
                    if ((data.getAuthorOtherBooks() != null) && (data.getAuthorOtherBooks().size() > 0)) {
                        if (fragment.authorBooksAdapter == null) {
                            fragment.authorBooksAdapter = new SingleBookAdapter(fragment.activity, 2);
                            fragment.authorBooksListView.setAdapter(fragment.authorBooksAdapter);
                        }
                        fragment.authorBooksAdapter.setData(data.getAuthorOtherBooks());
                        // The listener captures this response, so taps index into the author list
                        // it holds.
                        fragment.authorBooksListView.setOnItemClickListener(new AuthorBookClickListener(this, data));


                    } else {
                        fragment.listView.removeHeaderView(fragment.tabHeaderView);
                    }
                }


                // Only null lists count here. Two empty but non-null lists do not show the empty
                // view.
                if ((data_similar == null) && (data.getAuthorOtherBooks() == null)) {
                    fragment.showStatus(BookEndFragment.STATUS_EMPTY);
                }
            } else {
                List<BookEndRelatedBooksInfo> relatedbooks = data.getRelatedBooksList();
                if ((relatedbooks != null) && (relatedbooks.size() > 0)) {
                    if (fragment.refreshing) {
                        fragment.relatedBooksAdapter.setData(relatedbooks);
                    } else {
                        fragment.relatedBooksAdapter.addData(relatedbooks);
                    }
                } else {
                    // Any response on this tab with a null or empty list shows the empty view.
                    fragment.showStatus(BookEndFragment.STATUS_EMPTY);
                }
            }
        }

    }

    @Override
    public void onFailure(Throwable e, String errorMsg, int status, BookInfoData data) {
        super.onFailure(e, errorMsg, status, data);
        if (!fragment.isAdded()) return;

        // A missing message or missing data gives state 0. With both present, 177/178 disable
        // paging, 188 gives state 4, and any other status gives state 0.
        if (TextUtils.isEmpty(errorMsg) || data == null) {
            fragment.activity.setStatusState(0);
        } else {
            if (status == 178 || status == 177) {
                fragment.loadingDisabled = true;
                if (data.getBookInfo() == null) {
                    fragment.activity.setStatusState(0);
                } else {
                    bookInfo = data;
                    fragment.activity.setStatusState(1);
                    fragment.showStatus(BookEndFragment.STATUS_HIDDEN);
                    fragment.dataLoaded = true;
                    // loadingDisabled is already true at this point, so bindBookInfo receives
                    // true.
                    if (data != null && fragment.refreshing)
                        fragment.activity.bindBookInfo(data, fragment.loadingDisabled);
                }
            } else if (status == 188) {
                fragment.activity.setStatusState(4);
            } else {
                fragment.activity.setStatusState(0);
            }
        }
    }

    @Override
    public void onComplete() {
        // This returns before super.onComplete when the fragment is detached.
        if (!fragment.isAdded()) return;

        super.onComplete();
        if (fragment.refreshing) {
            fragment.activity.resetAndStopRefresh();
        }
        // Last page: loadMoreFinish gets whether the adapter is empty and false for more pages. A
        // null bookInfo, as after a failure, takes the other branch and is treated as having more.
        if ((bookInfo != null) && (!bookInfo.isHasNextPage())) {
            if (fragment.tabIndex == 0) {
                fragment.loadMoreContainer.loadMoreFinish(fragment.similarBooksAdapter.isEmpty(), false);
                if (bookInfo.getSimilarBooks() != null) {
                    fragment.listView.addFooterView(fragment.copyrightFooterView);
                    fragment.loadMoreContainer.hideLoadMoreView();
                }
            } else {
                fragment.loadMoreContainer.loadMoreFinish(fragment.relatedBooksAdapter.isEmpty(), false);

            }
        } else {
            if (fragment.tabIndex == 0) {
                fragment.loadMoreContainer.loadMoreFinish(fragment.similarBooksAdapter.isEmpty(), true);
            } else {
                fragment.loadMoreContainer.loadMoreFinish(fragment.relatedBooksAdapter.isEmpty(), true);

            }
        }
    }

}
