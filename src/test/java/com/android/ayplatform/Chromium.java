package com.android.ayplatform;

import android.view.View;
import android.webkit.WebView;

import org.openqa.selenium.OutputType;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Debian's headless Chromium (packages chromium and chromium-driver), driven through Selenium, for the pages of the
 * app's assets (file:///android_asset/...) that a WebView shows: Robolectric's WebView runs no script. A page opens
 * from the assets that Robolectric serves, at the WebView's size, with window.AYAndroid keeping what the page tells it
 * (window.calls); a javascript: URL that the WebView loaded runs on it as a WebView runs it, and what the page told
 * AYAndroid goes on to the WebView's own AYAndroid.
 */
public final class Chromium {

    private static final String ASSETS = "file:///android_asset/";
    private static ChromeDriver driver;
    /** Per WebView: its asset page, the javascript: URL that its screen gave the page once loaded, the last URL run. */
    private static final Map<WebView, String[]> shown = new WeakHashMap<>();

    private Chromium() {
    }

    public static synchronized ChromeDriver driver() {
        if (driver == null) {
            try {
                ChromeOptions options = new ChromeOptions();
                options.setBinary("/usr/bin/chromium");
                options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-background-networking",
                        "--disable-component-update", "--disable-sync", "--no-first-run",
                        "--user-data-dir=" + Files.createTempDirectory("chromium"));
                driver = new ChromeDriver(new ChromeDriverService.Builder()
                        .usingDriverExecutable(new File("/usr/bin/chromedriver")).build(), options);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ChromeDriver started = driver;
            Runtime.getRuntime().addShutdownHook(new Thread(started::quit));
        }
        return driver;
    }

    /** Opens the asset page (or another page's URL) at the size (CSS pixels), window.AYAndroid recording. */
    public static void open(String url, int width, int height) throws IOException {
        Properties config = new Properties();
        try (InputStream in = Chromium.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        Map<String, Object> metrics = new HashMap<>();
        metrics.put("width", width);
        metrics.put("height", height);
        metrics.put("deviceScaleFactor", 1);
        metrics.put("mobile", true);
        String page = url.startsWith(ASSETS) ? new File(config.getProperty("android_merged_assets"), url.substring(ASSETS.length())).toURI().toString() : url;
        try {
            driver().get(page);
        } catch (WebDriverException crashed) {
            // a tab whose renderer died (killed when the machine ran short of memory) takes its session along: a new one
            driver.quit();
            driver = null;
            driver().get(page);
        }
        driver().executeCdpCommand("Emulation.setDeviceMetricsOverride", metrics);
        driver().executeScript("window.calls = []; window.AYAndroid = {};"
                + "['addEchartSetOptionHandlerResposeResult', 'addCreateChartPicHandlerResponseResult',"
                + " 'addEchartActionHandlerResponseResult', 'removeEchartActionHandlerResponseResult'].forEach(function (m) {"
                + " AYAndroid[m] = function (result) { calls.push([m, String(result)]); }; });");
    }

    /** Runs the javascript: URL on the open page (as a WebView does: percent-decoded) and hands the page's answers to the WebView's AYAndroid. */
    public static void run(WebView web, String url) throws Exception {
        int before = calls().size();
        driver().executeScript("location.href = arguments[0]", url);
        long end = System.currentTimeMillis() + 10000;
        while (calls().size() == before && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Object bridge = shadowOf(web).getJavascriptInterface("AYAndroid");
        List<?> calls = calls();
        for (Object o : calls.subList(before, calls.size())) {
            List<?> answer = (List<?>) o;
            if (bridge == null) continue;
            Method method = bridge.getClass().getMethod((String) answer.get(0), String.class);
            method.setAccessible(true);
            method.invoke(bridge, answer.get(1));
        }
    }

    /** What the open page told AYAndroid: [method, answer] each. */
    public static List<?> calls() {
        return (List<?>) driver().executeScript("return calls");
    }

    /** The latest answer that the open page gave to AYAndroid's method. */
    public static String answer(String method) {
        List<?> calls = calls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            List<?> call = (List<?>) calls.get(i);
            if (method.equals(call.get(0))) return (String) call.get(1);
        }
        throw new AssertionError(method + " not called: " + calls);
    }

    /** The open page as a PNG, once its chart's animation has ended. */
    public static byte[] screenshot() throws InterruptedException {
        Thread.sleep(1500);
        return driver().getScreenshotAs(OutputType.BYTES);
    }

    /**
     * As on a device: once the WebView's asset page has loaded, its client hears onPageFinished, and the javascript:
     * URL that its screen then loads runs on the page; a later javascript: URL (e.g. 分享's) runs on the page drawn.
     * HTML that the WebView was given to show is drawn as its page. Returns the page as drawn (PNG), or null when the
     * WebView shows no asset page or HTML, or nothing new.
     */
    public static byte[] show(WebView web) throws Exception {
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        String[] page = shown.get(web);
        if (url != null && (url.startsWith(ASSETS) || url.startsWith("http://127.0.0.1:"))) {
            open(url, web.getWidth(), web.getHeight());
            if (shadow.getWebViewClient() != null) shadow.getWebViewClient().onPageFinished(web, url);
            String call = shadow.getLastLoadedUrl().startsWith("javascript:") ? shadow.getLastLoadedUrl() : null;
            if (call != null) run(web, call);
            shown.put(web, new String[]{url, call, call});
        } else if (page != null && url != null && !url.equals(page[2])) {
            open(page[0], web.getWidth(), web.getHeight());
            if (page[1] != null) run(web, page[1]);
            run(web, url);
            page[2] = url;
        } else if (url == null && shadow.getLastLoadDataWithBaseURL() != null
                && (page == null || !shadow.getLastLoadDataWithBaseURL().data.equals(page[2]))) {
            // HTML that the screen gave the WebView (a rich text, its pictures at the stand-in's addresses)
            File html = File.createTempFile("page", ".html");
            Files.write(html.toPath(), shadow.getLastLoadDataWithBaseURL().data.getBytes("UTF-8"));
            open(html.toURI().toString(), web.getWidth(), web.getHeight());
            shown.put(web, new String[]{null, null, shadow.getLastLoadDataWithBaseURL().data});
        } else {
            return null;
        }
        ShadowLooper.idleMainLooper();
        return screenshot();
    }

    /**
     * Robolectric's WebView has a provider that does nothing, so it measures 0 x 0 and keeps no frame; with this shadow
     * (@Config(shadows)) it measures and takes its frame as a plain View does: the place that its layout gives it,
     * where its page is drawn.
     */
    @Implements(WebView.class)
    public static class MeasuredWebView extends ShadowWebView {

        @RealObject
        private WebView web;

        @Implementation
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ReflectionHelpers.callInstanceMethod(View.class, web, "setMeasuredDimension",
                    ClassParameter.from(int.class, View.getDefaultSize(0, widthMeasureSpec)),
                    ClassParameter.from(int.class, View.getDefaultSize(0, heightMeasureSpec)));
        }

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return reflector(ViewFrame.class, web).setFrame(left, top, right, bottom);
        }
    }

    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
