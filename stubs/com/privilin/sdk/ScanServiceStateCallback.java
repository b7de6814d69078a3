/*
 * Stand-in for the beacon SDK's internals (the Bluetooth beacon device is not here):  told when the scan service is bound or lost.
 */
package com.privilin.sdk;

public interface ScanServiceStateCallback {
    void onServiceConnected();

    void onServiceDisconnected();
}
