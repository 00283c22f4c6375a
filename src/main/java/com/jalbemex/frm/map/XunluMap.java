/*
 * Holds map settings for the whole process. A lazily created single instance carries the default
 * and empty tile bitmaps, while the license key, context and release URL are static fields that
 * every caller shares. A context must be stored through setContext before setDefaultTile or
 * setEmptyTile runs, because both decode their resource through it.
 */
package com.jalbemex.frm.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalbemex.frm.map.network.NetworkService;
import com.jalbemex.frm.map.utils.MapUtils;

public class XunluMap
{
    private static String mLicenseKey;
    private Bitmap        mDefaultTile;
    private Bitmap        mEmptyTile;
    private static Context   mContext;
    private static XunluMap instance;

    public static String getmLicenseKey()
    {
        return mLicenseKey;
    }

    public static void setmLicenseKey(String mLicenseKey)
    {
        XunluMap.mLicenseKey = mLicenseKey;
    }

    /**
     * The instance is built on the first call, and every later call returns that same object.
     */
    public static XunluMap getInstance()
    {
        if (instance == null)
        {
            instance = new XunluMap();
        }
        return instance;
    }

    private XunluMap()
    {

    }
    private static String urlRelease;
    /**
     * Besides storing the context, this overload calls NetworkService.commitUserMessage. The
     * two-argument overload below stores the release URL instead and makes no such call.
     */
    public void setContext(Context context)
    {
        mContext = context;
        NetworkService.commitUserMessage();
    }
    
    public void setContext(Context context, String murlRelease)
    {
    	urlRelease = murlRelease;
        mContext = context;
    }

    public static Context getContext()
    {
        return mContext;
    }

    public void setDefaultTile(int resId)
    {
        // The bitmap is decoded immediately through the static context, so a later setContext does
        // not reload it.
        mDefaultTile = MapUtils.decodeBitmap(mContext, resId);
    }

    public void setEmptyTile(int resId)
    {
        mEmptyTile = MapUtils.decodeBitmap(mContext, resId);
    }

    public Bitmap getDefaultTile()
    {
        return mDefaultTile;
    }

    public Bitmap getEmptyTile()
    {
        return mEmptyTile;
    }
}
