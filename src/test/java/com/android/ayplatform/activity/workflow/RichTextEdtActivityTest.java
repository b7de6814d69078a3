package com.android.ayplatform.activity.workflow;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RichTextEdtActivityTest {

    /** The rich text field's editor as the text field opens it: make the text bold, finish, the field gets the markup. */
    @Test
    public void boldTextComesBackAsMarkup() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RichTextEdtActivity.class);
        intent.putExtra("title", "审批意见");
        intent.putExtra("table_id", "leave");
        intent.putExtra("id", "opinion");
        intent.putExtra("content", "同意");
        intent.putExtra("isEdit", true);
        RichTextEdtActivity activity = Robolectric.buildActivity(RichTextEdtActivity.class, intent).setup().get();
        FlowTestViews.layout(activity);

        RecyclerView buttons = activity.findViewById(R.id.id_recyclerview_horizontal);
        User.tap(buttons.findViewHolderForAdapterPosition(2).itemView); // bold
        User.tap(activity.findViewById(R.id.head_right_doing));

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("<b>同意</b>", shadow.getResultIntent().getStringExtra("content"));
    }
}
