/*
 * Declares ticket storage operations: lookup by id, single and bulk saves, and list queries, one
 * of them paged by index and size.
 */
package com.jalbemex.frm.engine;

import com.jalbemex.frm.bean.Ticket;

import java.util.List;

public interface Ticket_InfoEngine {

	Ticket getTicket_InfoById(String id);

	void saveTicket_InfoById(Ticket ticket_Info);

	void saveTicket_InfoByList(List<Ticket> ticket_Info);

	List<Ticket> getTicket_InfoByList(String id);

	List<Ticket> getTicket_InfoByPage(String id, int pageIndex,
			int pageSize);
}
