/*
 * Declares message storage operations: single and bulk saves, lookup by id, lists filtered by a
 * type string with a paged variant, and updates.
 */
package com.jalbemex.frm.engine;

import com.jalbemex.frm.bean.Umessage;

import java.util.List;

public interface UmessageEngine {
	public void saveMesageByList(List<Umessage> umessages);

	public Umessage getUmessageById(String id);

	public void saveMesageById(Umessage umessage);

	List<Umessage> getUmessageByList(String type);

	List<Umessage> getUmessageByPage(String type, int pageIndex,
			int pageSize);

	public void updateUmessage(Umessage umessage);
}
