/*
 * Reads and writes Umessage records through the db handle inherited from BaseEngine: lookup by id,
 * single and batch save, update and paged listing. Each DbException is printed and swallowed. A
 * failed read therefore returns null, and a failed write returns normally without telling the
 * caller.
 */
package com.jalbemex.frm.engine.impl;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.jalbemex.frm.base.BaseEngine;
import com.jalbemex.frm.bean.Umessage;
import com.jalbemex.frm.engine.UmessageEngine;

import java.util.List;

public class UmessageEngineImpl extends BaseEngine implements UmessageEngine
{

    @Override
    public Umessage getUmessageById(String id)
    {
        Umessage t = null;
        try
        {
            t = db.findById(Umessage.class, id);
        } catch (DbException e)
        {
            e.printStackTrace();
        }
        return t;
    }

    @Override
    public void saveMesageById(Umessage umessage)
    {
        try
        {
            db.save(umessage);
        } catch (DbException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void saveMesageByList(List<Umessage> umessage)
    {
        try
        {
            db.saveAll(umessage);
        } catch (DbException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public List<Umessage> getUmessageByList(String id)
    {
        return null;
    }


    @Override
    public List<Umessage> getUmessageByPage(String id, int pageIndex, int pageSize)
    {
        List<Umessage> list = null;

        try
        {
            // pageIndex counts from zero: pageIndex 2 with pageSize 10 skips 20 rows and returns
            // rows 21 to 30. The id argument plays no part in this query.
            list = db.findAll(Selector.from(Umessage.class).limit(pageSize).offset(pageIndex * pageSize));
        } catch (DbException e)
        {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    public void updateUmessage(Umessage umessage)
    {
        try
        {
            db.update(umessage);
        } catch (DbException e)
        {
            e.printStackTrace();
        }
    }
}
