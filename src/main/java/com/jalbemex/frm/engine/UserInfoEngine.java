/*
 * Declares how a Member is looked up by an id string and how one is saved.
 */
package com.jalbemex.frm.engine;

import com.jalbemex.frm.bean.Member;

public interface UserInfoEngine {

	Member getUserInfoById(String id);

	void saveUserInfo(Member user_Info);
}
