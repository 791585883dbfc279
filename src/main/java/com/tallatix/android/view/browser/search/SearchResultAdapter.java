/*
 * List adapter that shows the books of one BookResult as search result rows and highlights the
 * current keyword in them. getView inflates a row once and keeps its ResultViewHolder in the row's
 * tag, so recycled rows are rebound instead of looked up again. bind loads the cover, sets the
 * detail click listener, description and tags, and, when the result has a match, shows the add
 * buttons and picks name and author formatting by result.getType(). setKeyword stores the keyword
 * and makes the list rebind its visible rows.
 */
package com.tallatix.android.view.browser.search;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.model.json.result.BookResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;

public class SearchResultAdapter extends BaseAdapter {


    /**
     * Caches the row's subviews and carries the BookResult and activity that the click listeners
     * read; the constructor stores itself as the item view's tag so the row can be reused.
     */
    public static class ResultViewHolder {
        View itemView;
        TextView tagView1;
        TextView tagView2;
        TextView tagView3;
        TextView tagView4;
        TextView bookNameView;
        TextView authorView;
        TextView descriptionView;
        ImageView coverView;
        ImageView addButton;
        ImageView addTopButton;
        View container;
        BookResult result;
        public ResultViewHolder(View itemView, BookResult result, BaseActivity activity) {
            this.result = result;
            this.activity = activity;
            this.itemView = itemView;
            this.tagView1 = (TextView) this.itemView.findViewById(R.id.item_result_tag1);
            this.tagView2 = (TextView) this.itemView.findViewById(R.id.item_result_tag2);
            this.tagView3 = (TextView) this.itemView.findViewById(R.id.item_result_tag3);
            this.tagView4 = (TextView) this.itemView.findViewById(R.id.item_result_tag4);
            this.bookNameView = (TextView) this.itemView.findViewById(R.id.tv_bookname);
            this.authorView = (TextView) this.itemView.findViewById(R.id.tv_author);
            this.descriptionView = (TextView) this.itemView.findViewById(R.id.tv_description);
            this.coverView = (ImageView) this.itemView.findViewById(R.id.iv_bookcover);
            this.container = this.itemView.findViewById(R.id.ll);
            this.addButton = (ImageView) this.itemView.findViewById(R.id.iv_add);
            this.addTopButton = (ImageView) this.itemView.findViewById(R.id.iv_add_top);
            this.itemView.setTag(this);
        }



        BaseActivity activity;

        /**
         * Tag and button visibility is set on every call because rows are recycled and may carry
         * state from an earlier book.
         */
        public void bind(BookResult.SearchBookInfo searchBookInfo, String keyword, boolean isFirstBook) {

            // Glide shows the placeholder cover until the picture URL loads.
            Glide.with(activity)
                    .load(searchBookInfo.getPicUrl())
                    .placeholder(R.drawable.default_book_cover)
                    .into(coverView);
            container.setOnClickListener(new BookClickListener(this, isFirstBook, searchBookInfo));
            descriptionView.setText(searchBookInfo.getDescription());
            descriptionView.setMaxLines(2);
            tagView1.setText(searchBookInfo.getCategoryName());
            tagView2.setText(searchBookInfo.getCategoryNextName());
            tagView3.setText(searchBookInfo.getCountOfChars());

            if (TextUtils.isEmpty(searchBookInfo.getCountOfChars())) {
                tagView3.setVisibility(View.GONE);
            } else {
                tagView3.setVisibility(View.VISIBLE);
            }

            tagView4.setText(searchBookInfo.getPop());
            if (TextUtils.isEmpty(searchBookInfo.getCategoryName())) {
                tagView1.setVisibility(View.GONE);
            } else {
                tagView1.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(searchBookInfo.getCategoryNextName())) {
                tagView2.setVisibility(View.GONE);
            } else {
                tagView2.setVisibility(View.VISIBLE);
            }
            // Tag 4 is hidden by default; only types 2 and 5 show it, and only when the pop text
            // is non-empty.
            tagView4.setVisibility(View.GONE);
            // Without a match only the plain name and author are shown and both add buttons stay
            // hidden.
            if (result.isHaseMatch()) {
                addButton.setVisibility(View.VISIBLE);
                addTopButton.setVisibility(View.VISIBLE);
                addButton.setOnClickListener(new AddShelfClickListener(this, searchBookInfo));
                SpannableString spannableString;
                int now;
                // Type 1 highlights the keyword in the author; types 2 and 5 show plain text and
                // replace the category tags with the pop tag; type 3 highlights both name and
                // author. Any other type value sets neither name nor author.
                switch (result.getType()) {
                    case 1:
                        bookNameView.setText(searchBookInfo.getName());
                        spannableString = new SpannableString(searchBookInfo.getAuthor());
                        // highlight every occurrence of the keyword
                        if (!TextUtils.isEmpty(keyword)) {
                            // The search restarts one character after each hit, so overlapping
                            // matches are all marked: "abab" with "ab" gets spans 0..2 and 2..4,
                            // and "aaa" with "aa" gets 0..2 and 1..3. An empty keyword is skipped
                            // because indexOf would match at every index.
                            now = 0;
                            while ((now = searchBookInfo.getAuthor().indexOf(keyword, now)) != -1) {
                                spannableString.setSpan(new ForegroundColorSpan(0xFF007AFF), now, now + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                now++;
                            }
                        }
                        authorView.setText(spannableString);
                        break;
                    case 2:
                    case 5:
                        tagView1.setVisibility(View.GONE);
                        tagView2.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(searchBookInfo.getPop())) {
                            tagView4.setVisibility(View.VISIBLE);
                        }
                        bookNameView.setText(searchBookInfo.getName());
                        authorView.setText(searchBookInfo.getAuthor());
                        break;
                    case 3:
                        spannableString = new SpannableString(searchBookInfo.getName());
                        if (!TextUtils.isEmpty(keyword)) {
                            now = 0;
                            while ((now = searchBookInfo.getName().indexOf(keyword, now)) != -1) {
                                spannableString.setSpan(new ForegroundColorSpan(0xFF007AFF), now, now + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                now++;
                            }
                        }
                        bookNameView.setText(spannableString);

                        spannableString = new SpannableString(searchBookInfo.getAuthor());
                        if (!TextUtils.isEmpty(keyword)) {
                            now = 0;
                            while ((now = searchBookInfo.getAuthor().indexOf(keyword, now)) != -1) {
                                spannableString.setSpan(new ForegroundColorSpan(0xFF007AFF), now, now + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                now++;
                            }
                        }
                        authorView.setText(spannableString);
                        break;
                }
            } else {
                addButton.setVisibility(View.GONE);
                addTopButton.setVisibility(View.GONE);

                bookNameView.setText(searchBookInfo.getName());
                authorView.setText(searchBookInfo.getAuthor());

            }

        }

    }

    @Override
    public Object getItem(int position) {
        return getBookInfo(position);
    }

    private BaseActivity activity;
    private BookResult result;
    public SearchResultAdapter(BaseActivity activity, BookResult result) {
        this.activity = activity;
        this.result = result;
    }

    /**
     * The row count comes straight from the BookResult, which is set only in the constructor and
     * stays fixed for this adapter.
     */
    @Override
    public int getCount() {
        return result.getCount();
    }

    public BookResult.SearchBookInfo getBookInfo(int position) {
        return result.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ResultViewHolder viewHolder;
        // A new row is inflated against its parent without being attached, and the holder created
        // for it becomes the reuse key through the tag.
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_search_result_same, parent, false);
            viewHolder = new ResultViewHolder(view, result, activity);
            view = viewHolder.itemView;
        } else {
            view = convertView;
            viewHolder = (ResultViewHolder) convertView.getTag();
        }
        // getView always binds as a non-first book. The last row's top add button is hidden after
        // bind, because bind would make it visible again for matching results.
        viewHolder.bind(getBookInfo(position), keyword, false);
        if (position == getCount() - 1) {
            viewHolder.addTopButton.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Null or empty means no highlighting; bind reads it on every getView.
     */
    String keyword;
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }
}
