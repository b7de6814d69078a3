/*
 * Checks that the route "/ayprivate/AboutGalveZaVersionUpdateActivity" resolves to the update
 * activity, and that this activity loads the update page of the signed-in user's enterprise. A
 * bare activity is the context for navigation, so the started intent is read from that activity's
 * shadow and then used to build the real screen.
 */
package com.galveza.component_ayprivate.aboutqycloud;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.config.BaseInfo;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.ayprivate.Account;
import com.galveza.view.AYWebLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutGalveZaVersionUpdateActivityTest {

    /** The update notice of the chat opens it by its route; it shows the enterprise's update page. */
    @Test
    public void routeOpensTheUpdatePageOfTheEnterprise() {
        Account.login("zhangsan");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Because navigation gets chat as its context, the start is recorded on chat's shadow and
        // not on the application's.
        ARouter.getInstance().build("/ayprivate/AboutGalveZaVersionUpdateActivity").navigation(chat);
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(AboutGalveZaVersionUpdateActivity.class.getName(), next.getComponent().getClassName());

        AboutGalveZaVersionUpdateActivity activity = Robolectric.buildActivity(AboutGalveZaVersionUpdateActivity.class, next).setup().get();
        AYWebLayout web = activity.findViewById(R.id.aboutqycloud_version_update_webview);
        // The expected address is OPERATIONNOTICE_UPDATE_H5 followed by "/ent1", so the test
        // relies on zhangsan's account belonging to enterprise ent1.
        assertEquals(BaseInfo.OPERATIONNOTICE_UPDATE_H5 + "/ent1", shadowOf(web.getJsBridgeWebView()).getLastLoadedUrl());
    }
}
