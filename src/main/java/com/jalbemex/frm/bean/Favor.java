package com.jalbemex.frm.bean;

/**
 * 一项偏好。PreferenceActivity 只声明了这种列表（bsList、msList），不读写其成员。
 */
public class Favor {
}
