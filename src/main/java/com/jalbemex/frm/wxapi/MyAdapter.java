package com.jalbemex.frm.wxapi;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

/**
 * 适配器
 */
public class MyAdapter extends AuthorizeAdapter {
}
