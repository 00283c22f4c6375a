package com.jalbemex.frm.view;

/**
 * 接口数据
 */
public interface WheelAdapter {

    /**
     * 获得data数
     * @return
     *         the items count
     */
    int getItemsCount();

    /**
     * 获得每一项data
     * @param index
     *        the item index
     * @return
     *         the wheel item text or null
     */
    String getItem(int index);

    /**
     * 获得最大长度
     * @return 
     *         the maximum length of item texts or -1
     */
    int getMaximumLength();
}
