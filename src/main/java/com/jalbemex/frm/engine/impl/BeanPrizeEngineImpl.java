/*
 * Stores, reads and deletes BeanPrize rows through the db handle inherited from BaseEngine. Each
 * method catches DbException itself, so no database error reaches the caller.
 */
package com.jalbemex.frm.engine.impl;

import com.lidroid.xutils.exception.DbException;
import com.jalbemex.frm.base.BaseEngine;
import com.jalbemex.frm.bean.BeanPrize;
import com.jalbemex.frm.engine.BeanPrizeEngine;
import com.jalbemex.frm.utils.LogTools;

import java.util.List;

public class BeanPrizeEngineImpl extends BaseEngine implements BeanPrizeEngine {

	@Override
	public void saveListPrizes(List<BeanPrize> prizes) {
		try {
			db.saveAll(prizes);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public List<BeanPrize> listPrizes() {
		// Stays null if findAll throws, so a null result tells the caller the read failed.
		List<BeanPrize> beanPrizes = null;
		try {
			beanPrizes = db.findAll(BeanPrize.class);
		} catch (DbException e) {
			LogTools.warnLog(e.toString());
			e.printStackTrace();
		}
		return beanPrizes;
	}

	@Override
	public void deleteBeanPrize(BeanPrize beanPrize) {
		try {
			db.delete(beanPrize);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
