/*
 * Builds and holds the two-level category tree behind a ranking tab: a root node for the tab whose
 * children are the sections shown in the sidebar. RankingCategoryProvider.createCategory builds
 * one root per pager position through the private addCategory and addChild pair, which also sets
 * each child's parent link. Each node carries the title shown to the user and the key, load and
 * behavior values sent as request parameters, plus a selected flag that the sidebar adapter
 * toggles.
 */
package com.tallatix.android.view.bookstore;

import android.text.TextUtils;

import com.tallatix.android.common.util.AppPreferences;

import java.util.ArrayList;

public class RankingCategory {
    /**
     * 二级导航项目名称
     */
    private String title = "";

    /**
     * 请求榜单接口参数
     */
    private String key = "";

    /**
     * Request parameter sent alongside key; in the provider only the position 3 entries set it, to
     * a numeric string, while their key stays empty.
     */
    private String load = "";

    /**
     * Request parameter passed through to the ranking call; every entry the provider builds leaves
     * it empty.
     */
    private String behavior = "";

    /**
     * 父级目录节点
     */
    private RankingCategory parent;

    /**
     * 下级目录节点
     */
    private ArrayList<RankingCategory> children = new ArrayList<RankingCategory>();

    /**
     * Selection flag driven by the sidebar adapter, which clears it on the old node before setting
     * it on the new one.
     */
    private boolean selected;

    public RankingCategory(String title, String key, String load, String behavior) {
        this.title = title;
        this.key = key;
        this.load = load;
        this.behavior = behavior;
    }

    public RankingCategory getParent() {
        return parent;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<RankingCategory> getChildren() {
        return children;
    }

    public String getKey() {
        return key;
    }

    public String getLoad() {
        return load;
    }

    public String getBehavior() {
        return behavior;
    }

    /**
     * Keeps the tree linked both ways: the child is appended and its parent pointer set to this
     * node; duplicates are not checked.
     */
    private void addChild(RankingCategory child) {
        children.add(child);
        child.parent = this;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private void addCategory(String title, String key, String load, String behavior) {
        addChild(new RankingCategory(title, key, load, behavior));
    }

    /**
     * Two categories are equal when their titles match, whatever their key or load, so sections
     * with the same title in different tabs compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RankingCategory) {
            return TextUtils.equals(this.title, ((RankingCategory) obj).title);
        }
        return super.equals(obj);
    }

    public static class RankingCategoryProvider {
        public final static String NAME = "name";
        public final static String KEY = "key";
        public final static String LOAD = "load";
        public final static String BEHAVIOR = "behavior";

        /**
         * Category id sent with each request, indexed by pager position 0 to 3 in the same order
         * as the switch cases below.
         */
        public final static int[] categoryIds = new int[]{98, 122, 79, 270};

        /**
         * Positions 1, 2 and 3 get their own trees; 0 and any other value fall to default and
         * build the same tree as 0. No section added here has children, so every tree is exactly
         * two levels deep.
         */
        public static RankingCategory createCategory(int position) {

            // the stored value is read but not used
            AppPreferences.getAppFlagIntAlt(AppPreferences.buildUserKeyAlt("readLike"), 0);

            RankingCategory category;
            switch (position) {
                case 1:
                    category = new RankingCategory("女生榜", "", "", "");
                    category.addCategory("热度榜", "manHot", "", "");
                    category.addCategory("新书榜", "manNew", "", "");
                    category.addCategory("好评榜", "manPraised", "", "");
                    category.addCategory("畅销榜", "sale", "", "");
                    category.addCategory("全本榜", "wholebook", "", "");
                    category.addCategory("免费榜", "free", "", "");
                    break;
                case 2:
                    category = new RankingCategory("出版榜", "", "", "");
                    category.addCategory("畅销榜", "sale", "", "");
                    category.addCategory("人气榜", "popularity", "", "");
                    category.addCategory("免费榜", "free", "", "");
                    break;
                case 3:
                    category = new RankingCategory("二次元", "", "", "");
                    category.addCategory("异能·幻想榜", "", "271", "");
                    category.addCategory("校园·青春榜", "", "272", "");
                    category.addCategory("动漫·同人榜", "", "273", "");
                    category.addCategory("日常·变身榜", "", "274", "");
                    category.addCategory("剑与魔法榜", "", "275", "");
                    break;
                case 0:
                default:
                    category = new RankingCategory("男生榜", "", "", "");
                    category.addCategory("热度榜", "manHot", "", "");
                    category.addCategory("新书榜", "manNew", "", "");
                    category.addCategory("好评榜", "manPraised", "", "");
                    category.addCategory("畅销榜", "sale", "", "");
                    category.addCategory("全本榜", "wholebook", "", "");
                    category.addCategory("免费榜", "free", "", "");
                    break;
            }
            return category;
        }
    }
}
