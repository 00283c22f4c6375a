/*
 * Declares GameBean storage: bulk save, reading all records, clearing all records, and updating
 * one record.
 */
package com.jalbemex.frm.engine;

import com.jalbemex.frm.bean.GameBean;

import java.util.List;

public interface GameBeanEngine {
	public void saveGameBeanByList(List<GameBean> bean);

	// select
	List<GameBean> getGameBeanAll();

	/**
	 * delete all game_beans
	 */
	void delGameBeanAll();

	void updateGameBean(GameBean gameBean);
}
