/*
 * Reads and bulk-saves Ticket rows through the inherited db handle, with a key lookup and a paged
 * read. Database errors are printed and swallowed, so failed reads return null.
 */
package com.jalbemex.frm.engine.impl;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.jalbemex.frm.base.BaseEngine;
import com.jalbemex.frm.bean.Ticket;
import com.jalbemex.frm.engine.Ticket_InfoEngine;

import java.util.List;

public class Ticket_InfoEngineImpl extends BaseEngine implements Ticket_InfoEngine {

	/**
	 * get ticket by id
	 */
	@Override
	public Ticket getTicket_InfoById(String id) {
		Ticket ticketModel = null;
		try {
			// The id string is the primary-key value; a throwing lookup leaves the result null.
			ticketModel = db.findById(Ticket.class, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return ticketModel;
	}

	@Override
	public void saveTicket_InfoById(Ticket ticket_Info) {
		
	}

	/**
	 * save ticket lists
	 */
	@Override
	public void saveTicket_InfoByList(List<Ticket> ticket_info) {
		try {
			db.saveAll(ticket_info);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * get ticket lists
	 */
	@Override
	public List<Ticket> getTicket_InfoByList(String path) {
		return null;
	}

	/**
	 * get ticket lists by page
	 */
	@Override
	public List<Ticket> getTicket_InfoByPage(String path,
			int pageIndex, int pageSize) {
		List<Ticket> tickets = null;
		try {
			// Zero-based paging: pageIndex 0 with pageSize 15 returns the first 15 rows, and
			// pageIndex 1 returns the next 15.
			tickets = db.findAll(Selector.from(Ticket.class)
					.limit(pageSize).offset(pageIndex * pageSize));
		} catch (DbException e) {
			e.printStackTrace();
		}

		return tickets;
	}
}
