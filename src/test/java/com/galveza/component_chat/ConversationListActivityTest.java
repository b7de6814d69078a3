package com.galveza.component_chat;

import android.content.Intent;
import android.net.Uri;

import com.android.ayplatform.Routes;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.ayprivate.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {

    /** A chat push (the manifest's conversation list link) opens the main screen for a signed-in user. */
    @Test
    public void pushOpensTheMainScreen() {
        Account.login("zhangsan");
        Routes.rebind();
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.android.ayplatform/conversationlist?isFromPush=true"));
        // resolveActivity matches the manifest's intent filters, so this assertion fails if the
        // filter's scheme, host or path no longer matches the push link.
        assertEquals(ConversationListActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(push, 0).activityInfo.name);

        ConversationListActivity entry = Robolectric.buildActivity(ConversationListActivity.class, push).setup().get();
        // The entry screen closes itself during setup and passes control to the main screen.
        assertTrue(entry.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
