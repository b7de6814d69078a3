/*
 * Hosts a single BoardFragment built from the intent extras that BoardViewFragment sends, and
 * answers RESULT_OK when the user leaves so the opener reloads its list.
 */
package com.android.ayplatform.activity.info;

import android.app.Activity;
import android.os.Bundle;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.models.appbutton.InfoAppButtonBean;
import com.android.ayplatform.activity.workflow.core.models.Operate;

import java.util.ArrayList;

public class BoardActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_board, title);
        String type = getIntent().getStringExtra("type");
        String appId = getIntent().getStringExtra("appId");
        String labelId = getIntent().getStringExtra("labelId");
        int position = getIntent().getIntExtra("position", 0);
        String tableId = getIntent().getStringExtra("tableId");
        ArrayList<InfoAppButtonBean> appButtons = getIntent().getParcelableArrayListExtra("appButtons");
        Operate hasEditBtn = getIntent().getParcelableExtra("hasEditBtn");
        // Only a fresh start creates the fragment; after recreation the fragment manager already
        // holds the restored one, and replacing it would put a new instance in its place.
        if (savedInstanceState == null) {
            BoardFragment fragment = BoardFragment.newInstance(appId, labelId, position, type, tableId, appButtons, hasEditBtn);
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_board_container, fragment).commit();
        }
    }

    /**
     * Always answers RESULT_OK, which BoardViewFragment's onActivityResult takes as the cue to
     * reload the boards.
     */
    @Override
    public void Back() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
