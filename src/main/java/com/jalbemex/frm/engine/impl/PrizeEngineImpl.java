/*
 * Saves, updates, finds and lists Prizes rows through the inherited db handle. Database errors are
 * caught here and printed, so they never reach the caller.
 */
package com.jalbemex.frm.engine.impl;

import com.lidroid.xutils.exception.DbException;
import com.jalbemex.frm.base.BaseEngine;
import com.jalbemex.frm.bean.Prizes;
import com.jalbemex.frm.engine.PrizeEngine;
import com.jalbemex.frm.utils.LogTools;

import java.util.List;

public class PrizeEngineImpl extends BaseEngine implements PrizeEngine {
	
	@Override
	public void savePrize(Prizes prize) {
		try {
			db.save(prize);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void delPrize(Prizes prize) {

	}

	@Override
	public void updatePrize(Prizes prize) {
		try {
			db.update(prize);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Prizes findPrizeById(int id) {
		// Left null when findById throws, so callers must handle a null prize.
		Prizes prize = null;
		try {
			prize = db.findById(Prizes.class, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return prize;
	}
	
	@Override
	public List<Prizes> listPrizes() {
		List<Prizes> prizes = null;
		try {
			prizes = db.findAll(Prizes.class);
		} catch (DbException e) {
			// Read failures are both logged as a warning and printed; the method then returns
			// null.
			LogTools.warnLog(e.toString());
			e.printStackTrace();
		}
		return prizes;
	}
	
}
