/*
 * Shows category books in a ListView-style list, one row per CategoryBookBean. Each row has a
 * cover, title, author, a two-line intro and up to three tags. setBooks replaces the list and
 * appendBooks extends it, and both refresh the view. getView reuses recycled rows through a holder
 * kept in the view tag.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.model.json.CategoryBookBean;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryBookAdapter extends BaseAdapter {

    private List<CategoryBookBean> books = new ArrayList<>();

    private Context context;

    public CategoryBookAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all books. A null list keeps the current books but still refreshes the view.
     */
    public void setBooks(List<CategoryBookBean> list) {
        if (list != null) {
            books.clear();
            books.addAll(list);
        }
        notifyDataSetChanged();
    }


    /**
     * Adds books at the end. A null list adds nothing but still refreshes.
     */
    public void appendBooks(List<CategoryBookBean> list) {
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
        // The id is just the position, so ids are not stable after setBooks replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CategoryBookHolder holder;
        View view = convertView;
        // A new row is inflated and its views are looked up once. The holder is stored as the
        // view's tag so that recycled rows skip findViewById.
        if (view == null) {
            holder = new CategoryBookHolder();
            // Inflated with a null parent, so the layout params of the row's root element are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_category_new_book, null);
            holder.infoLine = view.findViewById(R.id.layout_info_line_2);
            holder.coverImage = (ImageView) view.findViewById(R.id.book_cover);
            holder.nameText = (TextView) view.findViewById(R.id.book_name);
            holder.authorText = (TextView) view.findViewById(R.id.book_author);
            holder.introText = (TextView) view.findViewById(R.id.book_intro);
            holder.firstTag = (TextView) view.findViewById(R.id.tag1);
            holder.secondTag = (TextView) view.findViewById(R.id.tag2);
            holder.thirdTag = (TextView) view.findViewById(R.id.tag3);
            view.setTag(holder);
        } else {
            holder = (CategoryBookHolder) view.getTag();
        }


        CategoryBookBean bean = books.get(position);

        String second = bean.getSecondCategory();
        String third = bean.getThirdCategory();
        String chars = bean.getNumOfChars();

        holder.nameText.setText(bean.getTitle());
        holder.authorText.setText(bean.getAuthors());
        holder.introText.setMaxLines(2);
        holder.introText.setText(bean.getIntro());
        // The tag slots show the second category, the third category and the character count, in
        // that order. Each slot is hidden when its value is empty.
        setTextOrHide(holder.firstTag, second);
        setTextOrHide(holder.secondTag, third);
        setTextOrHide(holder.thirdTag, chars);
        // Both branches set the visibility because a recycled row may still be in the other state.
        if(bean.isAuthorsEmpty()){
            holder.infoLine.setVisibility(View.GONE);
        } else {
            holder.infoLine.setVisibility(View.VISIBLE);
        }
        Glide.with(context)
                .load(bean.getCoverImage())
                .placeholder(R.drawable.default_book_cover)
                .centerCrop()
                .into(holder.coverImage);
        return view;
    }

    private static class CategoryBookHolder {

        View infoLine;

        ImageView coverImage;

        TextView nameText;

        TextView authorText;

        TextView introText;

        TextView firstTag;

        TextView secondTag;

        TextView thirdTag;
    }

    /**
     * Hides the view when the value is null or empty, and otherwise shows it with the value. Both
     * cases set the visibility so that recycled rows are reset.
     */
    private void setTextOrHide(TextView textView, String value) {
        if (TextUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(value);
        }
    }
}
