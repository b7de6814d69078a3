/*
 * Keeps one shared manager per process that, when first created, starts two fixed-rate timers. One
 * runs a ScanTask every 1200 ms and the other runs a MonitorTask every 3000 ms, and each task is
 * handed this manager, so both begin before init is called. init must supply a Context before
 * startScanService or stopScanService is called, because both use the stored context. Ranging and
 * monitoring are controlled through package-visible flags and fields, and listeners are only
 * stored here. Key, cache and threshold settings are passed on to DecryptProcess, CacheManager and
 * NearbyThresholdManager.
 */
package com.privilin.sdk.locate;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.privilin.sdk.MonitoringBeaconsListener;
import com.privilin.sdk.RangingBeaconsListener;
import com.privilin.sdk.ScanServiceStateCallback;
import com.privilin.sdk.decryption.DecryptProcess;
import com.privilin.sdk.utils.DataConvertUtils;

import java.util.Timer;

public class PriviLinManager
{
	/**
	 * Set once, lazily, by getInstance while holding the class lock.
	 */
	private static PriviLinManager instance;

	MonitoringBeaconsListener monitoringBeaconsListener;
	ScanServiceStateCallback scanServiceStateCallback;
	RangingBeaconsListener rangingBeaconsListener;

	SKYRegion region;

	private Context context = null;

	private boolean scanServiceBound = false;

	boolean rangingEnabled = false;

	boolean monitoringEnabled = false;

	/**
	 * Only setCacheTimeMillisecond passes a value to CacheManager, so this default of 5000 is a
	 * local record until that setter is called.
	 */
	private int cacheTimeMillisecond = 5000;

	/**
	 * Matches the 1200 ms period hard-coded in the constructor; setScanTimerIntervalMillisecond
	 * replaces both the value and the timer.
	 */
	private int scanTimerIntervalMillisecond = 1200;

	private boolean decryptScan = false;

	/**
	 * The same connection object must be passed to bindService and unbindService, so it is created
	 * once with the manager.
	 */
	private ServiceConnection serviceConnection = new BleServiceConnection(this);

	private Timer scanTimer = new Timer();
	RegionMonitor regionMonitor;
	private Timer monitorTimer;
	NearbyThresholdManager nearbyThresholdManager;

	private PriviLinManager()
	{
		// The 10 ms initial delay means scanning ticks start right after getInstance, whether or
		// not init has run.
		this.scanTimer.scheduleAtFixedRate(new ScanTask(this), 10L, 1200L);

		this.regionMonitor = new RegionMonitor();
		this.monitorTimer = new Timer();
		this.monitorTimer.scheduleAtFixedRate(new MonitorTask(this), 10L, 3000L);

		this.nearbyThresholdManager = new NearbyThresholdManager();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance, and so only one pair
	 * of timers.
	 */
	public static synchronized PriviLinManager getInstance()
	{
		if (instance == null) {
			instance = new PriviLinManager();
		}

		return instance;
	}

	public void clearCacheDatas()
	{
		CacheManager.getInstance().clear();
	}

	public void init(Context context)
	{
		this.context = context;

		SdkInitializer.init(context);
	}

	public boolean isBluetoothEnable()
	{
		return BluetoothHelper.getInstance().isEnabled();
	}

	public boolean isDecryptScan() {
		return this.decryptScan;
	}

	public boolean isSupportBLE() {
		return BluetoothHelper.getInstance().isSupported();
	}

	/**
	 * A 64-character string becomes 32 bytes through hexStringToByte; null or any other non-empty
	 * length returns false and leaves DecryptProcess unchanged.
	 */
	public boolean setBroadcastKey(String key)
	{
		boolean result = false;

		if ((key != null) && (key.length() == 64))
		{
			DecryptProcess.init(DataConvertUtils.hexStringToByte(key));

			result = true;
		}

		// An empty key resets decryption to the all-zero key
		if ((key != null) && (key.equals("")))
		{
			DecryptProcess.init(DataConvertUtils.hexStringToByte("0000000000000000000000000000000000000000000000000000000000000000"));

			result = true;
		}

		return result;
	}

	public void setCacheTimeMillisecond(int cacheTimeMillisecond)
	{
		this.cacheTimeMillisecond = cacheTimeMillisecond;
		CacheManager.getInstance().setCacheTimeMillisecond(this.cacheTimeMillisecond);
	}

	public void setDecryptScan (boolean decryptScan)
	{
		this.decryptScan = decryptScan;
	}

	public void setMonitoringBeaconsListener(MonitoringBeaconsListener monitoringBeaconsListener)
	{
		this.monitoringBeaconsListener = monitoringBeaconsListener;
	}

	public void setNearbyTriggerThreshold(PriviLinNearbyThreshold nearbyTriggerThreshold)
	{
		this.nearbyThresholdManager.setThreshold(nearbyTriggerThreshold);
	}

	public void setPhoneMeasuredPower(int phoneMeasuredPower)
	{
		this.nearbyThresholdManager.setPhoneMeasuredPower(phoneMeasuredPower);
	}

	public void setRangingBeaconsListener(RangingBeaconsListener rangingBeaconsListener)
	{
		this.rangingBeaconsListener = rangingBeaconsListener;
	}

	/**
	 * A cancelled Timer cannot be rescheduled, so a new Timer replaces it. scheduleAtFixedRate
	 * throws IllegalArgumentException for an interval of zero or less.
	 */
	public void setScanTimerIntervalMillisecond(int scanTimerIntervalMillisecond)
	{
		this.scanTimerIntervalMillisecond = scanTimerIntervalMillisecond;

		this.scanTimer.cancel();

		this.scanTimer = new Timer();
		this.scanTimer.scheduleAtFixedRate(new ScanTask(this), 10L, this.scanTimerIntervalMillisecond);
	}

	/**
	 * Regions accumulate in regionMonitor; the flag stays true until stopMonitoringBeacons sees
	 * none left.
	 */
	public void startMonitoringBeacons(SKYRegion region)
	{
		this.monitoringEnabled = true;

		this.regionMonitor.startMonitoring(region);
	}

	/**
	 * Only one ranging region is held, so a second call replaces the first.
	 */
	public void startRangingBeacons(SKYRegion region) {
		this.region = region;
		this.rangingEnabled = true;
	}

	public void startScanService(ScanServiceStateCallback scanServiceStateCallBack)
	{
		System.out.println("Start Scan Service!");

		this.scanServiceStateCallback = scanServiceStateCallBack;

		// Requires the context stored by init.
		Intent intent = new Intent(this.context, BleScanService.class);

		// The returned flag decides later whether stopScanService() unbinds.
		this.scanServiceBound = this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public void stopMonitoringBeacons(SKYRegion region)
	{
		this.regionMonitor.stopMonitoring(region);

		if (this.regionMonitor.getMonitoredCount() == 0) {
			this.monitoringEnabled = false;
		}
	}

	/**
	 * The argument is ignored, so any call clears the single ranging region.
	 */
	public void stopRangingBeasons(SKYRegion region)
	{
		this.region = null;
		this.rangingEnabled = false;
	}

	public void stopScanService()
	{
		System.out.println("Stop Scan Service!");

		// Android throws IllegalArgumentException when unbinding a connection that is not bound,
		// so this guard skips the call if binding failed or has already been undone.
		if (this.scanServiceBound == true)
		{
			this.context.unbindService(this.serviceConnection);

			this.scanServiceBound = false;

			System.out.println("isScanServiceBind!");
		}
	}
}
