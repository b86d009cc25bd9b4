package com.velroto.widget.wheelview.listener;

/**
 * 滚轮停止滚动后选中项的回调
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
