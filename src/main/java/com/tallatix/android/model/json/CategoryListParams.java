/*
 * Public, mutable query parameters. Five strings default to "0", publishDate and geneId default to
 * empty, and chars defaults to 0. Each constructor overwrites only the fields it takes, leaving
 * the rest at these defaults.
 */
package com.tallatix.android.model.json;

public class CategoryListParams {
	public String id = "0";
	public String thirdcategory = "0";
	public String activitytype = "0";
	public String bookstatus = "0";
	public String sorttype = "0";
	public int chars;
	public String publishDate = "";
	public String geneId = "";
	
	public CategoryListParams() {
	}
	
	public CategoryListParams(String id) {
		this.id = id;
	}
	
	public CategoryListParams(String id, String thirdcategory) {
		this.id = id;
		this.thirdcategory = thirdcategory;
	}
	
	/**
	 * Sets every field except geneId, which stays empty.
	 */
	public CategoryListParams(String id, String thirdcategory, String activitytype, String bookstatus, String sorttype, int chars, String publishDate) {
		this.id = id;
		this.thirdcategory = thirdcategory;
		this.activitytype = activitytype;
		this.bookstatus = bookstatus;
		this.sorttype = sorttype;
		this.chars = chars;
		this.publishDate = publishDate;
	}
	
	/** Parameters of a gene (reading-taste) list: the gene with every filter at "all". */
	public void initByGene(String geneId) {
		// Only geneId changes; every other field keeps its current value, which is "0" on a fresh
		// instance.
		this.geneId = geneId;
	}
}
