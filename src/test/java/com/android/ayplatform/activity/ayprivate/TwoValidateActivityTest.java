package com.android.ayplatform.activity.ayprivate;

import android.content.Intent;
import android.widget.EditText;

import com.android.ayplatform.R;
import com.android.ayplatform.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.AccountApi;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TwoValidateActivityTest {

    /** Account safety opens it with control "1" (turn on); the code sent to the user's phone confirms it. */
    @Test
    public void turnsTwoStepValidationOn() {
        Account.login("zhangsan");
        TwoValidateActivity activity = Robolectric.buildActivity(TwoValidateActivity.class,
                new Intent().putExtra("control", "1")).setup().get();
        User.tap(activity.findViewById(R.id.two_validate_get_sms_tv));
        // The answer is handled (its toast shown) before the next press, so a late answer cannot come after it.
        Account.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.two_validate_sms_et)).setText(AccountApi.sentCode("verifytwo", "13800000001"));
        User.tap(activity.findViewById(R.id.two_validate_complete_bt));
        Account.waitFor(activity::isFinishing);

        assertEquals(1, Account.user("zhangsan").getIntValue("verifyTwo"));
    }
}
