/*
 * Shows the colleague directory full screen. It places a ColleagueListFragment set to type -1 in
 * the content panel, hides the base activity's header, and closes when the back view is tapped.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;

@Route(path = "/chat/ChatAddressListActivity")
public class ChatAddressListActivity extends BaseActivity {
    private ColleagueListFragment colleagueFragment; // 同事关系
    private View back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_address_list);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        colleagueFragment = new ColleagueListFragment();
        colleagueFragment.setType(-1);
        // replace swaps out any fragment already in contentPanel rather than stacking another on
        // top of it.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, colleagueFragment).commit();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }
}
