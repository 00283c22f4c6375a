/*
 * Loads and stores Member records through the inherited db handle. A DbException is printed and
 * swallowed, so a failed lookup yields null and a failed save is silent.
 */
package com.jalbemex.frm.engine.impl;

import com.lidroid.xutils.exception.DbException;
import com.jalbemex.frm.base.BaseEngine;
import com.jalbemex.frm.bean.Member;
import com.jalbemex.frm.engine.UserInfoEngine;

public class UserInfoEngineImpl extends BaseEngine implements UserInfoEngine
{

	@Override
	public Member getUserInfoById(String id)
	{
		Member t = null;
		
		try
		{
			t = db.findById(Member.class, id);
		} catch (DbException e)
		{
			e.printStackTrace();
		}
		
		return t;
	}

	@Override
	public void saveUserInfo(Member member)
	{
		try
		{
			db.save(member);
		} catch (DbException e)
		{
			e.printStackTrace();
		}
	}
}
