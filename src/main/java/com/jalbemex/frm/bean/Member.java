/*
 * Carries one member account as a mutable record: login identities (username, email, mobile,
 * wx_no), password, profile picture, status and delete flags, a login counter, timestamps, and
 * device push details. Fields are public and the accessors only pass values through, with no
 * checks or conversion.
 */
package com.jalbemex.frm.bean;

//会员信息
public class Member {

	public Integer sid;
	public String username;
	public String nick_name;
	public String email;
	public String mobile;
	public String wx_no;
	public String password;
	public String nick_pic_url;
	/**
	 * status, del_flag, src_type and device_system are Integer codes whose meanings are not
	 * defined here; null stands for unset.
	 */
	public Integer status;
	/**
	 * login_times is a boxed Integer that starts null, so incrementing it without a null check
	 * throws a NullPointerException on unboxing.
	 */
	public Integer login_times;
	public Integer del_flag;
	/**
	 * register_time and update_time are Strings with no format enforced, so comparing them as
	 * times needs parsing first.
	 */
	public String register_time;
	public String update_time;
	public Integer src_type;
	public String device_token;
	public Integer device_system;
	public void setSid(Integer sid){
		this.sid=sid;
	}
	public Integer getSid(){
		return this.sid;
	}
	public void setUsername(String username){
		this.username=username;
	}
	public String getUsername(){
		return this.username;
	}
	/**
	 * Accessor names capitalise after each underscore, so JavaBeans-style lookup sees nick_Name
	 * while the field is nick_name.
	 */
	public void setNick_Name(String nick_name){
		this.nick_name=nick_name;
	}
	public String getNick_Name(){
		return this.nick_name;
	}
	public void setEmail(String email){
		this.email=email;
	}
	public String getEmail(){
		return this.email;
	}
	public void setMobile(String mobile){
		this.mobile=mobile;
	}
	public String getMobile(){
		return this.mobile;
	}
	public void setWx_No(String wx_no){
		this.wx_no=wx_no;
	}
	public String getWx_No(){
		return this.wx_no;
	}
	public void setPassword(String password){
		this.password=password;
	}
	public String getPassword(){
		return this.password;
	}
	public void setNick_Pic_Url(String nick_pic_url){
		this.nick_pic_url=nick_pic_url;
	}
	public String getNick_Pic_Url(){
		return this.nick_pic_url;
	}
	public void setStatus(Integer status){
		this.status=status;
	}
	public Integer getStatus(){
		return this.status;
	}
	public void setLogin_Times(Integer login_times){
		this.login_times=login_times;
	}
	public Integer getLogin_Times(){
		return this.login_times;
	}
	public void setDel_Flag(Integer del_flag){
		this.del_flag=del_flag;
	}
	public Integer getDel_Flag(){
		return this.del_flag;
	}
	public void setRegister_Time(String register_time){
		this.register_time=register_time;
	}
	public String getRegister_Time(){
		return this.register_time;
	}
	public void setUpdate_Time(String update_time){
		this.update_time=update_time;
	}
	public String getUpdate_Time(){
		return this.update_time;
	}
	public void setSrc_Type(Integer src_type){
		this.src_type=src_type;
	}
	public Integer getSrc_Type(){
		return this.src_type;
	}
	public void setDevice_Token(String device_token){
		this.device_token=device_token;
	}
	public String getDevice_Token(){
		return this.device_token;
	}
	public void setDevice_System(Integer device_system){
		this.device_system=device_system;
	}
	public Integer getDevice_System(){
		return this.device_system;
	}

}
