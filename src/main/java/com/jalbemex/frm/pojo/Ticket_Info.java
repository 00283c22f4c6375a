/*
 * Maps a ticket record for xUtils DbUtils: sid is the primary key and each other public field is
 * bound to a column of the same name, with plain getter and setter pairs that copy values
 * unchanged.
 */
package com.jalbemex.frm.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

public class Ticket_Info {

	@Id
	@NoAutoIncrement
	public Integer sid;
	
	@Column(column = "ticket_name")
	public String ticket_name;
	
	@Column(column = "img_url")
	public String img_url;
	
	@Column(column = "title")
	public String title;
	
	@Column(column = "ticket_content")
	public String ticket_content;
	
	@Column(column = "status")
	public Integer status;
	
	/**
	 * type is an Integer code paired with a free-text type_value; the meaning of each code is not
	 * defined in this class.
	 */
	@Column(column = "type")
	public Integer type;
	
	@Column(column = "type_value")
	public String type_value;
	
	@Column(column = "ticket_desc")
	public String ticket_desc;
	
	@Column(column = "start_time")
	public String start_time;
	
	@Column(column = "end_time")
	public String end_time;
	
	@Column(column = "create_date")
	public String create_date;
	
	/**
	 * shop_sid and shop_name are both stored, so the shop name is a copy that nothing here keeps
	 * in step with the shop_info row it came from.
	 */
	@Column(column = "shop_sid")
	public Integer shop_sid;
	
	@Column(column = "shop_name")
	public String shop_name;
	
	@Column(column = "qr_url")
	public String qr_url;
	
	/**
	 * score is a String, not a number, so any arithmetic on it needs parsing by the caller and may
	 * fail on text that is not numeric.
	 */
	@Column(column = "score")
	public String score;
	
	public void setSid(Integer sid){
		this.sid = sid;
	}
	
	public Integer getSid(){
		return this.sid;
	}
	
	public void setTicket_Name(String ticket_name){
		this.ticket_name = ticket_name;
	}
	
	public String getTicket_Name(){
		return this.ticket_name;
	}
	
	public void setTitle(String title){
		this.title  =  title;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public void setTicket_Content(String ticket_content){
		this.ticket_content = ticket_content;
	}
	
	public String getTicket_Content(){
		return this.ticket_content;
	}
	
	public void setImg_Url(String img_url){
		this.img_url = img_url;
	}
	
	public String getImg_Url(){
		return this.img_url;
	}
	
	public void setStatus(Integer status){
		this.status = status;
	}
	public Integer getStatus(){
		return this.status;
	}
	
	public void setType(Integer type){
		this.type = type;
	}
	
	public Integer getType(){
		return this.type;
	}
	
	public void setType_Value(String type_value){
		this.type_value = type_value;
	}
	
	public String getType_Value(){
		return this.type_value;
	}
	
	public void setTicket_Desc(String ticket_desc){
		this.ticket_desc = ticket_desc;
	}
	
	public String getTicket_Desc(){
		return this.ticket_desc;
	}
	
	public void setStart_Time(String start_time){
		this.start_time = start_time;
	}
	
	public String getStart_Time(){
		return this.start_time;
	}
	
	public void setEnd_Time(String end_time){
		this.end_time = end_time;
	}
	
	public String getEnd_Time(){
		return this.end_time;
	}
	
	public void setCreate_Date(String create_date){
		this.create_date = create_date;
	}

	public String getCreate_Date(){
		return this.create_date;
	}
	
	public void setShop_Sid(Integer shop_sid){
		this.shop_sid = shop_sid;
	}
	
	public Integer getShop_Sid(){
		return this.shop_sid;
	}
	
	public void setShop_Name(String shop_name){
		this.shop_name = shop_name;
	}
	
	public String getShop_Name(){
		return this.shop_name;
	}
	
	public void setQr_Url(String qr_url){
		this.qr_url = qr_url;
	}
	
	public String getQr_Url(){
		return this.qr_url;
	}
	
	public void setScore(String score){
		this.score = score;
	}
	
	public String getScore(){
		return this.score;
	}
	
	
}
