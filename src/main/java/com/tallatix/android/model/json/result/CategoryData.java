/*
 * Holds four category groups, male, female, publish and quadraticElement, each a Categories
 * wrapping a list of TagBean. Any group the reply omits reads back as null.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.TagBean;
import java.util.List;

public class CategoryData {
	private Categories maleCategories;
	private Categories femaleCategories;
	private Categories publishCategories;
	private Categories quadraticElement;

	public Categories getMaleCategories() {
		return maleCategories;
	}

	public Categories getFemaleCategories() {
		return femaleCategories;
	}

	public Categories getPublishCategories() {
		return publishCategories;
	}

	public Categories getQuadraticElement() {
		return quadraticElement;
	}

	/**
	 * One type serves all four groups; each getter returns its own instance.
	 */
	public static class Categories {
		private List<TagBean> categoriesList;

		public List<TagBean> getCategoriesList() {
			return categoriesList;
		}
	}
}
