/*
 * Checks that the system update notice, opened directly with a user signed in, fetches the
 * maintenance window and shows it as its start-time text.
 */
package com.android.ayplatform.activity.ayprivate;

import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.ayprivate.aboutqycloud.AboutQYSystemUpdatePromptActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutQYSystemUpdatePromptActivityTest {

    /** A call answered 503 opens it; it shows the server's maintenance window. */
    @Test
    public void showsTheMaintenanceWindow() {
        // Seeds the server and signs a user in first, so the notice's request is answered.
        Account.login("zhangsan");
        AboutQYSystemUpdatePromptActivity activity = Robolectric.buildActivity(AboutQYSystemUpdatePromptActivity.class).setup().get();
        TextView time = activity.findViewById(R.id.systemupdate_prompt_start_time);
        // The text is filled in only when the background call answers, so it is polled for up to
        // 60 s.
        Account.waitFor(() -> "系统在2026-12-20 22:00 ~ 2026-12-21 02:00进行升级".equals(time.getText().toString()));
    }
}
