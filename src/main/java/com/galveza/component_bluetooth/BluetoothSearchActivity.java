/*
 * Shows nearby Bluetooth beacons found by the PriviLin SDK on a radar fragment, with an optional
 * list fragment laid over it. onCreate builds the views, and half a second later the scan service
 * and ranging start. Each ranging result goes through changeCircle, which compares it with the
 * remembered scanList and posts handler messages: a new device triggers a name lookup by MAC
 * address, and known devices are shown or hidden. A self-reposting runnable deletes every radar
 * entry once no ranging result has arrived before the clearTime deadline. All view changes go
 * through the handler, which was built on the activity's main thread.
 */
package com.galveza.component_bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.coreflow.proce.interfImpl.InfoServiceImpl;
import com.elvishew.xlog.XLog;
import com.galveza.component_bluetooth.view.RadarViewGroup;
import com.galveza.util.ToastUtil;
import com.privilin.sdk.RangingBeaconsListener;
import com.privilin.sdk.ScanServiceStateCallback;
import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinManager;
import com.privilin.sdk.locate.SKYRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙查看
 */
public class BluetoothSearchActivity extends BaseActivity {

    /**
     * True while listModeFragment is added over the radar; the mode button reads it to choose
     * which way to switch.
     */
    public boolean isListMode = false;
    /**
     * Shared by both fragments, so the list and radar views show the same entries.
     */
    private List<RadarViewGroup.Info> mDatas;          //数据源
    /**
     * Message codes: 1 looks up a new device's name (the device travels in the Bundle under
     * "item"); 2 shows, 3 hides and 4 hides and deletes the radar entry whose address is in obj.
     * The list fragment, when shown, is refreshed before every code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listModeFragment != null) {
                listModeFragment.notifyData();
            }
            switch (msg.what) {
                case 1:
                    // 查询新搜索到的蓝牙的名字
                    PriviLin item = (PriviLin) msg.getData().getSerializable("item");
                    XLog.i("handleMessage: " + item.getDeviceAddress());
                    getNameByMacId(item);
                    break;
                case 2:
                    // 显示没隐藏的蓝牙
                    radarModeFragment.getRadarGroup().showView((String) msg.obj);
                    break;
                case 3:
                    //隐藏没在周期内的蓝牙
                    radarModeFragment.getRadarGroup().hideView((String) msg.obj, false);
                    break;
                case 4:
                    // 删除没在周期内的蓝牙
                    radarModeFragment.getRadarGroup().hideView((String) msg.obj, true);
                    break;
            }
        }
    };
    /**
     * Every device seen since the scan started. Entries are only appended, never removed, so a
     * device that comes back after a clear is matched as known.
     */
    private List<PriviLin> scanList = new ArrayList<>();
    private ListModeFragment listModeFragment;
    private RadarModeFragment radarModeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means there is no Bluetooth hardware. The activity finishes before
        // setContentView, so neither init nor the scan runs.
        if (bluetoothAdapter == null) {
            ToastUtil.getInstance().showToast("没有蓝牙模块！", ToastUtil.TOAST_TYPE.WARNING);
            finish();
            return;
        }
        bluetoothAdapter.enable();
        // Must come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bluetooth_search);
        // init must come first, because the delayed scan task dereferences radarModeFragment.
        init();
        startScan();
    }

    private void startScan() {
        // Runs after 500 ms on the handler. If the activity is destroyed sooner,
        // removeCallbacksAndMessages in stopRanging drops it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PriviLinManager.getInstance().init(BluetoothSearchActivity.this);
                PriviLinManager.getInstance().clearCacheDatas();
                PriviLinManager.getInstance().setCacheTimeMillisecond(5000);
                PriviLinManager.getInstance().setScanTimerIntervalMillisecond(2000);
                // This only binds the service; ranging itself starts in onServiceConnected.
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
        // The radar fragment is the base layer and stays added. The list fragment is stacked on
        // the same container.
        radarModeFragment = new RadarModeFragment(mDatas);
        getSupportFragmentManager().beginTransaction().add(R.id.content, radarModeFragment).commitAllowingStateLoss();
        //切换列表模式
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

    /**
     * 显示列表模式
     */
    public void showListMode() {
        modeIcon.setImageResource(R.drawable.icon_radar);
        modeText.setText("雷达");
        // A fresh fragment each time, sharing mDatas, so only the data carries over between
        // visits.
        listModeFragment = new ListModeFragment(mDatas);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.in_bottom_to_top, 0);
        fragmentTransaction.add(R.id.content, listModeFragment).commitAllowingStateLoss();
        isListMode = true;
    }

    /**
     * 显示雷达模式
     */
    public void showRadarMode() {
        modeIcon.setImageResource(R.drawable.icon_list);
        modeText.setText("列表");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(0, R.anim.out_to_bottom);
        fragmentTransaction.remove(listModeFragment).commitAllowingStateLoss();
        // Cleared so the handler stops refreshing a removed fragment.
        listModeFragment = null;
        isListMode = false;
    }

    /**
     * Absolute wall-clock deadline in milliseconds; once passed, runnable clears the radar.
     */
    public long clearTime;
    public View modeChange;
    public ImageView modeIcon;
    public TextView modeText;

    /**
     * 开始绑定蓝牙服务
     */
    private void startRanging() {
        PriviLinManager.getInstance().startScanService(new ScanServiceStateCallback() {
            @Override
            public void onServiceConnected() {
                // Ranging can only begin once the service is bound.
                PriviLinManager.getInstance()
                        .startRangingBeacons(ALL_SEEKCY_BEACONS_REGION);
            }

            @Override
            public void onServiceDisconnected() {
            }

        });
        PriviLinManager.getInstance().setRangingBeaconsListener(new RangingBeaconsListener() {
            @Override
            public void onRangedBeacons(SKYRegion skyRegion, List list) {
                // Each result pushes the deadline 20 s ahead. For example, a result at 100000 ms
                // sets clearTime to 120000.
                clearTime = System.currentTimeMillis() + CLEAR_DELAY;
                changeCircle(list);
            }

            @Override
            public void onRangedBeaconsMultiIDs(SKYRegion skyRegion, List list) {
                // Codes 2 and 3 sent here carry no address in obj.
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onRangedNearbyBeacons(SKYRegion skyRegion, List list) {
                handler.sendEmptyMessage(3);
            }
        });
        // 清除任务
        clearTime = System.currentTimeMillis() + CLEAR_DELAY * 2;
        // First check after 1 s; runnable then checks itself every 2 s.
        handler.postDelayed(runnable, 1000);
    }

    /**
     * 更换数据
     *
     * @param list 蓝牙列表
     */
    public void changeCircle(List<PriviLin> list) {
        // Example: scanList [A,B] and list [B,C]. B matches index 1, so integers is [1]. C is
        // unmatched, so it goes into scanList1 and gets code 1. The second loop sends code 3 for A
        // and code 2 for B. scanList ends as [A,B,C].
        List<PriviLin> scanList1 = new ArrayList<>();
        List<Integer> integers = new ArrayList<>();
        for (PriviLin priviLin : list) {
            boolean state = false;
            // 遍历集合
            for (int i = 0; i < scanList.size(); i++) {
                PriviLin beaconDevice = scanList.get(i);
                // 遍历设备列表
                if (priviLin.getDeviceAddress().equals(beaconDevice.getDeviceAddress())) {
                    state = true;
                    // 设备没有被移除，标记下来
                    integers.add(i);
                    break;
                }
            }
            if (!state) {
                // 增加
                scanList1.add(priviLin);
                Message message1 = new Message();
                message1.what = 1;
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", priviLin);
                message1.setData(bundle);
                handler.sendMessage(message1);
            }
        }
        for (int i = 0; i < scanList.size(); i++) {
            Message message = new Message();
            message.obj = scanList.get(i).getDeviceAddress();
            if (integers.contains(i)) {
                // 显示
                message.what = 2;
            } else {
                // 隐藏
                message.what = 3;
            }
            handler.sendMessage(message);
        }
        // Appending at the end keeps the indices stored in integers valid during the loop above.
        scanList.addAll(scanList1);
    }

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // When the deadline passes, it moves 20 s ahead and code 4 goes out for every address
            // in scanList, which itself is kept.
            if (System.currentTimeMillis() > clearTime) {
                // 清除没在周期内的
                clearTime = System.currentTimeMillis() + CLEAR_DELAY;
                XLog.i("清除命令执行");
                for (int i = 0; i < scanList.size(); i++) {
                    Message message = new Message();
                    message.obj = scanList.get(i).getDeviceAddress();
                    message.what = 4;
                    handler.sendMessage(message);
                }
            }
            // Reposts itself every CLEAR_DELAY / 10 = 2000 ms until stopRanging removes it.
            handler.postDelayed(runnable, CLEAR_DELAY / 10);
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the scan before the base class tears down.
        stopRanging();
        super.onDestroy();
    }

    /**
     * 结束绑定蓝牙服务
     */
    private void stopRanging() {
        // Any exception is printed and destroy carries on. After an early finish in onCreate,
        // radarModeFragment is null and the exception lands here.
        try {
            // A null token removes every pending message and task, including runnable and the
            // delayed scan start.
            handler.removeCallbacksAndMessages(null);
            radarModeFragment.getRadar().stopScan();
            if (PriviLinManager.getInstance() != null) {
                PriviLinManager.getInstance().stopScanService();
                PriviLinManager.getInstance().stopRangingBeasons(ALL_SEEKCY_BEACONS_REGION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过蓝牙的mac地址来获取设备的名称
     */
    public void getNameByMacId(PriviLin priviLin) {
        String mac = priviLin.getDeviceAddress();
        // The lookup is keyed by the device's MAC address. One radar entry is added per returned
        // row.
        InfoServiceImpl.searchInfoData("1", "0", "lanyaxinxibiao", "LanYaPeiZhi",
                "macdizhi", "string", mac, new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] data) {
                        // data[1] is taken as rows whose element 0 is a title and element 1 is an
                        // id; every entry gets this device's MAC.
                        List<String[]> list = (List<String[]>) data[1];
                        for (String[] strings : list) {
                            String dataTitle = strings[0];
                            String dataId = strings[1];
                            radarModeFragment.getRadarGroup().addData(new RadarViewGroup.Info(mac, dataTitle, dataId));
                        }
                    }
                });

    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * Region with id "rid_all" and every other field null; the same object starts and stops
     * ranging.
     */
    private static final SKYRegion ALL_SEEKCY_BEACONS_REGION =
            new SKYRegion("rid_all", null, null, null, null);
    /**
     * 20 s between clears; it also sets the 2 s period of runnable.
     */
    private static final long CLEAR_DELAY = 20000;
}
