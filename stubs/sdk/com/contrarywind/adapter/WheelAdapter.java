/*
 * Stand-in for the item source of the contrarywind wheel picker (not served): the items a
 * com.contrarywind.view.WheelView shows.
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
