/*
 * Robolectric tests that drive the smart assistant screen against a stub backend server, which is
 * started once for the class. Each test calls Routes.rebind, builds the activity, and switches to
 * text input or uses voice. It then sends a phrase and checks the reply rows in the message list.
 * Replies come back asynchronously, so every check goes through waitFor, which alternates sleeping
 * and idling the main looper. The texts and collect helpers read what is shown by walking the
 * views of the attached rows and matching a view id.
 */
package com.android.ayplatform.smartai;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.Routes;
import com.android.ayplatform.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartAiActivityTest {

    /**
     * Runs once before any test in the class, so the server stays up for all four tests.
     */
    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    /** Typed "找张三": the assistant's reply lists the colleague the server found, with a phone button. */
    @Test
    public void findsAColleagueByName() {
        Routes.rebind();
        // Under Robolectric the ARouter navigation only records a started intent. The test takes
        // that intent from the application shadow and builds the activity with it, so the
        // robotName extra reaches the screen.
        ARouter.getInstance().build("/smartai/SmartAiActivity").withString("robotName", "小安").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SmartAiActivity activity = Robolectric.buildActivity(SmartAiActivity.class, intent).setup().get();
        // The greeting is built from the robot name passed as the route extra.
        assertEquals("我是您的工作助理小安", ((TextView) activity.findViewById(R.id.main_info)).getText().toString());

        // The screen starts in voice input, so text input must be switched on before the edit box
        // is filled.
        User.tap(activity.findViewById(R.id.input_change_to_text));
        // the view binding's click listeners take one click per main looper pass
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.input_text_edit)).setText("找张三");
        User.tap(activity.findViewById(R.id.input_text_send));
        RecyclerView list = activity.findViewById(R.id.message_list);
        // The polled condition calls texts, which idles the looper on each pass, so rows bound by
        // the reply are counted as soon as they attach.
        waitFor(() -> texts(list, R.id.name_view).contains("张三"));

        // The list is read in attached-child order: index 0 is the user's own message and index 1
        // is the assistant's reply.
        assertEquals("找张三", texts(list, R.id.message_text).get(0));
        assertEquals("为你找到1位同事", texts(list, R.id.message_text).get(1));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    /** With the microphone allowed the assistant listens at once; a tap on the voice button sends what was heard. */
    @Test
    public void heardWordsAreSent() {
        Routes.rebind();
        // The system property supplies the recognized speech. The finally block clears it so it
        // does not carry over into later tests run in the same JVM.
        System.setProperty("stub.speech.text", "找张三");
        try {
            // The permission is granted before the activity is built, since listening begins
            // during setup.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
            SmartAiActivity activity = Robolectric.buildActivity(SmartAiActivity.class).setup().get();
            // Runs the main-looper work scheduled within the next two seconds, so the listening
            // notice is shown before it is read.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals("我在听你说", ((TextView) activity.findViewById(R.id.input_voice_notice)).getText().toString());
            User.tap(activity.findViewById(R.id.input_voice));
            RecyclerView list = activity.findViewById(R.id.message_list);
            waitFor(() -> texts(list, R.id.name_view).contains("张三"));
            assertEquals("找张三", texts(list, R.id.message_text).get(0));
        } finally {
            System.clearProperty("stub.speech.text");
        }
    }

    /** Said "我要签到": the reply offers sign-in, which opens the camera sign screen for a result. */
    @Test
    public void signInReplyOpensTheSignScreen() {
        Routes.rebind();
        SmartAiActivity activity = Robolectric.buildActivity(SmartAiActivity.class).setup().get();
        User.tap(activity.findViewById(R.id.input_change_to_text));
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.input_text_edit)).setText("我要签到");
        User.tap(activity.findViewById(R.id.input_text_send));
        RecyclerView list = activity.findViewById(R.id.message_list);
        waitFor(() -> texts(list, R.id.message_text).contains("好的，拍张照片签到吧"));

        // Child 1 is the reply row, and the first child of its extra container is the sign-in
        // entry that is tapped.
        View sign = list.getChildAt(1).findViewById(R.id.message_extra);
        User.tap(((android.view.ViewGroup) sign).getChildAt(0));
        // A start made for a result is recorded together with its request code, so both the target
        // class and the code can be checked.
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.galveza.sign.AYCameraSignActivity", next.intent.getComponent().getClassName());
        assertEquals(SmartAiActivity.REQ_MY_APPS_SIGN_IN, next.requestCode);
    }

    /** Typed "找": more than three colleagues found; "more" opens the full list, where a phone button dials. */
    @Test
    public void moreColleaguesOpenTheirFullList() {
        Routes.rebind();
        SmartAiActivity activity = Robolectric.buildActivity(SmartAiActivity.class).setup().get();
        User.tap(activity.findViewById(R.id.input_change_to_text));
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.input_text_edit)).setText("找");
        User.tap(activity.findViewById(R.id.input_text_send));
        RecyclerView list = activity.findViewById(R.id.message_list);
        waitFor(() -> texts(list, R.id.message_text).contains("为你找到4位同事"));
        // Four colleagues were found, but only three name rows are bound in the reply.
        assertEquals(3, texts(list, R.id.name_view).size());

        // The reply is picked by adapter position rather than by child index. Child 3 of its extra
        // container is the entry that opens the full list.
        android.view.ViewGroup extra = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.message_extra);
        User.tap(extra.getChildAt(3));
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MorePersonActivity.class.getName(), more.getComponent().getClassName());
        // Building from the captured intent hands the new screen whatever extras the tap put on
        // it.
        MorePersonActivity people = Robolectric.buildActivity(MorePersonActivity.class, more).setup().get();
        RecyclerView rows = people.findViewById(R.id.person_list);
        // The full list shows all four colleagues, in the server's order.
        assertEquals(Arrays.asList("张三", "李四", "王五", "赵六"), texts(rows, R.id.name_view));
        assertEquals("市场部", texts(rows, R.id.job_view).get(3));
        User.tap(rows.getChildAt(3).findViewById(R.id.phone_view));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // ACTION_DIAL only fills in the dialer with the number, so no call permission is involved.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000004", dial.getDataString());
    }

    /**
     * Idles the main looper first so pending binds land. It then gathers, in child order, the text
     * of every TextView with the given id. Rows that are not attached are not seen.
     */
    private static List<String> texts(RecyclerView list, int id) {
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), id, texts);
        }
        return texts;
    }

    /**
     * Depth-first: a matching view's own text is added before the text of anything nested inside
     * it.
     */
    private static void collect(View view, int id, List<String> texts) {
        if (view.getId() == id && view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), id, texts);
        }
    }

    /** Up to 30 s: the stand-in's answer comes late on a loaded machine. */
    private static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each wait, so one that already holds returns at once.
        // Otherwise each pass sleeps 50 ms to let the server thread answer, then advances the main
        // looper by 100 ms to run the posted callbacks.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError, so the test fails instead of going on
                // waiting.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // If the 30 s deadline passed with the condition still false, this fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }
}
