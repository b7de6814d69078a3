/*
 * Stand-in for the beacon SDK's internals (the Bluetooth beacon device is not here):  the region monitoring listener (the app sets none).
 */
package com.privilin.sdk;

public interface MonitoringBeaconsListener {
}
