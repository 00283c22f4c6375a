/*
 * Describes one row of the market_info table for the xUtils database layer. Each Column field is
 * one column, and sid is the key; because of NoAutoIncrement, the caller must fill it before a
 * save. Two Finder fields tie a market to the Shop_Info and the Promotions row whose market_sid
 * equals this sid. The fields are public and each accessor pair just reads or writes one of them,
 * so code may use either way with the same effect.
 */
package com.jalbemex.frm.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * POJO商场信息
 */
@Table(name = "market_info")
public class Market_Info
{
    // 商场SID
    @Id
    @NoAutoIncrement
    public Integer sid;

    // 自建ID
    @Column(column = "id_build")
    public Integer id_build;

    // 商场名称
    @Column(column = "market_name")
    public String market_name;

    // 商场地址
    @Column(column = "market_address")
    public String market_address;

    // 商场标签
    @Column(column = "market_label")
    public String market_label;

    // 商场所在街道
    @Column(column = "street")
    public String street;

    // 门牌号码
    @Column(column = "house_number")
    public String house_number;

    // 邮政编码
    @Column(column = "postcode")
    public String postcode;

    // 所在城市
    @Column(column = "city")
    public String city;

    // 所在国家
    @Column(column = "country")
    public String country;

    // 所属地区
    @Column(column = "district")
    public String district;

    // 商户邮箱
    @Column(column = "mail")
    public String mail;

    // 联系电话
    @Column(column = "phone")
    public String phone;

    // 联系人
    @Column(column = "contact_person")
    public String contact_person;

    // 上次操作用户
    @Column(column = "last_opt_user")
    public String last_opt_user;

    // 上次操作日期
    @Column(column = "last_opt_date")
    public String last_opt_date;
    
    /**
     * Both look-ups read this market's sid column. Each one finds the related row by its market_sid
     * column; neither adds a column to this table.
     */
    @Finder(valueColumn = "sid", targetColumn = "market_sid")
    public Shop_Info shop_Info;
    
    @Finder(valueColumn = "sid", targetColumn = "market_sid")
    public Promotions promotions;
    /**
     * Every setter in this class stores its argument unchanged, null and empty strings included,
     * with no trimming or check. The database does not generate sid, so it must be set here or on
     * the field before saving.
     */
    public void setSid(Integer Sid)
    {
        this.sid = Sid;
    }

    /**
     * Returns an Integer that may be null; unboxing it into an int then throws
     * NullPointerException.
     */
    public Integer getSid()
    {
        return this.sid;
    }

    /**
     * id_build is a separate number from sid. Both Finder links above match on sid only, so
     * changing this value does not change them.
     */
    public void setId_Build(Integer Id_Build)
    {
        this.id_build = Id_Build;
    }

    public Integer getId_Build()
    {
        return this.id_build;
    }

    public void setMarket_Name(String Market_Name)
    {
        this.market_name = Market_Name;
    }

    public String getMarket_Name()
    {
        return this.market_name;
    }

    public void setMarket_Address(String Market_Address)
    {
        this.market_address = Market_Address;
    }

    public String getMarket_Address()
    {
        return this.market_address;
    }

    public void setMarket_Label(String Market_Label)
    {
        this.market_label = Market_Label;
    }

    public String getMarket_Label()
    {
        return this.market_label;
    }

    public void setStreet(String Street)
    {
        this.street = Street;
    }

    public String getStreet()
    {
        return this.street;
    }

    /**
     * House number is text, so values that mix digits and letters, such as 12A, are stored as
     * written.
     */
    public void setHouse_Number(String House_Number)
    {
        this.house_number = House_Number;
    }

    public String getHouse_Number()
    {
        return this.house_number;
    }

    /**
     * Postcode is kept as text, so leading zeros survive: "01067" stays "01067", where an Integer
     * field would turn it into 1067.
     */
    public void setPostcode(String Postcode)
    {
        this.postcode = Postcode;
    }

    public String getPostcode()
    {
        return this.postcode;
    }

    public void setCity(String City)
    {
        this.city = City;
    }

    public String getCity()
    {
        return this.city;
    }

    public void setCountry(String Country)
    {
        this.country = Country;
    }

    public String getCountry()
    {
        return this.country;
    }

    public void setDistrict(String District)
    {
        this.district = District;
    }

    public String getDistrict()
    {
        return this.district;
    }

    public void setMail(String Mail)
    {
        this.mail = Mail;
    }

    public String getMail()
    {
        return this.mail;
    }

    public void setPhone(String Phone)
    {
        this.phone = Phone;
    }

    public String getPhone()
    {
        return this.phone;
    }

    public void setContact_Person(String Contact_Person)
    {
        this.contact_person = Contact_Person;
    }

    public String getContact_Person()
    {
        return this.contact_person;
    }

    public void setLast_Opt_User(String Last_Opt_User)
    {
        this.last_opt_user = Last_Opt_User;
    }

    public String getLast_Opt_User()
    {
        return this.last_opt_user;
    }

    /**
     * The last operation date is a plain String. Nothing here parses or validates it, so its
     * format is whatever the caller supplies.
     */
    public void setLast_Opt_Date(String Last_Opt_Date)
    {
        this.last_opt_date = Last_Opt_Date;
    }

    public String getLast_Opt_Date()
    {
        return this.last_opt_date;
    }
}
