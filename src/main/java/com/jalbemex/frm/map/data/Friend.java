/*
 * Serializable contact entry with an IMEI, a name, a phone number, a friend-request status and a
 * sharing status.
 */
package com.jalbemex.frm.map.data;

import java.io.Serializable;

public class Friend implements Serializable
{

    /**
     * The friend and share statuses use the same codes, 0, 1 and 2, for wait, success and reject.
     * A value alone therefore does not show which field it came from, and neither setter checks
     * its argument against these constants.
     */
    public static final int STATUS_FRIEND_WAIT = 0;
    public static final int STATUS_FRIEND_SUCCESS = 1;
    public static final int STATUS_FRIEND_REJECT = 2;
    public static final int STATUS_SHARE_WAIT = 0;
    public static final int STATUS_SHARE_SUCCESS = 1;
    public static final int STATUS_SHARE_REJECT = 2;
    private static final long serialVersionUID = -886224369348238847L;

    private String mIMEI;
    private String mName;
    private String mNumber;
    private int mStatus;
    private int mShare;

    public void setIMEI(String IMEI)
    {
        this.mIMEI = IMEI;
    }

    public void setName(String name)
    {
        this.mName = name;
    }

    public void setNumber(String number)
    {
        this.mNumber = number;
    }

    public String getIMEI()
    {
        return mIMEI;
    }

    public String getName()
    {
        return mName;
    }

    public String getNumber()
    {
        return mNumber;
    }

    public void setStatus(int status)
    {
        mStatus = status;
    }

    public int getStatus()
    {
        return mStatus;
    }

    public void setShare(int share)
    {
        mShare = share;
    }

    public int getShare()
    {
        return mShare;
    }

}
