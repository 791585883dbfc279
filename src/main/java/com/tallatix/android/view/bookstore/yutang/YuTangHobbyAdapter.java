/*
 * Lays the hobby choice out as one flat list: a title, the boy labels, a title, the genre labels,
 * a title, then the girl labels. With b boy labels and g genre labels, the titles sit at 0, b+1
 * and b+g+2. getItemViewType derives each row's section from these offsets, and bindHolder and the
 * click handlers subtract the same offsets to index the matching list. A label click flips its
 * type, rebinds it and reports how many ids are held in selectedLabels. On a grid, title rows take
 * the full width.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.model.YuTangNativeButton;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YuTangHobbyAdapter extends RecyclerView.Adapter {
    private static final int FIRST_POSITION = 0;
    private static final int VIEW_GONE = View.GONE;
    /**
     * The values only need to be distinct: createHolder and bindHolder switch on them, and
     * HobbySpanSizeLookup compares against TYPE_TITLE.
     */
    static final int TYPE_TITLE = 1;
    static final int TYPE_GIRL_LABEL = 2;
    static final int TYPE_BOY_LABEL = 3;
    static final int TYPE_GENRE_LABEL = 4;

    /**
     * Keeps the caller's own list objects. Later changes the caller makes to them appear once the
     * adapter is notified.
     */
    public YuTangHobbyAdapter(Context context, List<YuTangNativeButton> boyLabels, List<YuTangNativeButton> girlLabels, List<YuTangNativeButton> genreLabels) {
        this.context = context;
        this.boyLabels = boyLabels;
        this.girlLabels = girlLabels;
        this.genreLabels = genreLabels;
    }

    /**
     * Must be set before any label is clicked, because toggleLabel calls it directly with the
     * current count.
     */
    private SelectionListener selectionListener;

    public interface SelectionListener {
        void onSelectionChanged(int count);
    }

    public interface BoyLabelListener {
        void onLabelClick(int position);
    }

    public interface GirlLabelListener {
        void onLabelClick(int position);
    }

    public interface GenreLabelListener {
        void onLabelClick(int position);
    }


    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * While the matching listener is null, clicks on that section are ignored. The click handlers
     * in this adapter only test it for null.
     */
    public BoyLabelListener boyListener;

    public void setBoyListener(BoyLabelListener listener) {
        boyListener = listener;
    }

    public GirlLabelListener girlListener;

    public void setGirlListener(GirlLabelListener listener) {
        this.girlListener = listener;
    }

    public GenreLabelListener genreListener;

    public void setGenreListener(GenreLabelListener listener) {
        this.genreListener = listener;
    }

    Context context;
    /**
     * These empty lists are replaced by the constructor's arguments, because field initializers
     * run before the constructor body.
     */
    List<YuTangNativeButton> boyLabels = new ArrayList<YuTangNativeButton>();
    List<YuTangNativeButton> girlLabels = new ArrayList<YuTangNativeButton>();
    List<YuTangNativeButton> genreLabels = new ArrayList<YuTangNativeButton>();
    /*
        Whether the label was been selected or not.
     */
    private Map<String, Boolean> selectedLabels = new HashMap<String, Boolean>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds LabelViewHolder instances.
        bindHolder((LabelViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    //Create view holder with different style.
    public LabelViewHolder createHolder(ViewGroup parent, int viewType) {
        // Title rows and all three label kinds share two layouts; the label layout carries all
        // three label views.
        View contentView;
        switch (viewType) {
            case TYPE_TITLE:
                // Inflated without a parent, so the layout params declared on the XML root are not
                // applied.
                contentView = View.inflate(context, R.layout.adapter_choice_hobby_title, null);
                break;
            case TYPE_BOY_LABEL:
            case TYPE_GIRL_LABEL:
            case TYPE_GENRE_LABEL:
                contentView = View.inflate(context, R.layout.adapter_choice_hobby_label, null);
                break;
            default:
                // Any type other than the four constants throws; getItemViewType returns only
                // those four.
                throw new NullPointerException("Can not has this type: " + viewType);
        }
        return new LabelViewHolder(contentView, viewType);
    }

    //Bind data to view holder with different style.
    public void bindHolder(LabelViewHolder holder, int position) {
        switch (holder.viewType) {
            case TYPE_TITLE:
                int readmaleStrId = R.drawable.choice_hobby_male;
                int textLinkColor = R.color.text_link;
                String titleString = "男生";
                // Only the title at position 0 is bound and shown. The titles at b+1 and b+g+2 get
                // their container set to GONE.
                if (position == 0) {
                    holder.titleContainer.setVisibility(View.VISIBLE);
                    holder.bindTitle(readmaleStrId, textLinkColor, titleString);
                } else if (position == boyLabels.size() + 1) {
                    holder.titleContainer.setVisibility(VIEW_GONE);
                } else {
                    holder.titleContainer.setVisibility(VIEW_GONE);
                }
                break;
            case TYPE_GIRL_LABEL:
                // Girl rows follow b boy labels, g genre labels and 3 titles. With b=4 and g=2,
                // position 9 gives girlLabels index 9-4-2-3=0.
                YuTangNativeButton girls = girlLabels.get(position - boyLabels.size() - genreLabels.size() - 3);
                // Every label row holds all three views; only the one for this section stays
                // visible.
                holder.setLabelVisibility(VIEW_GONE, View.VISIBLE, VIEW_GONE);
                holder.bindLabel(holder.girlLabelView, girls);
                break;
            case TYPE_BOY_LABEL:
                // Boy rows start right after the first title, so position 1 maps to index 0.
                YuTangNativeButton boys = boyLabels.get(position - 1);
                holder.setLabelVisibility(View.VISIBLE, VIEW_GONE, VIEW_GONE);
                holder.bindLabel(holder.boyLabelView, boys);
                break;
            case TYPE_GENRE_LABEL:
                // Genre rows follow the boy labels and two titles. With b=4, position 6 gives
                // index 6-4-2=0.
                YuTangNativeButton genres = genreLabels.get(position - boyLabels.size() - 2);
                holder.setLabelVisibility(VIEW_GONE, VIEW_GONE, View.VISIBLE);
                holder.bindLabel(holder.genreLabelView, genres);
                break;
            default:
                AppLogger.debug("tadu-wenxue", "Can not has this type in onBindViewHolder: " + holder.viewType);
        }
    }

    @Override
    public int getItemCount() {
        // Three title rows plus every label, so with all lists empty the list still has 3 rows.
        return boyLabels.size() + girlLabels.size() + genreLabels.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Titles are tested first because the range checks below would also match them. With b=4
        // and g=2, position 5 is a title yet also satisfies 5 <= 4+2+1.
        if (position == FIRST_POSITION
                || position == boyLabels.size() + 1
                || position == boyLabels.size() + genreLabels.size() + 2) {
            return TYPE_TITLE;
        } else if (position <= boyLabels.size()) {
            return TYPE_BOY_LABEL;
        } else if (position <= boyLabels.size() + genreLabels.size() + 1) {
            return TYPE_GENRE_LABEL;
        } else {
            return TYPE_GIRL_LABEL;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span rule. It must already be set on the RecyclerView
        // when the adapter attaches, or titles do not span.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is kept and wrapped, so label rows keep its sizes, which by
            // default are one span each.
            final GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new HobbySpanSizeLookup(this, gridLayoutManager, lookup));
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    //The view holder for choice label.
    public class LabelViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fixed when the holder is created. It decides which views are looked up and which click
         * handler is installed, and bindHolder switches on it instead of on the position.
         */
        int viewType;
        CheckedTextView boyLabelView, girlLabelView, genreLabelView;
        ImageView titleIcon;
        TextView titleText;
        View titleContainer;

        public LabelViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            // Label rows look up only the three label views, and title rows only the title views,
            // so the other set stays null.
            if (TYPE_TITLE != viewType) {
                boyLabelView = (CheckedTextView) itemView.findViewById(R.id.choice_hobby_boy_label_text);
                girlLabelView = (CheckedTextView) itemView.findViewById(R.id.choice_hobby_gril_label_text);
                genreLabelView = (CheckedTextView) itemView.findViewById(R.id.choice_hobby_genre_label_text);
            } else {
                titleContainer = itemView.findViewById(R.id.choice_type);
                titleIcon = (ImageView) itemView.findViewById(R.id.choice_hobby_title_icon);
                titleText = (TextView) itemView.findViewById(R.id.choice_hobby_title_text);
            }
            //setup listeners for view holder.
            setupClickListeners();
        }

        //setup click listener for view holder.
        private void setupClickListeners() {
            // Title rows get no click handler; they reach the default branch, which only logs.
            switch (viewType) {
                case TYPE_BOY_LABEL:
                    boyLabelView.setOnClickListener(v -> {
                        // getAdapterPosition returns NO_POSITION (-1) while the row has no current
                        // adapter position. The lower bound rejects that value and also position
                        // 0, which is a title.
                        if (boyListener == null || getAdapterPosition() < 1) {
                            return;
                        }
                        YuTangNativeButton boys = boyLabels.get(getAdapterPosition() - 1);
                        toggleLabel(boyLabelView, boys);
                    });
                    break;
                case TYPE_GIRL_LABEL:
                    girlLabelView.setOnClickListener(v -> {
                        // b+g+3 is the first girl row; smaller positions, including NO_POSITION,
                        // are dropped.
                        if (girlListener == null || getAdapterPosition() < (boyLabels.size() + genreLabels.size() + 3)) {
                            return;
                        }
                        YuTangNativeButton girl = girlLabels.get(getAdapterPosition() - boyLabels.size() - genreLabels.size() - 3);
                        toggleLabel(girlLabelView, girl);
                    });
                    break;
                case TYPE_GENRE_LABEL:
                    genreLabelView.setOnClickListener(v -> {
                        // b+2 is the first genre row; smaller positions, including NO_POSITION,
                        // are dropped.
                        if (genreListener == null || getAdapterPosition() < boyLabels.size() + 2) {
                            return;
                        }
                        YuTangNativeButton genre = genreLabels.get(getAdapterPosition() - boyLabels.size() - 2);
                        toggleLabel(genreLabelView, genre);
                    });
                    break;
                default:
                    AppLogger.debug("tadu-wenxue", "Can not has this type in handleListener: " + this.viewType);
            }
        }

        //Toggle label's state[select or unselect] and notify the activity.
        private void toggleLabel(CheckedTextView labelView, YuTangNativeButton label) {
            // Sets "0" when the label reports checked and "1" otherwise. bindLabel then repaints
            // the view and updates selectedLabels before the count is read.
            label.setType(label.isChecked() ? "0" : "1");
            bindLabel(labelView, label);
            // The reported count is the size of selectedLabels after this rebind.
            selectionListener.onSelectionChanged(selectedLabels.size());
        }

        //bind title style and text.
        protected void bindTitle(int icon, int color, String text) {
            titleIcon.setImageResource(icon);
            titleText.setTextColor(context.getResources().getColor(color));
            titleText.setText(text);
        }

        //bind label's text and status.
        protected void bindLabel(CheckedTextView labelView, YuTangNativeButton label) {
            boolean checked = false;
            int textColor = R.color.dark_gray;
            // When the app screen width is above 500, the label's width is fixed at 75 dp;
            // otherwise its layout width is left unchanged.
            if (AppUtils2.getAppScreenWidth() > 500) {
                labelView.getLayoutParams().width = AppUtils2.dpToPx(75.0F);
            }
            // Only a type of exactly "0" counts as unchecked. Any other value, "1" included, shows
            // the label checked in the link color.
            if (label.getType().equals("0")) {
                checked = false;
                textColor = R.color.dark_gray;
            } else {
                checked = true;
                textColor = R.color.text_link;
            }
            labelView.setChecked(checked);
            labelView.setText(label.getName());
            labelView.setTextColor(context.getResources().getColor(textColor));
            // selectedLabels tracks only labels that have been bound: binding adds or removes each
            // label's id, so checked labels that were never bound are not counted. Ids are the
            // keys, so two labels sharing an id count once, and unchecking either removes it.
            if (checked) {
                selectedLabels.put(label.getId(), checked);
            } else if (selectedLabels.containsKey(label.getId())) {
                selectedLabels.remove(label.getId());
            }
        }

        //set certain label visibility
        protected void setLabelVisibility(int boy,int girl, int genre) {
            // Takes View visibility constants in boy, girl, genre order. bindHolder calls it only
            // for label rows, where all three views are set.
            boyLabelView.setVisibility(boy);
            girlLabelView.setVisibility(girl);
            genreLabelView.setVisibility(genre);
        }
    }

}
