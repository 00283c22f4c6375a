package com.jalbemex.frm.view.widget;

import com.jalbemex.frm.bean.City;

import java.util.List;

/**
 * 数组数据
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    /**
     * The default items length
     * 默认长度
     */
    public static final int DEFAULT_LENGTH = -1;
    
    //所有items
    private List items;
    //items最大长度
    private int length;
    
    /**
     * 构造器
     * @param items
     *      所有items
     * @param length
     *      items最大长度
     */
    public ArrayWheelAdapter(List items, int length) {
    	
        // 初始化数据
        this.items = items;
        // DEFAULT_LENGTH, -1, means no maximum length is given.
        this.length = length;
    }

    /**
     * 重载 构造器
     * @param items
     *      所有items
     */
    public ArrayWheelAdapter(List items) {
        this(items, DEFAULT_LENGTH);
    }

	/**
	 * 接口方法
	 */
    @Override
    public String getItem(int index) {
        // Out-of-range indexes return null, as the interface allows.
        if (index >= 0 && index < items.size()) {
            // Every element must be a City, otherwise this throws ClassCastException.
            City item = (City) items.get(index);
            return item.getName();
        }
        return null;
    }
    
    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}
