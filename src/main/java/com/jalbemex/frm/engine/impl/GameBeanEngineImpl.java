/*
 * Persists GameBean rows through the inherited db handle: bulk save, read all, delete all and
 * update one. Each DbException is printed and swallowed, so callers never see a failure.
 */
package com.jalbemex.frm.engine.impl;

import com.lidroid.xutils.exception.DbException;
import com.jalbemex.frm.base.BaseEngine;
import com.jalbemex.frm.bean.GameBean;
import com.jalbemex.frm.engine.GameBeanEngine;
import com.jalbemex.frm.utils.LogTools;

import java.util.ArrayList;
import java.util.List;

public class GameBeanEngineImpl extends BaseEngine implements GameBeanEngine {
	
	public void saveGameBeanByList(List<GameBean> gameBean) {
		try {
			db.saveAll(gameBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// select
	@Override
	public List<GameBean> getGameBeanAll() {
		// Returned as-is when findAll throws, so a failed read yields an empty list rather than
		// null.
		List<GameBean> gameBeans = new ArrayList<GameBean>();
		try {
			gameBeans = db.findAll(GameBean.class);
		} catch (DbException e) {
			LogTools.warnLog(e.toString());
			e.printStackTrace();
		}
		return gameBeans;
	}

	@Override
	public void delGameBeanAll() {
		try {
			// Removes every GameBean row in one call.
			db.deleteAll(GameBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * update game_beans
	 */
	@Override
	public void updateGameBean(GameBean gameBean) {
		try {
			db.update(gameBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}
}
