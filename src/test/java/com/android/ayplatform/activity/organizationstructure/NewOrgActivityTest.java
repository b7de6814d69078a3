package com.android.ayplatform.activity.organizationstructure;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.chat.ColleagueDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewOrgActivityTest {

    @Before
    public void login() {
        Account.login("zhangsan");
    }

    /**
     * From the chat tab's contacts, the organization opens at the enterprise: a department opens a level with its
     * members, a member their card (the user the server knows), back the level above.
     */
    @Test
    public void walksFromTheContactsToAColleague() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        User.tap(main.findViewById(R.id.main_tab_chat));
        tap(main, "通讯录");
        tap(main, "组织架构");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewOrgActivity.class.getName(), open.getComponent().getClassName());

        NewOrgActivity activity = Robolectric.buildActivity(NewOrgActivity.class, open).setup().visible().get();
        shown(activity, "市场部");
        tap(activity, "研发部");
        shown(activity, "李四");
        assertNull(find(activity.getWindow().getDecorView(), "王五"));
        RecyclerView tips = activity.findViewById(R.id.tips);
        assertEquals(2, tips.getAdapter().getItemCount());

        Thread.sleep(600); // the list takes no second tap within 500 ms
        tap(activity, "李四");
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColleagueDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("lisi", card.getStringExtra("login_id"));
        ColleagueDetailActivity detail = Robolectric.buildActivity(ColleagueDetailActivity.class, card).setup().visible().get();
        shown(detail, "13800000002");

        User.tap(activity.findViewById(R.id.orgstructure_back));
        assertEquals(1, tips.getAdapter().getItemCount());
        assertTrue(!activity.isFinishing());
    }

    /** Taps the shown text's row or control (its nearest ancestor that takes a tap). */
    private static void tap(Activity activity, String text) {
        View view = shown(activity, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        User.tap(view);
    }

    /** The shown text view with the text, once the screen shows it. */
    private static View shown(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        Account.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // the program's delayed posts (the contacts load 10 ms after shown)
            return find(root, text) != null;
        });
        return find(root, text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
