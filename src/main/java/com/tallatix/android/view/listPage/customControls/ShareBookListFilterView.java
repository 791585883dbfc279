/*
 * Shows book-list filters as rows of single-choice text buttons and reports each selection to a
 * listener. showFilterGroup appends one horizontal RadioGroup row to the top layout on every call,
 * while applyFilter clears the footer flow group and refills it with the filter's category list as
 * TYPE_TAB buttons. createFilterButton stamps the type into each bean and stores the bean as the
 * button's tag. onCheckedChanged reads that tag, sends an analytics event for known sort and
 * category ids, then calls FilterListener. Because the default button of each group is checked in
 * code, a listener set beforehand is called at once with that default.
 */
package com.tallatix.android.view.listPage.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.ShareBookListFilter;
import com.tallatix.android.model.json.ShareBookListFilterBean;
import com.tallatix.mitaoread.R;

import java.util.List;

public class ShareBookListFilterView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {
    /**
     * Type codes that createFilterButton writes into each bean and that FilterListener hands back;
     * ShareListParams.update switches on the same three values to choose which field to change.
     */
    public static final int TYPE_SORT = 1;
    public static final int TYPE_CATEGORY = 2;
    public static final int TYPE_TAB = 3;

    private LinearLayout rootLayout;
    private ShareBookListFlowRadioGroup footerGroup;
    /**
     * Set to true only by applyFilter with a non-null filter and never reset here.
     */
    private boolean filterApplied;
    public FilterListener listener;
    /**
     * Pixel size of one dp from AppUtils2, multiplied by small counts for paddings, so 8 * unitPx
     * gives the side padding of each top row.
     */
    private int unitPx = AppUtils2.dpToPx(1.0F);

    public ShareBookListFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    public ShareBookListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareBookListFilterView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with a null parent drops the XML root's layout_ attributes, and addView with
        // no params gives the inflated view FrameLayout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.share_booklist_category_filter, null);
        rootLayout = (LinearLayout) view.findViewById(R.id.root_view);
        // The layout must hold a ShareBookListFlowRadioGroup under this id, or the cast fails when
        // the view is built.
        footerGroup = (ShareBookListFlowRadioGroup) view.findViewById(R.id.main_footer);
        addView(view);
    }

    public boolean isFilterApplied() {
        return filterApplied;
    }

    /**
     * A null list is ignored; any other list adds a new row without removing earlier ones, so
     * calling this twice with the same type shows two rows.
     */
    public void showFilterGroup(List<ShareBookListFilterBean> list, int type, int defaultTypePos) {
        if (list != null) {
            addFilterGroup(list, type, defaultTypePos);
        }
    }

    /**
     * A null filter changes nothing; otherwise the footer is rebuilt from the category list, which
     * fillFooter requires to hold at least one entry before it checks anything.
     */
    public void applyFilter(ShareBookListFilter filter) {
        if (filter != null) {
            filterApplied = true;
            fillFooter(filter.getCategoryList(), TYPE_TAB);
        }
    }

    //公共Filter规则填充,出现在布局底部

    private void fillFooter(List<ShareBookListFilterBean> list, int type) {
        // Clearing first makes each applyFilter replace the footer buttons instead of adding to
        // them.
        footerGroup.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ShareBookListFilterBean bean = list.get(i);
                footerGroup.addView(createFilterButton(bean, type));
            }

            // Checking the first button fires onCheckedChanged, so the listener gets the first
            // category as a TYPE_TAB selection as soon as the footer is filled.
            RadioButton button = (RadioButton) footerGroup.getChildAt(0);
            button.setChecked(true);
        }
    }

    //公共Filter规则填充,出现在布局顶部

    private void addFilterGroup(List<ShareBookListFilterBean> list, int type, int defaultTypePos) {
        // A separate RadioGroup per call keeps each row's choice independent of the other rows and
        // of the footer.
        RadioGroup rg = new RadioGroup(getContext());
        LinearLayout.LayoutParams paramsRG = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rg.setOrientation(RadioGroup.HORIZONTAL);
        rg.setGravity(Gravity.CENTER_VERTICAL);
        rg.setLayoutParams(paramsRG);
        rg.setPadding(8 * unitPx, 0, 8 * unitPx, 0);
        for (int j = 0; j < list.size(); j++) {
            rg.addView(createFilterButton(list.get(j), type));
        }
        rootLayout.addView(rg);
        // defaultTypePos must index a button in this row; checking it fires onCheckedChanged,
        // which reports the default to the listener if one is set.
        RadioButton rb = (RadioButton) rg.getChildAt(defaultTypePos);
        rb.setChecked(true);
    }

    //创建单个RadioButton

    private RadioButton createFilterButton(ShareBookListFilterBean bean, int type) {
        RadioButton button = new RadioButton(getContext());
        ViewGroup.LayoutParams params = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Footer TAB buttons get no right margin because the flow group spaces its cells itself;
        // buttons in top rows get a 9 dp right margin and side padding of 10 units, or 6 units
        // when getAppScreenWidth returns 480 or less.
        if (type == TYPE_TAB) {
            button.setPadding(10 * unitPx, 3 * unitPx, 10 * unitPx, 3 * unitPx);
        } else {
            ((RadioGroup.LayoutParams) params).rightMargin = AppUtils2.dpToPx(9.0F);
            if (AppUtils2.getAppScreenWidth() <= 480) {
                button.setPadding(6 * unitPx, 3 * unitPx, 6 * unitPx, 3 * unitPx);
            } else {
                button.setPadding(10 * unitPx, 3 * unitPx, 10 * unitPx, 3 * unitPx);
            }
        }
        button.setLayoutParams(params);
        button.setText(bean.getName());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // A transparent button drawable hides the radio circle, so only the text and background
        // show.
        button.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
        button.setSingleLine();
        // A color state list, unlike a single color, lets the text color follow the button's
        // state.
        button.setTextColor(getResources().getColorStateList(R.color.category_filter_tab_color));
        button.setBackgroundResource(R.drawable.share_booklist_radiobutton_bg);
        button.setGravity(Gravity.CENTER);
        // The caller's bean is changed in place, so a bean object shared by two groups keeps the
        // type of the group built last.
        bean.setType(type);
        // The tag is how onCheckedChanged gets back the id, name and type of the clicked filter.
        button.setTag(bean);
        button.setOnCheckedChangeListener(this);
        return button;
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the previously selected button in the same group also calls this with false;
        // only the newly checked button is handled.
        if (isChecked) {
            ShareBookListFilterBean bean = (ShareBookListFilterBean) buttonView.getTag();
            handleSelection(bean);
            if (listener != null) {
                // Analytics is sent before the listener runs, and the listener receives the type
                // stamped by createFilterButton.
                listener.onFilterChanged(bean.getType(), bean.getId(), bean.getName());
            }
        }
    }

    /**
     * Sort ids 0 and 1 send the same event, category ids other than the four listed send nothing,
     * and TAB selections send nothing at all.
     */
    private void handleSelection(ShareBookListFilterBean bean) {
        if (bean != null) {
            switch (bean.getType()) {
                case TYPE_SORT:
                    switch (bean.getId()) {
                        case 0:
                            AnalyticsEvents.reportEvent("booklist_newest");
                            break;
                        case 1:
                            AnalyticsEvents.reportEvent("booklist_newest");
                            break;
                        case 2:
                            AnalyticsEvents.reportEvent("booklist_hottest");
                            break;
                        case 3:
                            AnalyticsEvents.reportEvent("booklist_recommend");
                            break;
                    }
                    break;
                case TYPE_CATEGORY:
                    switch (bean.getId()) {
                        case 98: AnalyticsEvents.reportEvent("booklist_boy"); break;
                        case 122: AnalyticsEvents.reportEvent("booklist_girl"); break;
                        case 79: AnalyticsEvents.reportEvent("booklist_publish"); break;
                        case 270: AnalyticsEvents.reportEvent("booklist_lightnovel"); break;
                    }
                    break;
            }
        }
    }

    //刷新监听

    public interface FilterListener {
        /**
         * Gets the type code, the bean id and its display name; ShareListParams.update takes
         * exactly these three arguments.
         */
        void onFilterChanged(int type, int id, String name);
    }
}
