package com.jalbemex.frm.base;

/**
 * @ClassName: BaseBean
 * @Description: 所有返回的bean的父类
 * 
 */
public class BaseBean {
	/**
	 * Status code shared by all response beans.
	 */
	public int code;
}
