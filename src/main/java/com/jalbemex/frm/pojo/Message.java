/*
 * Describes one row of the message table for the xUtils database layer, keyed by id, which
 * NoAutoIncrement leaves for the caller to assign. Each accessor pair only passes a value to or
 * from its public field, so the fields and the accessors can be used interchangeably.
 */
package com.jalbemex.frm.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * POJO消息管理
 */
@Table(name = "message")
public class Message
{
    // 消息ID
    @Id
    @NoAutoIncrement
    public Integer id;

    // 添加日期时间
    @Column(column = "addTime")
    public String addTime;

    // 删除标志
    @Column(column = "deleteStatus")
    public String deleteStatus;

    // 消息信息(标题)
    @Column(column = "title")
    public String title;

    // 详细描述(内容)
    @Column(column = "content")
    public String content;

    // 发送对象
    @Column(column = "sender")
    public Integer sender;

    // 发送对象名称
    @Column(column = "sender_name")
    public String sender_name;

    // 发送对象类型
    @Column(column = "senderType")
    public Integer senderType;

    // 信息类型
    @Column(column = "MsgType")
    public String MsgType;

    // 回执
    @Column(column = "reply")
    public String reply;

    // 消息状态
    @Column(column = "status")
    public Integer status;

    /**
     * The id is not generated on insert, so it has to be set before the row is saved.
     */
    public void setId(Integer id)
    {
        this.id = id;
    }

    public Integer getId()
    {
        return this.id;
    }

    /**
     * The accessor names write "time" in lower case, while the field and column are named addTime;
     * queries use the column name.
     */
    public void setAddtime(String addtime)
    {
        this.addTime = addtime;
    }

    /**
     * addTime is text, so ordering by it compares characters, not points in time.
     */
    public String getAddtime()
    {
        return this.addTime;
    }

    public void setDeletestatus(String deletestatus)
    {
        this.deleteStatus = deletestatus;
    }

    public String getDeletestatus()
    {
        return this.deleteStatus;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getContent()
    {
        return this.content;
    }

    /**
     * sender and sender_name are separate columns; setting one leaves the other as it was.
     */
    public void setSender(Integer sender)
    {
        this.sender = sender;
    }

    public Integer getSender()
    {
        return this.sender;
    }

    public void setSender_Name(String sender_name)
    {
        this.sender_name = sender_name;
    }

    public String getSender_Name()
    {
        return this.sender_name;
    }

    public void setSendertype(Integer sendertype)
    {
        this.senderType = sendertype;
    }

    public Integer getSendertype()
    {
        return this.senderType;
    }

    /**
     * MsgType and deleteStatus are text while senderType and status are Integer; each is stored
     * exactly as passed.
     */
    public void setMsgtype(String msgtype)
    {
        this.MsgType = msgtype;
    }

    public String getMsgtype()
    {
        return this.MsgType;
    }

    public void setReply(String reply)
    {
        this.reply = reply;
    }

    public String getReply()
    {
        return this.reply;
    }

    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public Integer getStatus()
    {
        return this.status;
    }
}
