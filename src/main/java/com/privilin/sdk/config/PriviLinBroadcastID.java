/*
 * Wraps the integers -1, 1, 2 and 3 as broadcast ids. getBroadcastID turns an int into a constant,
 * getInt turns a constant back, and toString prints the wrapped number.
 */
package com.privilin.sdk.config;

public enum PriviLinBroadcastID {
    BROADCAST_ID_FALSE(-1),
    BROADCAST_ID_1(1),
    BROADCAST_ID_2(2),
    BROADCAST_ID_3(3);
    private int value;

    private PriviLinBroadcastID(int model) {
        value = model;
    }

    /**
     * Any value other than 1, 2 or 3 maps to BROADCAST_ID_FALSE, so getBroadcastID(7) passed to
     * getInt gives -1.
     */
    public static PriviLinBroadcastID getBroadcastID(int broadcastId) {
        PriviLinBroadcastID model = BROADCAST_ID_FALSE;
        if (broadcastId == 1) {
            model = BROADCAST_ID_1;
        } else if (broadcastId == 2) {
            model = BROADCAST_ID_2;
        } else if (broadcastId == 3) {
            model = BROADCAST_ID_3;
        }

        return model;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }

    /**
     * A null argument matches no branch and also returns -1.
     */
    public static int getInt(PriviLinBroadcastID id) {
        int broadcastInt = -1;
        if (id == BROADCAST_ID_FALSE) {
            broadcastInt = -1;
        } else if (id == BROADCAST_ID_1) {
            broadcastInt = 1;
        } else if (id == BROADCAST_ID_2) {
            broadcastInt = 2;
        } else if (id == BROADCAST_ID_3) {
            broadcastInt = 3;
        }
        return broadcastInt;

    }
}
