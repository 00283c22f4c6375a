/*
 * Declares storage operations for BeanPrize records: bulk save, reading all records and deleting
 * one.
 */
package com.jalbemex.frm.engine;

import com.jalbemex.frm.bean.BeanPrize;

import java.util.List;

public interface BeanPrizeEngine {
	public void saveListPrizes(List<BeanPrize> prizes);
	
	public List<BeanPrize> listPrizes();
	
	public void deleteBeanPrize(BeanPrize beanPrize);

}
