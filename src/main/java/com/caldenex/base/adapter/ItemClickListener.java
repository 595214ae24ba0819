/*
 * Row callbacks: onItemClick gets a position, onItemChosen an item object.
 */
package com.caldenex.base.adapter;

public interface ItemClickListener {
    void onItemClick(int position);
    void onItemChosen(Object o);
}
