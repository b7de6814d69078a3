/*
 * Single callback handed a View for the caller to configure.
 */
package com.example.wulianfunction.bottomsheet.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
