/*
 * Exposes the shared com.galveza.view.CornerImageView under the app's package, passing both
 * constructors straight to it.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's rounded-corner image: the shared com.galveza.view.CornerImageView.
 */
public class CornerImageView extends com.galveza.view.CornerImageView {

    public CornerImageView(Context context) {
        super(context);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
