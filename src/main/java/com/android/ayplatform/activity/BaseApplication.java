package com.android.ayplatform.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.core.SealAppContext;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitBuilder;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.cookie.CookiesManager;
import com.android.ayplatform.proce.GalvezaInterceptor;
import com.altano.base.httplib.executor.ExecutorFactory;
import com.elvishew.xlog.XLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.elvishew.xlog.XLog;

import java.lang.reflect.Method;

import okhttp3.OkHttpClient;
import io.rong.imkit.RongIM;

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

    /** How many of the app's screens are started (more than 0: the app is in front). */
    private int count;

    public int getCount() {
        return count;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) {
                count++;
            }

            public void onActivityStopped(Activity activity) {
                count--;
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
        ImagePipelineConfig pipelineConfig = null;
        if (getApplicationInfo().nativeLibraryDir == null) {
            // A host with no native libraries (the JVM host): Fresco's native loader has nothing to load, so its
            // buffers live on the Java heap and its transcoders are the Java ones.
            SoLoader.setInTestMode();
            pipelineConfig = ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .experiment().setNativeCodeDisabled(true).build();
        }
        XLog.init();
        Fresco.initialize(this, pipelineConfig);
        XLog.init();
        FlowManager.init(new FlowConfig.Builder(this).build());
        initRouter();
        String url = getString(R.string.app_url);
        Cache.put("app_url", url);
        // The build's flavour, which the login screen and the trade and privacy screens read.
        Cache.put("flavor", getString(R.string.flavor));
        Cache.put("IS_XINGONG", "xingong".equals(getString(R.string.flavor)));
        com.altano.appresource.config.BaseInfo.init(getString(R.string.is_admin), url);
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new CookiesManager(this))
                .addInterceptor(new GalvezaInterceptor())
                .build();
        RetrofitManager.init(new RetrofitBuilder()
                .setOkHttpClient(client)
                .setBaseUrl(url.endsWith("/") ? url : url + "/")
                .setExecutor(ExecutorFactory.createExecutor()));
        RongIM.init(this);
        SealAppContext.init(this);
        // The portal's component types, which its list reads to build each component's view.
        com.android.ayplatform.activity.portal.ComponentManager.init();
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
