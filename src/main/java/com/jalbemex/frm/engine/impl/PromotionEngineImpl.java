/*
 * Stores and queries Promotions rows through the inherited db handle. The two paged queries split
 * rows on a status of 4, equal for getPromotionsByHistory and not equal for
 * getPromotionsByCurrent. Database errors are printed and swallowed, leaving null results.
 */
package com.jalbemex.frm.engine.impl;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.jalbemex.frm.base.BaseEngine;
import com.jalbemex.frm.bean.Promotions;
import com.jalbemex.frm.engine.PromotionEngine;

import java.util.Calendar;
import java.util.List;

public class PromotionEngineImpl extends BaseEngine implements
		PromotionEngine {

	@Override
	public Promotions PromotionById(String path) {
		Promotions proModle = null;
		try {
			// path serves as the primary-key value; a failed lookup returns null.
			proModle = db.findById(Promotions.class, path);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return proModle;
	}

	@Override
	public void savePromotionById(Promotions promotion) {
		try {
			db.save(promotion);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void savePromotionsByList(List<Promotions> promotions) {
		try {
			db.saveAll(promotions);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/*
	 * 请勿使用!!!
	 */
	@Override
	@Deprecated
	public List<Promotions> getPromotionsByAll(String path) {
		return null;
	}

	/*
	 * 请勿使用!!!
	 */
	@Override
	@Deprecated
	public List<Promotions> getPromotionsByPage(String path,
			String page, String size) {
		return null;
	}

	@Override
	public List<Promotions> getPromotionsByHistory(String path,
			int pageNo, int size) {
		List<Promotions> promotions = null;
		Calendar ca = Calendar.getInstance();
		ca.add(Calendar.DATE, -1);// one day back
		ca.add(Calendar.HOUR, 3);// three hours forward

		try {
			// Only rows with status 4, with no sort set, so row order is whatever the database
			// returns. pageNo is zero-based: pageNo 1 with size 20 returns rows 21 to 40.
			promotions = db.findAll(Selector.from(Promotions.class)
					.where("status", "=", 4)
					.limit(size).offset(pageNo * size));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return promotions;
	}
	
	@Override
	public List<Promotions> getPromotionsByCurrent(String path,
			int pageNo, int size) {
		List<Promotions> promotions = null;
		try {
			// Rows whose status is anything but 4, sorted by id before the limit and offset apply,
			// so page 0 with size 10 holds the ten lowest ids.
			promotions = db.findAll(Selector.from(Promotions.class)
					.where("status", "!=", 4)
					.limit(size).orderBy("id")
					.offset(pageNo * size));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return promotions;
	}
	
}
