/*
 * Holds one venue's details as a plain mutable record: identity numbers, name, label, postal
 * address parts, contact data, and who last changed it and when. Every field is public and each
 * accessor pair only reads or writes its field with no checks, so callers may use either the field
 * or the accessor and see the same value.
 */
package com.jalbemex.frm.bean;

//场馆信息
public class Market_Info {

	/**
	 * sid and id_build are boxed Integers, so null means the number was never set, where a
	 * primitive would read as 0.
	 */
	public Integer sid;
	public Integer id_build;
	public String market_name;
	public String market_address;
	public String market_label;
	/**
	 * street, house_number, postcode, city, country and district are kept apart from
	 * market_address, and nothing here builds one from the others, so they can disagree.
	 */
	public String street;
	public String house_number;
	public String postcode;
	public String city;
	public String country;
	public String district;
	public String mail;
	public String phone;
	public String contact_person;
	public String last_opt_user;
	/**
	 * The date is a String with no format enforced, so any parsing or ordering is left to callers.
	 */
	public String last_opt_date;
	public void setSid(Integer sid){
		this.sid=sid;
	}
	public Integer getSid(){
		return this.sid;
	}
	/**
	 * Accessor names capitalise the letter after the underscore, so JavaBeans-style property
	 * lookup yields id_Build rather than the field name id_build.
	 */
	public void setId_Build(Integer id_build){
		this.id_build=id_build;
	}
	public Integer getId_Build(){
		return this.id_build;
	}
	public void setMarket_Name(String market_name){
		this.market_name=market_name;
	}
	public String getMarket_Name(){
		return this.market_name;
	}
	public void setMarket_Address(String market_address){
		this.market_address=market_address;
	}
	public String getMarket_Address(){
		return this.market_address;
	}
	public void setMarket_Label(String market_label){
		this.market_label=market_label;
	}
	public String getMarket_Label(){
		return this.market_label;
	}
	public void setStreet(String street){
		this.street=street;
	}
	public String getStreet(){
		return this.street;
	}
	public void setHouse_Number(String house_number){
		this.house_number=house_number;
	}
	public String getHouse_Number(){
		return this.house_number;
	}
	public void setPostcode(String postcode){
		this.postcode=postcode;
	}
	public String getPostcode(){
		return this.postcode;
	}
	public void setCity(String city){
		this.city=city;
	}
	public String getCity(){
		return this.city;
	}
	public void setCountry(String country){
		this.country=country;
	}
	public String getCountry(){
		return this.country;
	}
	public void setDistrict(String district){
		this.district=district;
	}
	public String getDistrict(){
		return this.district;
	}
	public void setMail(String mail){
		this.mail=mail;
	}
	public String getMail(){
		return this.mail;
	}
	public void setPhone(String phone){
		this.phone=phone;
	}
	public String getPhone(){
		return this.phone;
	}
	public void setContact_Person(String contact_person){
		this.contact_person=contact_person;
	}
	public String getContact_Person(){
		return this.contact_person;
	}
	public void setLast_Opt_User(String last_opt_user){
		this.last_opt_user=last_opt_user;
	}
	public String getLast_Opt_User(){
		return this.last_opt_user;
	}
	public void setLast_Opt_Date(String last_opt_date){
		this.last_opt_date=last_opt_date;
	}
	public String getLast_Opt_Date(){
		return this.last_opt_date;
	}

}
