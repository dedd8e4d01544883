/*
 * Maps a part index from 0 to 8 to a CartoonElementQuery loader and returns its list of role
 * items. The category given at construction is passed to the loaders that take one. Indexes
 * outside 0 to 8 return null, so callers must check the result.
 */
package com.lanvator.cartoon.provider;

import com.lanvator.cartoon.lib.CartoonElementQuery;
import com.lanvator.cartoon.model.RoleItem;

import java.util.List;

/**
 * Only bodies, hairs and features are filtered by the category given here.
 */
public class ListProvider {
	private int categoryId;
	public ListProvider(int categoryId){
		this.categoryId=categoryId;
	}
	/**
	 * For example, getItems(4) returns loadEyes() whatever the category, getItems(7) returns
	 * loadFeatures(categoryId), and getItems(9) returns null.
	 */
	public List<RoleItem> getItems(int id) {
		List<RoleItem> itemss;
		switch(id){
		case 0:
			itemss=CartoonElementQuery.loadBodies(categoryId);
			break;
		case 1:
			itemss=CartoonElementQuery.loadHairs(categoryId);
			break;
		case 2:
			itemss=CartoonElementQuery.loadFaces();
			break;
		case 3:
			itemss=CartoonElementQuery.loadBrows();
			break;
		case 4:
			itemss=CartoonElementQuery.loadEyes();
			break;
		case 5:
			itemss=CartoonElementQuery.loadNoses();
			break;
		case 6:
			itemss=CartoonElementQuery.loadMouths();
			break;
		case 7:
			itemss=CartoonElementQuery.loadFeatures(categoryId);
			break;
		case 8:
			itemss=CartoonElementQuery.loadGlasses();
			break;
		default:
			itemss=null;
			break;
		}
		return itemss;
	}
}
