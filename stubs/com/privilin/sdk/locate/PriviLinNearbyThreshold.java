/*
 * Stand-in for the beacon SDK's internals (the Bluetooth beacon device is not here):  the distance under which a beacon counts as nearby.
 */
package com.privilin.sdk.locate;

public class PriviLinNearbyThreshold {
}
