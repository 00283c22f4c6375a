/*
 * One point on a computed route, with an id, a position, a name, its floor and destination floor,
 * a type, a step number, turn and distance messages and a key-POI index. getName(String) turns the
 * point into an instruction using string resources looked up by name through ResourceUtil and
 * XunluMap's static context, so that context must be set first. The parcel carries the id, floors,
 * name, coordinates, type and step. The messages, key index and isRepairedCoord come back at their
 * defaults.
 */
package com.jalbemex.frm.map.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalbemex.frm.map.XunluMap;
import com.jalbemex.frm.map.utils.ResourceUtil;

/**
 * 寻路导航点
 */
public class NavigatePoint implements Parcelable
{

    /**
     * Type code 3; type 2 is the code that getName(String) treats specially.
     */
    public static final int TYPE_KEY_POIS = 3;
    private int mKeyIndex; //路线关键点  的关键poi 索引

    private String mId;
    private String mFloor;
    private String mDestFloor;
    private String mName;
    private float mX;
    private float mY;
    private int mType;
    private int mStep;
    private String MessageTurn;    // 消息 转向信息
	private int MessageDistance;    //消息  距下一点距离
	public boolean  isRepairedCoord; //是否为修复点
	
    /**
     * Step, messages, key index and the repaired flag keep their defaults until their setters are
     * called.
     */
    public NavigatePoint(String id, float x, float y, String name, String floor, String destFloor, int type)
    {
        this.mId = id;
        this.mX = x;
        this.mY = y;
        mName = name;
        mFloor = floor;
        mDestFloor = destFloor;
        this.mType = type;
    }

    /**
     * Reads the same Bundle keys that writeToParcel writes.
     */
    private NavigatePoint(Parcel in)
    {
        Bundle bundle = in.readBundle();
        mId = bundle.getString("id");
        mFloor = bundle.getString("floor");
        mName = bundle.getString("name");
        mX = bundle.getFloat("x");
        mY = bundle.getFloat("y");
        mType = bundle.getInt("type");
        mFloor = bundle.getString("floor");
        mDestFloor = bundle.getString("dest");
        mStep = bundle.getInt("step");
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        Bundle bundle = new Bundle();
        bundle.putString("id", mId);
        bundle.putString("floor", mFloor);
        bundle.putString("name", mName);
        // x and y are written as stored, so a negative y keeps its sign.
        bundle.putFloat("x", mX);
        bundle.putFloat("y", mY);
        bundle.putInt("type", mType);
        bundle.putString("floor", mFloor);
        bundle.putString("dest", mDestFloor);
        bundle.putInt("step", mStep);
        out.writeBundle(bundle);
    }

    public static final Parcelable.Creator<NavigatePoint> CREATOR = new Creator<NavigatePoint>() {

        @Override
        public NavigatePoint createFromParcel(Parcel in)
        {
            return new NavigatePoint(in);
        }

        @Override
        public NavigatePoint[] newArray(int size)
        {
            return new NavigatePoint[size];
        }
    };

    public void setType(int type)
    {
        this.mType = type;
    }

    public int getType()
    {
        return mType;
    }

    public String getId()
    {
        return mId;
    }

    public void setId(String id)
    {
        this.mId = id;
    }
  
    public String getFloor()
    {
        return mFloor;
    }

    public void setFloor(String floor)
    {
        this.mFloor = floor;
    }

    public float getX()
    {
        return mX;
    }

    public void setX(float x)
    {
        this.mX = x;
    }

    public float getY()
    {
        // Returns the absolute value; getY_noABS below returns the stored sign. With y set to -8,
        // these return 8 and -8.
        return Math.abs(mY);
    }

    public void setY(float y)
    {
        this.mY = y;
    }
    public float getY_noABS()
    {
        return mY;
    }
    /**
     * Returns the raw name, the same as gettrueName, with no instruction text.
     */
    public String getName()
    {
        return gettrueName();
    }
    
    /**
     * For type 2, it works out the direction from each floor code's first letter, F or B, and the
     * number after it. It then fills navigate_up_to_floor or navigate_down_to_floor with the name
     * and the destination floor text from getFloorString. For other types it joins this name and
     * nextNodeName with navigate_node_to_node, or returns the bare name when nextNodeName is null.
     */
    public String getName(String nextNodeName) {
		// 类型2为换层点
		if (this.mType == 2) {
			// up starts as false, so any prefix pair other than the four handled below counts as
			// going down. Examples: F1 to B1 is down, and B2 to F1 is up.
			boolean  up=false;
			if(mFloor.substring(0, 1).equals("F")&&mDestFloor.substring(0, 1).equals("B"))
			{
				up=false;
			}
			else if(mFloor.substring(0, 1).equals("B")&&mDestFloor.substring(0, 1).equals("F"))
			{
				up=true;
			}
			else if(mFloor.substring(0, 1).equals("F")&&mDestFloor.substring(0, 1).equals("F"))
			{
				// Both numbers are parsed as floats, and a remainder that is not a number throws
				// NumberFormatException. F2 to F5 fails the greater-than test and counts as up.
				// Equal numbers on F floors also count as up.
				if(Float.parseFloat(mFloor.substring(1))>Float.parseFloat(mDestFloor.substring(1)))
				{
					up=false;
				}else{
					up=true;
				}
			}else if(mFloor.substring(0, 1).equals("B")&&mDestFloor.substring(0, 1).equals("B"))
			{
				// The comparison is reversed for basements, where a larger number is deeper. B3 to
				// B1 (3 > 1) counts as up, and B1 to B3 counts as down.
				if(Float.parseFloat(mFloor.substring(1))>Float.parseFloat(mDestFloor.substring(1)))
				{
					up=true;
				}else{
					up=false;
				}
			}
			// The string ids are looked up by name each time this is called. Both branches pass
			// the same two format arguments, the name and the destination floor text.
			return up ? XunluMap
					.getContext().getString(
							ResourceUtil.getStringId(XunluMap.getContext(), "navigate_up_to_floor"),
							mName, getFloorString(mDestFloor)) : XunluMap
					.getContext().getString(
							ResourceUtil.getStringId(XunluMap.getContext(), "navigate_down_to_floor"),
							mName, getFloorString(mDestFloor));
		} else {
			return nextNodeName != null ? XunluMap
					.getContext()
					.getString(
							ResourceUtil.getStringId(XunluMap.getContext(), "navigate_node_to_node"),
							mName, nextNodeName) : mName;
		}
    }

    public String gettrueName()
    {
        return mName;
    }

    public void setName(String name)
    {
        this.mName = name;
    }
    public String getDestFloor()
    {
        return mDestFloor;
    }
    /**
     * Any code that does not start with B is treated as above ground, and the first character is
     * dropped in both cases. "B2" gives "地下2层" and "F3" gives "3楼". A null or empty code throws.
     */
    public String getFloorString(String xunluID)
    {    
        String floor = "";
        if(xunluID.substring(0, 1).equals("B"))
        {
            floor = "地下"+xunluID.substring(1)+"层";
        }else{
            floor = xunluID.substring(1)+"楼";
        }
        return floor;
    }
    public void setStep(int step)
    {
        mStep = step;
    }

    public int getStep()
    {
        return mStep;
    }
    

    public void setMessageTurn(String messageTurn) {
		MessageTurn = messageTurn;
	}

	public String getMessageTurn() {
		return MessageTurn;
	}

	public void setMessageDistance(int messageDistance) {
		MessageDistance = messageDistance;
	}

	public int getMessageDistance() {
		return MessageDistance;
	}

	public int getmKeyIndex() {
		return mKeyIndex;
	}

	public void setmKeyIndex(int mKeyIndex) {
		this.mKeyIndex = mKeyIndex;
	}
    
}
