/*
 * A Glide target for a remote book cover. On failure it first lets the base class show the error
 * drawable, then asks the adapter to load the same book's cover from the local cover directory
 * into the same view.
 */
package com.tallatix.android.view.homepage.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tallatix.android.model.BookInfo;

class CoverImageTarget extends com.bumptech.glide.request.target.GlideDrawableImageViewTarget {

    final BookShelfAdapter adapter;
    final BookInfo book;

    CoverImageTarget(BookShelfAdapter owner, ImageView view, BookInfo book) {
        super(view);
        this.adapter = owner;
        this.book = book;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        (adapter).loadCover((ImageView) view, (
                book).getBookCoverPicUrl());
    }
}
