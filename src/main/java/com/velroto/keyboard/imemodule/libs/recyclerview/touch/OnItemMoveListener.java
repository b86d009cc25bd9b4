package com.velroto.keyboard.imemodule.libs.recyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Interface definition for a callback to be invoked when an item in this
 * ViewHolder has been dragged and dropped over another item.
 */
public interface OnItemMoveListener {

    /**
     * Called when an item has been dragged and dropped over another item.
     *
     * @param source The dragged ViewHolder
     * @param target The ViewHolder that the dragged ViewHolder was dropped over
     * @return true if the item was moved, false otherwise
     */
    boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    /**
     * Called when an item has been dismissed by a swipe.
     *
     * @param target the ViewHolder that has been dismissed
     */
    void onItemDismiss(RecyclerView.ViewHolder target);
}
