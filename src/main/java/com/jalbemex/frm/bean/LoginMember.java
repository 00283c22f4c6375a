/*
 * Serializable member record that is saved whole. RegisterActivity fills only sid and username, so
 * for a newly registered user the other fields keep their defaults: null for strings and 0 for
 * numbers.
 */
package com.jalbemex.frm.bean;

import java.io.Serializable;

/**
 * 登录会员（memberlogin 返回的 obj）。用 SharePrefUtil.saveObj 存在 "MEMBERUSER" 下，所以可序列化。
 */
public class LoginMember implements Serializable {
	/**
	 * A fixed UID keeps a saved member readable after recompiling, as long as changes to its
	 * fields stay compatible with Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	public int sid; // 会员ID
	public String username; // 账号（手机号）
	public String nickName; // 昵称
	public String nickPicUrl; // 头像地址
	public String region; // 地区
	public int age; // 年龄
	public int sex; // 性别 1：男 0：女
	/**
	 * srcType has only a getter. It is written only through the public field or by
	 * deserialization.
	 */
	public int srcType; // 来源 1：本应用注册 2：第三方登录

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickPicUrl() {
		return nickPicUrl;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getSrcType() {
		return srcType;
	}
}
