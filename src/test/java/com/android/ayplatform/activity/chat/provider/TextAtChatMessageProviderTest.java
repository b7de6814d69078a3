/*
 * Calls TextAtChatMessageProvider's click handler directly with a built @-mention of a record and
 * checks what that click starts. setUp() stores the enterprise id ent1 in the cache, and the two
 * tests differ only in the message's entId: ent1 opens the record, while ent2 starts nothing and
 * shows a toast.
 */
package com.android.ayplatform.activity.chat.provider;

import android.content.Intent;
import android.view.View;

import com.altano.base.cache.Cache;
import com.android.ayplatform.Routes;
import com.android.ayplatform.activity.chat.models.TextAtChatMessage;
import com.android.ayplatform.activity.info.InfoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextAtChatMessageProviderTest {

    @Before
    public void setUp() throws InterruptedException {
        // Runs before each test: routes are rebound, the enterprise id the provider compares with
        // is set to ent1, and then comes the wait that keeps this test's click clear of the
        // previous one.
        Routes.rebind();
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        Thread.sleep(600); // a tap within 500 ms (real time) of the last one is dropped
    }

    /**
     * The targetId packs type, app, table and record as information_app1_tbl1_rec2, which the
     * click is expected to turn into appId app1, tableId tbl1 and instanceId rec2.
     */
    private static TextAtChatMessage recordMention(String entId) {
        TextAtChatMessage message = new TextAtChatMessage();
        message.setApp_type("information");
        message.setTargetId("information_app1_tbl1_rec2");
        message.setModule_title("客户");
        message.setEntId(entId);
        return message;
    }

    /** A tap on an @-mention of a record opens that record's detail through its route. */
    @Test
    public void recordMentionOpensTheRecord() {
        // The click gets a new unattached View, position 0, and null as its last argument.
        new TextAtChatMessageProvider().onItemClick(new View(RuntimeEnvironment.getApplication()), 0, recordMention("ent1"), null);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("app1", next.getStringExtra("appId"));
        assertEquals("tbl1", next.getStringExtra("tableId"));
        assertEquals("rec2", next.getStringExtra("instanceId"));
    }

    /** A mention from another enterprise opens nothing. */
    @Test
    public void mentionOfAnotherEnterpriseIsRefused() {
        new TextAtChatMessageProvider().onItemClick(new View(RuntimeEnvironment.getApplication()), 0, recordMention("ent2"), null);
        ShadowLooper.idleMainLooper();
        // Nothing is started, and the refusal shows as a toast instead.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("不属于本企业信息", ShadowToast.getTextOfLatestToast());
    }
}
