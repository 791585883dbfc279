/*
 * Shows a book's comments in a RecyclerView, with one comment row per CommentInfo and a single
 * footer row after them. loadComments and appendComments fill the list and refresh it, and
 * onBindViewHolder copies each comment's avatar, name, author mark, like state, counts and badges
 * into its row. Tapping a row or the footer reports the tapped position to the ItemClickListener.
 * Tapping a row's like area goes through ZanClickListener: it changes the CommentInfo's like
 * status and count at once, sends the like request and then redraws every row.
 * setItemClickListener has to be called before the user can tap anything.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.http.call.api.BookCommentApi;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.CommentInfo;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.ApiObserver;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.view.bookstore.widget.CommentTextView;
import com.tallatix.android.view.customControls.ZanAnimation;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

public class BookendCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for comment rows. Both view-type fields are compile-time constants, which is why
     * onCreateViewHolder can use them as switch case labels.
     */
    private final int viewTypeComment = 1;

    private final int viewTypeFoot = 2;

    /**
     * Holds the comment rows only; the footer is not stored here. Adapter position n maps to
     * comments.get(n) only while n is below comments.size().
     */
    private List<CommentInfo> comments = new ArrayList<CommentInfo>();

    private boolean hasMore = true;

    public ItemClickListener listener;

    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View view) {
            super(view);
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        LinearLayout commentLayout;

        ImageView headImage;

        TextView nameText;
        ImageView authorIcon;

        ImageView zanIcon;

        TextView zanCountText;

        ZanAnimation zanAnimation;

        TextView titleText;

        CommentTextView contentView;

        TextView replyText;

        RelativeLayout messageLayout;

        public CommentViewHolder(View view) {
            super(view);
            headImage = (ImageView) view.findViewById(R.id.bookend_comment_head);
            nameText = (TextView) view.findViewById(R.id.bookend_comment_name);
            authorIcon = (ImageView) view.findViewById(R.id.bookend_comment_author);
            zanIcon = (ImageView) view.findViewById(R.id.bookend_comment_zan);
            commentLayout = (LinearLayout) view.findViewById(R.id.bookend_comment_layout);
            expandTouchArea(commentLayout, 100);
            messageLayout = (RelativeLayout) view.findViewById(R.id.comment_mes);
            zanAnimation = (ZanAnimation) view.findViewById(R.id.bookend_comment_zan_layout);
            zanCountText = (TextView) view.findViewById(R.id.bookend_comment_zan_count);

            titleText = (TextView) view.findViewById(R.id.bookend_comment_title);
            contentView = (CommentTextView) view.findViewById(R.id.bookend_comment_content);
            replyText = (TextView) view.findViewById(R.id.bookend_comment_reply);
        }
    }

    private Activity activity;

    ApplicationData app;

    /**
     * Time of the last accepted like tap. It is shared by every row of this adapter, so an
     * accepted tap on one row blocks taps on all rows for 300 ms.
     */
    long lastZanClickTime;

    public BookendCommentAdapter(Activity activity) {
        app = ApplicationData.instance;
        this.activity = activity;
    }

    /**
     * Book that like requests are sent for. It is set by loadComments and read by ZanClickListener
     * when the tap happens.
     */
    String bookId;

    /**
     * Replaces all rows and records the book id. A null list keeps the current rows, but the book
     * id is still overwritten and the view is still refreshed.
     */
    public void loadComments(List<CommentInfo> list, String bookId) {
        this.bookId = bookId;
        if (list != null) {
            comments.clear();
            comments.addAll(list);
        }
        notifyDataSetChanged();

    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Adds rows after the existing ones. A null list adds nothing but still triggers a full
     * refresh.
     */
    public void appendComments(List<CommentInfo> list) {
        if (list != null) {
            comments.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, not a copy. A caller that changes it must call a notify
     * method so the rows match the data.
     */
    public List<CommentInfo> getComments() {
        return comments;
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer, so an empty list still gives a count of 1 and shows only
        // the footer.
        return comments.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two constants, but getItemViewType returns
        // only those two.
        RecyclerView.ViewHolder resultHolder = null;
        switch (viewType) {
            case viewTypeComment:
                View viewComment = LayoutInflater.from(app).inflate(R.layout.bookend_comment_adapter, parent, false);
                resultHolder = new CommentViewHolder(viewComment);
                // The row click listener is attached once per created holder. It reads the
                // position at click time, so it stays correct after the holder is rebound to
                // another comment.
                viewComment.setOnClickListener(new CommentItemClickListener((CommentViewHolder) resultHolder));
                break;
            case viewTypeFoot:
                View viewFoot = LayoutInflater.from(app).inflate(R.layout.bookend_comment_foot_view, parent, false);
                resultHolder = new FootViewHolder(viewFoot);
                viewFoot.setOnClickListener(new FootClickListener((FootViewHolder) resultHolder));
                break;
        }
        return resultHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentViewHolder) {
            // Only comment holders reach this branch. The footer has nothing to bind, and its
            // position equals comments.size(), which would be out of range for this lookup.
            CommentInfo info = comments.get(position);

            Glide.with(activity).load(info.getUserHeadImage()).dontAnimate().placeholder(R.drawable.book_info_default_icon).into(((CommentViewHolder) holder).headImage);
            ((CommentViewHolder) holder).nameText.setText(info.getNickname());
            if (info.isAuthor()) {
                ((CommentViewHolder) holder).authorIcon.setVisibility(View.VISIBLE);
            } else {
                ((CommentViewHolder) holder).authorIcon.setVisibility(View.GONE);
            }
            if (info.isZanStatus()) {
                ((CommentViewHolder) holder).zanIcon.setSelected(true);
            } else {
                ((CommentViewHolder) holder).zanIcon.setSelected(false);
            }
            ((CommentViewHolder) holder).commentLayout.setOnClickListener(new ZanClickListener(holder, info));
            // With a title shown the content is limited to 3 lines; without a title it gets 4.
            if (!TextUtils.isEmpty(comments.get(position).getCommentTitle())) {
                ((CommentViewHolder) holder).titleText.setVisibility(View.VISIBLE);
                ((CommentViewHolder) holder).titleText.setText(comments.get(position).getCommentTitle());
                ((CommentViewHolder) holder).contentView.setMaxLines(3);
            } else {
                ((CommentViewHolder) holder).titleText.setVisibility(View.GONE);
                ((CommentViewHolder) holder).contentView.setMaxLines(4);
            }
            ((CommentViewHolder) holder).zanCountText.setText(AppUtils2.formatCount(info.getZanCount()));
            ((CommentViewHolder) holder).replyText.setText(AppUtils2.formatCount(info.getReplyCount()) + "人回复");
            String comment = info.getComment();
            // badge flags: 2 top, 4 highlight, 8 tip
            int displayFlags = 0;
            if (info.isTop()) {
                // Flags add up as bits. For example, a top comment that is also a tip gives 2 | 8
                // = 10, and highlight alone gives 4.
                displayFlags |= 2;
            }

            if (info.isHighLight()) {
                displayFlags |= 4;
            }
            if (info.isTip()) {
                displayFlags |= 8;
            }
            ((CommentViewHolder) holder).contentView.setBadgedText(comment, displayFlags);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With 5 comments the count is 6, so positions 0
        // to 4 are comments and position 5 is the footer.
        if (position == getItemCount() - 1) {
            return viewTypeFoot;
        }
        return viewTypeComment;
    }

    /**
     * Must be called before any row or the footer is tapped, because both click listeners use
     * listener without a null check.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {

        void onItemClick(int position);
    }

    /**
     * Sends a like (status 1) or an unlike (status 0) for one comment; every caller here passes 0
     * as rewardStatus. The result arrives on the main thread and the success body is ignored, so
     * the response never adjusts the count the caller already changed.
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
     * Makes bigView tappable expendSizeInDp beyond each of its edges by installing a TouchDelegate
     * on its parent. bigView must already have a parent when this is called.
     */
    public static void expandTouchArea(final View bigView, final int expendSizeInDp) {

        final View parentView = (View) bigView.getParent();

        // Posted so that it runs after the parent has been laid out; before layout, getHitRect
        // would return empty bounds. A parent holds only one TouchDelegate, so this replaces any
        // delegate set on it earlier.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect bigRect = new Rect();
                //大View相对于其父View的可点击区域
                bigView.getHitRect(bigRect);
                // Converted to pixels because Rect and TouchDelegate work in pixels. With 100 dp,
                // each edge moves out by the pixel count of 100 dp on this device.
                int expendSizeInPx = AppUtils2.dpToPx(expendSizeInDp);
                bigRect.top -= expendSizeInPx;
                bigRect.bottom += expendSizeInPx;
                bigRect.left -= expendSizeInPx;
                bigRect.right += expendSizeInPx;

                /**
                 * 设置TouchDelegate
                 */
                parentView.setTouchDelegate(new TouchDelegate(bigRect, bigView));

            }
        });

    }

    class CommentItemClickListener implements View.OnClickListener {

        final CommentViewHolder holder;

        CommentItemClickListener(CommentViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // getPosition returns the holder's position at click time, not at bind time.
            listener.onItemClick(holder.getPosition());
        }
    }

    class FootClickListener implements View.OnClickListener {

        final FootViewHolder holder;

        FootClickListener(FootViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // The footer reports its own position, which equals comments.size(), so the listener
            // can tell a footer tap apart by that value.
            listener.onItemClick(holder.getPosition());
        }
    }

    /**
     * Toggles the like state of the one comment captured at bind time, and places the like
     * animation over that row's like icon.
     */
    class ZanClickListener implements View.OnClickListener {


        final RecyclerView.ViewHolder     holder;
        final CommentInfo info;

        ZanClickListener(final RecyclerView.ViewHolder holder, final CommentInfo info) {
            this.holder = holder;
            this.info = info;
        }

        @Override
        public void onClick(View view) {
            long time = AppUtils2.getCurrentTimeMillis();
            // Taps less than 300 ms after the last accepted one are ignored. For example, taps at
            // 1000 and 1200 ms leave only the first accepted, and a tap at 1300 ms is accepted
            // again.
            if (time - lastZanClickTime >= 300) {
                // x is the icon's horizontal center in the coordinates of commentLayout's parent.
                // For example, layout left 600, icon left 10 and width 41 give 600 + 10 + 41/2 =
                // 630, since the integer division gives 20.
                float left = ((CommentViewHolder) holder).commentLayout.getLeft() + ((CommentViewHolder) holder).zanIcon.getLeft();
                float x = left + ((CommentViewHolder) holder).zanIcon.getWidth() / 2;
                // y is the icon's top placed relative to messageLayout's top and raised by 20 dp,
                // to position the animation above the icon.
                float top = ((CommentViewHolder) holder).messageLayout.getTop() + (0 - AppUtils2.dpToPx(20));
                float y = top + ((CommentViewHolder) holder).zanIcon.getTop();

                // Reported once per accepted tap, both for liking and for unliking.
                AnalyticsEvents.reportEvent("bookdetail_bookreview_like");
                lastZanClickTime = time;
                ((CommentViewHolder) holder).zanIcon.performClick();
                // The icon's selected state was copied from info at the last bind, so it shows the
                // state before this tap: selected means the comment was liked, and this tap
                // removes the like.
                if (((CommentViewHolder) holder).zanIcon.isSelected()) {
                    info.setZanStatus(false);
                    sendZanRequest(bookId, info.getCommentId(), 0, 0);
                    // The count changes locally at once, without waiting for the request. For
                    // example, a liked comment with 12 likes shows 11 after this tap.
                    info.setZanCount(info.getZanCount() - 1);
                    ((CommentViewHolder) holder).zanAnimation.stopZanAnimation();
                } else {
                    info.setZanStatus(true);
                    sendZanRequest(bookId, info.getCommentId(), 0, 1);
                    info.setZanCount(info.getZanCount() + 1);
                    ((CommentViewHolder) holder).zanAnimation.startZanAnimation(app, x, y);
                }
                // Rebinds every row, which also sets the icon's selected state again from the
                // updated info.
                notifyDataSetChanged();
            }

        }
    }
}
