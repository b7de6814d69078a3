package com.example.wulianfunction.wulianYiBiaoPan;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.wulianfunction.R;
import com.galveza.baseview.CoreActivity;

/**
 * 物联告警模块，Dashboard界面
 */
@Route(path = "/wulianfunction/WuLianDashboardActivity")
public class WuLianDashboardActivity extends CoreActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wulian_dashboard, "报警仪表盘");
        // replace() keeps one fragment in R.id.container; commitAllowingStateLoss avoids the
        // exception commit() throws after state is saved, but the transaction can be lost on
        // restore. A recreated screen keeps the fragments it restores.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new WuLianDashboardFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean hideHeadView() {
        return false;
    }

    @Override
    protected void doMessage(Message msg) {

    }
}
