/*
 * Stand-in for the selection listener of the contrarywind wheel picker (not served): told the
 * index of the item the wheel settles on.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
