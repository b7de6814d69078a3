/*
 * Indexed source of wheel items of type T, with reverse lookup.
 */
package com.example.wulianfunction.bottomsheet.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T item);
}
