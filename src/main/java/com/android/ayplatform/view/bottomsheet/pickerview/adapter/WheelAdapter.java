/*
 * Indexed item source for a wheel: lookup, count, reverse lookup.
 */
package com.android.ayplatform.view.bottomsheet.pickerview.adapter;

public interface WheelAdapter<T> {
	T getItem(int index);
	int getItemsCount();
	int indexOf(T Object);//根据对象查找所在索引位置
}
