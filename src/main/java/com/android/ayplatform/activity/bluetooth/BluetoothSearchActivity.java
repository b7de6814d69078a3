/*
 * Scans for nearby Bluetooth beacons through the PriviLin SDK and shows them on a radar view, or
 * in a list laid over it when the user toggles modes. Each ranging batch goes to changeCircle,
 * which compares it with scanList and posts numbered messages to handler. The handler then looks
 * up, shows or hides radar entries, and refreshes the list fragment if one is present. New beacons
 * are looked up by MAC address through InfoServiceImpl. A periodic runnable hides every known
 * beacon once no ranging callback has arrived by clearTime.
 */
package com.android.ayplatform.activity.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.bluetooth.view.RadarViewGroup;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.elvishew.xlog.XLog;
import com.galveza.utils.ToastUtil;
import com.privilin.sdk.RangingBeaconsListener;
import com.privilin.sdk.ScanServiceStateCallback;
import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinManager;
import com.privilin.sdk.locate.SKYRegion;

import java.util.ArrayList;
import java.util.List;

public class BluetoothSearchActivity extends BaseActivity {
    /**
     * Time after which the runnable hides all beacons if no ranging callback has come; each
     * callback pushes clearTime this far ahead.
     */
    private static final long CLEAR_DELAY = 20 * 1000;//毫秒
    /**
     * Region with only an id and all other fields null, used both to start and to stop ranging.
     */
    private static final SKYRegion ALL_SEEKCY_BEACONS_REGION = new SKYRegion("rid_all", null,
            null, null, null);

    public View modeChange;
    public ImageView modeIcon;
    public TextView modeText;
    private ListModeFragment listModeFragment;
    private RadarModeFragment radarModeFragment;
    /**
     * True while a ListModeFragment sits on top of the radar; the mode button toggles on this
     * flag.
     */
    public boolean isListMode = false;
    /**
     * One list object handed to both fragments, so both work on the same entries.
     */
    private List<RadarViewGroup.Info> mDatas;
    /**
     * Created on the main thread, so view updates from SDK callbacks go through here. Codes: 1 new
     * beacon to look up, 2 show, 3 hide with false, 4 hide with true; for 2 to 4, obj carries the
     * device address.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message refreshes the list first; in radar mode the field is null and this is
            // skipped.
            if (listModeFragment != null) {
                listModeFragment.notifyData();
            }
            switch (msg.what) {
                case 1:
                    Bundle data = msg.getData();
                    PriviLin selectedBeacon = (PriviLin) data.getSerializable("item");
                    XLog.i("handleMessage: " + selectedBeacon.getDeviceAddress());
                    getNameByMacId(selectedBeacon);
                    break;
                case 2:
                    // Empty messages from onRangedBeaconsMultiIDs also arrive here, with obj left
                    // null.
                    radarModeFragment.getRadarGroup().showView((String) msg.obj);
                    break;
                case 3:
                    radarModeFragment.getRadarGroup().hideView((String) msg.obj, false);
                    break;
                case 4:
                    radarModeFragment.getRadarGroup().hideView((String) msg.obj, true);
                    break;

            }
        }
    };
    /**
     * Beacons seen since the scan started, in first-seen order and keyed by device address;
     * entries are never removed, only hidden on the radar.
     */
    private List<PriviLin> scanList = new ArrayList<>();
    /**
     * Deadline in epoch milliseconds, compared with the current time by the runnable.
     */
    public long clearTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null adapter means the device has no Bluetooth hardware, so the activity finishes
        // without building its UI.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtil.getInstance().showToast("没有蓝牙模块！", ToastUtil.TOAST_TYPE.WARNING);
            finish();
        } else {
            // Turns Bluetooth on directly. requestWindowFeature must precede setContentView, and
            // init must run before startScan because startScan uses radarModeFragment.
            mBluetoothAdapter.enable();
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_bluetooth_search);
            init();
            startScan();
        }
    }

    private void startScan() {
        // getRadar() depends on the fragment's view, which exists only after the asynchronous
        // commit from init has run; the 500 ms delay places the setup after that.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //SDK全局初始化
                PriviLinManager.getInstance().init(BluetoothSearchActivity.this);

                //SDK动态相关设置
                //清空SDK缓存的Beacon数据
                PriviLinManager.getInstance().clearCacheDatas();

                //设置扫描Beacon最后一次收到广播时间与当前时间小于5秒，则认为该Beacon信号正常，否则Beacon信号丢失
                PriviLinManager.getInstance().setCacheTimeMillisecond(5 * 1000);

                //设置SDK内部回调定时器的间隔
                PriviLinManager.getInstance().setScanTimerIntervalMillisecond(2 * 1000);
                startRanging();
                radarModeFragment.getRadar().startScan();
            }
        }, 500);
    }

    private void init() {
        modeChange = findViewById(R.id.modeChange);
        modeIcon = (ImageView) findViewById(R.id.modeIcon);
        modeText = (TextView) findViewById(R.id.modeText);

        mDatas = new ArrayList<>();
        radarModeFragment = new RadarModeFragment(mDatas);
        // Radar mode is the base content; the list fragment is later added on top of it in the
        // same container rather than replacing it.
        getSupportFragmentManager().beginTransaction().add(R.id.content, radarModeFragment).commitAllowingStateLoss();

        modeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isListMode) {
                    showListMode();
                } else {
                    showRadarMode();
                }
            }
        });
    }

    public void showListMode() {
        modeIcon.setImageResource(R.drawable.icon_radar);
        modeText.setText("雷达");
        listModeFragment = new ListModeFragment(mDatas);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.in_bottom_to_top, 0);
        ft.add(R.id.content, listModeFragment).commitAllowingStateLoss();
        isListMode = true;
    }

    public void showRadarMode() {
        modeIcon.setImageResource(R.drawable.icon_list);
        modeText.setText("列表");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(0, R.anim.out_to_bottom);
        // Removes only the list; the radar fragment underneath stays. Nulling the field stops
        // handler from calling notifyData on a removed fragment.
        ft.remove(listModeFragment).commitAllowingStateLoss();
        listModeFragment = null;
        isListMode = false;
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * 绑定扫描服务
     */
    private void startRanging() {
        // Ranging for the region starts only once the service connects; disconnects are ignored.
        PriviLinManager.getInstance().startScanService(new ScanServiceStateCallback() {

            @Override
            public void onServiceDisconnected() {

            }

            @Override
            public void onServiceConnected() {
                PriviLinManager.getInstance().startRangingBeacons(ALL_SEEKCY_BEACONS_REGION);
            }
        });
        PriviLinManager.getInstance().setRangingBeaconsListener(new RangingBeaconsListener() {
            @Override
            public void onRangedBeacons(SKYRegion skyRegion, List list) {
                // Any batch, even an empty one, postpones the clear by 20 s.
                clearTime = System.currentTimeMillis() + CLEAR_DELAY;

                changeCircle(list);
            }

            @Override
            public void onRangedBeaconsMultiIDs(SKYRegion skyRegion, List list) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onRangedNearbyBeacons(SKYRegion skyRegion, List list) {
                handler.sendEmptyMessage(3);
            }


        });
        //启动Runnable检测
        clearTime = System.currentTimeMillis() + CLEAR_DELAY * 2;
        // The first deadline is 40 s away, twice the normal delay; the check starts after 1 s and
        // then reschedules itself.
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Compares one ranged batch with scanList by device address. Example: scanList [A, B] and
     * batch [B, C] give message 1 for C, 3 for A and 2 for B, and scanList becomes [A, B, C].
     */
    public void changeCircle(List list) {

        List<PriviLin> addList = new ArrayList<>();
        List<Integer> canScanAndAddedList = new ArrayList<>();

        for (Object obj : list) {
            PriviLin beacon = (PriviLin) obj;
            boolean hasItem = false;
            for (int i = 0; i < scanList.size(); i++) {
                PriviLin addedItem = scanList.get(i);
                if (beacon.getDeviceAddress().equals(addedItem.getDeviceAddress())) {
                    hasItem = true;
                    canScanAndAddedList.add(i);
                    break;
                }
            }
            // New beacons go to addList, not scanList, so the loop below covers only beacons known
            // before this batch. A new address repeated within one batch is added once per repeat.
            if (!hasItem) {//数据中没有这个，添加
                addList.add(beacon);
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", beacon);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }


        // Every known beacon gets show (2) if it is in this batch, or hide-with-false (3) if it is
        // not.
        for (int i = 0; i < scanList.size(); i++) {
            Message message = new Message();
            message.obj = scanList.get(i).getDeviceAddress();
            if (canScanAndAddedList.contains(i)) {
                message.what = 2;
            } else {//判断该beacon信号是否消失
                message.what = 3;
            }
            handler.sendMessage(message);
        }

        // New beacons are appended only after the loop. Their radar entry comes from the lookup
        // started by message 1, not from message 2.
        scanList.addAll(addList);
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages and the runnable first, so nothing touches fragment views after
        // teardown.
        handler.removeCallbacksAndMessages(null);
        stopRanging();
        super.onDestroy();
    }

    private void stopRanging() {
        // Any exception is printed and skips the stop calls after it.
        try {
            radarModeFragment.getRadar().stopScan();
            handler.removeCallbacks(runnable);
            if (PriviLinManager.getInstance() != null) {
                PriviLinManager.getInstance().stopScanService();
                PriviLinManager.getInstance().stopRangingBeasons(ALL_SEEKCY_BEACONS_REGION);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls every 2 s. Once clearTime has passed, it sends hide-with-true (4) for every known
     * beacon and moves the deadline 20 s ahead, so without callbacks the hide repeats every 20 s.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() > clearTime) {
                clearTime = System.currentTimeMillis() + CLEAR_DELAY; //延长将来的执行
                XLog.i("清除命令执行");
                for (int j = 0; j < scanList.size(); j++) {
                    Message message = new Message();
                    message.obj = scanList.get(j).getDeviceAddress();
                    message.what = 4;
                    handler.sendMessage(message);
                }
            }
            handler.postDelayed(runnable, 2000);
        }
    };

    public void getNameByMacId(PriviLin beacon) {
        final String mac = beacon.getDeviceAddress();
        // Queries by MAC address and reads response[1] as rows of strings. Each row adds one radar
        // entry from its first two columns, so zero rows add nothing and several rows add several
        // entries for the same address.
        InfoServiceImpl.searchInfoData("1", "0", "lanyaxinxibiao", "LanYaPeiZhi", "macdizhi", "string", mac, new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] response) {
                List<String[]> list = (List<String[]>) response[1];
                for (String[] strings : list) {
                    radarModeFragment.getRadarGroup().addData(new RadarViewGroup.Info(mac, strings[0], strings[1]));
                }

            }
        });


    }
}
