/*
 * Describes one product row for the xUtils database layer, keyed by sid, which NoAutoIncrement
 * leaves to the caller. There is no Table annotation, so the library's default decides the table
 * name. Two Finder fields lead from a product to related rows. promo_pro_relation holds the
 * Promo_Pro_Relation whose product_sid equals this sid. shop_info reaches the Shop_Info whose id
 * equals shop_sid through a lazy loader. The accessor pairs only read and write the public fields.
 */
package com.jalbemex.frm.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.sqlite.FinderLazyLoader;

import java.math.BigDecimal;

/**
 * POJO 商品基本信息
 */
public class Product
{
    // 商品SID
    @Id
    @NoAutoIncrement
    public Integer sid;

    // 自编码
    @Column(column = "pro_code")
    public String pro_code;

    // 商品名称
    @Column(column = "pro_name")
    public String pro_name;

    // 零售价格
    @Column(column = "pro_retail_price")
    public BigDecimal pro_retail_price;

    // 商品所属供应商SID
    @Column(column = "supply_sid")
    public Integer supply_sid;

    // 供应商
    @Column(column = "pro_supplier")
    public String pro_supplier;

    // 颜色
    @Column(column = "pro_color")
    public String pro_color;

    // 型号规格
    @Column(column = "pro_norms")
    public String pro_norms;

    // 上市时间
    @Column(column = "pro_market_time")
    public String pro_market_time;

    // 季节
    @Column(column = "pro_season")
    public String pro_season;

    // 备注说明
    @Column(column = "pro_memo")
    public String pro_memo;

    // 所属商家SID
    @Column(column = "shop_sid")
    public String shop_sid;

    // 产地
    @Column(column = "pro_place")
    public String pro_place;

    // 标签
    @Column(column = "pro_tag")
    public String pro_tag;

    // 简介
    @Column(column = "pro_summary")
    public String pro_summary;

    // 二维码地址
    @Column(column = "pro_qr_url")
    public String pro_qr_url;

    // 商品类型
    @Column(column = "pro_type")
    public Integer pro_type;
    
    // 评分
    @Column(column = "pro_score")
    public Integer pro_score;

    // 推广配置
    @Finder(valueColumn = "sid", targetColumn = "product_sid")
    public Promo_Pro_Relation promo_pro_relation;
    
    /**
     * Matches Shop_Info's id column against this product's shop_sid. Unlike promo_pro_relation,
     * the shop sits behind a FinderLazyLoader, which runs the query when asked rather than holding
     * the shop directly.
     */
    @Finder(targetColumn = "id", valueColumn = "shop_sid")
    public FinderLazyLoader<Shop_Info> shop_info;
    public void setSid(Integer Sid)
    {
        this.sid = Sid;
    }

    /**
     * May return null; unboxing the result into an int then throws NullPointerException.
     */
    public Integer getSid()
    {
        return this.sid;
    }

    public void setPro_Code(String Pro_Code)
    {
        this.pro_code = Pro_Code;
    }

    public String getPro_Code()
    {
        return this.pro_code;
    }

    public void setPro_Name(String Pro_Name)
    {
        this.pro_name = Pro_Name;
    }

    public String getPro_Name()
    {
        return this.pro_name;
    }

    /**
     * BigDecimal keeps decimal prices exact: 0.1 plus 0.2 gives exactly 0.3, whereas double gives
     * 0.30000000000000004. Compare values with compareTo, because equals also checks scale, so 1.0
     * and 1.00 are not equal.
     */
    public void setPro_Retail_Price(BigDecimal Pro_Retail_Price)
    {
        this.pro_retail_price = Pro_Retail_Price;
    }

    public BigDecimal getPro_Retail_Price()
    {
        return this.pro_retail_price;
    }

    /**
     * supply_sid and the supplier name in pro_supplier are stored apart; setting one does not
     * update the other.
     */
    public void setSupply_Sid(Integer Supply_Sid)
    {
        this.supply_sid = Supply_Sid;
    }

    public Integer getSupply_Sid()
    {
        return this.supply_sid;
    }

    public void setPro_Supplier(String Pro_Supplier)
    {
        this.pro_supplier = Pro_Supplier;
    }

    public String getPro_Supplier()
    {
        return this.pro_supplier;
    }

    public void setPro_Color(String Pro_Color)
    {
        this.pro_color = Pro_Color;
    }

    public String getPro_Color()
    {
        return this.pro_color;
    }

    public void setPro_Norms(String Pro_Norms)
    {
        this.pro_norms = Pro_Norms;
    }

    public String getPro_Norms()
    {
        return this.pro_norms;
    }

    public void setPro_Market_Time(String Pro_Market_Time)
    {
        this.pro_market_time = Pro_Market_Time;
    }

    public String getPro_Market_Time()
    {
        return this.pro_market_time;
    }

    public void setPro_Season(String Pro_Season)
    {
        this.pro_season = Pro_Season;
    }

    public String getPro_Season()
    {
        return this.pro_season;
    }

    public void setPro_Memo(String Pro_Memo)
    {
        this.pro_memo = Pro_Memo;
    }

    public String getPro_Memo()
    {
        return this.pro_memo;
    }

    /**
     * shop_sid is a String, unlike the Integer sids, so a numeric id must be turned into text
     * first; for example, String.valueOf(12) gives "12".
     */
    public void setShop_Sid(String Shop_Sid)
    {
        this.shop_sid = Shop_Sid;
    }

    public String getShop_Sid()
    {
        return this.shop_sid;
    }

    public void setPro_Place(String Pro_Place)
    {
        this.pro_place = Pro_Place;
    }

    public String getPro_Place()
    {
        return this.pro_place;
    }

    public void setPro_Tag(String Pro_Tag)
    {
        this.pro_tag = Pro_Tag;
    }

    public String getPro_Tag()
    {
        return this.pro_tag;
    }

    public void setPro_Summary(String Pro_Summary)
    {
        this.pro_summary = Pro_Summary;
    }

    public String getPro_Summary()
    {
        return this.pro_summary;
    }

    /**
     * Stores the QR code address as a string only; nothing here loads or checks it.
     */
    public void setPro_Qr_Url(String Pro_Qr_Url)
    {
        this.pro_qr_url = Pro_Qr_Url;
    }

    public String getPro_Qr_Url()
    {
        return this.pro_qr_url;
    }

    public void setPro_Type(Integer type)
    {
        this.pro_type = type;
    }

    public Integer getPro_Type()
    {
        return this.pro_type;
    }

    /**
     * The score is an Integer with no range enforced here, so any value, null included, is stored.
     */
    public void setPro_Score(Integer Pro_Score)
    {
        this.pro_score = Pro_Score;
    }

    public Integer getPro_Score()
    {
        return this.pro_score;
    }
}
