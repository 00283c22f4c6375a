/*
 * Holds one link between a promotion and a coupon, with the coupon count, the number sold and a
 * status. Unlike the other classes here, it carries no database annotations. It is a plain value
 * holder whose accessors only read and write its public fields.
 */
package com.jalbemex.frm.pojo;

/**
 * POJO优惠活动表(中间表)
 */
public class Promo_Ticket_Relation
{
    // SID
    public Integer sid;

    // 活动SID
    public Integer promotions_sid;

    // 优惠券信息SID
    public Integer ticket_info_sid;

    // 优惠券数量
    public Integer ticket_sum;

    // 已售卖数量
    public Integer sale_sum;

    // 优惠券内容
    public String coupon_content;

    // 优惠券状态
    public Integer ticket_status;

    // 推广方式
    public Integer promoType;

    // 备注
    public String memo;

    /**
     * sid has no Id annotation here, so nothing marks it as a key; it is stored as passed.
     */
    public void setSid(Integer Sid)
    {
        this.sid = Sid;
    }

    public Integer getSid()
    {
        return this.sid;
    }

    public void setPromotions_Sid(Integer Promotions_Sid)
    {
        this.promotions_sid = Promotions_Sid;
    }

    public Integer getPromotions_Sid()
    {
        return this.promotions_sid;
    }

    public void setTicket_Info_Sid(Integer Ticket_Info_Sid)
    {
        this.ticket_info_sid = Ticket_Info_Sid;
    }

    public Integer getTicket_Info_Sid()
    {
        return this.ticket_info_sid;
    }

    /**
     * ticket_sum and sale_sum are set separately; nothing here keeps sale_sum at or below
     * ticket_sum.
     */
    public void setTicket_Sum(Integer Ticket_Sum)
    {
        this.ticket_sum = Ticket_Sum;
    }

    public Integer getTicket_Sum()
    {
        return this.ticket_sum;
    }

    public void setSale_Sum(Integer Sale_Sum)
    {
        this.sale_sum = Sale_Sum;
    }

    public Integer getSale_Sum()
    {
        return this.sale_sum;
    }

    /**
     * The coupon content is free text, stored as passed, null included.
     */
    public void setCoupon_Content(String Coupon_Content)
    {
        this.coupon_content = Coupon_Content;
    }

    public String getCoupon_Content()
    {
        return this.coupon_content;
    }

    public void setTicket_Status(Integer Ticket_Status)
    {
        this.ticket_status = Ticket_Status;
    }

    public Integer getTicket_Status()
    {
        return this.ticket_status;
    }

    public void setPromotype(Integer promotype)
    {
        this.promoType = promotype;
    }

    public Integer getPromotype()
    {
        return this.promoType;
    }

    public void setMemo(String memo)
    {
        this.memo = memo;
    }

    public String getMemo()
    {
        return this.memo;
    }
}
