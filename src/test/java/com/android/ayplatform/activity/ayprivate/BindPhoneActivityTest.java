package com.android.ayplatform.activity.ayprivate;

import android.content.Intent;
import android.widget.EditText;

import com.android.ayplatform.R;
import com.android.ayplatform.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.AccountApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    private BindPhoneActivity activity;

    @Before
    public void open() {
        Account.login("zhangsan");
        activity = Robolectric.buildActivity(BindPhoneActivity.class, new Intent().putExtra("bind", "1")).setup().get();
        ((EditText) activity.findViewById(R.id.bind_phone_phone_number_et)).setText("13900000009");
        User.tap(activity.findViewById(R.id.bind_phone_get_sms_tv));
        // The answer to the request is handled (its toast shown) before the next press, so a late
        // answer cannot cover the toast that a test reads.
        Account.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code sent to the new number binds it to the account. */
    @Test
    public void bindsTheNumberWithTheSentCode() {
        ((EditText) activity.findViewById(R.id.bind_phone_sms_code_et)).setText(AccountApi.sentCode("phonebind", "13900000009"));
        User.tap(activity.findViewById(R.id.bind_phone_complete_bt));
        Account.waitFor(activity::isFinishing);

        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000009", Account.user("zhangsan").getString("phone"));
    }

    /** A wrong code leaves the number as it was. */
    @Test
    public void refusesAWrongCode() {
        String wrong = AccountApi.sentCode("phonebind", "13900000009").equals("000000") ? "111111" : "000000";
        ((EditText) activity.findViewById(R.id.bind_phone_sms_code_et)).setText(wrong);
        User.tap(activity.findViewById(R.id.bind_phone_complete_bt));
        Account.waitFor(() -> "验证码输入有误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        assertEquals("13800000001", Account.user("zhangsan").getString("phone"));
    }
}
