/*
 * Stand-in for the beacon SDK's internals (the Bluetooth beacon device is not here):  keeps the nearby threshold and the phone's measured power.
 */
package com.privilin.sdk.locate;

class NearbyThresholdManager {
    private PriviLinNearbyThreshold threshold;
    private int phoneMeasuredPower;

    void setThreshold(PriviLinNearbyThreshold threshold) {
        this.threshold = threshold;
    }

    void setPhoneMeasuredPower(int phoneMeasuredPower) {
        this.phoneMeasuredPower = phoneMeasuredPower;
    }
}
