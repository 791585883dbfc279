/*
 * ListView adapter that shows book lists related to a book. Each row has up to three covers, a
 * title and a recommendation with every occurrence of the search keyword highlighted, a book count
 * and a favorites count. The adapter keeps its own copy of the list: setBooks replaces it and
 * appendBooks extends it, and both, like setKeyword, redraw the list. Rows are recycled through a
 * BookViewHolder stored in the view tag, and bind sets every view on each call so a recycled row
 * keeps nothing from its earlier book.
 */
package com.tallatix.android.view.reader.view.fontdialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.android.view.customControls.ClearLastSpaceTextView;
import com.tallatix.mitaoread.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RelatedBooksAdapter extends BaseAdapter {

    /**
     * The adapter's own list; setBooks and appendBooks copy elements into it rather than keeping
     * the caller's list.
     */
    private List<BookEndRelatedBooksInfo> books = new ArrayList<>();
    /**
     * Highlight keyword; null or empty shows titles and recommendations without highlighting.
     */
    String keyword;

    private Context context;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public RelatedBooksAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list leaves the current books in place but still triggers a redraw.
     */
    public void setBooks(List<BookEndRelatedBooksInfo> books) {
        if (books != null) {
            this.books.clear();
            this.books.addAll(books);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds to the end of the current list, so 20 books plus a page of 10 gives 30 rows; null adds
     * nothing.
     */
    public void appendBooks(List<BookEndRelatedBooksInfo> books) {
        if (books != null) {
            this.books.addAll(books);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return books.size();
    }

    public BookEndRelatedBooksInfo getItemAt(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so they do not follow a book across setBooks or appendBooks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookViewHolder bookViewHolder;
        // A new row is inflated with no parent and gets its holder as tag; a recycled row reuses
        // the holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_book_item_layout, null);
            bookViewHolder = new BookViewHolder(convertView);
            convertView.setTag(bookViewHolder);
        } else {
            bookViewHolder = (BookViewHolder) convertView.getTag();
        }
        if (books.size() > 0) {
            bookViewHolder.bind(books.get(position), keyword);
        }
        return convertView;
    }

    /**
     * Changing the keyword redraws all rows so the highlights follow the new keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    /**
     * Holds a row's views, found once in findViews when the row is inflated; bind refills them for
     * each book.
     */
    private class BookViewHolder {
        private View rootView;
        TextView hasReadLabel;
        ImageView coverImage;
        TextView nameView;
        ClearLastSpaceTextView contentView;
        TextView bookListView;
        TextView keepCountView;
        ImageView coverImage1;
        ImageView coverImage2;

        public BookViewHolder(View rootView) {
            this.rootView = rootView;
            findViews();
        }

        public void findViews() {
            hasReadLabel = (TextView) rootView.findViewById(R.id.tv_has_read_book);
            coverImage = (ImageView) rootView.findViewById(R.id.bookend_related_cover);
            coverImage1 = (ImageView) rootView.findViewById(R.id.bookend_related_cover1);
            coverImage2 = (ImageView) rootView.findViewById(R.id.bookend_related_cover2);
            nameView = (TextView) rootView.findViewById(R.id.bookend_related_name);
            contentView = (ClearLastSpaceTextView) rootView.findViewById(R.id.bookend_related_content);
            bookListView = (TextView) rootView.findViewById(R.id.bookend_related_booklist);
            keepCountView = (TextView) rootView.findViewById(R.id.bookend_related_keepcount);
            keepCountView = (TextView) rootView.findViewById(R.id.bookend_related_keepcount);
        }

        public void bind(BookEndRelatedBooksInfo book, String keyword) {
            String bookTitle = book.getBookTitle();
            if (!TextUtils.isEmpty(bookTitle)) {
                // The read-book label is shown only for a non-empty book title and hidden
                // otherwise, so a recycled row does not keep it.
                String hasReadTip = "您读过的《" + bookTitle + "》包含在此书单";
                hasReadLabel.setVisibility(View.VISIBLE);
                hasReadLabel.setText(hasReadTip);
            } else {
                hasReadLabel.setVisibility(View.GONE);
            }

            List<String> bookCoverImageList = book.getBookCoverImageList();
            if (book.getBookCoverImageList() != null) {
                // Only the first three covers are used; slots without a cover get the placeholder,
                // as do all three slots for a null list.
                if (bookCoverImageList.size() >= 3) {
                    String cover1 = bookCoverImageList.get(0);
                    String cover2 = bookCoverImageList.get(1);
                    String cover3 = bookCoverImageList.get(2);
                    Glide.with(context).load(cover1).placeholder(R.drawable.default_book_cover).centerCrop().into(coverImage);
                    Glide.with(context).load(cover2).placeholder(R.drawable.default_book_cover).centerCrop().into(coverImage1);
                    Glide.with(context).load(cover3).placeholder(R.drawable.default_book_cover).centerCrop().into(coverImage2);
                }else {
                    // All three slots are reset first so a recycled row does not show covers from
                    // its earlier book. After that, a two-cover list fills the first two slots and
                    // a one-cover list fills the first.
                    Glide.with(context).load("#").placeholder(R.drawable.default_book_cover).centerCrop().into(coverImage);
                    Glide.with(context).load("#").placeholder(R.drawable.default_book_cover).centerCrop().into(coverImage1);
                    Glide.with(context).load("#").placeholder(R.drawable.default_book_cover).centerCrop().into(coverImage2);
                    if (bookCoverImageList.size()==2){
                        String cover1 = bookCoverImageList.get(0);
                        String cover2 = bookCoverImageList.get(1);
                        Glide.with(context).load(cover1).placeholder(R.drawable.default_book_cover).centerCrop().into(coverImage);
                        Glide.with(context).load(cover2).placeholder(R.drawable.default_book_cover).centerCrop().into(coverImage1);
                    }
                    if (bookCoverImageList.size()==1 ){
                        String cover1 = bookCoverImageList.get(0);
                        Glide.with(context).load(cover1).placeholder(R.drawable.default_book_cover).centerCrop().into(coverImage);
                    }
                }
            }else {
                Glide.with(context).load("#").placeholder(R.drawable.default_book_cover).centerCrop().into(coverImage1);
                Glide.with(context).load("#").placeholder(R.drawable.default_book_cover).centerCrop().into(coverImage2);
                Glide.with(context).load("#").placeholder(R.drawable.default_book_cover).centerCrop().into(coverImage);
            }


            setHighlightText(nameView, book.getTitle(), keyword);

            // A null or empty recommendation is replaced by an empty string, so setHighlightText
            // gets non-null text to wrap in a SpannableString.
            String content = book.getRecommendation();
            if (!TextUtils.isEmpty(content)) {
                setHighlightText(contentView, content, keyword);
            } else {
                setHighlightText(contentView, "", keyword);
            }
            // The book count is shown with the 本 suffix, so 12 gives "12本".
            bookListView.setText(book.getBookCount() + "本");
            int collect = book.getFavoritesCount();
            keepCountView.setText(formatFavoritesCount(collect));
        }

        /**
         * 设置收藏数显示格式:
         * 1. 如果小于10000，直接显示收藏数
         * 2. 否则以万为单位显示
         */
        private String formatFavoritesCount(int currentFavoritesCount) {
            String favoritesCount = "";
            // 12345 becomes 1.2345, rounded up to one decimal as "1.3万人收藏"; 10000 gives "1.0万人收藏";
            // 9999 stays "9999人收藏".
            if (currentFavoritesCount > 9999) {
                DecimalFormat df = new DecimalFormat("#.0");
                df.setRoundingMode(RoundingMode.UP);
                favoritesCount = df.format(currentFavoritesCount / 10000f) + "万人收藏";
            } else {
                favoritesCount = currentFavoritesCount + "人收藏";
            }
            return favoritesCount;
        }

        private void setHighlightText(TextView textView, String text, String keyword) {
            // The early return on an empty keyword also keeps the search loop below from running
            // forever, since indexOf with an empty string never returns -1.
            if (TextUtils.isEmpty(keyword)) {
                textView.setText(text);
                return;
            }

            SpannableString spannable = new SpannableString(text);
            if (text.contains(keyword)) {
                int start = 0;
                int index = 0;
                while (true) {
                    index = text.indexOf(keyword, start);
                    if (index == -1) {
                        break;
                    }

                    //橙色
                    spannable.setSpan(new ForegroundColorSpan(0xfff7601d),
                            index, index + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Searching again from index + 1 lets matches overlap: keyword "aa" in "aaa"
                    // is highlighted at 0 and at 1.
                    start = index + 1;
                }
            }

            textView.setText(spannable);
        }
    }
}
