/*
 * Contract for registering IActivityObserver instances and passing them a request code, result
 * code and Intent data.
 */
package com.android.ayplatform.entiy.core;

import android.content.Intent;

public interface IActivityObservable {

    void addObserver(IActivityObserver observer);

    void notifyAllObserver(int requestCode, int resultCode, Intent data);


}
