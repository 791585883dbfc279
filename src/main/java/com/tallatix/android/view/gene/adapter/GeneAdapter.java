/*
 * Binds a list of BookInfo to rows that show a cover, a shortened name and a checkbox, and keeps a
 * count of checked rows. Each bind attaches a BookClickListener to the cover and a
 * BookCheckChangeListener to the checkbox, and both reach back into books, checkedCount and
 * listener, which is why those fields are package-visible. setSelectionListener must be called
 * before the first checkbox change, because BookCheckChangeListener calls the listener without a
 * null check.
 */
package com.tallatix.android.view.gene.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.model.BookInfo;
import com.tallatix.mitaoread.R;

import java.util.List;

public class GeneAdapter extends RecyclerView.Adapter<GeneAdapter.GeneViewHolder> {

    /**
     * Starts at 12 and moves by one on each checkbox change, never dropping below zero.
     */
    int checkedCount = 12;

    OnSelectionChangedListener listener;

    public interface OnSelectionChangedListener{
        void onSelectionChanged(int count);
    }

    List<BookInfo> books;
    private Context context;

    public GeneAdapter(List<BookInfo> books, Context context) {
        this.books = books;
        this.context = context;
    }

    public class GeneViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        CheckBox checkBox;
        private TextView nameView;

        public GeneViewHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.recommend_book_cover);
            checkBox = (CheckBox) view.findViewById(R.id.recommend_choose);
            nameView = (TextView) view.findViewById(R.id.recommend_book_name);
        }
    }


    @Override
    public GeneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_item, parent, false);
        GeneViewHolder holder = new GeneViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GeneViewHolder holder, final int position) {

        // The cover loads from the book's URL, shows the default cover while loading and on
        // failure, and is centre-cropped with no animation.
        Glide.with(context).load(books.get(position).getBookCoverPicUrl())
                .error(R.drawable.bookshelf_bookcover_def)
                .placeholder(R.drawable.bookshelf_bookcover_def)
                .dontAnimate()
                .centerCrop().into(holder.cover);

        String name = books.get(position).getBookName();
        // Names longer than five characters are cut to their first five characters plus "...", so
        // a seven-character name shows as five characters and an ellipsis.
        if (name.length() > 5) {
            name = name.substring(0, 5)+"...";
        }
        holder.nameView.setText(name);
        // The old listener is removed first because a recycled holder still carries the listener
        // for its previous position; setting the checked state would otherwise fire it and change
        // the count for the wrong book.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(books.get(position).isChecked());

        // The new listeners capture this bind's position, so they act on the book now shown in the
        // holder.
        holder.cover.setOnClickListener(new BookClickListener(this, position, holder));

        holder.checkBox.setOnCheckedChangeListener(new BookCheckChangeListener(this, position));
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public void setSelectionListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

}
