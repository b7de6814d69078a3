/*
 * Lets the user pick a province, then a city, then a bank branch, and hands the result to the
 * GetDepositActivity found on the ActivityStackManager stack. The province list and bank number
 * are copied from that activity at start, while cities and branches are fetched through WalletApi
 * each time their row is tapped. Every pick goes through one bottom dialog holding a WheelView
 * whose contents are chosen by SELECT_TYPE, and the same onClick serves both the page rows and the
 * dialog's buttons. Picking a different province or city clears the choices below it, and when a
 * city has no branches the ViewAnimator switches to a text field for typing the branch name.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.util.ClickUtil;
import com.velnetor.rylib.common.util.DensityUtil2;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.StringUtil2;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.dialog.LoadingDialogManager;
import com.velnetor.rylib.wallet.bean.BranchInfo;
import com.velnetor.rylib.wallet.http.WalletApi;
import com.velnetor.rylib.wallet.http.model.BankBranch;
import com.velnetor.rylib.wallet.http.model.City;
import com.velnetor.rylib.wallet.http.model.CityListResult;
import com.velnetor.rylib.wallet.http.model.Province;
import com.velnetor.rylib.wallet.manager.ActivityStackManager;
import com.velnetor.rylib.wallet.widget.TitleBar;
import com.velnetor.rylib.wallet.widget.WheelView;

import java.util.List;

public class SelectSubBankActivity extends BaseActivity {
    private WheelView wheelView;
    private Button btn_confirm;
    private Dialog dialog;
    private LinearLayout ll_province, ll_city,ll_sub_bank;
    private TextView tv_province, tv_city, tv_sub_bank;
    private EditText et_input_sub_bank;
    private LinearLayout ll_input_sub_bank;
    private List<Province> provinces;
    List<City> cities;
    List<BankBranch.Branch> branches;
    /**
     * Index into provinces; initData sets it to 0 when a province list is present, so the city row
     * works without picking a province first.
     */
    private int selProvince = -1;//记录选择的省份
    private int selCity = -1;//记录选择的城市,-1 表示未选中
    /**
     * Index into branches of the last picked branch, used to re-center the wheel; set to -1 when
     * the province or city changes.
     */
    private int selBranch;//-1 表示未选中
    /**
     * Must be set before showButtomPop runs, because addDataToWheelView and onSeleceted both read
     * it to decide which list fills the wheel and which row receives the pick.
     */
    private int SELECT_TYPE = 0;//区分当前选择的省、市还是支行，0为选择的省 1为选择的市 2为选择的支行
    private String bankNo;
    /**
     * Child 0 shows the branch picker row and child 1 holds the branch text field, as
     * addDataToWheelView shows when it opens the keyboard on et_input_sub_bank.
     */
    private ViewAnimator viewAnim;

    /**
     * True after a successful branch request for the current city, even one returning no branches;
     * choosing a city resets it, and confirm uses it to pick which toast to show.
     */
    boolean isLoadBranches=false;


    /**
     * initData reads the provinces and bank number from a GetDepositActivity on the
     * ActivityStackManager stack; without one, both fields stay null.
     */
    public static void intent(Activity context) {
        context.startActivity(new Intent(context, SelectSubBankActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_select_sub_bank;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        ll_province = (LinearLayout) findViewById(R.id.ll_province);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        ll_sub_bank = (LinearLayout) findViewById(R.id.ll_sub_bank);
        ll_input_sub_bank = (LinearLayout) findViewById(R.id.ll_input_sub_bank);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_sub_bank = (TextView) findViewById(R.id.tv_sub_bank);
        et_input_sub_bank = (EditText) findViewById(R.id.et_input_sub_bank);
        viewAnim = (ViewAnimator) findViewById(R.id.viewAnim);

    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        ll_province.setOnClickListener(this);
        ll_city.setOnClickListener(this);
        ll_sub_bank.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.jrmf_select_sub_branch));
        GetDepositActivity activity = ActivityStackManager.getInstance().getActivity(GetDepositActivity.class);
        if (activity != null) {
            provinces = activity.getProvieces();
            bankNo = activity.getBankNo();
            if(provinces!=null){
                tv_province.setText(provinces.get(0).areaname);
                selProvince=0;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Also receives clicks from the dialog's tv_quit and tv_confirm, because showButtomPop
        // registers this activity as their listener.
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();

        } else if (i == R.id.btn_confirm) {// 确认
            if (!ClickUtil.isFastClick()) {
                confirm();
            }

        } else if (i == R.id.ll_province) {// 省份
            SELECT_TYPE = 0;
            showButtomPop();

        } else if (i == R.id.ll_city) {// 城市
            // SELECT_TYPE is set before the request so that the dialog opened from the success
            // callback lists cities.
            if (selProvince >= 0) {
                SELECT_TYPE = 1;
                loadCities();
            } else {
                ToastUtil.showToast(context, getString(R.string.jrmf_please_select_province));
            }

        } else if (i == R.id.ll_sub_bank) {// 支行
            // Needs a city because loadBranch reads cities at selCity.
            if (selCity >= 0) {
                SELECT_TYPE = 2;
                loadBranch();
            } else {
                ToastUtil.showToast(context, getString(R.string.jrmf_please_select_city));
            }

        } else if (i == R.id.tv_quit) {
            dialog.dismiss();

        } else if (i == R.id.tv_confirm) {
            onSeleceted();

        }
    }

    /**
     * 确认支行（分行）
     */
    private void confirm() {
        // Checks run in order province, city, branch; each failure shows its own toast and keeps
        // the screen open.
        if (StringUtil2.isEmpty(tv_province.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.no_sel_province));
            return;
        }
        if (StringUtil2.isEmpty(tv_city.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.no_sel_city));
            return;
        }

        // With a loaded branch list the name comes from the wheel pick in tv_sub_bank; otherwise
        // from the typed field. An empty typed field asks for input if branches were fetched, and
        // asks for a selection if no fetch has run yet for this city.
        String branchName="";
        if (branches != null && branches.size() > 0) {
            branchName = tv_sub_bank.getText().toString().trim();
            if (StringUtil2.isEmpty(branchName)) {
                ToastUtil.showToast(context, getString(R.string.no_sel_branch));
                return;
            }
        } else {
            branchName = et_input_sub_bank.getText().toString().trim();
            if (StringUtil2.isEmpty(branchName)) {
                if(isLoadBranches){
                    ToastUtil.showToast(context, getString(R.string.no_input_branch));
                }else{
                    ToastUtil.showToast(context, getString(R.string.no_sel_branch));
                }
                return;
            }
        }
        // Builds BranchInfo from the entries at selProvince and selCity plus the branch name; the
        // screen finishes whether or not GetDepositActivity was found.
        GetDepositActivity activity = ActivityStackManager.getInstance().getActivity(GetDepositActivity.class);
        if (activity != null) {
            Province province = provinces.get(selProvince);
            City city = cities.get(selCity);
            BranchInfo info = new BranchInfo();
            info.provinceCode = province.areacode;
            info.provinceName = province.areaname;
            info.cityCode = city.areacode;
            info.cityName = city.areaname;
            info.branchName = branchName;
            activity.setBranchInfo(info);
        }
        finish();
    }

    /**
     * 根据省份id加载城市
     */
    private void loadCities() {
        // The loading dialog opened here is closed in onFail and in onSuccess.
        final String areacode = provinces.get(selProvince).areacode;
        LoadingDialogManager.getInstance().dialogLoading(SelectSubBankActivity.this, getString(R.string.loading));
        WalletApi.getCities(userId, thirdToken, areacode, new ModelHttpCallBack<CityListResult>() {
            @Override
            public void onSuccess(CityListResult getCityResult) {
                // A response that arrives while the activity is finishing is dropped before any UI
                // work.
                if (context.isFinishing()) {
                    return;
                }
                LoadingDialogManager.getInstance().dialogCloseLoading(context);
                if (getCityResult == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                    return;
                }

                if (getCityResult.isSuccess()) {
                    // Replaces the city list and opens the picker, where addDataToWheelView shows
                    // a toast and keeps the dialog hidden if the list is empty.
                    cities = getCityResult.cityList;
                    showButtomPop();
                } else {
                    ToastUtil.showToast(context, getCityResult.respmsg);
                }
            }

            @Override
            public void onFail(String error) {
                LoadingDialogManager.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }
        });
    }

    /**
     * 根据城市id和银行id加载支行
     */
    private void loadBranch() {
        // Both codes come from the current selections; this request opens no loading dialog.
        final String areacode = provinces.get(selProvince).areacode;
        final String cityCode = cities.get(selCity).areacode;

        WalletApi.getBranches(userId, thirdToken, areacode, cityCode, bankNo, new ModelHttpCallBack<BankBranch>() {
            @Override
            public void onSuccess(BankBranch getBankBranchResult) {

                if (context.isFinishing()) {
                    return;
                }
                if (getBankBranchResult == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                    return;
                }
                if (getBankBranchResult.isSuccess()) {
					// Set even when bankArea is empty, so confirm then asks the user to type the
					// branch; showButtomPop either fills the wheel or switches to the text field.
					isLoadBranches=true;
                    branches = getBankBranchResult.bankArea;
                    showButtomPop();
                } else {
                    // Unlike loadCities, a server-reported failure shows the generic network
                    // message rather than respmsg.
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                }
            }

            @Override
            public void onFail(String error) {
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }
        });
    }

    private void onSeleceted() {
        // Every list loaded into the wheel is added as area or bank name strings, so the centered
        // item casts to String.
        String data = (String) wheelView.getCenterItem();
        if (data == null) {
            return;
        }
        if (SELECT_TYPE == 0) {
            tv_province.setText(data);
            // Example: moving from province index 2 to 5 clears city and branch and sets selCity
            // to -1, so the branch row asks for a city again; re-picking index 2 keeps them.
            if (selProvince != wheelView.getCenterIndex()) {// 选择另外的省份后，将市、支行的选中项置为无
                tv_city.setText("");
                selCity = -1;
                tv_sub_bank.setText("");
                selBranch = -1;
                viewAnim.setDisplayedChild(0);
            }
            selProvince = wheelView.getCenterIndex();
        } else if (SELECT_TYPE == 1) {
            tv_city.setText(data);
            // Any city pick, even the same one, clears the shown branch and isLoadBranches; only a
            // different city also drops the branch list and the typed name.
            tv_sub_bank.setText("");
			isLoadBranches=false;
            
            if(selCity != wheelView.getCenterIndex()){
            	selBranch=-1;
                branches = null;
                et_input_sub_bank.setText("");
                viewAnim.setDisplayedChild(0);
            }
            
            selCity = wheelView.getCenterIndex();
        } else if (SELECT_TYPE == 2) {
            tv_sub_bank.setText(data);
            selBranch = wheelView.getCenterIndex();
        }

        dialog.dismiss();
    }


    /**
     * 显示底部滑动弹出框
     */
    public void showButtomPop() {
        // A fresh dialog and WheelView are built on each call, so entries from an earlier list
        // never pile up in the wheel.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(SelectSubBankActivity.this, R.style.Jrmf_ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(SelectSubBankActivity.this).inflate(R.layout._dialog_select_sub_bank, null);
        wheelView = (WheelView) contentView.findViewById(R.id.wheelView);
        wheelView.setLineColor(getResources().getColor(R.color.title_bar_color));
        View tv_quit = contentView.findViewById(R.id.tv_quit);
        View tv_confirm = contentView.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_quit.setOnClickListener(this);

        // The wheel is filled before the show check below, so an empty city or branch list leaves
        // only a toast and the dialog never appears.
        addDataToWheelView();
        //获取对话框窗口的属性
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.setContentView(contentView);
        //获取包含对话框的窗体对象
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        //将属性设置给对话框参数的宽、高
        params.height = DensityUtil2.dp2px(SelectSubBankActivity.this, 300);
        params.width = DensityUtil2.getScreenWidth(SelectSubBankActivity.this);
        dialogWindow.setAttributes(dialogWindow.getAttributes());
        if (wheelView.getDataSize() > 0) {
            dialog.show();//显示对话框
        }
    }

    /**
     * 给选择器添加数据
     */
    private void addDataToWheelView() {
        // The province wheel always scrolls in a circle; the city and branch wheels do so only
        // through setWheelViewCircle.
        if (SELECT_TYPE == 0) {
            for (int i = 0; i < provinces.size(); i++) {
                wheelView.addData(provinces.get(i).areaname);
            }
            wheelView.setCircle(true);
            // Re-centers on the previous pick, or on the first entry when none exists.
            wheelView.setCenterItem(selProvince >= 0 ? selProvince : 0);
        } else if (SELECT_TYPE == 1) {
            if (cities == null || cities.size() <= 0) {
                ToastUtil.showToast(context, getString(R.string.no_city));
                return;
            }
            setWheelViewCircle(cities);
            for (int j = 0; j < cities.size(); j++) {
                wheelView.addData(cities.get(j).areaname);
            }
            wheelView.setCenterItem(selCity >= 0 ? selCity : 0);
        } else {
            // No branches: after the toast, child 1 with the text field is shown and the keyboard
            // opened, and the empty wheel keeps the dialog hidden.
            if (branches == null || branches.size() <= 0) {
                ToastUtil.showToast(context, getString(R.string.no_branch));
                viewAnim.setDisplayedChild(1);
                KeyboardUtil.showKeyboard(et_input_sub_bank);
                return;
            }
            viewAnim.setDisplayedChild(0);
            setWheelViewCircle(branches);
            for (int j = 0; j < branches.size(); j++) {
                wheelView.addData(branches.get(j).bankname);
            }
            wheelView.setCenterItem(selBranch >= 0 ? selBranch : 0);
        }
    }

    /**
     * 选择器判断数据是否进行循环滑动
     */
    private void setWheelViewCircle(List data) {
        if (data == null || data.size() <= 0) return;
        // Example: 6 entries give a circular wheel, while 5 or fewer stop at both ends.
        if (data.size() > 5) {
            wheelView.setCircle(true);
        } else {
            wheelView.setCircle(false);
        }
    }
}
