/*
 * Declares Prizes storage operations: save, delete, update, lookup by integer id, and listing
 * every record.
 */
package com.jalbemex.frm.engine;

import com.jalbemex.frm.bean.Prizes;

import java.util.List;

public interface PrizeEngine {

	public void savePrize(Prizes prize);
	public void delPrize(Prizes prize);
	public void updatePrize(Prizes prize);
	
	public Prizes findPrizeById(int id);

	public List<Prizes> listPrizes();
	
}
