/*
 * Serializable record for one floor. It holds a type, a width and height, zoom scales kept both as
 * a raw string and as a parsed int array, a description and the owning building id.
 */
package com.jalbemex.frm.map.data;

import java.io.Serializable;

public class FloorInfo implements Serializable {

    public static final int TYPE_START = 1;
    private static final long serialVersionUID = -7398217503660432951L;

    private int mType;
    private float mWidth;
    private float mHeight;
    private int[] mScales;
    private String mScalesString;
    private String mDescription;
    private String mBuildId;
    
    public void setWidth(float width)
    {
        mWidth = width;
    }
    
    public void setHeight(float height)
    {
        mHeight = height;
    }
    
    public void setScales(String[] scales)
    {
        // A null array leaves the previous scales untouched.
        if(scales != null)
        {
            int length = scales.length;
            mScales = new int[length];
            for(int i=0; i<length; i++)
            {
                // Each entry is parsed with Integer.valueOf, so {"1", "2", "4"} becomes [1, 2, 4].
                // An entry that is not a plain integer throws NumberFormatException, and mScales
                // has already been replaced by a partly filled array by then.
                mScales[i] = Integer.valueOf(scales[i]);
            }
        }
    }
    
    public float getWidth()
    {
        return mWidth;
    }
    
    public float getHeight()
    {
        return mHeight;
    }
    
    public int[] getScales()
    {
        return mScales;
    }
    
    public void setBuildId(String buildId)
    {
        mBuildId = buildId;
    }
    
    public String getBuildId()
    {
        return mBuildId;
    }
    
    /**
     * Stores only the raw string and does not update mScales, so a caller keeps the two consistent
     * by calling setScales as well.
     */
    public void setScalesString(String scales)
    {
        mScalesString = scales;
    }
    
    public String getScalesString()
    {
        return mScalesString;
    }
    
    public void setType(int type)
    {
        mType = type;
    }
    
    public int getType()
    {
        return mType;
    }
    
    public String getDescription()
    {
        return mDescription;
    }
    
    public void setDescription(String description)
    {
        mDescription = description;
    }
}
