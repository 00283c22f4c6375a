package com.jalbemex.frm.view;

/**
 * 定义滚轮的change接口
 */
public interface OnWheelChangedListener {
    /**
     * 回调返回新旧值
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
