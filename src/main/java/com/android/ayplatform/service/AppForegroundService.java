/*
 * A started service that moves itself into the foreground with a persistent notification that
 * opens MainActivity when tapped. The small icon is looked up by resource name from a login type.
 * On API 26 and up, the notification is built on a channel created for that type, and on API 21
 * and up it also gets an accent color. Binding is not supported: onBind throws.
 */
package com.android.ayplatform.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.MainActivity;

public class AppForegroundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command calls startForeground again with the same id, so the existing
        // notification is replaced rather than a second one being added.
        startForegroundService();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startForegroundService() {

        Notification.Builder builder;

        String login_type = "galveza";

        int icon_small = 0;

        // With login_type fixed to "galveza", only the default branch runs, and the small icon is
        // "logo_small".
        switch (login_type){
            case "IOT":
                // getIdentifier returns 0 when no drawable has the given name, in which case
                // icon_small stays 0.
                icon_small = getResources().getIdentifier("iot_icon_small", "drawable", getPackageName());
                break;
            case "safety":
                icon_small = getResources().getIdentifier("safety_icon_small", "drawable", getPackageName());
                break;
            case "xingong":
                icon_small = getResources().getIdentifier("xingong_icon_small", "drawable", getPackageName());
                break;
            case "TJQHSE":
                icon_small = getResources().getIdentifier("tianjin_icon_small", "drawable", getPackageName());
                break;
            default:
                icon_small = getResources().getIdentifier("logo_small", "drawable", getPackageName());
                break;
        }

        // From API 26 a notification needs an existing channel, which is why the channel is
        // created before the Builder is constructed with its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = createNotificationChannel(login_type);
            builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
        }else{
            builder = new Notification.Builder(getApplicationContext());
        }

        Intent nIntent = new Intent(getApplicationContext(), MainActivity.class);
        // setColor exists only from API 21, which is the only difference between the two branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, nIntent, 0))
                    .setSmallIcon(icon_small)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setColor(Color.parseColor("#4680ff"))
                    .setWhen(System.currentTimeMillis());
        } else {
            builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, nIntent, 0))
                    .setSmallIcon(icon_small)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setWhen(System.currentTimeMillis());
        }

        Notification notification = builder.build();
        // The id 111 identifies this notification; startForeground requires an id other than 0.
        startForeground(111, notification);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createNotificationChannel(String chanelNameTag) {
        // Worked example: "galveza" gives the id "galveza_foreground_service" and the name
        // "galveza_foreground_service_bg".
        String CHANNEL_ID = chanelNameTag + "_foreground_service";
        String CHANNEL_NAME = chanelNameTag + "_foreground_service_bg";
        NotificationChannel chan = new NotificationChannel(CHANNEL_ID,
                CHANNEL_NAME, NotificationManager.IMPORTANCE_NONE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists updates it instead of adding another, so
        // every start can call this.
        service.createNotificationChannel(chan);
        return CHANNEL_ID;
    }

}
