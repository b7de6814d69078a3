package com.android.ayplatform.activity;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.R;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitBuilder;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.executor.ExecutorFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.lang.reflect.Method;

import okhttp3.OkHttpClient;

/**
 * The Application: keeps itself in baseApplication and sets up what the rest of the program reads: Fresco, the local
 * database (DBFlow), ARouter with the routes the build generates, and the HTTP layer on the server URL of the settings
 * (R.string.app_url).
 */
public class BaseApplication extends Application {

    public static BaseApplication baseApplication;

    /** The route classes of ARouter itself and those that arouter-compiler generates for this module ("app"). */
    private static final String[] ROUTES = {"com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app"};

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
        if (getApplicationInfo().nativeLibraryDir == null) {
            // A host with no native libraries (the JVM host): Fresco's native loader has nothing to load.
            SoLoader.setInTestMode();
        }
        Fresco.initialize(this);
        FlowManager.init(new FlowConfig.Builder(this).build());
        initRouter();
        String url = getString(R.string.app_url);
        Cache.put("app_url", url);
        com.altano.appresource.config.BaseInfo.init(getString(R.string.is_admin), url);
        OkHttpClient client = new OkHttpClient.Builder().build();
        RetrofitManager.init(new RetrofitBuilder()
                .setOkHttpClient(client)
                .setBaseUrl(url.endsWith("/") ? url : url + "/")
                .setExecutor(ExecutorFactory.createExecutor()));
    }

    /**
     * ARouter finds its route classes by scanning the APK's dex files, or through its build plugin, which calls
     * LogisticsCenter.register for each; the program does that here, before ARouter starts its own services.
     */
    private void initRouter() {
        try {
            Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
                    .getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String route : ROUTES) {
                try {
                    Class.forName(route);
                } catch (ClassNotFoundException e) {
                    // The module has none of this kind (e.g. no interceptors).
                    continue;
                }
                register.invoke(null, route);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
    }
}
