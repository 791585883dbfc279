/*
 * Feeds an expandable list that shows a book as one vertical scroll, where each group is a chapter
 * and each child is one laid-out line from a PageProvider. Group views are hidden placeholders, so
 * only lines appear. getChildView picks the view by line type: a plain LineView, an order view
 * with buy, recharge and bulk-buy buttons, or a no-network view with a retry button. The context
 * must implement UpAndDownHost, which supplies settings and navigation. The click listeners in
 * this package reach back into the adapter's context, handler and dialog fields.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.dialog.BulkBuyDialog;
import com.tallatix.android.view.dialog.RechargeMainDialog;
import com.tallatix.mitaoread.R;

import java.util.List;

public class ChapterListAdapter extends BaseExpandableListAdapter {

    /**
     * Package-visible so the listeners can cast it to the activity on which they open dialogs and
     * start purchases.
     */
    Context context;
    /**
     * Source of all chapter and line data. While it is null, every count is 0 and every line is
     * null.
     */
    private PageProvider lineProvider;
    /**
     * Created lazily in getChildrenCount the first time a chapter name has to come from the
     * database.
     */
    private ChapterDao chapterDatabase;
    private BookInfo bookInfo;
    /**
     * Passed to whole-book purchases. ResponseHandler shows the result and calls the host's
     * onFlipEnd.
     */
    Handler handler = new ResponseHandler(this);
    /**
     * At most one recharge dialog is held. RechargeClickListener cancels the old one before
     * creating another, and releaseDialogs cancels it.
     */
    RechargeMainDialog rechargeDialog;
    /**
     * The same object as context, cast in the constructor.
     */
    UpAndDownView.UpAndDownHost host;
    /**
     * Selectors for setTextColorByType; the values 1, 2 and 3 match its switch cases.
     */
    private final int typeText = 1;
    private final int typeNoNet = 2;
    private final int typeOrder = 3;
    /**
     * Overwritten each time a group view is bound.
     */
    private int currentGroup;
    /**
     * Held here so ChapterClickListener can replace it and dismissChapterDialog can refresh it.
     */
    BulkBuyDialog chapterDialog;

    /**
     * Leaves context and host unset, yet getChildView and the listeners read both.
     */
    public ChapterListAdapter() {
        super();
    }

    public ChapterListAdapter(Context context) {
        //是否是实现了BookActivityBean的Context
        if (!(context instanceof UpAndDownView.UpAndDownHost)) {
            throw new RuntimeException("构造ExpendadbleAdapter的Context必须实现BookActivityBean");
        }
        this.host = (UpAndDownView.UpAndDownHost) context;
        this.context = context;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        // loadBook calls into lineProvider, so setLineProvider must be called before this.
        loadBook();
    }

    public void setLineProvider(PageProvider lineProvider) {
        this.lineProvider = lineProvider;
    }

    private void loadBook() {
        if (this.bookInfo != null) {
            // A new Book is wrapped on each call, so calling setBookInfo again reloads the
            // provider.
            lineProvider.setBook(new Book(bookInfo));
        }
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        Line line = getLine(groupPosition, childPosition);
        // Lines that cannot be fetched report type 0.
        return line != null ? line.type : 0;
    }

    @Override
    public int getChildTypeCount() {
        // The list recycles views per type, so this count must cover every value that line.type
        // can take.
        return LineTypes.TYPES.length;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void applySettings(BookSettingInfo settings) {
        // The layout config is updated even before a provider is set. The provider relays out and
        // the list redraws only when a provider exists.
        ReaderLayoutConfig.getInstance().applySettings(settings);
        try {
            if (lineProvider != null) {
                lineProvider.applySettings(settings);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getGroupCount() {
        // Returns the chapter count from the provider, or 0 when no provider is set or the call
        // throws.
        try {
            if (lineProvider != null)
                return lineProvider.getChapterCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            if (lineProvider != null) {
                // The book path serves as the chapter name. When it is empty, the name and id come
                // from the chapter database, looked up by book id and group position.
                String chapterName = bookInfo.getBookPath();
                String chapterId = null;
                if (TextUtils.isEmpty(chapterName)) {
                    if (chapterDatabase == null) {
                        chapterDatabase = new ChapterDao();
                    }
                    final ChapterInfo db = chapterDatabase.getChapter(bookInfo.getBookId(), groupPosition);
                    // If the database has no row, the name keeps the path value and the id stays
                    // null.
                    if (db != null) {
                        chapterName = db.getChapterName();
                        chapterId = db.getChapterId();
                    }
                }
                // The provider works out the line count for a Chapter built from that name,
                // position and id.
                return lineProvider.getLineCount(new Chapter(chapterName, groupPosition, chapterId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Line getLine(int groupPosition, int childPosition) {
        try {
            if (lineProvider != null) return lineProvider.getLine(groupPosition, childPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Group objects are never read, because group views are hidden.
        return "";
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getLine(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across chapters. hasStableIds returns false, so the list does not rely
        // on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The chapter (group) last bound by the list.
     */
    public int getCurrentGroupPosition() {
        return currentGroup;
    }

    /**
     * Index of the line of the chapter that holds the character offset: the last line starting at
     * or before it. 0 when the chapter has no lines.
     */
    public int findChildIndex(int groupPosition, int chapterOffset) {
        // Example: with lines at offsets 0, 40 and 85, offset 60 gives 1 and offset 85 gives 2. An
        // offset below the first line still gives 0.
        int count = getChildrenCount(groupPosition);
        int found = 0;
        for (int i = 0; i < count; i++) {
            Line line = getLine(groupPosition, i);
            // The search stops at a missing line or at the chapter-end line, so the end line is
            // never returned.
            if (line == null || line.isChapterEnd()) {
                break;
            }
            if (line.getOffset() <= chapterOffset) {
                found = i;
            } else {
                // Offsets rise along the chapter, so the first line past the offset ends the
                // search.
                break;
            }
        }
        return found;
    }

    /**
     * Returns the provider's getLineOffset value for the line. The first line, a missing provider
     * and a thrown error all give 0.
     */
    public int getLineHeight(int groupPosition, int childPosition) {
        try {
            if (lineProvider != null && childPosition != 0) {
                return lineProvider.getLineOffset(groupPosition, childPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<Line> getChapterLines(int groupPosition, int childPosition) {
        List<Line> lines = null;
        try {
            // Asks the provider for the lines that follow the given line. If the provider is unset
            // or throws, the method returns null.
            lines = lineProvider.getNextLines(getLine(groupPosition, childPosition), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // Each group gets an empty View set to GONE, so chapters have no visible header and the
        // lines of consecutive chapters run together.
        if (convertView == null) {
            convertView = new View(parent.getContext());
            convertView.setVisibility(View.GONE);
        }
        // getCurrentGroupPosition and getCurrentGroup both return this value.
        currentGroup = groupPosition;
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View lineView;
        final Line line = getLine(groupPosition, childPosition);
        // Line type 6 gets the order view, type 8 gets the no-network view, and every other type
        // gets a plain LineView.
        if (getChildType(groupPosition, childPosition) == 6) {
            OrderViewHolder vh;
            final Chapter chapter = line.getChapter();
            boolean isWhole = chapter.getIsOnlyWhole() > 0;
            // A recycled view is reused only if it is an OrderView. Its tag holds the holder built
            // when it was first inflated.
            if (convertView != null && convertView instanceof OrderView) {
                vh = (OrderViewHolder) convertView.getTag();
                lineView = convertView;
            } else {
                vh = new OrderViewHolder();
                // Inflated without a parent; the layout params are set just below.
                lineView = LayoutInflater.from(context).inflate(R.layout.book_updown_order_view, null);
                vh.titleText = (TextView) lineView
                        .findViewById(R.id.book_order_title_tv);
                vh.balanceText = (TextView) lineView.findViewById(R.id.book_order_balance_tv);
                vh.priceText = (TextView) lineView.findViewById(R.id.book_order_price_tv);
                vh.autoBuyLayout = lineView.findViewById(R.id.book_order_auto_layout);
                vh.autoBuyCheckBox = (CheckBox) lineView.findViewById(R.id.book_order_autobuy_cb);
                vh.leftButton = (Button) lineView.findViewById(R.id.book_order_left_btn);
                vh.rightButton = (Button) lineView.findViewById(R.id.book_order_right_btn);
                vh.originalPriceText = (TextView) lineView.findViewById(R.id.book_order_costprice_tv);
                vh.vipIcon = (ImageView) lineView.findViewById(R.id.book_order_vip_iv);
                vh.rightLayout = (RelativeLayout) lineView.findViewById(R.id.book_order_right_rl);
                vh.topTipText = (TextView) lineView.findViewById(R.id.book_order_top_tv);
                vh.titleLine = lineView.findViewById(R.id.book_order_title_line);
                vh.priceLabel = (TextView) lineView.findViewById(R.id.book_order_price_text);
                vh.tadouPriceText = (TextView) lineView.findViewById(R.id.book_order_price_tadou_text);
                vh.balanceTipText = (TextView) lineView.findViewById(R.id.book_order_balance_tip_tv);
                vh.autoBuyTipText = (TextView) lineView.findViewById(R.id.book_order_autobuy_tip_tv);
                vh.rightIcon = (ImageView) lineView.findViewById(R.id.book_order_right_icon_iv);
                lineView.setTag(vh);
            }
            if (line != null) {
                // When the host has a next book, the view takes the line's full height instead of
                // its plain height.
                lineView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth(), host.hasNextBook() ? line.getFullHeight() : line.height));
            }
            if (isWhole) {
                vh.topTipText.setText("本书只支持全本购买，请购买后阅读");
            }
            vh.titleText.setText(chapter.getChapterName());
            // Day resources are used only when night mode is off and the theme is not 4; otherwise
            // night resources are used. The same test recurs throughout this method.
            if (!host.getBookSettings().isNightMode() && host.getBookSettings().getTheme() != 4) {
                vh.titleText.setTextColor(host.getBookSettings().getFontColor());
            } else {
                vh.titleText.setTextColor(context.getResources().getColor(R.color.book_night_h1_color));
            }
            setTextColorByType(vh.priceText, typeOrder);
            // A whole-book chapter shows its whole price with its own label; any other chapter
            // shows its chapter price string.
            if (isWhole) {
                vh.priceText.setText("" + chapter.getWholePrice());
                vh.tadouPriceText.setText("塔豆(全本)");
            } else {
                vh.priceText.setText(chapter.getPrice());
            }
            // The struck-through original price appears for a chapter with a cost price, or for a
            // whole-book chapter whose only-whole price is positive.
            if ((!TextUtils.isEmpty(chapter.getCostprice()) && !isWhole) || (isWhole && chapter.getOnlyWholePrice() > 0)) {
                setTextColorByType(vh.originalPriceText, typeNoNet);
                vh.originalPriceText.setVisibility(View.VISIBLE);
                vh.originalPriceText.setText((isWhole ? ("" + chapter.getOnlyWholePrice()) : chapter.getCostprice()) + "塔豆");
                // setFlags replaces all the paint flags with the strike-through flag.
                vh.originalPriceText.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                vh.originalPriceText.setVisibility(View.GONE);
            }
            if (!host.getBookSettings().isNightMode() && host.getBookSettings().getTheme() != 4) {
                vh.vipIcon.setBackgroundResource(R.drawable.book_order_vip);
            } else {
                vh.vipIcon.setBackgroundResource(R.drawable.book_order_vip_night);
            }
            // The VIP icon follows the same split, using the VIP flag for single chapters and the
            // only-whole price for whole-book chapters.
            vh.vipIcon.setVisibility(((chapter.getShowVipFlag() > 0 && !isWhole) || (isWhole && chapter.getOnlyWholePrice() > 0)) ? View.VISIBLE : View.GONE);
            setTextColorByType(vh.balanceText, typeText);
            vh.balanceText.setText(context.getString(R.string.user_balance_start_text,
                    chapter.getAccountTadou(), chapter.getAccountTaquan()));
            // 全本购买时隐藏自动购买
            if (!isWhole) {
                vh.autoBuyLayout.setVisibility(View.VISIBLE);
                Drawable drawable = null;
                if (!host.getBookSettings().isNightMode() && host.getBookSettings().getTheme() != 4) {
                    drawable = context.getResources().getDrawable(R.drawable.book_order_checkbox_selector);
                    vh.autoBuyCheckBox.setTextColor(context.getResources().getColor(R.color.comm_text_h1_color));
                } else {
                    drawable = context.getResources().getDrawable(R.drawable.book_order_checkbox_night_selector);
                    vh.autoBuyCheckBox.setTextColor(context.getResources().getColor(R.color.book_night_h1_color));
                }
                // setCompoundDrawables draws nothing unless bounds are set, so the drawable gets
                // its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                vh.autoBuyCheckBox.setCompoundDrawables(drawable, null, null, null);
                // The checked state is read back from the stored per-book flag on every bind, so a
                // recycled view shows the current book's state.
                if (AppPreferences.getAutoPayBoolean(line.getBook().getBookId())) {
                    vh.autoBuyCheckBox.setChecked(true);
                } else {
                    vh.autoBuyCheckBox.setChecked(false);
                }
                // A fresh listener on each bind ties the checkbox to the current line's book.
                vh.autoBuyCheckBox.setOnCheckedChangeListener(new AutoBuyCheckListener(this, line));
            } else {
                // INVISIBLE keeps the layout's space, where GONE would collapse it.
                vh.autoBuyLayout.setVisibility(View.INVISIBLE);
            }
            // A chapter that needs a recharge turns the left button into recharge-and-pay, wired
            // to RechargeClickListener. Otherwise it becomes a buy button wired to
            // BuyClickListener.
            if (chapter.getNeedRecharge() > 0) {
                // 充值并支付
                vh.leftButton.setText(AppUtils2.getString(R.string.wholebookbuy_rechrageandpay));
                if (!host.getBookSettings().isNightMode() && host.getBookSettings().getTheme() != 4) {
                    vh.leftButton.setBackgroundResource(R.drawable.comm_selector_button_rechargeandpay_order);
                    ColorStateList csl_offline_download = context.getResources()
                            .getColorStateList(R.color.book_order_recharge_text_selector);
                    vh.leftButton.setTextColor(csl_offline_download);
                } else {
                    vh.leftButton.setBackgroundResource(R.drawable.comm_selector_button_rechargeandpay_order_night);
                    ColorStateList csl_offline_download = context.getResources()
                            .getColorStateList(R.color.book_order_recharge_text_night_selector);
                    vh.leftButton.setTextColor(csl_offline_download);
                }
                vh.leftButton.setOnClickListener(new RechargeClickListener(this, isWhole, line));
            } else {
                if (isWhole) {
                    vh.leftButton.setText("购买本书");
                } else {
                    vh.leftButton.setText(AppUtils2.getString(R.string.book_order_buy));
                }
                if (!host.getBookSettings().isNightMode() && host.getBookSettings().getTheme() != 4) {
                    if (isWhole) {
                        vh.leftButton.setTextColor(context.getResources().getColor(R.color.comm_white));
                        vh.leftButton.setBackgroundResource(R.drawable.bookorder_selector_button_style);
                    } else {
                        ColorStateList csl_offline_download = context.getResources()
                                .getColorStateList(R.color.book_order_buy_text_selector);
                        vh.leftButton.setTextColor(csl_offline_download);
                        vh.leftButton.setBackgroundResource(R.drawable.bookorder_selector_button_border);
                    }
                } else {
                    if (isWhole) {
                        vh.leftButton.setTextColor(context.getResources().getColor(R.color.book_night_h1_color));
                        vh.leftButton.setBackgroundResource(R.drawable.comm_selector_button_style1_night);
                    } else {
                        ColorStateList csl_offline_download = context.getResources()
                                .getColorStateList(R.color.book_order_buy_text_night_selector);
                        vh.leftButton.setTextColor(csl_offline_download);
                        vh.leftButton.setBackgroundResource(R.drawable.comm_selector_button_border_style2_night);
                    }
                }
                vh.leftButton.setOnClickListener(new BuyClickListener(this, isWhole, line));
            }
            // The right button, which opens the bulk-buy dialog, appears only for a chapter not
            // flagged as last and not limited to whole-book purchase.
            if (chapter.getIsLastChapter() != 1 && !isWhole) {
                vh.rightLayout.setVisibility(View.VISIBLE);
                if (!host.getBookSettings().isNightMode() && host.getBookSettings().getTheme() != 4) {
                    ColorStateList csl_offline_download = context.getResources()
                            .getColorStateList(R.color.book_order_buy_text_selector);
                    vh.rightButton.setTextColor(csl_offline_download);
                    vh.rightButton.setBackgroundResource(R.drawable.bookorder_selector_button_border);
                } else {
                    ColorStateList csl_offline_download = context.getResources()
                            .getColorStateList(R.color.book_order_buy_text_night_selector);
                    vh.rightButton.setTextColor(csl_offline_download);
                    vh.rightButton.setBackgroundResource(R.drawable.comm_selector_button_border_style2_night);
                }
                vh.rightButton.setOnClickListener(new ChapterClickListener(this, line));
            } else {
                vh.rightLayout.setVisibility(View.GONE);
            }

            setTextColorByType(vh.topTipText, typeText);
            setTextColorByType(vh.priceLabel, typeText);
            setTextColorByType(vh.tadouPriceText, typeText);
            setTextColorByType(vh.balanceTipText, typeNoNet);
            setTextColorByType(vh.autoBuyTipText, typeNoNet);

            if (!host.getBookSettings().isNightMode() && host.getBookSettings().getTheme() != 4) {
                vh.rightIcon.setBackgroundResource(R.drawable.book_order_sale);
                vh.titleLine.setBackgroundColor(host.getBookSettings().getFontColor());
            } else {
                vh.rightIcon.setBackgroundResource(R.drawable.book_order_sale_night);
                vh.titleLine.setBackgroundColor(context.getResources().getColor(R.color.book_night_h1_color));
            }
            ((OrderView) lineView).bindLine(line);
        } else if (getChildType(groupPosition, childPosition) == 8) {
            NoNetViewHolder vh;
            line.getChapter();
            // A recycled view is reused only if it is a NoNetView.
            if (convertView != null && convertView instanceof NoNetView) {
                vh = (NoNetViewHolder) convertView.getTag();
                lineView = convertView;
            } else {
                vh = new NoNetViewHolder();
                lineView = (NoNetView) LayoutInflater.from(context).inflate(R.layout.book_updown_nonet_view, null);
                // The height is set only when the view is inflated, so a recycled no-network view
                // keeps its first height.
                if (line != null) {
                    lineView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth(), line.height));
                }
                vh.retryButton = (Button) lineView.findViewById(R.id.book_nonet_bottom_btn);
                vh.topText = (TextView) lineView.findViewById(R.id.book_nonet_top_tv);
                lineView.setTag(vh);
            }

            // Unlike the order view, this view checks only night mode and not the theme.
            if (host.getBookSettings().isNightMode()) {
                vh.topText.setTextColor(context.getResources().getColor(R.color.book_night_text_color));
            } else {
                vh.topText.setTextColor(context.getResources().getColor(R.color.comm_text_h1_color));
            }

            // The retry listener is reattached on every bind so it carries the current line.
            vh.retryButton.setOnClickListener(new RetryClickListener(this, line));
            ((NoNetView) lineView).bindLine(line);
        } else {
            // A recycled LineView keeps its params object, and its height changes only when it
            // differs from the line's height.
            if (convertView != null && convertView instanceof LineView) {
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView
                        .getLayoutParams();
                if (line != null && params.height != line.height) {
                    params.height = line.height;
                    convertView.setLayoutParams(params);
                }
                lineView = convertView;
            } else {
                lineView = new LineView(parent.getContext());
                if (line != null) {
                    lineView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth(),
                            line.height));
                }
            }
            ((LineView) lineView).bindLine(line);
        }

        return lineView;
    }

    /**
     * Cancels and drops the recharge dialog. The bulk-buy dialog is only refreshed, and its
     * reference is kept.
     */
    public void releaseDialogs() {
        if (rechargeDialog != null) {
            rechargeDialog.cancel();
            rechargeDialog = null;
        }
        dismissChapterDialog();
    }

    public void dismissChapterDialog() {
        if (chapterDialog != null) {
            chapterDialog.refresh();
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lines ignore list selection; the buttons inside the views have their own listeners.
        return false;
    }

    public int getCurrentGroup() {
        return currentGroup;
    }

    /**
     * Paints its bound line straight onto the canvas. The line field comes from BaseView and is
     * set through bindLine or setLine.
     */
    public class LineView extends BaseView {

        public LineView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (line != null) {
                line.draw(canvas);
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (line != null) {
                line.draw(canvas);
            }
        }

        public void setLine(Line line) {
            this.line = line;
        }

        public Line getLine() {
            return line;
        }
    }

    /**
     * Maps a selector to a day or night color under the same night-or-theme-4 test. Selectors
     * other than 1 to 3 leave the color unchanged.
     */
    private void setTextColorByType(TextView tv, int type) {
        switch (type) {
            case 1:
                if (!host.getBookSettings().isNightMode() && host.getBookSettings().getTheme() != 4) {
                    tv.setTextColor(context.getResources().getColor(R.color.comm_text_h1_color));
                } else {
                    tv.setTextColor(context.getResources().getColor(R.color.book_night_h1_color));
                }
                break;
            case 2:
                if (!host.getBookSettings().isNightMode() && host.getBookSettings().getTheme() != 4) {
                    tv.setTextColor(context.getResources().getColor(R.color.comm_text_tip_color));
                } else {
                    tv.setTextColor(context.getResources().getColor(R.color.book_night_h2_color));
                }
                break;
            case 3:
                if (!host.getBookSettings().isNightMode() && host.getBookSettings().getTheme() != 4) {
                    tv.setTextColor(context.getResources().getColor(R.color.book_order_price));
                } else {
                    tv.setTextColor(context.getResources().getColor(R.color.book_night_price_color));
                }
                break;
        }
    }

    /**
     * Caches the order view's children and is stored as the view's tag, so rebinding skips
     * findViewById.
     */
    private class OrderViewHolder {
        public TextView titleText;
        public TextView priceText;
        public TextView balanceText;
        public View autoBuyLayout;
        public CheckBox autoBuyCheckBox;
        public Button leftButton;
        public Button rightButton;
        public TextView originalPriceText;
        public ImageView vipIcon;
        public RelativeLayout rightLayout;
        public TextView topTipText;
        public View titleLine;
        public TextView priceLabel;
        public TextView tadouPriceText;
        public TextView balanceTipText;
        public TextView autoBuyTipText;
        public ImageView rightIcon;
    }

    /**
     * Caches the no-network view's retry button and top text, stored as the view's tag.
     */
    private class NoNetViewHolder {
        public Button retryButton;
        public TextView topText;
    }
}
