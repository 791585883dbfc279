/*
 * Feeds a RecyclerView with a mixed shelf list: books, local books, folders and extra rows such as
 * a banner, a bookstore entry, an ad, a new-folder tile and a feedback row. setItems rebuilds the
 * one LinkedList, adds the requested extra rows at its head or tail, and counts the head rows in
 * headerCount. Every bind subtracts headerCount, so holders get positions counted from the first
 * real item. Each item's getType picks both the holder class and the bind method. The first
 * measured row height is cached in itemHeight and, together with containerHeight, sizes the
 * feedback row's top padding.
 */
package com.tallatix.android.view.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.DateUtils;
import com.tallatix.android.component.ad.gdt.view.BookShelfBannerAdView;
import com.tallatix.android.model.BookAdInfo;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookNewFolderInfo;
import com.tallatix.android.model.BookShelfBannerInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.model.EpubFileModel;
import com.tallatix.android.model.FeedBackInfo;
import com.tallatix.android.model.IntoBookStoreInfo;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.homepage.adapter.holder.AdvertViewHolder;
import com.tallatix.android.view.homepage.adapter.holder.BookSimpleViewHolder;
import com.tallatix.android.view.homepage.adapter.holder.BookViewHolder;
import com.tallatix.android.view.homepage.adapter.holder.FeedbackViewHolder;
import com.tallatix.android.view.homepage.adapter.holder.FolderViewHolder;
import com.tallatix.android.view.homepage.adapter.holder.ItemClickViewHolder;
import com.tallatix.android.view.homepage.adapter.holder.NameViewHolder;
import com.tallatix.android.view.homepage.adapter.holder.StoreEntryViewHolder;
import com.tallatix.android.view.homepage.bookshelf.BookshelfPresenter;
import com.tallatix.mitaoread.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Besides T, the list also holds banner, store, ad, folder-tile and feedback items added through
 * unchecked casts. Code that reads the list therefore treats elements as BookShelfItemInfo and
 * casts them according to the view type.
 */
public class BookShelfAdapter<T extends BookShelfItemInfo> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds every row in display order. A LinkedList gives cheap addFirst and addLast for the
     * extra rows.
     */
    private LinkedList<T> items = new LinkedList<>();
    private TDMainActivity activity;
    private LayoutInflater inflater;
    /**
     * Height of the first measured row. It is 0 until measureItemHeight succeeds, and bindFeedback
     * uses it.
     */
    private int itemHeight;
    /**
     * Set through setContainerHeight. A value of 0 means unknown, and bindFeedback then assumes
     * three rows of itemHeight instead.
     */
    private int containerHeight;
    private ShelfActionListener actionListener;
    /**
     * Supplies the edit-mode flag and the list of selected books used for the check boxes.
     */
    private BookshelfPresenter presenter;
    /**
     * Number of leading ad/banner/store rows. Subtracting it turns an adapter position into the
     * position passed to holders and listeners.
     */
    private int headerCount;

    /**
     * The inflater is fetched from the activity once, and every holder layout is inflated with it.
     */
    public BookShelfAdapter(TDMainActivity activity, BookshelfPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The overloads that take fewer flags pass false for showAd and for every flag they omit.
     */
    public void setItems(List<T> items) {
        setItems(items, false);
    }

    public void setItems(List<T> items, boolean showNewFolder) {
        setItems(items, false, showNewFolder, false, false, false);
    }

    public void setItems(List<T> items, boolean showNewFolder, boolean feedback, boolean isShowStore, boolean showBanner) {
        setItems(items, false, showNewFolder, feedback, isShowStore, showBanner);
    }

    /**
     * Resets headerCount and rebuilds the list from a copy of the given items; null gives an empty
     * list. The banner goes in first and the store row is placed after it. With every flag set and
     * books B1 and B2, the result is ad, banner, store, B1, B2, new folder, feedback, and
     * headerCount is 3. headerCount grows for each head flag even when the input already begins
     * with a banner and addBannerItem adds nothing.
     */
    public void setItems(List<T> items, boolean showAd, boolean showNewFolder, boolean feedback, boolean isShowStore, boolean showBanner) {
        headerCount = 0;
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        } else {
            this.items.clear();
        }
        if (showBanner) {
            addBannerItem();
            headerCount++;
        }
        if (isShowStore) {
            addIntoStoreItem();
            headerCount++;
        }
        // insertAdInfo prepends, so an ad ends up ahead of any banner or store row, and it is
        // counted in headerCount.
        if (showAd) {
            insertAdInfo(null);
            headerCount++;
        }
        if (showNewFolder) {
            // The new-folder and feedback rows go at the tail and are not counted in headerCount.
            // When both flags are set, the feedback row ends up last.
            addNewFolderItem();
        }
        if (feedback) {
            addFeedbackItem();
        }
        notifyDataSetChanged();
    }

    public void setActionListener(ShelfActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Merges into an existing head ad or prepends a new one, then rebinds every row.
     */
    private void updateAdInfo(BookAdInfo adInfo) {
        insertAdInfo(adInfo);
        notifyDataSetChanged();
    }

    /**
     * Only the first element is checked for an ad. If it is a BookAdInfo, a non-null adInfo is
     * copied into it and nothing is inserted, and a null adInfo changes nothing. Otherwise adInfo,
     * or the default ad when adInfo is null, is put at the head. An empty list always gets the
     * default ad.
     */
    private void insertAdInfo(BookAdInfo adInfo) {
        if (!items.isEmpty()) {
            BookShelfItemInfo firstItem = items.get(0);
            if (firstItem instanceof BookAdInfo) {
                if (adInfo != null)
                    BookAdInfo.copyAdInfo((BookAdInfo) firstItem, adInfo);
            } else {
                if (adInfo != null) {
                    items.addFirst((T) adInfo);
                } else {
                    items.addFirst((T) BookAdInfo.getDefaultAdInfo());
                }
            }
        } else {
            items.addFirst((T) BookAdInfo.getDefaultAdInfo());
        }
    }

    private void addNewFolderItem() {
        // Only a trailing BookNewFolderInfo prevents the append, so two calls in a row add a
        // single tile.
        if (items.isEmpty() || !(items.getLast() instanceof BookNewFolderInfo)) {
            items.addLast((T) BookNewFolderInfo.getDefaultItem());
        }
    }

    private void addFeedbackItem() {
        // Follows the same rule as addNewFolderItem: a trailing FeedBackInfo prevents a second
        // one.
        if (items.isEmpty() || !(items.getLast() instanceof FeedBackInfo)) {
            items.addLast((T) FeedBackInfo.getDefaultItem());
        }
    }

    private void addIntoStoreItem() {
        boolean containBanner = !items.isEmpty() && items.getFirst() instanceof BookShelfBannerInfo;
        // Goes to index 1 when a banner leads, so the banner stays first; otherwise it goes to the
        // head.
        items.add(containBanner ? 1 : 0, (T) IntoBookStoreInfo.getDefaultItem());
    }

    private void addBannerItem() {
        // A leading BookShelfBannerInfo is kept, and no second banner is added.
        if (items.isEmpty() || !(items.getFirst() instanceof BookShelfBannerInfo)) {
            items.addFirst((T) BookShelfBannerInfo.getDefaultItem());
        }
    }

    /**
     * Positions here are adapter positions, header rows included. They are not the header-adjusted
     * positions given to holders.
     */
    public boolean isLastPosition(int position) {
        return position == items.size() - 1;
    }

    public boolean isFirstPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the item itself, so an item's class must agree with the type it
        // reports, or the cast in onBindViewHolder fails.
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 2, 3, 5, 6, 7, 8 and 9 each get their own layout and holder. Any other value gets
        // BookViewHolder, which matches the default branch of onBindViewHolder.
        switch (viewType) {
            case 2:
                holder = new FolderViewHolder(inflater.inflate(R.layout.item_main_folder, parent, false));
                break;
            case 3:
                holder = new NameViewHolder(inflater.inflate(R.layout.item_main_ad, parent, false));
                break;
            case 5:
                holder = new BookSimpleViewHolder(inflater.inflate(R.layout.item_main_native_book, parent, false));
                break;
            case 6:
                holder = new ItemClickViewHolder(inflater.inflate(R.layout.item_main_add_new_folder, parent, false));
                break;
            case 7:
                holder = new FeedbackViewHolder(inflater.inflate(R.layout.item_main_feedback, parent, false));
                break;
            case 8:
                holder = new StoreEntryViewHolder(inflater.inflate(R.layout.item_into_bookstore, parent, false));
                break;
            case 9:
                holder = new AdvertViewHolder(inflater.inflate(R.layout.item_bookshelf_banner, parent, false));
                break;
            default:
                holder = new BookViewHolder(inflater.inflate(R.layout.item_main_book, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookShelfItemInfo itemInfo = items.get(position);
        // With a banner and a store row (headerCount 2), adapter position 2 becomes 0 for the
        // first real item. The header rows themselves get -2 and -1.
        int itemPosition = position - headerCount;
        // Dispatches on the holder's type, which RecyclerView created for this position's type. Ad
        // rows (type 3) are bound without a position or a listener.
        switch (holder.getItemViewType()) {
            case 2:
                FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
                BookShelfFolderInfo folderInfo = (BookShelfFolderInfo) itemInfo;
                folderViewHolder.bind(itemPosition, actionListener);
                bindFolder(folderViewHolder, folderInfo);
                break;
            case 3:
                NameViewHolder adHolder = (NameViewHolder) holder;
                BookAdInfo adInfo = (BookAdInfo) itemInfo;
                bindAd(adHolder, adInfo);
                break;
            case 5:
                BookSimpleViewHolder simpleHolder = (BookSimpleViewHolder) holder;
                BookInfo simpleInfo = (BookInfo) itemInfo;
                simpleHolder.bind(itemPosition, actionListener);
                bindNativeBook(simpleHolder, simpleInfo);
                break;
            case 6:
                ItemClickViewHolder newFolderHolder = (ItemClickViewHolder) holder;
                BookNewFolderInfo newFolderInfo = (BookNewFolderInfo) itemInfo;
                newFolderHolder.bind(itemPosition, actionListener);
                bindNewFolder(newFolderHolder, newFolderInfo);
                break;
            case 7:
                FeedbackViewHolder feedbackHolder = (FeedbackViewHolder) holder;
                FeedBackInfo feedBackInfo = (FeedBackInfo) itemInfo;
                feedbackHolder.bind(itemPosition, actionListener);
                bindFeedback(feedbackHolder, feedBackInfo);
                break;
            case 8:
                StoreEntryViewHolder storeEntryViewHolder = (StoreEntryViewHolder) holder;
                IntoBookStoreInfo targetInfo = (IntoBookStoreInfo) itemInfo;
                storeEntryViewHolder.bind(itemPosition, actionListener, this);
                bindIntoStore(storeEntryViewHolder, targetInfo);
                break;
            case 9:
                AdvertViewHolder advertHolder = (AdvertViewHolder) holder;
                BookShelfBannerInfo shelfBannerInfo = (BookShelfBannerInfo) itemInfo;
                advertHolder.bind(itemPosition, actionListener);
                bindBanner(advertHolder, shelfBannerInfo);
                break;
            default:
                BookViewHolder bookViewHolder = (BookViewHolder) holder;
                BookInfo bookInfo = (BookInfo) itemInfo;
                bookViewHolder.bind(itemPosition, actionListener);
                bindBook(bookViewHolder, bookInfo);
                break;
        }
    }

    /**
     * Local books are loaded through Glide from an EpubFileModel built on the file path. The
     * extension-based default cover serves as both the placeholder and the error image.
     */
    private void bindNativeBook(BookSimpleViewHolder holder, BookInfo bookInfo) {
        //加载本地书籍
        String bookPath = bookInfo.getBookPath();
        measureItemHeight(holder.itemView);
        holder.nameView.setText(bookInfo.getBookName());
        Glide.with(activity).from(EpubFileModel.class)
                .crossFade()
                .load(new EpubFileModel(bookPath))
                .placeholder(getCoverResource(bookPath))
                .error(getCoverResource(bookPath))
                .into(holder.coverView);

        // Holders are recycled, so on every bind the check box is reset to hidden and unchecked
        // before edit mode may show it. Its checked state then comes from List.contains on the
        // presenter's selection, which compares with BookInfo.equals.
        holder.checkBox.setVisibility(View.INVISIBLE);
        if (presenter.isEditMode()) {
            holder.checkBox.setChecked(false);
            holder.checkBox.setVisibility(View.VISIBLE);
            List<BookInfo> selectedList = presenter.getBooks();
            if (selectedList != null && selectedList.size() > 0) {
                holder.checkBox.setChecked(selectedList.contains(bookInfo));
            }
        }
    }

    /**
     * Builds a local path from the storage directory, COVER_DIR and the last segment of path split
     * on "/"; for example, "covers/12.jpg" gives "12.jpg". An empty path is skipped, and "/"
     * splits to an empty array and is skipped too. CoverImageTarget calls this when the remote
     * load fails.
     */
    void loadCover(ImageView imageView, String path) {
        if (!TextUtils.isEmpty(path)) {
            String[] split = path.split("/");
            if (split.length > 0) {
                String bookPath = AppUtils2.getStorageDirectory() + AppConstants.COVER_DIR + split[split.length - 1];
                Glide.with(activity).load(bookPath).centerCrop().error(R.drawable.bookshelf_bookcover_def).placeholder(R.drawable.bookshelf_bookcover_def).into(imageView);
            }
        }
    }

    private void bindBook(BookViewHolder holder, BookInfo bookInfo) {
        holder.nameView.setText(bookInfo.getBookName());
        measureItemHeight(holder.itemView);
        // On failure, CoverImageTarget shows the error drawable and then retries from the local
        // cover file through loadCover.
        Glide.with(activity).load(bookInfo.getBookCoverPicUrl())
                .centerCrop()
                .error(R.drawable.bookshelf_bookcover_def)
                .placeholder(R.drawable.bookshelf_bookcover_def)
                .into(new CoverImageTarget(this, holder.coverView, bookInfo));

        holder.updateView.setVisibility(hasUpdate(bookInfo) ? View.VISIBLE : View.INVISIBLE);
        // Uses the same check-box reset and edit-mode logic as bindNativeBook.
        holder.checkBox.setVisibility(View.INVISIBLE);
        if (presenter.isEditMode()) {
            holder.checkBox.setChecked(false);
            holder.checkBox.setVisibility(View.VISIBLE);
            List<BookInfo> selectedList = presenter.getBooks();
            if (selectedList != null && selectedList.size() > 0) {
                holder.checkBox.setChecked(selectedList.contains(bookInfo));
            }
        }
    }

    /**
     * Fills up to four cover slots from the first four children of folderLayout. A folder with 2
     * books shows slots 0 and 1 and hides slots 2 and 3. Hidden slots still go through the remote
     * Glide branch, with a null url.
     */
    private void bindFolder(FolderViewHolder holder, BookShelfFolderInfo folderInfo) {
        List<BookInfo> books = folderInfo.getBookInfos();
        measureItemHeight(holder.itemView);
        for (int i = 0; i < 4; i++) {
            ImageView imageView = (ImageView) holder.folderLayout.getChildAt(i);
            String imagePath = null;
            boolean native_book = false;
            String url = null;
            if (i < books.size()) {
                BookInfo bookInfo = books.get(i);
                imagePath = bookInfo.getBookPath();
                native_book = bookInfo.isNativeBook();
                url = bookInfo.getBookCoverPicUrl();
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }

            if (native_book) {
                Glide.with(activity)
                        .from(EpubFileModel.class)
                        .crossFade()
                        .load(new EpubFileModel(imagePath))
                        .placeholder(getCoverResource(imagePath))
                        .error(getCoverResource(imagePath))
                        .into(imageView);
            } else {
                Glide.with(activity).load(url).centerCrop().error(R.drawable.bookshelf_bookcover_def).placeholder(R.drawable.bookshelf_bookcover_def).into(imageView);
            }
        }
        // The badge shows when any book in the folder has an update, and the loop stops at the
        // first one found. An empty folder leaves the badge hidden.
        boolean folderHasUpdate = false;
        for (int i = 0; i < books.size(); i++) {
            if (hasUpdate(books.get(i))) {
                folderHasUpdate = true;
                break;
            }
        }
        holder.updateView.setVisibility(folderHasUpdate ? View.VISIBLE : View.INVISIBLE);
        holder.nameView.setText(folderInfo.getFolderName());
    }

    private void bindAd(NameViewHolder holder, BookAdInfo adInfo) {
        String name = adInfo.getName();
        holder.nameView.setText(name);
        measureItemHeight(holder.itemView);
    }

    private void bindNewFolder(ItemClickViewHolder holder, BookNewFolderInfo newFolderInfo) {
    }

    private void bindFeedback(FeedbackViewHolder holder, FeedBackInfo feedbackInfo) {
        // Takes the item count less two, divides it by three and rounds up. For example, 9 items
        // give ceil(7 / 3.0) = 3 lines.
        double lines = Math.ceil((getItemCount() - 2) / 3.0);
        String feedback = activity.getString(R.string.book_shelf_feedback);
        SpannableStringBuilder sb = new SpannableStringBuilder(feedback);
        sb.setSpan(new UnderlineSpan(), 0, feedback.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.feedbackView.setText(sb);
        //计算剩余部分
        int remain = (int) (((containerHeight != 0 ? containerHeight : itemHeight * 3) - itemHeight * lines - lines * activity.getResources().getDimension(R.dimen.book_list_space)
                - activity.getResources().getDimension(R.dimen.check_in_image_margin_bottom)
                - activity.getResources().getDimension(R.dimen.bookshelf_top_padding)
                - activity.getResources().getDimension(R.dimen.check_in_image_height)));
        // remain is the container height, or three item heights when containerHeight is 0, less
        // the height of the counted rows, their spacing and three fixed dimensions. For example,
        // with containerHeight 0, itemHeight 100 and 3 lines, it starts at 300 - 300 and goes
        // negative. Math.max turns any such shortfall into zero top padding.
        holder.rootView.setPadding(0, Math.max(0, remain), 0, 0);
    }

    private void bindIntoStore(StoreEntryViewHolder holder, IntoBookStoreInfo targetInfo) {
        // The stored millisecond value is compared with the current time by calendar day. The
        // default 0 counts as a different day, which selects the bookshelf_go_bookstore_red icon.
        long clickFlag = AppPreferences.getAppFlagLong(
                "bookshelf_item_into_store", 0L);
        boolean isClicked = DateUtils.isSameDayMillis(clickFlag, System.currentTimeMillis());
        holder.storeIcon.setBackgroundResource(isClicked ? R.drawable.bookshelf_go_bookstore : R.drawable.bookshelf_go_bookstore_red);
        holder.storeIcon.setTag(isClicked);
    }

    private void bindBanner(AdvertViewHolder holder, BookShelfBannerInfo shelfBannerInfo) {
        // A fresh BookShelfBannerAdView is built on every bind. The first callback hides the
        // holder, and the second shows it only when given true, so false leaves the current
        // visibility unchanged.
        BookShelfBannerAdView pushAdView = new BookShelfBannerAdView(activity, ignored -> holder.setVisible(false), shown -> {
            if (shown) {
                holder.setVisible(true);
            }
        });
        // Walks backwards so that removing a child does not shift indexes still to be visited.
        // Only banner views are removed, so other children of advertView stay, and after the add
        // just the new banner view remains.
        for (int i = holder.advertView.getChildCount() - 1; i >= 0; i--) {
            if (holder.advertView.getChildAt(i) instanceof BookShelfBannerAdView) {
                holder.advertView.removeViewAt(i);
            }
        }
        holder.advertView.addView(pushAdView);
    }

    private boolean hasUpdate(BookInfo bookInfo) {
        // Online, the flag comes from the in-memory update map; containsKey is checked before get
        // so that a missing id yields false instead of unboxing null. Offline, the flag comes from
        // the per-book preference, which defaults to false.
        if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            Map<String, Boolean> isUpdateList = ApplicationData.getUpdateWarnInfo().isUpdateList;
            return isUpdateList != null && !isUpdateList.isEmpty() && isUpdateList.containsKey(bookInfo.getBookId())
                    && isUpdateList.get(bookInfo.getBookId());
        } else {
            Log.v("Update", "bookid=" + bookInfo.getBookId() + " isUpdate=" + AppPreferences.getBookUpdateBoolean(bookInfo.getBookId(), false));
            return AppPreferences.getBookUpdateBoolean(bookInfo.getBookId(), false);
        }
    }

    private void measureItemHeight(View itemView) {
        if (itemHeight == 0) {
            // Measuring with 0, which as a MeasureSpec means unspecified, is done only while
            // itemHeight is 0. The first row that measures non-zero sets the height that every
            // later row of any type reuses.
            itemView.measure(0, 0);
            itemHeight = itemView.getMeasuredHeight();
        }
    }

    /**
     * Chooses by case-insensitive extension: "Book.TXT" gives cover_default_txt, ".epub" gives
     * cover_default_epub, and empty or other paths give bookshelf_bookcover_def.
     */
    private int getCoverResource(String bookPath) {
        int id;
        if (TextUtils.isEmpty(bookPath)) {
            id = R.drawable.bookshelf_bookcover_def;
        } else {
            if (bookPath.toLowerCase().endsWith(".txt")) {
                id = R.drawable.cover_default_txt;
            } else if (bookPath.toLowerCase().endsWith(".epub")) {
                id = R.drawable.cover_default_epub;
            } else {
                id = R.drawable.bookshelf_bookcover_def;
            }
        }
        return id;
    }

    public void setContainerHeight(int height) {
        // Rebinds every row so that bindFeedback recomputes its padding with the new height.
        this.containerHeight = height;
        notifyDataSetChanged();
    }

    /**
     * A case-insensitive suffix check; null or empty paths give false.
     */
    public boolean isEpub(String bookPath) {
        if (!TextUtils.isEmpty(bookPath) && bookPath.toLowerCase().endsWith(".epub"))
            return true;
        return false;
    }

    /**
     * Implementations are handed to each holder's bind together with the header-adjusted position,
     * so position 0 means the first item after the header rows.
     */
    public interface ShelfActionListener {
        void onFolderClick(int position);

        void onBookClick(int position);

        void onBookCheck(int position);

        void onNewFolderClick(int position);

        void onFeedbackClick(int position);

        void onBookstoreClick(int position);

        void onBannerClick(int position);

        void onAdClick(int position);

        void onBookLongPress(int position);
    }
}
