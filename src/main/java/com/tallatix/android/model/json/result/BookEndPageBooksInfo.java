package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.CategoryBookBean;

/** A book of the book end and book detail pages' lists, in the fields of a store book. */
public class BookEndPageBooksInfo extends CategoryBookBean {
}
