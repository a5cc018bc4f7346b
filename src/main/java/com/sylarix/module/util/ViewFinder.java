/*
 * Caches findViewById results per root view in a SparseArray kept as that view's tag, so the tag
 * must hold nothing else.
 */
package com.sylarix.module.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

	/**
	 * 通过缓存findViewById，减少重复查找ui
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View v, int id) {
		SparseArray<View> cache = (SparseArray<View>) v.getTag();
		if (cache == null) {
			cache = new SparseArray<>();
			v.setTag(cache);
		}
		View result = cache.get(id);
		if (result == null) {
			result = v.findViewById(id);
			cache.put(id, result);
		}
		return (T) result;
	}
}
