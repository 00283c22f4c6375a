/*
 * Declares the promotion storage contract: key lookup, single and bulk saves, and list queries,
 * three of them paged by a page number and a page size.
 */
package com.jalbemex.frm.engine;

import com.jalbemex.frm.bean.Promotions;

import java.util.List;

public interface PromotionEngine {
	Promotions PromotionById(String path);

	public void savePromotionById(Promotions promotion);

	void savePromotionsByList(List<Promotions> promotions);

	List<Promotions> getPromotionsByAll(String path);

	List<Promotions> getPromotionsByPage(String path, String page, String size);

	List<Promotions> getPromotionsByHistory(String path,
			int pageNo, int size);

	List<Promotions> getPromotionsByCurrent(String path,
			int pageNo, int size);
}
