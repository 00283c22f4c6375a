/*
 * Maps one row of shop_info for xUtils DbUtils, extending EntityBase, with each public field bound
 * to a column of the same name. Two @Finder fields link a shop to related tables: product is
 * matched by this row's id against Product's shop_sid, and market_info by this row's market_sid
 * against Market_Info's sid. The getter and setter pairs copy values unchanged, so nulls and
 * unchecked strings pass straight through.
 */
package com.jalbemex.frm.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.FinderLazyLoader;

@Table(name = "shop_info")
public class Shop_Info extends EntityBase {

	@Column(column = "id_poi")
	public Integer id_poi;
	
	@Column(column = "shop_name")
	public String shop_name;
	
	@Column(column = "floor")
	public String floor;
	
	@Column(column = "floor_num")
	public String floor_num;
	
	@Column(column = "area")
	public String area;
	
	@Column(column = "shop_manager")
	public String shop_manager;
	
	@Column(column = "phone")
	public String phone;
	
	@Column(column = "fax")
	public String fax;
	
	@Column(column = "email")
	public String email;
	
	/**
	 * Also the value side of the market_info lookup below; changing it changes which market that
	 * loader finds.
	 */
	@Column(column = "market_sid")
	public Integer market_sid;
	
	@Column(column = "shop_number")
	public String shop_number;
	
	@Column(column = "shop_industry")
	public String shop_industry;
	
	@Column(column = "shop_type")
	public String shop_type;
	/**
	 * Status is kept as a boxed Integer, while shop_type and shop_industry are free strings; no
	 * set of allowed values is enforced here.
	 */
	@Column(column = "shop_status")
	public Integer shop_status;
	
	@Column(column = "join_date")
	public String join_date;
	
	@Column(column = "shop_label")
	public String shop_label;
	
	@Column(column = "id_build")
	public Integer id_build;
	
	@Column(column = "brand_heat")
	public String brand_heat;
	
	@Column(column = "memo")
	public String memo;
	
	@Column(column = "last_opt_user")
	public String last_opt_user;
	
	/**
	 * The last-operation user and date are plain strings that these accessors never fill in
	 * themselves; whoever changes a shop must set them.
	 */
	@Column(column = "last_opt_date")
	public String last_opt_date;
	
	/**
	 * Being a single Product rather than a list, this field can hold at most one related row even
	 * when several products share this shop's id in shop_sid.
	 */
	@Finder(valueColumn = "id", targetColumn = "shop_sid")
	public Product product;
	
	/**
	 * The FinderLazyLoader defers the Market_Info query until the loader is asked for its result,
	 * so the market row is read from the database at that moment, not when the shop is loaded;
	 * market_sid must be set for the lookup to match.
	 */
	@Finder(valueColumn = "market_sid", targetColumn = "sid")
	public FinderLazyLoader<Market_Info> market_info;

	public void setId_Poi(Integer id_poi){
		this.id_poi = id_poi;
	}
	
	public Integer getId_Poi(){
		return this.id_poi;
	}
	
	public void setShop_Name(String shop_name){
		this.shop_name = shop_name;
	}
	
	public String getShop_Name(){
		return this.shop_name;
	}
	public void setFloor(String floor){
		this.floor = floor;
	}
	
	public String getFloor(){
		return this.floor;
	}
	
	public void setFloor_Num(String floor_num){
		this.floor_num = floor_num;
	}
	
	public String getFloor_Num(){
		return this.floor_num;
	}
	
	public void setArea(String area){
		this.area = area;
	}
	
	public String getArea(){
		return this.area;
	}
	
	public void setShop_Manager(String shop_manager){
		this.shop_manager = shop_manager;
	}
	
	public String getShop_Manager(){
		return this.shop_manager;
	}
	
	public void setPhone(String phone){
		this.phone = phone;
	}
	
	public String getPhone(){
		return this.phone;
	}
	
	public void setFax(String fax){
		this.fax = fax;
	}
	
	public String getFax(){
		return this.fax;
	}
	
	public void setEmail(String email){
		this.email = email;
	}
	
	public String getEmail(){
		return this.email;
	}
	
	public void setMarket_Sid(Integer market_sid){
		this.market_sid = market_sid;
	}
	
	public Integer getMarket_Sid(){
		return this.market_sid;
	}
	
	public void setShop_Number(String shop_number){
		this.shop_number = shop_number;
	}
	
	public String getShop_Number(){
		return this.shop_number;
	}
	public void setShop_Industry(String shop_industry){
		this.shop_industry = shop_industry;
	}
	
	public String getShop_Industry(){
		return this.shop_industry;
	}
	
	public void setShop_Type(String shop_type){
		this.shop_type = shop_type;
	}
	
	public String getShop_Type(){
		return this.shop_type;
	}
	public void setShop_Status(Integer shop_status){
		this.shop_status = shop_status;
	}
	
	public Integer getShop_Status(){
		return this.shop_status;
	}
	
	public void setJoin_Date(String join_date){
		this.join_date = join_date;
	}
	
	public String getJoin_Date(){
		return this.join_date;
	}
	public void setShop_Label(String shop_label){
		this.shop_label = shop_label;
	}
	
	public String getShop_Label(){
		return this.shop_label;
	}
	
	public void setId_Build(Integer id_build){
		this.id_build = id_build;
	}
	
	public Integer getId_Build(){
		return this.id_build;
	}
	
	public void setBrand_Heat(String brand_heat){
		this.brand_heat = brand_heat;
	}
	
	public String getBrand_Heat(){
		return this.brand_heat;
	}
	public void setMemo(String memo){
		this.memo = memo;
	}
	
	public String getMemo(){
		return this.memo;
	}
	
	public void setLast_Opt_User(String last_opt_user){
		this.last_opt_user = last_opt_user;
	}
	
	public String getLast_Opt_User(){
		return this.last_opt_user;
	}
	
	public void setLast_Opt_Date(String last_opt_date){
		this.last_opt_date = last_opt_date;
	}
	
	public String getLast_Opt_Date(){
		return this.last_opt_date;
	}
}
