package com.tallatix.android.view.bookstore;

/**
 * The constants are Chinese labels, so renaming one changes its name() string.
 */
public enum BookstoreTab {
    频道, // Channel
    首发, // Premiere Version
    免费, // Free
    福利, // Welfare
    分类, // Category
    排行, // Ranking
    首页, // Home
    书库, // Library
    书吧, // Forum
    空间, // Space
    搜索 // Search
}
