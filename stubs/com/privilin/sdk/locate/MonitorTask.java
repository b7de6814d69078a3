/*
 * Stand-in for the beacon SDK's internals (the Bluetooth beacon device is not here):  one region monitoring tick (the app monitors no region, so nothing to tell).
 */
package com.privilin.sdk.locate;

import java.util.TimerTask;

class MonitorTask extends TimerTask {
    MonitorTask(PriviLinManager manager) {
    }

    @Override
    public void run() {
    }
}
