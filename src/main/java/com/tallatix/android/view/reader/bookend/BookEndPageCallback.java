/*
 * Applies the result of one book-end page request to the BookEndTabFragment that issued it. It
 * returns nothing and instead writes straight into the fragment's package-private fields and into
 * its host activity. On success it hides the status view, marks the data as loaded and appends
 * books to whichever adapter matches the fragment's index. On failure it rolls back the page
 * counter for a load-more and then shows an activity status, an error state or a toast. onComplete
 * then tells the load-more container whether more pages may follow, using the response that
 * onSuccess kept.
 */
package com.tallatix.android.view.reader.bookend;

import android.content.Context;
import android.text.TextUtils;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.json.BookEndPageData;
import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.android.network.ApiObserver;
import com.tallatix.mitaoread.R;

import java.util.List;

class BookEndPageCallback extends ApiObserver<BookEndPageData> {

    final BookEndTabFragment fragment;

    BookEndPageCallback(BookEndTabFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(BookEndPageData data) {
        // Kept so onComplete can read hasNextPage; it stays null for this callback when no
        // successful response arrives.
        this.pageData = data;
        fragment.activity.setStatus(1);
        fragment.showState(BookEndTabFragment.STATE_HIDDEN);
        fragment.dataLoaded = true;
        // Once this is cleared, onFailure no longer reports errors through activity.setStatus(0)
        // but through the fragment's own state or a toast.
        fragment.activity.created = false;
        if(data != null){
            if(fragment.index == 0){
                // loading is still true here only for the first-page load, because it is cleared
                // at the end of this method. So the host activity binds the page data once, not on
                // every load-more.
                if(fragment.loading){
                    fragment.activity.bindPageData(data);
                }
                List<BookEndPageBooksInfo> similarBooks = data.getSimilarBooks();
                if(similarBooks == null || similarBooks.size() <= 0){
                    // The empty state appears only when nothing is shown yet, so an empty later
                    // page leaves the earlier books visible.
                    if(fragment.bookAdapter.isEmpty()) fragment.showState(BookEndTabFragment.STATE_EMPTY);
                }else{
                    fragment.bookAdapter.addData(similarBooks);
                }
            }else{
                List<BookEndRelatedBooksInfo> relatedBooksList = data.getRelatedBooksList();
                if(relatedBooksList == null || relatedBooksList.size() <= 0){
                    if(fragment.relatedAdapter.isEmpty()) fragment.showState(BookEndTabFragment.STATE_EMPTY);
                }else{
                    fragment.relatedAdapter.appendBooks(relatedBooksList);
                }
            }
        }
        // Cleared after the branches above, so every later response to this fragment is handled as
        // a load-more result.
        fragment.loading = false;
    }

    @Override
    public void onFailure(Throwable e, String msg, int errorCode, BookEndPageData errorData) {
        super.onFailure(e, msg, errorCode, errorData);
        // A failed load-more page is asked for again by the next load-more.
        if (!fragment.loading) {
            fragment.page--;
        }
        // The checks run in this order. While the activity is still flagged as created, the
        // failure goes to its status. Otherwise a first-page failure shows the error state, whose
        // retry requests the same page. A load-more failure shows a toast only when the device is
        // connected, using the server message or else the generic reload string.
        if(fragment.activity.created){
            fragment.activity.setStatus(0);
        }else if (fragment.loading) {
            fragment.showState(BookEndTabFragment.STATE_ERROR);
        } else if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            if (!TextUtils.isEmpty(msg)) {
                AppUtils2.showToast(msg, false);
            } else {
                AppUtils2.showToast(fragment.getString(R.string.error_reload), false);
            }
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // pageData is null when onSuccess never ran; that case falls into the else branch and
        // reports that more pages may follow. The first argument is whether this tab's adapter is
        // still empty.
        if(pageData != null && !pageData.isHasNextPage()){
            if(fragment.index == 0){
                fragment.loadMoreContainer.loadMoreFinish(fragment.bookAdapter.isEmpty(), false);
            }else{
                fragment.loadMoreContainer.loadMoreFinish(fragment.relatedAdapter.isEmpty(), false);
            }
        }else{
            if(fragment.index == 0){
                fragment.loadMoreContainer.loadMoreFinish(fragment.bookAdapter.isEmpty(), true);
            }else{
                fragment.loadMoreContainer.loadMoreFinish(fragment.relatedAdapter.isEmpty(), true);
            }
        }
    }

    private BookEndPageData pageData;
}
