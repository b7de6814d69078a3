/*
 * Shows the about screen: the version label, the company text, a logo, and rows that open the
 * introduction, the update details, the website in a browser and the phone dialer. A map of unread
 * counts arrives in the launching intent under "unReadMsg". It is passed to the update-details
 * screen through startActivityForResult, replaced from that screen's RESULT_OK reply, and handed
 * back to this screen's caller when Back() runs. init() must run before register(), because the
 * listeners are attached to views that init() looks up.
 */
package com.android.ayplatform.activity.ayprivate.aboutqycloud;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.utils.Utils;
import com.galveza.utils.QYConfigUtils;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.HashMap;

public class AboutGalveZaActivity extends BaseActivity {

    private FbImageView logoIcon;
    private RelativeLayout introduceLayout, galvezaWebsiteLayout,
            wipeCacheLayout;
    private LinearLayout versionUpdateIntroduceLayout;
    private TextView versionText, galvezaUrlText, wipeSizeText, serviceTel;
    /**
     * Request code for the update-details screen. onActivityResult only takes a reply carrying
     * this code, so both places must use the same value.
     */
    private final int REQ_VERSION_UPDATE = 1911;
    /**
     * The launching intent is kept here so Back() can reuse it, with the current unread map added,
     * as the result sent to the caller.
     */
    private Intent intent;
    //记录未读消息数
    private HashMap<Integer, Integer> unReadMsg = new HashMap<Integer, Integer>();
    private RelativeLayout introduction;
    private TextView tellphone, mTvWebsiteOnline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayprivate_aboutqycloud,
                QYConfigUtils.getMessage("about_company_name"));
        init();
        register();
    }

    // 初始化方法
    public void init() {
        this.intent = this.getIntent();
        versionText = (TextView) findViewById(R.id.aboutqycloud_version_text);
        mTvWebsiteOnline = findViewById(R.id.tv_website_online);
        String companyName = QYConfigUtils.getMessage("company_online");

        mTvWebsiteOnline.setText(companyName);
        // 获取版本号
        String versionName = Utils.getPackage(AboutGalveZaActivity.this).versionName;
        versionText.setText("当前版本：V" + versionName);
        introduceLayout = (RelativeLayout) findViewById(R.id.aboutqycloud_introduce_layout);
        // 版本升级简介
        versionUpdateIntroduceLayout = (LinearLayout) findViewById(R.id.aboutqycloud_version_update_introduce_layout);
        // 获取未读消息的数量
        unReadMsg = (HashMap<Integer, Integer>) intent
                .getSerializableExtra("unReadMsg");

        galvezaWebsiteLayout = (RelativeLayout) findViewById(R.id.aboutqycloud_website_layout);

        galvezaUrlText = (TextView) findViewById(R.id.aboutqycloud_website_url);
        wipeCacheLayout = (RelativeLayout) findViewById(R.id.aboutqycloud_wipecache_layout);
        wipeSizeText = (TextView) findViewById(R.id.aboutqycloud_wipe_size);
        serviceTel = (TextView) findViewById(R.id.aboutqycloud_service_tel);

        logoIcon = (FbImageView) findViewById(R.id.aboutqycloud_logo);
        introduction = (RelativeLayout) findViewById(R.id.aboutqycloud_toplayout);
        // Uses the same id as serviceTel, so both fields point at one view. The visibility set
        // through tellphone also applies to the view that carries the dial listener.
        tellphone = (TextView) findViewById(R.id.aboutqycloud_service_tel);
        if ("galveza".equals("galveza")) {
            introduction.setVisibility(View.VISIBLE);
            tellphone.setVisibility(View.VISIBLE);
        } else {
            introduction.setVisibility(View.GONE);
            tellphone.setVisibility(View.GONE);
        }

        String project = "galveza";

        int resId;
        // Because project is fixed to "galveza", no case matches and the default branch picks
        // logo_galveza. A value such as "IOT" would pick logo_iot instead.
        switch (project) {
            case "IOT":
                resId = R.drawable.logo_iot;
                break;
            case "xingong":
                resId = R.drawable.logo_xingong;
                break;
            case "TJQHSE":
                resId = R.drawable.logo_qhse;
                break;
            case "safety":
                resId = R.drawable.logo_safety;
                break;
            default:
                resId = R.drawable.logo_galveza;
                break;
        }
        logoIcon.setBackgroundResource(resId);
    }

    // 添加事件
    public void register() {
        // 点击简介链接
        introduceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AboutGalveZaActivity.this,
                        AboutGalveZaIntroduceActivity.class);
                startActivity(intent);
            }
        });
        // 版本升级简介点击链接
        versionUpdateIntroduceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AboutGalveZaActivity.this,
                        AboutGalveZaVersionUpdateActivity.class);
                // Passes the current map, which is null if the launching intent had none. The
                // child reads it to decide whether its update button shows, and returns it on
                // Back().
                intent.putExtra("unReadMsg", unReadMsg);
                startActivityForResult(intent, REQ_VERSION_UPDATE);
            }
        });

        // 官网点击事件
        galvezaWebsiteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://"
                        + galvezaUrlText.getText().toString().trim());
                Intent gotoBrowser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(gotoBrowser);
            }
        });

        // 客服电话点击事件
        serviceTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. The user still has
                // to press call, so no call permission is needed.
                Intent intent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only on RESULT_OK is the map taken back, and unReadMsg becomes null if the returned
        // intent lacks the extra.
        if (resultCode == RESULT_OK && requestCode == REQ_VERSION_UPDATE) {
            unReadMsg = (HashMap<Integer, Integer>) data
                    .getSerializableExtra("unReadMsg");
        }
    }

    @Override
    public void Back() {
        // Reuses the launching intent, so the caller gets its own extras back plus the possibly
        // replaced unread map, always with RESULT_OK.
        intent.putExtra("unReadMsg", unReadMsg);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }
}
