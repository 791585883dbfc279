/*
 * Shows a ListView-style list of similar books, one row per CategoryBookBean. Each row has a free
 * tag, cover, title, author icon, intro with all whitespace removed, reading rate and character
 * count. setBooks and appendBooks change the list and refresh it. getView reuses rows through a
 * SimilarBookHolder kept in the view tag and calls its bind method.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.model.json.CategoryBookBean;
import com.tallatix.android.view.customControls.ClearLastSpaceTextView;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

public class SimilarBookAdapter extends BaseAdapter {

    private List<CategoryBookBean> books = new ArrayList<>();

    private String categoryId = "0";

    private Context context;

    public SimilarBookAdapter(Context context) {
        this.context = context;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * The wildcard accepts lists of any CategoryBookBean subtype. A null list keeps the current
     * books but still refreshes.
     */
    public void setBooks(List<? extends CategoryBookBean> list) {
        if (list != null) {
            books.clear();
            books.addAll(list);
        }
        notifyDataSetChanged();

    }

    /**
     * Adds books at the end. A null list adds nothing but still refreshes.
     */
    public void appendBooks(List<? extends CategoryBookBean> list) {
        if (list != null) {
            books.addAll(list);
        }
        notifyDataSetChanged();
    }

    public CategoryBookBean getBook(int position) {
        return books.get(position);
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable after setBooks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimilarBookHolder holder;
        View view = convertView;
        if (view == null) {
            // Inflated with a null parent, so the layout params of the row's root element are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.bookend_similar_list_layout, null);
            holder = new SimilarBookHolder(view);
            view.setTag(holder);

        } else {
            holder = (SimilarBookHolder) view.getTag();
        }

        // Guards the lookup below. getCount returns books.size(), so the list only asks for rows
        // when there are books.
        if (books.size() > 0) {
            holder.bind(books.get(position), position);
        }
        return view;
    }


    private class SimilarBookHolder {

        View itemView;

        ImageView freeTag;
        ImageView coverImage;
        TextView nameText;
        TextView authorText;
        ClearLastSpaceTextView introText;
        TextView zhuiduText;
        TextView wordsText;

        /**
         * Looks up all child views once, when the row is first inflated.
         */
        public SimilarBookHolder(View itemView) {
            this.itemView = itemView;
            bindViews();
        }

        private void bindViews() {
            freeTag = (ImageView) this.itemView.findViewById(R.id.book_info_special_free);

            coverImage = (ImageView) this.itemView.findViewById(R.id.bookend_similar_cover);
            nameText = (TextView) this.itemView.findViewById(R.id.bookend_similar_name);
            authorText = (TextView) this.itemView.findViewById(R.id.bookend_similar_author);
            introText = (ClearLastSpaceTextView) this.itemView.findViewById(R.id.bookend_similar_content);
            zhuiduText = (TextView) this.itemView.findViewById(R.id.bookend_similar_zhuidu);
            wordsText = (TextView) this.itemView.findViewById(R.id.bookend_similar_words);
            // Hidden only here, once per inflated row. bind never shows this view again, so it
            // stays hidden after recycling.
            this.itemView.findViewById(R.id.bookend_similar_category).setVisibility(View.GONE);//分类
        }

        public void bind(CategoryBookBean bean, final int position) {

            // Only a limitFree value of exactly 1 shows the free tag; any other value hides it.
            if (1 == bean.getLimitFree()) {
                freeTag.setVisibility(View.VISIBLE);
                freeTag.setImageResource(R.drawable.book_info_free);
            } else {
                freeTag.setVisibility(View.GONE);
            }
            nameText.setText(bean.getTitle());

            // The leading space separates the name from the icon placed before it.
            authorText.setText(" " + bean.getAuthors());
            Drawable authorDrawable = context.getResources().getDrawable(R.drawable.icon_similar_author);
            // The icon is drawn at half its intrinsic size. For example, 40x32 becomes bounds of
            // 20x16.
            authorDrawable.setBounds(0, 0, authorDrawable.getIntrinsicWidth() / 2, authorDrawable
                    .getIntrinsicHeight() / 2);
            authorText.setCompoundDrawablePadding(5);
            authorText.setCompoundDrawables(authorDrawable, null, null, null);

            introText.setMaxLines(2);
            // The pattern removes every whitespace character, including line breaks inside the
            // text. For example, "A  b\nc" becomes "Abc".
            String text = bean.getIntro().replaceAll("\\s*", "");
            introText.setText(text.trim());

            // An empty rate clears any text left from a recycled row. Otherwise the rate is shown
            // after a fixed label.
            if (TextUtils.isEmpty(bean.getReadingRate())) {
                zhuiduText.setText("");
            } else {
                zhuiduText.setText("追读率" + bean.getReadingRate());
            }
            wordsText.setText(bean.getNumOfChars());

            Glide.with(context).load(bean.getCoverImage()).placeholder(R.drawable.default_book_cover).centerCrop().into(coverImage);
        }
    }
}
