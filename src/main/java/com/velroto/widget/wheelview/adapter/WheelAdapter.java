package com.velroto.widget.wheelview.adapter;

/**
 * 滚轮的数据源
 */
public interface WheelAdapter<T> {
    /** 数据项个数 */
    int getItemsCount();

    /** 第 index 项 */
    T getItem(int index);

    /** 数据项的下标 */
    int indexOf(T o);
}
