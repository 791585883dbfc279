/*
 * Holds the book-list query as three id and name pairs: sort, reading preference and category.
 * update takes the type, id and name triple that ShareBookListFilterView reports and changes one
 * pair, choosing it by the filter type code. The default reading preference id and its name both
 * come from switches on the constant 0, so they always take the default branch: id 98 and the
 * first entry of typeNames. toString prints all six fields.
 */
package com.tallatix.android.view.listPage.customControls;

import android.text.TextUtils;

public class ShareListParams {

    public int sortType;
    public String sortName;

    public int readLike;
    public String readLikeName;

    public int categoryId;
    public String categoryName;

    /**
     * Looked up by getDefaultTypeIndex, which always returns 0 here, so only the first entry is
     * used.
     */
    private String typeNames[] = new String[]{"男生网文", "女生网文", "出版"};

    /**
     * readLike ignores the arguments and always starts from getDefaultReadLike; a null or empty
     * sortName or categoryName is replaced by a default name.
     */
    public ShareListParams(int sortType, int categoryId, String sortName, String categoryName) {
        this.sortType = sortType;
        this.readLike = getDefaultReadLike();
        this.categoryId = categoryId;

        this.sortName = TextUtils.isEmpty(sortName) ? "推荐" : sortName;
        this.readLikeName = typeNames[getDefaultTypeIndex()];
        this.categoryName = TextUtils.isEmpty(categoryName) ? "全部" : categoryName;
    }

    public ShareListParams() {
        // Defaults to sort type 3 and category 0.
        this(3, 0, "推荐", "全部");
    }

    /**
     * switch (0) matches none of the cases, so this always returns 98.
     */
    public int getDefaultReadLike() {
        int readLike = 98;
        switch (0) {
            case 2:
            case 5:
                readLike = 79;
                break;
            case 3:
                readLike = 122;
                break;
            default:
                break;
        }
        return readLike;
    }

    /**
     * For the same reason this always returns 0.
     */
    public int getDefaultTypeIndex() {
        int index = 0;
        switch (0) {
            case 2:
            case 5:
                index = 2;
                break;
            case 3:
                index = 1;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * Type codes other than the three constants change nothing; note that TYPE_CATEGORY sets
     * readLike while TYPE_TAB sets categoryId.
     */
    public void update(int type, int id, String name) {
        switch (type) {
            case ShareBookListFilterView.TYPE_SORT:
                sortType = id;
                sortName = name;
                break;
            case ShareBookListFilterView.TYPE_CATEGORY:
                readLike = id;
                readLikeName = name;
                break;
            case ShareBookListFilterView.TYPE_TAB:
                categoryId = id;
                categoryName = name;
                break;
        }
    }

    @Override
    public String toString() {
        return "ShareListParams{" +
                "sortType=" + sortType +
                ", sortName='" + sortName + '\'' +
                ", readlike=" + readLike +
                ", readLikeName='" + readLikeName + '\'' +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                '}';
    }
}
