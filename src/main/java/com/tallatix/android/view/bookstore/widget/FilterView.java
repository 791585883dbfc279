/*
 * Builds a panel of filter rows made of radio-button tabs and keeps a CategoryListParams in step
 * with the checked tab of each row. bindGene adds three fixed rows, while bindFilterData adds rows
 * from server data plus a scrollable sort row; both create params before any row so the initial
 * checks can write to it. Each check runs onTabSelected, which updates params and the FilterLabels
 * text parts, calls the FilterSelectionListener and, once loading has finished, posts the params
 * on the EventBus. FilterWrapGroup lays a row's buttons over several lines when they do not fit.
 */
package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.CategoryFilterTabBean;
import com.tallatix.android.model.json.CategoryListParams;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.result.CategoryFilterData;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FilterView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {
    /**
     * Added to the row type to give each row's RadioGroup its own view id, e.g. 1020305 for the
     * word-count row.
     */
    private static final int FILTER_ID_BASE = 1020304;
    /**
     * Row types; each also forms the upper part of a tab button's id in tabViewId and picks which
     * params field onTabSelected writes.
     */
    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_ACTIVITY = 2;
    private static final int TYPE_STATUS = 3;
    private static final int TYPE_SORT = 4;
    private static final int TYPE_CHARS = 5;
    private static final int TYPE_PUBLISH_DATE = 6;

    private LinearLayout container;
    private CategoryListParams params;
    private FilterLabels labels = new FilterLabels();
    private FilterSelectionListener listener;

    /**
     * Pixel size of one dp, used as the unit for paddings and the sort divider width.
     */
    private int dp = AppUtils2.dpToPx(1.0F);
    /**
     * eventsEnabled gates the EventBus post of params; filtering is set when a bind method builds
     * rows; loaded turns true only after all rows exist, so the checks made while building do not
     * post params.
     */
    private boolean eventsEnabled = true;
    private boolean filtering;
    private boolean loaded;
    /**
     * When true the listener hears every selection, including those the code makes while building
     * rows; when false, only selections made while the button is pressed.
     */
    private boolean callbackAlways = true;

    public FilterView(Context context) {
        super(context);
        initView();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Rows are later appended to the container found in this inflated layout; every
        // constructor runs initView, so container is set before any bind call.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_category_filter, null);
        container = (LinearLayout) view.findViewById(R.id.root_view);
        addView(view);
    }

    public boolean isFiltering() {
        return filtering;
    }

    /**
     * Rows are added in the order word count, price, status; each addTabRow checks its first tab
     * at once, which already runs onTabSelected against the new params. Calling this again appends
     * another set of rows.
     */
    public void bindGene(String gene) {
        filtering = true;
        params = new CategoryListParams();
        params.initByGene(gene);
        addTabRow(buildWordCountTabs(), TYPE_CHARS);
        addTabRow(buildPriceTabs(), TYPE_ACTIVITY);
        addTabRow(buildStatusTabs(), TYPE_STATUS);
        addShadowView();
        loaded = true;
    }

    /**
     * Fixed tabs with ids "0", "1" and "2"; for id "0" onTabSelected stores a null label part.
     */
    private List<CategoryFilterTabBean> buildPriceTabs() {
        List<CategoryFilterTabBean> tabs = new ArrayList<>();

        CategoryFilterTabBean all = new CategoryFilterTabBean();
        all.setId("0");
        all.setName("全部");
        tabs.add(all);

        CategoryFilterTabBean free = new CategoryFilterTabBean();
        free.setId("1");
        free.setName("免费");
        tabs.add(free);

        CategoryFilterTabBean paid = new CategoryFilterTabBean();
        paid.setId("2");
        paid.setName("收费");
        tabs.add(paid);

        return tabs;
    }

    private List<CategoryFilterTabBean> buildStatusTabs() {
        List<CategoryFilterTabBean> tabs = new ArrayList<>();

        CategoryFilterTabBean all = new CategoryFilterTabBean();
        all.setId("0");
        all.setName("全部");
        tabs.add(all);

        CategoryFilterTabBean completed = new CategoryFilterTabBean();
        completed.setId("1");
        completed.setName("完结");
        tabs.add(completed);

        CategoryFilterTabBean ongoing = new CategoryFilterTabBean();
        ongoing.setId("2");
        ongoing.setName("连载");
        tabs.add(ongoing);

        return tabs;
    }

    /**
     * params is always replaced, but rows are added only for non-null data; with null data
     * filtering stays false and the panel stays empty. initialCategory picks the checked tab of
     * the category row by id, falling back to the first tab.
     */
    public void bindFilterData(CategoryFilterData data, String categoryId, String initialCategory) {
        params = new CategoryListParams(categoryId);
        if (data != null) {
            filtering = true;
            addTabRowWithSelection(data.getThirdCategory(), TYPE_CATEGORY, initialCategory);
            addTabRow(buildWordCountTabs(), TYPE_CHARS);
            addTabRow(data.getActivityType(), TYPE_ACTIVITY);
            addTabRow(data.getBookStatus(), TYPE_STATUS);
            // Sort options go into a horizontally scrolling row instead of a wrapping one, and
            // with a null selection the first sort tab is checked.
            addScrollableTabRow(data.getSortType(), TYPE_SORT, null);
            addShadowView();
            loaded = true;
        }
    }

    private List<CategoryFilterTabBean> buildYearTabs(List<String> years) {
        List<CategoryFilterTabBean> tabs = new ArrayList<>();

        CategoryFilterTabBean all = new CategoryFilterTabBean();
        all.setId("0");
        all.setName("全部");
        tabs.add(all);

        for (String year : years) {
            CategoryFilterTabBean yearTab = new CategoryFilterTabBean();
            yearTab.setId(year);
            yearTab.setName(year + "年");
            tabs.add(yearTab);
        }
        return tabs;
    }

    /**
     * Ids run from "4" down to "1" in display order, and onTabSelected parses them to an int for
     * params.chars, so they must stay numeric.
     */
    private List<CategoryFilterTabBean> buildWordCountTabs() {
        List<CategoryFilterTabBean> tabs = new ArrayList<>();

        CategoryFilterTabBean all = new CategoryFilterTabBean();
        all.setId("0");
        all.setName("全部");
        tabs.add(all);

        CategoryFilterTabBean over2m = new CategoryFilterTabBean();
        over2m.setId("4");
        over2m.setName("200万字以上");
        tabs.add(over2m);

        CategoryFilterTabBean range200w = new CategoryFilterTabBean();
        range200w.setId("3");
        range200w.setName("100万-200万");
        tabs.add(range200w);

        CategoryFilterTabBean range100w = new CategoryFilterTabBean();
        range100w.setId("2");
        range100w.setName("50万-100万");
        tabs.add(range100w);

        CategoryFilterTabBean under50w = new CategoryFilterTabBean();
        under50w.setId("1");
        under50w.setName("50万字以下");
        tabs.add(under50w);

        return tabs;
    }

    private void addTabRow(List<CategoryFilterTabBean> tabs, int type) {
        addTabRowWithSelection(tabs, type, null);
    }

    /**
     * Requires a non-empty list, because the child at selectedIndex is cast and checked after the
     * loop; a null selectedId, or one matching no tab id, leaves the first tab checked.
     */
    private void addTabRowWithSelection(List<CategoryFilterTabBean> tabs, int type, String selectedId) {
        FilterWrapGroup group = new FilterWrapGroup(getContext());
        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout wrapper = new LinearLayout(getContext());
        wrapper.setOrientation(LinearLayout.HORIZONTAL);
        wrapper.setLayoutParams(wrapParams);

        // The same LayoutParams object serves both the wrapper and the group, so setting gravity
        // here changes the wrapper's params too.
        group.setId(FILTER_ID_BASE + type);
        group.setOrientation(LinearLayout.HORIZONTAL);
        wrapParams.gravity = Gravity.CENTER_VERTICAL;
        group.setLayoutParams(wrapParams);

        // Start padding of 13dp and end padding of 4dp; FilterWrapGroup counts both when deciding
        // where a line breaks.
        int startPadding = dp * 13;
        int horizontalPadding = dp * 4;
        group.setPadding(startPadding, dp * 0, horizontalPadding, dp * 0);

        int selectedIndex = 0;

        for (int i = 0; i < tabs.size(); i++) {
            CategoryFilterTabBean tab = tabs.get(i);
            RadioButton radioButton = createTabButton(tab, type);
            group.addView(radioButton);

            if (selectedId != null && TextUtils.equals(selectedId, tab.getId())) {
                selectedIndex = i;
            }

            // Only sort rows get thin dividers between buttons, with none after the last one.
            if (type == TYPE_SORT && i != tabs.size() - 1) {
                group.addView(createSmallDivider());
            }
        }

        wrapper.addView(group);
        container.addView(wrapper);
        container.addView(createDivider());

        // Checking the button fires onCheckedChanged while it is not pressed, so onTabSelected
        // sees fromCode as true; params must already exist because onTabSelected writes into it.
        RadioButton selectedButton = (RadioButton) group.getChildAt(selectedIndex);
        selectedButton.setChecked(true);
    }

    /**
     * Builds a single-line row by nesting the RadioGroup in an inner layout 40dp high inside a
     * HorizontalScrollView, so tabs that overflow scroll sideways instead of wrapping. The same
     * non-empty precondition and first-tab fallback apply as for the wrapping row.
     */
    private void addScrollableTabRow(List<CategoryFilterTabBean> tabs, int type, String selectedId) {
        RadioGroup group = new RadioGroup(getContext());
        LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);

        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, AppUtils2.dpToPx(40.0F));
        scrollParams.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout innerLayout = new LinearLayout(getContext());
        scrollView.addView(innerLayout, scrollParams);

        group.setOrientation(LinearLayout.HORIZONTAL);
        groupParams.gravity = Gravity.CENTER_VERTICAL;
        group.setLayoutParams(groupParams);

        int startPadding = dp * 4;
        int endPadding = dp * 4;
        group.setPadding(startPadding, 0, endPadding, 0);
        int selectedIndex = 0;

        for (int i = 0; i < tabs.size(); i++) {
            CategoryFilterTabBean tab = tabs.get(i);
            RadioButton radioButton = createTabButton(tab, type);
            group.addView(radioButton);

            if (selectedId != null && TextUtils.equals(selectedId, tab.getId())) {
                selectedIndex = i;
            }

            if (type == TYPE_SORT && i != tabs.size() - 1) {
                group.addView(createSmallDivider());
            }
        }

        innerLayout.addView(group);
        container.addView(scrollView);
        container.addView(createDivider());

        RadioButton selectedButton = (RadioButton) group.getChildAt(selectedIndex);
        selectedButton.setChecked(true);
    }

    /**
     * Finds a tab's button by recomputing its id, which depends on the type the bean received in
     * createTabButton.
     */
    public View findTabView(CategoryFilterTabBean targetTab) {
        return container.findViewById(tabViewId(targetTab));
    }

    /**
     * Combines row type and numeric tab id, e.g. word-count type 5 with id "3" gives 500003. A
     * non-numeric id throws NumberFormatException, and ids must stay below 100000 to keep types
     * apart.
     */
    private int tabViewId(CategoryFilterTabBean tab) {
        int idOffset = Integer.parseInt(tab.getId());
        return tab.getType() * 100000 + idOffset;
    }

    private RadioButton createTabButton(CategoryFilterTabBean tab, int type) {
        RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext())
                .inflate(R.layout.rg_category_filter, this, false);
        radioButton.setText(tab.getName());
        // setType must run before tabViewId, which reads the type; the bean kept as tag is what
        // onCheckedChanged hands to onTabSelected.
        tab.setType(type);
        radioButton.setId(tabViewId(tab));
        radioButton.setTag(tab);
        radioButton.setOnCheckedChangeListener(this);
        return radioButton;
    }

    private void addShadowView() {
        View shadowView = View.inflate(getContext(), R.layout.filter_shadow_view, null);
        container.addView(shadowView);
    }

    private View createDivider() {
        View divider = new View(getContext());
        // One-pixel line across the full width at 6% opacity separates rows.
        divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundResource(R.color.mini_text_white);
        divider.setAlpha(0.06f);
        return divider;
    }

    private View createSmallDivider() {
        View divider = new View(getContext());
        // One dp wide and one pixel tall, centred vertically between sort buttons.
        RadioGroup.LayoutParams dividerParams = new RadioGroup.LayoutParams(dp, 1);
        dividerParams.topMargin = 1;
        dividerParams.gravity = Gravity.CENTER_VERTICAL;
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundResource(R.color.mini_text_white);
        divider.setAlpha(0.06f);
        return divider;
    }

    /**
     * Writes the tab id into the params field of its row type. For every type except sort, a tab
     * with id "0" stores a null label so buildLabel leaves that part out; other tabs store their
     * name. Example: checking word-count tab id "2" sets params.chars to 2 and labels.fourth to
     * that tab's name.
     */
    private void onTabSelected(CategoryFilterTabBean tab, boolean fromCode) {
        String toAll = null;

        switch (tab.getType()) {
            case TYPE_CATEGORY:
                params.thirdcategory = tab.getId();
                toAll = TextUtils.equals(tab.getId(), "0") ? toAll : tab.getName();
                // Category selections are also posted with message code 8194 carrying the label,
                // null for id "0", on every selection, including those made while building.
                EventMessage msg = new EventMessage(8194, toAll);
                EventBus.getDefault().post(msg);
                labels.setPrimary(toAll);
                break;
            case TYPE_ACTIVITY:
                params.activitytype = tab.getId();
                toAll = TextUtils.equals(tab.getId(), "0") ? toAll : tab.getName();
                labels.setSecond(toAll);
                break;
            case TYPE_STATUS:
                params.bookstatus = tab.getId();
                toAll = TextUtils.equals(tab.getId(), "0") ? toAll : tab.getName();
                labels.setThird(toAll);
                break;
            case TYPE_SORT:
                params.sorttype = tab.getId();
                // The sort label keeps the name even for the first tab, and the name also picks an
                // analytics event.
                labels.setSixth(tab.getName());
                trackSortEvent(tab.getName());
                break;
            case TYPE_CHARS:
                params.chars = Integer.parseInt(tab.getId());
                toAll = TextUtils.equals(tab.getId(), "0") ? toAll : tab.getName();
                labels.setFourth(toAll);
                break;
            case TYPE_PUBLISH_DATE:
                params.publishDate = tab.getId();
                toAll = TextUtils.equals(tab.getId(), "0") ? toAll : tab.getName();
                labels.setFifth(toAll);
                break;
            default:
                AppUtils2.log("tadu", "Invalid Type");
                break;
        }

        // fromCode is true whenever the button was not pressed at the time of the check, so with
        // callbackAlways false only touch selections reach the listener.
        if (callbackAlways) {
            if (listener != null) {
                listener.onFilterSelected(tab);
            }
        } else {
            if (listener != null && !fromCode) {
                listener.onFilterSelected(tab);
            }
        }

        // Posts message code 8193 with params, tagged with the simple class name of the context,
        // such as the hosting Activity's class, so receivers can tell which screen sent it.
        if (eventsEnabled && loaded) {
            EventMessage eventMessage = new EventMessage(8193, params);
            eventMessage.setMsg(getContext().getClass().getSimpleName());
            EventBus.getDefault().post(eventMessage);
        }
    }

    /**
     * Matches the exact tab name; any name not listed reports nothing.
     */
    public void trackSortEvent(String sortText) {
        switch (sortText) {
            case "按好评":
                AnalyticsEvents.reportEvent("category_categorylist_goodreputation");
                break;
            case "按人气":
                AnalyticsEvents.reportEvent("category_categorylist_hot");
                break;
            case "按销量":
                AnalyticsEvents.reportEvent("category_categorylist_sales");
                break;
            case "按偏好":
                AnalyticsEvents.reportEvent("category_categorylist_preference");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The previously checked button also reports a change with isChecked false when the group
        // unchecks it; only the newly checked one is handled.
        if (isChecked) {
            CategoryFilterTabBean tab = (CategoryFilterTabBean) buttonView.getTag();
            onTabSelected(tab, !buttonView.isPressed());
        }
    }

    public FilterLabels getLabels() {
        return labels;
    }

    public boolean isEventsEnabled() {
        return eventsEnabled;
    }

    public void setEventsEnabled(boolean enabled) {
        eventsEnabled = enabled;
    }

    public boolean isCallbackAlways() {
        return callbackAlways;
    }

    public void setCallbackAlways(boolean always) {
        callbackAlways = always;
    }

    public void setListener(FilterSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the display names of the current selections, one per row type: primary for category,
     * second for the price or activity row, third for status, fourth for word count, fifth for
     * publish date and sixth for sort. A null part means the id "0" tab is checked. Only
     * FilterView can create one.
     */
    public static class FilterLabels {
        private String primary;
        private String second;
        private String third;
        private String fourth;
        private String fifth;
        private String sixth;

        private FilterLabels() {
        }

        public String getPrimary() {
            return primary;
        }

        public void setPrimary(String primary) {
            this.primary = primary;
        }

        public String getSecond() {
            return second;
        }

        public void setSecond(String second) {
            this.second = second;
        }

        public String getThird() {
            return third;
        }

        public void setThird(String third) {
            this.third = third;
        }

        public String getSixth() {
            return sixth;
        }

        public void setSixth(String sixth) {
            this.sixth = sixth;
        }

        public String getFourth() {
            return fourth;
        }

        public void setFourth(String fourth) {
            this.fourth = fourth;
        }

        public String getFifth() {
            return fifth;
        }

        public void setFifth(String fifth) {
            this.fifth = fifth;
        }

        /**
         * Starts from fallback, replaced by primary when set, then appends fourth, second and
         * third with " · " where each is non-empty. Example: fallback "Books", primary null,
         * fourth "A", second null, third "C" gives "Books · A · C".
         */
        public String buildLabel(String fallback) {
            String label = fallback;

            if (!TextUtils.isEmpty(primary)) {
                label = primary;
            }

            if (!TextUtils.isEmpty(fourth)) {
                label = label + " · " + fourth;
            }

            if (!TextUtils.isEmpty(second)) {
                label = label + " · " + second;
            }

            return !TextUtils.isEmpty(third) ? label + " · " + third : label;
        }

        /**
         * Like buildLabel but ignores primary, so fourth replaces fallback when set, e.g. fourth
         * "A" and third "C" give "A · C".
         */
        public String buildShortLabel(String fallback) {
            String label = fallback;

            if (!TextUtils.isEmpty(fourth)) {
                label = fourth;
            }

            if (!TextUtils.isEmpty(second)) {
                label = label + " · " + second;
            }

            return !TextUtils.isEmpty(third) ? label + " · " + third : label;
        }

        private String prefixSeparator(String input) {
            if (TextUtils.isEmpty(input)) {
                return "";
            } else {
                return input + " · ";
            }
        }
    }

    /**
     * RadioGroup that places its children left to right and starts a new line when the next child
     * would pass its width less padding. Every line is as tall as its tallest child plus margins
     * plus 20dp of vertical spacing.
     */
    public class FilterWrapGroup extends RadioGroup {
        private static final String TAG = "RadioGroupEx";

        private int dp = AppUtils2.dpToPx(1.0F);
        private int verticalSpacing = dp * 20;

        public FilterWrapGroup(Context context) {
            super(context);
        }

        public FilterWrapGroup(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            // Children must be measured first, since the wrapping pass below reads their measured
            // sizes.
            measureChildren(widthMeasureSpec, heightMeasureSpec);

            int maxHeight = 0;
            int maxWidth = 0;
            int currentWidth = 0;
            int currentHeight = 0;

            int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) child.getLayoutParams();

                // Matches the break test in onLayout. Example with 300px available width, 17px of
                // padding and three 100px children: the third gives 200+100+17 = 317 > 300, so it
                // starts a second line and the widest line is 200.
                int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                if (currentWidth + childWidth + getPaddingLeft() + getPaddingRight() > widthSize) {
                    maxWidth = Math.max(currentWidth, maxWidth);
                    maxHeight += currentHeight;

                    currentWidth = childWidth;
                    currentHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin + verticalSpacing;
                    Log.v(TAG, "maxHeight:" + maxHeight + "---maxWidth:" + maxWidth);
                } else {
                    currentWidth = currentWidth + childWidth;
                    currentHeight = Math.max(currentHeight, child.getMeasuredHeight() + params.topMargin
                            + params.bottomMargin + verticalSpacing);
                }

                // The last line is never closed by a break, so it is added here; with no children
                // the loop does not run and the size is padding only.
                if (i == childCount - 1) {
                    maxHeight += currentHeight;
                    maxWidth = Math.max(currentWidth, maxWidth);
                }
            }

            int totalWidth = maxWidth + getPaddingLeft() + getPaddingRight();
            int totalHeight = maxHeight + getPaddingTop() + getPaddingBottom();

            // An exact width or height from the parent wins over the computed one; otherwise the
            // wrapped size is reported.
            setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : totalWidth,
                    heightMode == MeasureSpec.EXACTLY ? heightSize : totalHeight);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int childCount = getChildCount();
            int offsetX = getPaddingLeft();
            int offsetY = getPaddingTop();
            int lineHeight = 0;

            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

                // Wraps when the child's right edge, counted from the left edge, would pass the
                // group's own width less its end padding.
                int childTotalWidth = offsetX + params.leftMargin + child.getMeasuredWidth() + params.rightMargin;
                int maxAllowedWidth = r - l - getPaddingRight();
                if (childTotalWidth > maxAllowedWidth) {
                    // On a break, x returns to the left padding, y moves down by the height of the
                    // line just finished, and the new line's height starts from this child.
                    offsetX = getPaddingLeft();
                    offsetY = offsetY + lineHeight;
                    lineHeight = getChildAt(i).getMeasuredHeight() + params.topMargin
                            + params.bottomMargin + verticalSpacing;
                } else {
                    lineHeight = Math.max(lineHeight,
                            child.getMeasuredHeight() + params.topMargin + params.bottomMargin + verticalSpacing);
                }

                // Margins are applied inside the offsets, and offsetX then advances past this
                // child's right margin.
                int left = params.leftMargin + offsetX;
                int top = params.topMargin + offsetY;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                offsetX += params.leftMargin + child.getMeasuredWidth() + params.rightMargin;
            }
        }
    }

    /**
     * Receives the tab bean of each selection that passes the callbackAlways rule in
     * onTabSelected.
     */
    public interface FilterSelectionListener {
        void onFilterSelected(CategoryFilterTabBean selectedTab);
    }
}
