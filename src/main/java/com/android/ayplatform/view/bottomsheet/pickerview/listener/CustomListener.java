/*
 * Callback with one method that receives a View to work on.
 */
package com.android.ayplatform.view.bottomsheet.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
