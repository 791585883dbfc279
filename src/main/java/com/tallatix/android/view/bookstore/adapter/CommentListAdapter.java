/*
 * Shows a ListView-style comment list, one row per CommentInfo, and changes the last row's style
 * depending on the paging flags. setComments resets the list and paging state, and appendComments
 * adds a page and updates hasMore. In getView each row gets a new CommentListZanClickListener,
 * which reads lastZanClickTime, bookId and app from this adapter and calls sendZanRequest and
 * notifyDataSetChanged on it. expandTouchArea posts a TouchDelegateRunnable so that each row's
 * like area grows after layout.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.http.call.api.BookCommentApi;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.json.CommentInfo;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.ApiObserver;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.view.bookstore.widget.CommentTextView;
import com.tallatix.android.view.customControls.ZanAnimation;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    private List<CommentInfo> comments = new ArrayList<>();

    /**
     * Set to true by setComments and to the given value by appendComments. It only affects how the
     * last row is drawn.
     */
    private boolean hasMore;

    /**
     * While false, the last row is always drawn in full style, whatever hasMore says.
     */
    private boolean isLastPage;

    /**
     * When false, the divider under the last row is made invisible.
     */
    private boolean showLastDivider = true;

    private Activity activity;

    ApplicationData app;

    /**
     * Time of the last accepted like tap. It is shared by all rows and written by
     * CommentListZanClickListener.
     */
    long            lastZanClickTime;

    public CommentListAdapter(Activity activity) {
        app = ApplicationData.instance;
        this.activity = activity;
    }

    /**
     * Book that like requests are sent for; CommentListZanClickListener reads it when a tap
     * happens.
     */
    String bookId;

    /**
     * Replaces the rows, stores the paging state and sets hasMore back to true. A null list keeps
     * the old rows but still applies the flags and refreshes.
     */
    public void setComments(List<CommentInfo> list, boolean isLastPage, String bookId) {
        this.isLastPage = isLastPage;
        this.hasMore = true;
        this.bookId = bookId;
        if (list != null) {
            comments.clear();
            comments.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the view; the change shows the next time the last row is drawn.
     */
    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    /**
     * Adds a page of comments and records whether more pages follow. A null list only updates
     * hasMore and refreshes.
     */
    public void appendComments(List<CommentInfo> list, boolean hasMore) {
        this.hasMore = hasMore;
        if (list != null) {
            comments.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, not a copy. Changes made through it need a notify call
     * before they show.
     */
    public List<CommentInfo> getComments() {
        return comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public CommentInfo getComment(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CommentListHolder holder;
        if (view == null) {
            holder = new CommentListHolder();
            // Inflated from the application context with a null parent, so the layout params of
            // the row's root element are not applied.
            view = LayoutInflater.from(app).inflate(R.layout.comment_adapter, null);
            holder.avatar = (ImageView) view.findViewById(R.id.comment_head);
            holder.nameText = (TextView) view.findViewById(R.id.comment_name);
            holder.authorIcon = (ImageView) view.findViewById(R.id.comment_author);
            holder.zanIcon = (ImageView) view.findViewById(R.id.comment_zan);
            holder.commentLayout = (LinearLayout) view.findViewById(R.id.comment_layout);
            // Runs once per inflated row, so recycled rows keep the enlarged touch area they
            // already have.
            expandTouchArea(holder.commentLayout, 100);
            holder.zanAnimation = (ZanAnimation) view.findViewById(R.id.comment_zan_layout);
            holder.zanCountText = (TextView) view.findViewById(R.id.comment_zan_count);
            holder.titleText = (TextView) view.findViewById(R.id.comment_title);
            holder.contentView = (CommentTextView) view.findViewById(R.id.comment_content);
            holder.timeText = (TextView) view.findViewById(R.id.comment_time);
            holder.replyText = (TextView) view.findViewById(R.id.comment_reply);
            holder.divider = view.findViewById(R.id.comment_divider);
            holder.lastItemStyle = view.findViewById(R.id.comment_last_item_style);
            holder.messageLayout = (RelativeLayout) view.findViewById(R.id.comment_mes);
            view.setTag(holder);
        } else {
            holder = (CommentListHolder) view.getTag();
        }

        CommentInfo info = comments.get(position);

        Glide.with(activity).load(info.getUserHeadImage()).dontAnimate().placeholder(R.drawable.book_info_default_icon).into(holder.avatar);
        holder.nameText.setText(info.getNickname());
        if (info.isAuthor()) {
            holder.authorIcon.setVisibility(View.VISIBLE);
        } else {
            holder.authorIcon.setVisibility(View.GONE);
        }
        if (info.isZanStatus()) {
            holder.zanIcon.setSelected(true);
        } else {
            holder.zanIcon.setSelected(false);
        }
        // Created on every getView so that the listener holds the CommentInfo now shown in this
        // recycled row.
        holder.commentLayout.setOnClickListener(new CommentListZanClickListener(this, holder, info));
        if (!TextUtils.isEmpty(comments.get(position).getCommentTitle())) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(comments.get(position).getCommentTitle());
        } else {
            holder.titleText.setVisibility(View.GONE);
        }
        // Full style for the last row when more pages are expected. For example, after
        // setComments(list, false, id) the last row shows its message area and 3 or 4 content
        // lines.
        if (position == comments.size() - 1 && !isLastPage) {
            holder.messageLayout.setVisibility(View.VISIBLE);
            holder.contentView.setMaxLines(!TextUtils.isEmpty(comments.get(position).getCommentTitle()) ? 3 : 4);
            holder.lastItemStyle.setVisibility(View.GONE);
        } else if (position == comments.size() - 1 && hasMore) {
            holder.messageLayout.setVisibility(View.GONE);
            holder.contentView.setMaxLines(2);
            holder.lastItemStyle.setVisibility(View.VISIBLE);
        } else {
            // Every other row, and also the last row once appendComments has set hasMore to false,
            // uses the normal style.
            holder.lastItemStyle.setVisibility(View.GONE);
            holder.messageLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(comments.get(position).getCommentTitle())) {
                holder.contentView.setMaxLines(3);
            } else {
                holder.contentView.setMaxLines(4);
            }
        }
        holder.zanCountText.setText(AppUtils2.formatCount(info.getZanCount()));
        holder.timeText.setText(info.getSubmitDate());
        holder.replyText.setText(AppUtils2.formatCount(info.getReplyCount()) + "人回复");

        String comment = info.getComment();
        // badge flags: 2 top, 4 highlight, 8 tip
        int displayFlags = 0;
        // Flags add up as bits. For example, top plus highlight gives 2 | 4 = 6.
        if (info.isTop()) {
            displayFlags |= 2;
        }

        if (info.isHighLight()) {
            displayFlags |= 4;
        }
        if (info.isTip()) {
            displayFlags |= 8;
        }
        holder.contentView.setBadgedText(comment, displayFlags);
        // INVISIBLE keeps the divider's space in the layout, so the last row keeps the same
        // height.
        if (position == getCount() - 1 && !showLastDivider) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Package-visible so that CommentListZanClickListener can call it. It sends a like (status 1)
     * or unlike (status 0), with rewardStatus 0 from every caller, delivers the result on the main
     * thread and ignores the success body.
     */
    final void sendZanRequest(String bookId, String commentId, int rewardStatus, int status) {
        ApiClient.getInstance().create(BookCommentApi.class).likeComment(bookId, commentId, rewardStatus, status).compose(RequestScheduler.applySchedulers()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiObserver<Object>(activity) {
            @Override
            protected void onSuccess(Object response) {
                // the response is not used
            }
        });
    }

    /**
     * The dp value is turned into pixels now, while the hit rect is read later by the posted
     * runnable, after the parent has been laid out.
     */
    public static void expandTouchArea(final View bigView, final int expendSizeInDp) {
        final View parentView = (View) bigView.getParent();
        parentView.post(new TouchDelegateRunnable(bigView, AppUtils2.dpToPx(expendSizeInDp), parentView));
    }

    /**
     * Keeps one row's views found by getView. Its private constructor can still be called from the
     * enclosing adapter.
     */
    class CommentListHolder {
        ImageView avatar;

        TextView nameText;
        ImageView authorIcon;

        ImageView zanIcon;

        TextView zanCountText;

        LinearLayout commentLayout;

        ZanAnimation zanAnimation;

        TextView titleText;

        CommentTextView contentView;

        TextView timeText;

        TextView replyText;

        View divider;

        View lastItemStyle;

        RelativeLayout messageLayout;

        private CommentListHolder() {}
    }
}
