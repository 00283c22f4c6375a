/*
 * Describes one picture row of the product_picture table for the xUtils database layer, keyed by
 * sid, which the caller assigns since NoAutoIncrement is set. product_sid holds the sid of the
 * product the picture belongs to. The class has no Finder field, so nothing here loads that
 * product.
 */
package com.jalbemex.frm.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * POJO 商品图库
 */
@Table(name = "product_picture")
public class Product_Picture
{
    // 商品图片SID
    @Id
    @NoAutoIncrement
    public Integer sid;

    // 商品SID
    @Column(column = "product_sid")
    public Integer product_sid;

    // 图片名称
    @Column(column = "pro_pict_name")
    public String pro_pict_name;

    // 图片存放目录
    @Column(column = "pro_pict_dir")
    public String pro_pict_dir;

    // 图片序号
    @Column(column = "pro_pict_order")
    public Integer pro_pict_order;

    // 型号图片标记
    @Column(column = "picture_model_bit")
    public Integer picture_model_bit;

    // 主要图片标志
    @Column(column = "picture_mast_bit")
    public Integer picture_mast_bit;

    public void setSid(Integer Sid)
    {
        this.sid = Sid;
    }

    public Integer getSid()
    {
        return this.sid;
    }

    /**
     * Links the picture to a product by that product's sid; nothing checks that such a product
     * exists.
     */
    public void setProduct_Sid(Integer Product_Sid)
    {
        this.product_sid = Product_Sid;
    }

    public Integer getProduct_Sid()
    {
        return this.product_sid;
    }

    public void setPro_Pict_Name(String Pro_Pict_Name)
    {
        this.pro_pict_name = Pro_Pict_Name;
    }

    public String getPro_Pict_Name()
    {
        return this.pro_pict_name;
    }

    public void setPro_Pict_Dir(String Pro_Pict_Dir)
    {
        this.pro_pict_dir = Pro_Pict_Dir;
    }

    public String getPro_Pict_Dir()
    {
        return this.pro_pict_dir;
    }

    /**
     * The order is a plain Integer; this class does not sort by it or keep values unique.
     */
    public void setPro_Pict_Order(Integer Pro_Pict_Order)
    {
        this.pro_pict_order = Pro_Pict_Order;
    }

    public Integer getPro_Pict_Order()
    {
        return this.pro_pict_order;
    }

    /**
     * Both bit fields are Integer, and nothing here limits them to 0 or 1.
     */
    public void setPicture_Model_Bit(Integer Picture_Model_Bit)
    {
        this.picture_model_bit = Picture_Model_Bit;
    }

    public Integer getPicture_Model_Bit()
    {
        return this.picture_model_bit;
    }

    public void setPicture_Mast_Bit(Integer Picture_Mast_Bit)
    {
        this.picture_mast_bit = Picture_Mast_Bit;
    }

    public Integer getPicture_Mast_Bit()
    {
        return this.picture_mast_bit;
    }
}
