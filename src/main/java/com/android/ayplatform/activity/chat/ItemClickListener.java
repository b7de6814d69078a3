/*
 * Click callback that hands over the clicked item as an Object.
 */
package com.android.ayplatform.activity.chat;

public interface ItemClickListener {
    void onClick(Object data);
}
