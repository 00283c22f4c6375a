/*
 * Holds one user account's fields as plain public values with getter and setter pairs that copy
 * them unchanged; there are no xUtils annotations here, so DbUtils gets no table or key mapping
 * from this class.
 */
package com.jalbemex.frm.pojo;

public class Users {

	public Integer sid;
	
	public String real_name;
	
	public String login_name;
	
	public String user_pwd;
	
	public Integer status;
	
	public Integer user_level;
	
	public Integer location_sid;
	
	/**
	 * is_admin and user_level are Integer codes, not booleans or enums, and may be null; callers
	 * unboxing them must check for null first.
	 */
	public Integer is_admin;

	public void setSid(Integer sid){
		this.sid = sid;
	}
	
	public Integer getSid(){
		return this.sid;
	}
	
	public void setReal_Name(String real_name){
		this.real_name = real_name;
	}
	
	public String getReal_Name(){
		return this.real_name;
	}
	
	public void setLogin_Name(String login_name){
		this.login_name = login_name;
	}
	
	public String getLogin_Name(){
		return this.login_name;
	}
	
	public void setUser_Pwd(String user_pwd){
		this.user_pwd = user_pwd;
	}
	
	public String getUser_Pwd(){
		return this.user_pwd;
	}
	
	public void setStatus(Integer status){
		this.status = status;
	}
	
	public Integer getStatus(){
		return this.status;
	}
	
	public void setUser_Level(Integer user_level){
		this.user_level = user_level;
	}
	
	public Integer getUser_Level(){
		return this.user_level;
	}
	
	public void setLocation_Sid(Integer location_sid){
		this.location_sid = location_sid;
	}
	
	public Integer getLocation_Sid(){
		return this.location_sid;
	}
	
	public void setIs_Admin(Integer is_admin){
		this.is_admin = is_admin;
	}
	
	public Integer getIs_Admin(){
		return this.is_admin;
	}

	
}
