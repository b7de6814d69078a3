package com.android.ayplatform;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the program under Robolectric as a user would. The Application comes from the
 * manifest, the backend stand-in runs, the launcher activity starts, and every activity the program starts after it
 * is started in turn. On the login screen it signs in with the user of the seed data (-Duser, -Dpassword). Each screen
 * reached is printed (activity and the texts shown with a size) and saved as target/screens/NN-Activity.png. Then it
 * taps, in turn, the shown views with the texts of -Dtap (comma-separated; "text#2" taps the second shown view with
 * the text; "back" presses back; "scroll" swipes the screen up; "type:text" types the text into the shown text field ("type#2:text" into the second)
 * and presses the keyboard's key; "press:text" presses and holds the shown text; "twice:text" taps it twice at once;
 * "post:/path?form" is another user's
 * client posting that form to the stand-in; a text that starts with "/" opens that route, for the screens that nothing in this
 * build opens, "/route?name=value&..." with those string extras; "fragment:class" shows a fragment that no tab holds
 * on a plain screen), as a user taps through the screens. A shown dialog or pop-up is printed and drawn with the screen, and
 * a WebView's asset page is run and drawn by Chromium (runPages). The phone's storage holds the files named by -Dfiles
 * (comma-separated paths), its pictures listed in the media store (the album); a tap text may be an icon's description.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Chromium.MeasuredWebView.class)
public class StartProgram {

    private final File dir = new File("target/screens");
    /** The pages that Chromium drew for the WebViews (runPages). */
    private final java.util.Map<View, Bitmap> pages = new java.util.WeakHashMap<>();
    private int count;
    private android.widget.Toast toastShown;

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The user grants what the launcher asks for.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true); // and lets the app draw over others (caller display)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // its storage card
        android.hardware.Camera.CameraInfo camera = new android.hardware.Camera.CameraInfo(); // and its camera
        camera.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, camera);
        dir.mkdirs();
        // The phone's storage holds the files of -Dfiles (comma-separated paths), as a user's phone holds files to attach.
        // Its album (the media store) holds the pictures among them, as the phone's camera or media scanner puts them there.
        for (String path : System.getProperty("files", "").split(",")) {
            if (path.trim().isEmpty()) continue;
            File file = new File(path.trim());
            java.nio.file.Files.copy(file.toPath(), new File(android.os.Environment.getExternalStorageDirectory(), file.getName()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            if (!file.getName().matches("(?i).+\\.(jpe?g|png|gif)")) continue;
            android.content.ContentValues picture = new android.content.ContentValues();
            picture.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            android.net.Uri uri = app.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
            try (android.database.Cursor row = app.getContentResolver().query(uri, new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null)) {
                row.moveToFirst();
                File stored = new File(row.getString(0));
                stored.getParentFile().mkdirs();
                java.nio.file.Files.copy(file.toPath(), stored.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        boolean signedIn = false;
        ActivityController<? extends Activity> current = null;
        while (intent != null && count < 12) {
            current = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            Activity activity = current.get();
            Intent next = waitForNext(activity, 3000);
            show(activity);
            if (next == null && !signedIn && activity.getClass().getSimpleName().contains("Login")) {
                signedIn = true;
                signIn(activity);
                next = waitForNext(activity, 10000);
                show(activity);
            }
            intent = next;
        }
        List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        stack.add(current);
        for (String text : System.getProperty("tap", "").split(",")) {
            if (text.trim().isEmpty()) continue;
            Activity top = stack.get(stack.size() - 1).get();
            System.out.println("== tap " + text);
            android.widget.PopupWindow shownPopup = shadowOf(app).getLatestPopupWindow();
            if (text.trim().equals("back") && shownPopup != null && shownPopup.isShowing()) {
                shownPopup.dismiss(); // back closes a shown pop-up first, as on the phone
            } else if (text.trim().equals("back")) {
                top.onBackPressed();
            } else if (text.trim().startsWith("ring:")) { // the phone rings with a call from the number
                android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
                shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING, text.trim().substring(5));
                app.sendBroadcast(new Intent(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                        .putExtra(android.telephony.TelephonyManager.EXTRA_STATE, android.telephony.TelephonyManager.EXTRA_STATE_RINGING)
                        .putExtra(android.telephony.TelephonyManager.EXTRA_INCOMING_NUMBER, text.trim().substring(5)));
            } else if (text.trim().startsWith("/")) {
                // "/path?name=value&..." hands the route its string extras (e.g. the app center detail's id and name)
                String[] route = text.trim().split("\\?", 2);
                com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance().build(route[0]);
                for (String pair : route.length > 1 ? route[1].split("&") : new String[0]) {
                    postcard.withString(pair.split("=", 2)[0], pair.split("=", 2)[1]);
                }
                postcard.navigation(top);
            } else if (text.trim().startsWith("fragment:")) {
                // a screen that is a fragment which no tab holds (the app center), shown on a plain screen as a tab shows it
                stack.get(stack.size() - 1).pause().stop();
                ActivityController<com.altano.appresource.BaseActivity> host = Robolectric.buildActivity(com.altano.appresource.BaseActivity.class).setup().visible();
                stack.add(host);
                android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) Class.forName(text.trim().substring(9)).newInstance();
                host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).hide(fragment).commitNow();
                host.get().getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
            } else if (text.trim().equals("scroll") || text.trim().matches("(?s)type(#\\d+)?:.*")) {
                // "type#2:text" types into the second shown text field
                int field = text.trim().startsWith("type#") ? Integer.parseInt(text.trim().substring(5, text.trim().indexOf(':'))) - 1 : 0;
                List<View> views = new ArrayList<>();
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), views); // a dialog's field first
                collect(top.getWindow().getDecorView(), views);
                for (View v : views) {
                    if (!v.isShown()) continue;
                    if (text.trim().equals("scroll") && v.canScrollVertically(1)) { // a swipe up of one screen
                        v.scrollBy(0, v.getHeight());
                        break;
                    } else if (v instanceof EditText && text.trim().startsWith("type") && field-- == 0) { // types, then the keyboard's key
                        ((EditText) v).setText(text.trim().substring(text.trim().indexOf(':') + 1));
                        ((EditText) v).onEditorAction(((EditText) v).getImeOptions() & EditorInfo.IME_MASK_ACTION);
                        break;
                    }
                }
            } else if (text.trim().startsWith("post:")) {
                // "post:/path?name=value&..." is another user's client sending that form to the stand-in (a colleague's praise)
                String[] request = text.trim().substring(5).split("\\?", 2);
                java.net.HttpURLConnection other = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + BackendServer.PORT + request[0]).openConnection();
                other.setRequestMethod("POST");
                other.setDoOutput(true);
                other.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                other.getOutputStream().write((request.length > 1 ? request[1] : "").getBytes("UTF-8"));
                System.out.println("== HTTP " + other.getResponseCode());
            } else if (text.trim().startsWith("press:")) { // presses and holds the shown text (a message's long-press menu)
                tap(top, text.trim().substring(6), true);
            } else if (text.trim().startsWith("twice:")) { // taps the shown text twice at once (the quick start's second tap)
                tap(top, text.trim().substring(6), false);
                ShadowLooper.idleMainLooper();
                tap(top, text.trim().substring(6), false);
            } else {
                tap(top, text.trim(), false);
            }
            ShadowLooper.idleMainLooper();
            closeFinished(stack);
            runPages(stack.get(stack.size() - 1).get());
            Intent next = waitForNext(stack.get(stack.size() - 1).get(), 3000);
            if (next != null && next.getComponent() != null) {
                stack.get(stack.size() - 1).pause().stop();
                stack.add(Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
                waitForNext(stack.get(stack.size() - 1).get(), 3000);
                runPages(stack.get(stack.size() - 1).get());
            }
            if (closeFinished(stack)) { // a screen that closes on the server's answer; the one below may go on with its result
                Intent after = waitForNext(stack.get(stack.size() - 1).get(), 3000);
                if (after != null && after.getComponent() != null) {
                    stack.get(stack.size() - 1).pause().stop();
                    stack.add(Robolectric.buildActivity(
                            Class.forName(after.getComponent().getClassName()).asSubclass(Activity.class), after).setup());
                    waitForNext(stack.get(stack.size() - 1).get(), 3000);
                }
            }
            show(stack.get(stack.size() - 1).get());
        }
    }

    /**
     * Robolectric's WebView runs no script: the asset page of each shown WebView runs in Chromium as on a device (its
     * screen hears that it loaded and gives it its call, see Chromium.show), and is drawn there in the screen's PNG.
     */
    private void runPages(Activity activity) throws Exception {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        for (View v : views) {
            if (!(v instanceof android.webkit.WebView) || !v.isShown() || v.getWidth() == 0) continue;
            byte[] png = Chromium.show((android.webkit.WebView) v);
            if (png != null) pages.put(v, android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length));
        }
    }

    /** A screen that closed goes; the one below it comes back, with the result the closed one set. */
    private static boolean closeFinished(List<ActivityController<? extends Activity>> stack) {
        Activity top = stack.get(stack.size() - 1).get();
        if (!top.isFinishing() || stack.size() < 2) return false;
        stack.remove(stack.size() - 1).pause().stop().destroy();
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
        try {
            shadowOf(below.get()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(),
                    shadowOf(top).getResultIntent());
        } catch (RuntimeException notForResult) {
            // It was started without asking for a result.
        }
        below.restart().resume();
        for (int i = 0; i < 40; i++) { // what it loads again on its return
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }

    /**
     * Taps where the shown text lies, as a finger does: the uppermost view there that takes a tap (a list row is its
     * item). A shown dialog or pop-up lies above the screen.
     */
    private void tap(Activity activity, String text, boolean press) {
        int skip = text.matches(".+#\\d+") ? Integer.parseInt(text.substring(text.lastIndexOf('#') + 1)) - 1 : 0; // "text#2": the second
        if (text.matches(".+#\\d+")) text = text.substring(0, text.lastIndexOf('#'));
        List<View> roots = new ArrayList<>();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        android.widget.PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) roots.add(popup.getContentView().getRootView());
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            List<View> views = new ArrayList<>();
            collect(root, views);
            Rect at = new Rect();
            for (View v : views) {
                if (!(v instanceof TextView && (text.contentEquals(((TextView) v).getText())
                        || ((TextView) v).length() == 0 && text.contentEquals(String.valueOf(((TextView) v).getHint()))) // an empty field's hint (请选择)
                        || v.getContentDescription() != null && text.contentEquals(v.getContentDescription()))
                        || !v.isShown() || !v.getGlobalVisibleRect(at)) continue; // a text, or an icon's (a switch's) description
                View target = null;
                Rect r = new Rect();
                for (View c : views) { // in the order of the tree: a later view lies above an earlier one
                    if (c.isShown() && c.getGlobalVisibleRect(r) && r.contains(at.centerX(), at.centerY()) && (press ? c.isLongClickable()
                            : c.hasOnClickListeners() || c.getParent() instanceof android.widget.AdapterView
                            || c instanceof android.widget.CompoundButton)) { // a switch toggles itself
                        target = c;
                    }
                }
                if (target == null || skip-- > 0) continue;
                if (press) {
                    User.press(target);
                } else if (target.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                    User.tapItem(list, list.getPositionForView(target));
                } else {
                    User.tap(target);
                }
                return;
            }
        }
        throw new AssertionError("no shown view with the text " + text + " takes a tap");
    }

    /** Lets the program run (main looper and its requests to the backend) until it starts another activity. */
    private Intent waitForNext(Activity activity, long millis) throws InterruptedException {
        // Real time: the program's requests run on other threads (Robolectric's clock is not real time).
        for (long waited = 0; waited < millis; waited += 50) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() == null) {
                // An implicit intent (e.g. the IM's rong:// conversation): the activity that the manifest matches.
                android.content.pm.ResolveInfo match = activity.getPackageManager().resolveActivity(next, 0);
                if (match != null) next.setClassName(match.activityInfo.packageName, match.activityInfo.name);
                else System.out.println("== handed to the system: " + next); // e.g. the installer, no screen of the app
            }
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return null;
    }

    /** Types the seed user's name and password into the first two text fields and taps the login button. */
    private void signIn(Activity activity) {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        List<EditText> fields = new ArrayList<>();
        Button login = null;
        for (View v : views) {
            if (v instanceof EditText) fields.add((EditText) v);
            else if (v instanceof Button && login == null && v.getId() != View.NO_ID
                    && activity.getResources().getResourceEntryName(v.getId()).equals("login")) login = (Button) v;
        }
        fields.get(0).setText(System.getProperty("user", "zhangsan"));
        fields.get(1).setText(System.getProperty("password", "123456"));
        System.out.println("== sign in as " + fields.get(0).getText());
        User.tap(login);
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<View> views = new ArrayList<>();
        collect(root, views);
        // A shown pop-up or dialog lies above the screen: its texts are printed and it is drawn over the screen.
        List<View> above = new ArrayList<>();
        android.widget.PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) above.add(popup.getContentView().getRootView());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) above.add(dialog.getWindow().getDecorView());
        // A window the app shows over other apps (the caller display) lies above all.
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                activity.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE))).getViews()) {
            if (v.getLayoutParams() instanceof android.view.WindowManager.LayoutParams && ((android.view.WindowManager.LayoutParams)
                    v.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) above.add(v);
        }
        for (View v : above) collect(v, views);
        StringBuilder texts = new StringBuilder();
        for (View v : views) {
            if (v instanceof TextView && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                    && ((TextView) v).getText().length() > 0) {
                texts.append(" [").append(((TextView) v).getText()).append(']');
            }
        }
        // A toast shown since the last screen lies at the screen's foot: its text is printed and drawn there.
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        String toastText = toast != null && toast != toastShown ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : null;
        toastShown = toast;
        if (toastText != null) texts.append(" [").append(toastText).append(']');
        count++;
        String name = String.format("%02d-%s", count, activity.getClass().getSimpleName());
        System.out.println("== screen " + name + ":" + texts);
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A first frame starts the pictures' fade-in, which a second lets end (this host draws no frames of its own).
        root.draw(new Canvas(bitmap));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        root.draw(new Canvas(bitmap));
        for (View v : views) {
            if (pages.containsKey(v) && v.isShown()) {
                int[] at = new int[2];
                v.getLocationOnScreen(at);
                new Canvas(bitmap).drawBitmap(pages.get(v), at[0], at[1], null);
            }
        }
        for (View v : above) {
            Canvas canvas = new Canvas(bitmap);
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            // A dialog's window is centred on the screen; a pop-up lies where it was shown.
            if (dialog != null && v == dialog.getWindow().getDecorView()) at = new int[]{(w - v.getWidth()) / 2, (h - v.getHeight()) / 2};
            canvas.translate(at[0], at[1]);
            v.draw(canvas);
        }
        if (toastText != null) {
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(14 * activity.getResources().getDisplayMetrics().density);
            float width = paint.measureText(toastText), pad = paint.getTextSize() / 2, base = h - 4 * paint.getTextSize();
            Canvas canvas = new Canvas(bitmap);
            paint.setColor(0xDD333333);
            canvas.drawRoundRect(new android.graphics.RectF((w - width) / 2 - pad, base - paint.getTextSize() - pad / 2,
                    (w + width) / 2 + pad, base + pad * 1.5f), pad, pad, paint);
            paint.setColor(android.graphics.Color.WHITE);
            canvas.drawText(toastText, (w - width) / 2, base, paint);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }
}
