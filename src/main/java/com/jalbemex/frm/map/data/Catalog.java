/*
 * Serializable tree node for categories. Each catalog has an id, a name and a list of child
 * catalogs that is created on the first add. ID_ALL is a fixed id value.
 */
package com.jalbemex.frm.map.data;

import java.io.Serializable;
import java.util.ArrayList;

public class Catalog implements Serializable {

    private static final long serialVersionUID = 209348735184579236L;
    public static final String ID_ALL = "-1";

    private String mId;
    private String mName;
    private ArrayList<Catalog> mSubCatalogs;
    
    public Catalog()
    {
        mId = null;
        mName = null;
        mSubCatalogs = null;
    }
    
    public Catalog(String id, String name)
    {
        this.mId = id;
        this.mName = name;
    }
    
    /**
     * Nothing checks for duplicates, so adding the same catalog twice lists it twice.
     */
    public void addSubCatalog(Catalog catalog)
    {
        if(mSubCatalogs == null)
        {
            mSubCatalogs = new ArrayList<Catalog>();
        }
        mSubCatalogs.add(catalog);
    }
    
    public String getName()
    {
        return mName;
    }
    
    public String getId()
    {
        return mId;
    }
    
    /**
     * Returns null until addSubCatalog has been called at least once, because neither constructor
     * creates the list.
     */
    public ArrayList<Catalog> getSubCatalogs()
    {
        return mSubCatalogs;
    }
}
