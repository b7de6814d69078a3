/*
 * Stand-in for the beacon SDK's internals (the Bluetooth beacon device is not here):  keeps the broadcast key (the stand-in beacons broadcast in clear).
 */
package com.privilin.sdk.decryption;

public class DecryptProcess {
    static byte[] key;

    public static void init(byte[] key) {
        DecryptProcess.key = key;
    }
}
