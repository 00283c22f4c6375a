package com.jalbemex.frm.view;

/**
 * 定义滚轮的scrolls接口
 */
public interface OnWheelScrollListener {

    /**
     * 滚动开始
     * @param wheel
     *        the wheel view whose state has changed
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束
     * @param wheel
     *        the wheel view whose state has changed
     */
    void onScrollingFinished(WheelView wheel);
}
