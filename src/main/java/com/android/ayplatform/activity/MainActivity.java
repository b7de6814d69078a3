package com.android.ayplatform.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.ayprivate.MenuFragment;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.entity.User;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the home tabs (portal, workbench, chat, dashboard, me) in a bar at the bottom, one fragment each.
 * The extra "conversation" opens it on the chat tab.
 */
@Route(path = "/anyuan_android/MainActivity")
public class MainActivity extends BaseActivity {

    private final List<TextView> tabViews = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private int chatTab = -1;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        addTab(R.id.main_tab_portal, new HomePortalFragment());
        addTab(R.id.main_tab_workbench, new HomeWorkBenchFragment());
        chatTab = fragments.size();
        addTab(R.id.main_tab_chat, new HomeChatFragment());
        addTab(R.id.main_tab_dashboard, new HomeDashboardFragment());
        addTab(R.id.main_tab_menu, new MenuFragment());
        show(getIntent().getBooleanExtra("conversation", false) && chatTab >= 0 ? chatTab : 0);
        connectRongIM();
    }

    /** Connects the IM with the token of the signed-in user, who is then the sender of the messages sent. */
    private void connectRongIM() {
        final User u = (User) Cache.get("CacheKey_USER");
        if (u == null) {
            return;
        }
        ImServiceImpl.connect(u.getUserid(), new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                UserInfo currentInfo = new UserInfo(s, u.getRealName(), Uri.parse(LoadAvatarUtils.getLoadAvatarUrl(u.getUserId(), u.getEntId())));
                RongIM.getInstance().refreshUserInfoCache(currentInfo);
                RongIM.getInstance().setCurrentUserInfo(currentInfo);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("conversation", false) && chatTab >= 0) {
            show(chatTab);
        }
    }

    /**
     * A tab that starts a screen through this activity (navigation(getActivity(), code)) gets its result here: it goes
     * on to the tab shown. Results of a tab's own startActivityForResult reach it through super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode >> 16) == 0 && current >= 0) {
            fragments.get(current).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    private void addTab(int tabId, Fragment fragment) {
        final int index = fragments.size();
        Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + index);
        if (restored != null) {
            getSupportFragmentManager().beginTransaction().hide(restored).commitAllowingStateLoss();
            fragment = restored;
        }
        TextView tab = (TextView) findViewById(tabId);
        tab.setVisibility(View.VISIBLE);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(index);
            }
        });
        tabViews.add(tab);
        fragments.add(fragment);
    }

    /** Shows the fragment of one tab, adding it the first time, and hides the one shown before. */
    private void show(int index) {
        if (index == current || index >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments.get(current));
            tabViews.get(current).setSelected(false);
        }
        Fragment fragment = fragments.get(index);
        if (!fragment.isAdded()) {
            // Added hidden and then shown, so that a tab which starts on being shown (onHiddenChanged) starts.
            transaction.add(R.id.main_content, fragment, "tab" + index).hide(fragment);
        }
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        tabViews.get(index).setSelected(true);
        current = index;
    }
}
