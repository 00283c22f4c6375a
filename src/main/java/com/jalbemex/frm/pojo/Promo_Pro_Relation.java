/*
 * Describes one row joining a promotion to a product for the xUtils database layer, keyed by sid,
 * which NoAutoIncrement leaves to the caller; no Table annotation sets its table name. Two lazy
 * Finder fields lead back out. promotions reaches the Promotions row whose id equals
 * promotions_sid, and product reaches the Product whose sid equals product_sid. Product in turn
 * points here through its own promo_pro_relation Finder, which matches product_sid against the
 * product's sid. The accessors only read and write the public fields.
 */
package com.jalbemex.frm.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.sqlite.FinderLazyLoader;

import java.math.BigDecimal;

/**
 * POJO活动商品设置表
 */
public class Promo_Pro_Relation
{
    // SID
    @Id
    @NoAutoIncrement
    public Integer sid;

    // 活动SID
    @Column(column = "promotions_sid")
    public Integer promotions_sid;

    // 商品SID
    @Column(column = "product_sid")
    public Integer product_sid;

    // 原价
    @Column(column = "original_price")
    public BigDecimal original_price;

    // 促销价
    @Column(column = "promotion_price")
    public BigDecimal promotion_price;

    // 折扣值
    @Column(column = "off_value")
    public BigDecimal off_value;

    // 单品所占份数
    @Column(column = "pro_sum")
    public Integer pro_sum;

    // 已售卖数量
    @Column(column = "sale_sum")
    public Integer sale_sum;

    // 中奖等级
    @Column(column = "prize_level")
    public Integer prize_level;
    
    
    // 活动状态
    @Column(column = "pro_status")
    public Integer pro_status;

    // 推广方式
    @Column(column = "promoType")
    public Integer promoType;

    // 开始时间
    @Column(column = "start_time")
    public String start_time;

    // 结束时间
    @Column(column = "end_time")
    public String end_time;

    // 备注
    @Column(column = "memo")
    public String memo;
    
    /**
     * Matched on the Promotions id column, not a sid column; the loader runs the query only when
     * called.
     */
    @Finder(targetColumn = "id", valueColumn = "promotions_sid")
    public FinderLazyLoader<Promotions> promotions;
    
    /**
     * Matched on Product's sid, the same pair of columns that Product's promo_pro_relation Finder
     * uses in the other direction.
     */
    @Finder(targetColumn = "sid", valueColumn = "product_sid")
    public FinderLazyLoader<Product> product;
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

    public void setProduct_Sid(Integer Product_Sid)
    {
        this.product_sid = Product_Sid;
    }

    public Integer getProduct_Sid()
    {
        return this.product_sid;
    }

    /**
     * The three amount fields are independent: the class never derives promotion_price from
     * original_price and off_value, so each must be set on its own. BigDecimal keeps them as exact
     * decimals.
     */
    public void setOriginal_Price(BigDecimal Original_Price)
    {
        this.original_price = Original_Price;
    }

    public BigDecimal getOriginal_Price()
    {
        return this.original_price;
    }

    public void setPromotion_Price(BigDecimal Promotion_Price)
    {
        this.promotion_price = Promotion_Price;
    }

    public BigDecimal getPromotion_Price()
    {
        return this.promotion_price;
    }

    public void setOff_Value(BigDecimal Off_Value)
    {
        this.off_value = Off_Value;
    }

    public BigDecimal getOff_Value()
    {
        return this.off_value;
    }

    public void setPro_Sum(Integer Pro_Sum)
    {
        this.pro_sum = Pro_Sum;
    }

    public Integer getPro_Sum()
    {
        return this.pro_sum;
    }

    /**
     * sale_sum is stored as given; nothing here compares it with pro_sum or stops it from passing
     * that count.
     */
    public void setSale_Sum(Integer Sale_Sum)
    {
        this.sale_sum = Sale_Sum;
    }

    public Integer getSale_Sum()
    {
        return this.sale_sum;
    }

    public void setPrize_Level(Integer prize_Level)
    {
        this.prize_level = prize_Level;
    }

    public Integer getPrize_Level()
    {
        return this.prize_level;
    }

    public void setPro_Status(Integer proStatus)
    {
        this.pro_status = proStatus;
    }

    public Integer getPro_Status()
    {
        return this.pro_status;
    }

    public void setPromotype(Integer promotype)
    {
        this.promoType = promotype;
    }

    public Integer getPromotype()
    {
        return this.promoType;
    }

    /**
     * Start and end times are plain Strings; nothing here parses them or checks that start comes
     * before end.
     */
    public void setStart_Time(String startTime)
    {
        this.start_time = startTime;
    }

    public String getStart_Time()
    {
        return this.start_time;
    }

    public void setEnd_Time(String endTime)
    {
        this.end_time = endTime;
    }

    public String getEnd_Time()
    {
        return this.end_time;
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
