/*
 * Generic data-access contract for type M: insert, update, query all or by a where-clause, and
 * delete by id.
 */
package com.jalbemex.frm.base;

import java.io.Serializable;
import java.util.List;

public interface DAO<M> {
	public long insert(M m);

	public int updata(M m);

	public List<M> findAll();

	public List<M> findByCondition(String cause, String[] values, String orderBy);

	public int delete(Serializable id);
}
