/*
 * Runs a full-screen cashier screen that sells goods by category and supports a weighing scale and
 * a barcode scanner. Category tabs load first, then one page of goods for the selected tab into a
 * four-column grid; taps on goods or cart rows open one shared ChangeGoodsFragment, whose onclick
 * callback adds to or removes from shopCartList. The cart adapter's change callback keeps
 * totalPrice and the price row current. Confirming opens a new CalculateFragment for payment and,
 * when a live-video route has a presentation display, a CalculatePresentation for the customer.
 * Scale readings come from a scale service callback and are moved to the UI thread. ScanService
 * key events are buffered until Enter and then passed to the payment fragment as a pay code.
 */
package com.galveza.component_agricultural_trade.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRouter;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.CleanCacheUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.galveza.component_agricultural_trade.R;
import com.galveza.component_agricultural_trade.adapter.GoodsAdapter;
import com.galveza.component_agricultural_trade.adapter.ShopCartAdapter;
import com.galveza.component_agricultural_trade.adapter.TabAdapter;
import com.galveza.component_agricultural_trade.callback.OnAmountChangeCallback;
import com.galveza.component_agricultural_trade.callback.OnClickCallback;
import com.galveza.component_agricultural_trade.callback.OnPayResultCallback;
import com.galveza.component_agricultural_trade.callback.OnScreenQrCodeCallback;
import com.galveza.component_agricultural_trade.callback.OnShopCartChangedCallback;
import com.galveza.component_agricultural_trade.entity.GoodsEntity;
import com.galveza.component_agricultural_trade.entity.PayMethod;
import com.galveza.component_agricultural_trade.entity.PopType;
import com.galveza.component_agricultural_trade.entity.TabEntity;
import com.galveza.component_agricultural_trade.fragment.CalculateFragment;
import com.galveza.component_agricultural_trade.fragment.ChangeGoodsFragment;
import com.galveza.component_agricultural_trade.presentation.CalculatePresentation;
import com.galveza.component_agricultural_trade.proce.interimpl.AgriculturalServiceImpl;
import com.galveza.component_agricultural_trade.service.ScanService;
import com.galveza.component_agricultural_trade.utils.FieldUtils;
import com.galveza.component_agricultural_trade.utils.ScanUtils;
import com.galveza.component_agricultural_trade.view.TableBarView;
import com.galveza.component_login.LoginActivity;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;
import com.galveza.entity.User;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.util.ToastUtil;
import com.galveza.view.AlertDialog;
import com.sunmi.electronicscaleservice.ScaleCallback;
import com.sunmi.scalelibrary.ScaleManager;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the screen under this router path. The class serves as its own item, click, dialog and
 * key-event listener, so the three adapters, the goods dialog and ScanService all call back into
 * this one instance.
 */
@Route(path = "/trade/TradeHomeActivity")
public class TradeHomeActivity extends BaseActivity implements OnClickCallback, View.OnClickListener, ChangeGoodsFragment.OnClickInterface, ScanService.OnKeyEventCallback {

    private RecyclerView mRcvTab, mRcvGoods, mRcvShopCart;
    private TableBarView mTableBarView;
    private GoodsAdapter goodsAdapter;
    private FrameLayout mEmptyBottom;
    private IconTextView mTvRefreshIcon;
    private RelativeLayout mRlPrice;
    private TextView mTvTotalPrice, mTvClear, mTvSure;
    private TabAdapter tabAdapter;
    /**
     * Holds one flag per tab and is rebuilt in init() to match tabNameList's size. The list object
     * is handed to TabAdapter's constructor and is only ever cleared and refilled in place, never
     * reassigned.
     */
    private List<Boolean> checkState = new ArrayList<>();
    private List<TabEntity> tabNameList = new ArrayList<>();
    /**
     * Holds the goods of the page now shown. The same list object goes to GoodsAdapter and is
     * refilled in place by getDishesList. onItemClick indexes it by adapter position.
     */
    private List<GoodsEntity> selectGoodsList = new ArrayList<>();
    /**
     * Holds the cart rows in the order they were added. A good chosen twice appears twice because
     * onclick appends each selection. The list goes to ShopCartAdapter, and to CalculateFragment
     * on confirm.
     */
    private List<GoodsEntity> shopCartList = new ArrayList<>();
    private ShopCartAdapter shopCartAdapter;
    private LinearLayout mLl_refresh;
    private ImageView mTvPrevious, mTvNext;
    private TextView mTvPage;
    /**
     * userId comes from the cached user in initData and stays empty if none is cached. currentType
     * holds the getXiaoleimingcheng value of the selected tab and is reused by the page arrows.
     */
    String userId = "", currentType = "";
    /**
     * A single instance is built in onCreate and reused for every select and delete dialog. Its
     * arguments and data are replaced each time it opens.
     */
    ChangeGoodsFragment changeGoodsFragment = null;
    /**
     * A new instance is made on every confirm. Only the latest one receives scanner input, payment
     * results and dismissal on logout.
     */
    CalculateFragment calculateFragment = null;

    /**
     * Used both as the request size and to derive totalPage. For example, a count of 45 gives 45 /
     * 20 = 2, plus 1 for the remainder, so 3 pages.
     */
    private final int perPage = 20;//一页展示菜品的数量
    /**
     * This 1-based page is updated only after a page request succeeds. It is reset to 1 when a tab
     * is tapped or tabs reload.
     */
    private int currentPage = 1;
    int totalPage = 0;

    private TextView mTvReset;
    /**
     * Looked up in onCreate and read in updatePresentation to find a secondary display for the
     * customer-facing presentation.
     */
    private MediaRouter mMediRouter;
    private ImageView mIvNoData;
    private ProgressBar mPb;
    /**
     * Recomputed only by the cart's onAmountChanged callback and rounded to two decimals. When the
     * cart empties, it keeps its last value and only the price row is hidden.
     */
    double totalPrice = 0.00;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_home_agricultural);
        // Connects to the scale before changeGoodsFragment exists. Readings that arrive early are
        // dropped by the null check in updateWeight.
        weighGoods();

        ScanUtils.dealAccessibilitySetting(this);
        mMediRouter = (MediaRouter) getSystemService(Context.MEDIA_ROUTER_SERVICE);
        // Routes key events collected by ScanService to onKeyEvent on this activity.
        ScanService.setOnKeyEventCallback(this);
        changeGoodsFragment = new ChangeGoodsFragment();
        changeGoodsFragment.setOnClickInterface(this);
        // The order matters: initView finds the views, initUi attaches adapters and listeners to
        // them, and only then does initData start requests whose responses fill those adapters.
        initView();
        initUi();
        initData();
    }

    private void initView() {
        mTableBarView = findViewById(R.id.tbv);
        mRcvTab = findViewById(R.id.rcv_tab);
        mRcvGoods = findViewById(R.id.rcv_goods);
        mEmptyBottom = findViewById(R.id.empty_bottom);
        mRcvShopCart = findViewById(R.id.rcv_shopCart);
        mTvRefreshIcon = findViewById(R.id.tv_refresh_icon);
        mRlPrice = findViewById(R.id.rl_price);
        mTvTotalPrice = findViewById(R.id.tv_total_price);
        mTvClear = findViewById(R.id.tv_clear);
        mTvSure = findViewById(R.id.tv_sure);
        mLl_refresh = findViewById(R.id.ll_refresh);
        mTvPrevious = findViewById(R.id.tv_previous);
        mTvPage = findViewById(R.id.tv_page);
        mTvNext = findViewById(R.id.tv_next);
        mIvNoData = (ImageView) findViewById(R.id.iv_nodata);
        mPb = (ProgressBar) findViewById(R.id.pb);
        mTvReset = (TextView) findViewById(R.id.tv_reset);
        // Tares the scale when a manager exists. Any exception from tare is caught and shown as a
        // toast instead of propagating.
        mTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scaleManager != null) {
                    try {
                        scaleManager.tare();
                        ToastUtil.getInstance().showShortToast("校准成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.getInstance().showShortToast("当前硬件不支持校准");

                    }
                }
            }
        });

    }

    private void initUi() {

        // Sets up the top bar with titles and the cached avatar. The exit listener builds a
        // confirmation dialog.
        mTableBarView.setAppName("买点菜").setBarName("收银台").setExitPicture("退出讨论组").setWelcomeName("欢迎登录")
                .updateAvatar(getAvatar())
                .setExitClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                           final  AlertDialog alertDialog = new AlertDialog(TradeHomeActivity.this,true);
                        alertDialog.setTipTextGravity(Gravity.CENTER);
                        alertDialog.setMessage("确认要退出吗？");
                        // The positive button only dismisses the dialog. The negative button
                        // dismisses it and then runs logout().
                        alertDialog.setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                logout();
                            }
                        });

                    }
                });
        mTvClear.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        mLl_refresh.setOnClickListener(this);
        // Loads the refresh arrow as a glyph from the icon font by name, so the TextView shows an
        // icon rather than the text.
        FontIconUtil instance = FontIconUtil.getInstance();
        String icon = instance.getIcon("向右旋转");
        mTvRefreshIcon.setText(icon);
        // The tab strip scrolls horizontally. The adapter gets tabNameList and checkState, which
        // init() keeps the same length.
        tabAdapter = new TabAdapter(tabNameList, getApplicationContext(), checkState, mRcvTab);
        tabAdapter.setOnClickCallback(this);
        LinearLayoutManager tabLayoutManager = new LinearLayoutManager(getApplicationContext());
        tabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvTab.setLayoutManager(tabLayoutManager);
        mRcvTab.setAdapter(tabAdapter);

        // The goods grid has four columns, and this activity handles taps via onItemClick.
        goodsAdapter = new GoodsAdapter(selectGoodsList, getApplicationContext(), mRcvGoods);
        goodsAdapter.setOnClickCallback(this);
        GridLayoutManager goodsLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        mRcvGoods.setLayoutManager(goodsLayoutManager);
        mRcvGoods.setAdapter(goodsAdapter);

        shopCartAdapter = new ShopCartAdapter(shopCartList, getApplicationContext(), mRcvShopCart, 0);
        // This is the only place totalPrice changes. The adapter's total is formatted by
        // FieldUtils.set2Decimals, parsed back to a double, and formatted again for display. A
        // count of 0 hides the price row instead.
        shopCartAdapter.setOnClickCallback(this).setOnShopCartChangedCallback(new OnShopCartChangedCallback() {
            @Override
            public void onAmountChanged(int count) {
                if (count == 0) {
                    mRlPrice.setVisibility(View.GONE);
                } else {
                    mRlPrice.setVisibility(View.VISIBLE);
                    totalPrice = Double.parseDouble(FieldUtils.set2Decimals(shopCartAdapter.getTotalPrice()));
                    mTvTotalPrice.setText("￥" + FieldUtils.set2Decimals(totalPrice));
                }

            }
        });
        mRcvShopCart.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRcvShopCart.setAdapter(shopCartAdapter);
    }

    private void initData() {
        // The cached user is read under the same key that getAvatar uses.
        User user = (User) Cache.get("CacheKey_USER");
        // userId and the welcome name are set only when a cached user exists. Otherwise userId
        // stays the empty string it started as.
        if (user != null) {
            userId = user.getUserId();
            String realName = user.getRealName();
            if (realName != null)
                mTableBarView.setWelcomeName(realName + ",欢迎登录");
        }
        //获取商户名称
        getMerchantName(userId);
        //获取菜品分类
        getTabList();

        //获取图片
        getAllPicture();
    }

    /**
     * Logs out of the server session and clears shared cache first. Then it logs out of RongIM
     * only when the connection status value is 0. Next it empties the cart and closes any open
     * payment dialog, goods dialog and customer display, and finally starts the login screen.
     */
    private void logout() {
        LoginServieImpl.logout();
        CleanCacheUtil.clearShareCache(getApplicationContext());

        // Checks getInstance for null before its connection status is read.
        if (RongIM.getInstance() != null && RongIM.getInstance().getCurrentConnectionStatus().getValue() == 0) {
            RongIM.getInstance().logout();
        }
        clearShopCart();
        if (calculateFragment != null && calculateFragment.isVisible()) {
            calculateFragment.dismiss();
        }
        if (changeGoodsFragment != null && changeGoodsFragment.isVisible()) {
            changeGoodsFragment.dismiss();
        }
        if (calculatePresentation != null && calculatePresentation.isShowing())
            calculatePresentation.dismiss();
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Returns null both when no user is cached and when the avatar string is empty, so the top bar
     * gets a single no-avatar value.
     */
    public String getAvatar() {
        User user = (User) Cache.get("CacheKey_USER");
        if (user != null) {
            if (TextUtils.isEmpty(user.getAvatar()))
                return null;
            return user.getAvatar();
        }
        return null;
    }

    @Override
    public void onItemClick(int pos, RecyclerView rcv) {
        // All three adapters share this callback, so the RecyclerView id tells which list was
        // tapped and what pos indexes.
        final int id = rcv.getId();
        if (id == R.id.rcv_tab) {
            // A new tab restarts at page 1. The grid is emptied before the request so goods from
            // the old tab are not shown while the new page loads.
            currentPage = 1;
            //点击条目
            tabAdapter.notifyDataSetChanged();
            selectGoodsList.clear();
            goodsAdapter.notifyDataSetChanged();
            currentType = tabNameList.get(pos).getXiaoleimingcheng();
            getDishesList(userId, currentType, perPage, currentPage);
        } else if (id == R.id.rcv_goods) {
            //选择商品
            Bundle extras = new Bundle();
            // The bundle and updateData carry the same entity, position and PopType.Select. The
            // dialog later reports back through onclick with that popType.
            extras.putInt("position", pos);
            extras.putParcelable("entity", selectGoodsList.get(pos));
            extras.putSerializable("popType", PopType.Select);
            changeGoodsFragment.setArguments(extras);
            changeGoodsFragment.updateData(selectGoodsList.get(pos), PopType.Select, pos);
            changeGoodsFragment.show(getSupportFragmentManager(), "ChangeGoodsFragment");
        } else if (id == R.id.rcv_shopCart) {
            // Same as above with PopType.Delete. Here pos indexes shopCartList, and onclick later
            // removes that index.
            Bundle extras = new Bundle();
            extras.putInt("position", pos);
            extras.putParcelable("entity", shopCartList.get(pos));
            extras.putSerializable("popType", PopType.Delete);
            changeGoodsFragment.setArguments(extras);
            changeGoodsFragment.updateData(shopCartList.get(pos), PopType.Delete, pos);
            changeGoodsFragment.show(getSupportFragmentManager(), "ChangeGoodsFragment");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_clear) {
            clearShopCart();
            ToastUtil.getInstance().showShortToast("清空完成");
        } else if (v.getId() == R.id.tv_sure) {

            // Confirming an empty cart does nothing.
            if (shopCartList.size() <= 0)
                return;
            // A second tap within FastClickUtil's window is rejected, so one tap burst opens at
            // most one CalculateFragment.
            if (FastClickUtil.isFastDoubleClick()) {
                ToastUtil.getInstance().showShortToast("请先选购商品");
                return;
            } else {
                // A fresh payment fragment gets the total, userId and the cart, plus three
                // callbacks. These clear the cart on success, show pay codes on the customer
                // display, and mirror the entered amount there.
                calculateFragment = new CalculateFragment();
                Bundle extras = new Bundle();
                extras.putDouble("totalPrice", totalPrice);
                extras.putString("userId", userId);
                // The cast works because shopCartList was created as an ArrayList. GoodsEntity
                // must be Parcelable for the bundle.
                extras.putParcelableArrayList("shopList", (ArrayList<? extends Parcelable>) shopCartList);

                calculateFragment.setArguments(extras);

                calculateFragment.setOnPaySuccessCallback(new MyOnPaySuccessCallback());
                calculateFragment.setOnScreenQrCodeCallback(new MyOnScreenQrCodeCallback());
                calculateFragment.setOnAmountChangeCallback(new MyOnAmountChangeCallback());
                calculateFragment.show(getSupportFragmentManager(), "calculateFragment");

                // Creates a customer display only if a presentation display is routed. Without
                // one, calculatePresentation stays null and the null check skips it.
                updatePresentation();
                if (calculatePresentation != null) {
                    calculatePresentation.showPresentation(shopCartList, totalPrice);
                }
                //显示实时数据
            }

        } else if (v.getId() == R.id.ll_refresh) {
            //刷新菜品
            getTabList();
            getAllPicture();
            getMerchantName(userId);
        } else if (v.getId() == R.id.tv_previous) {
            // The page number changes only when the response arrives, and the button stays disabled
            // until then. This stops repeated taps from skipping pages while a load is
            // running.
            mTvPrevious.setEnabled(false);
            getDishesList(userId, currentType, perPage, currentPage - 1);
        } else if (v.getId() == R.id.tv_next) {
            mTvNext.setEnabled(false);
            // Mirrors the previous arrow: the page only advances once the response sets
            // currentPage.
            getDishesList(userId, currentType, perPage, currentPage + 1);

        }
    }


    /**
     * Loads one page of goods for a category and shows the spinner until a reply arrives. On
     * success the requested page becomes currentPage and the grid is refilled. On either outcome
     * both arrows are re-enabled, undoing the disable done in onClick.
     */
    public void getDishesList(String merchant_id, String type, int per_page, final int page) {
        mPb.setVisibility(View.VISIBLE);
        mIvNoData.setVisibility(View.GONE);
        AgriculturalServiceImpl.getDishesList(merchant_id, type, per_page, page, new AyResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                super.onSuccess(data);
                mPb.setVisibility(View.GONE);
                // result.data is a JSON array of goods for this page. result.count is the total
                // across all pages, sent as a string and parsed to an int.
                String data1 = data.getJSONObject("result").getString("data");
                int count = Integer.parseInt(data.getJSONObject("result").getString("count"));
                currentPage = page;
                selectGoodsList.clear();
                if (count > 0) {
                    // Rounds count up to whole pages. For example, 41 goods give 41 % 20 = 1, so
                    // 41 / 20 + 1 = 3. With count 0 this branch is skipped and the page label and
                    // arrows keep their previous state.
                    totalPage = count % perPage == 0 ? count / perPage : count / perPage + 1;
                    updatePageAction(totalPage, currentPage);
                    List<GoodsEntity> goodsEntities = JSONArray.parseArray(data1, GoodsEntity.class);
                    selectGoodsList.addAll(goodsEntities);
                    mEmptyBottom.setVisibility(View.VISIBLE);
                    mIvNoData.setVisibility(View.GONE);
                } else {
                    // INVISIBLE rather than GONE keeps the space of the bottom bar while the
                    // no-data image shows.
                    mEmptyBottom.setVisibility(View.INVISIBLE);
                    mIvNoData.setVisibility(View.VISIBLE);
                }
                goodsAdapter.notifyDataSetChanged();
                mTvPrevious.setEnabled(true);
                mTvNext.setEnabled(true);
            }

            @Override
            public void onFail(ApiException ex) {
                super.onFail(ex);
                mPb.setVisibility(View.GONE);
                mTvNext.setEnabled(true);
                mTvPrevious.setEnabled(true);
                selectGoodsList.clear();
                goodsAdapter.notifyDataSetChanged();
                mIvNoData.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * The progress shown here is hidden either inside init() or on failure. The response's data
     * field is a JSON array of tabs, which replaces tabNameList in place before init() picks the
     * first tab.
     */
    public void getTabList() {
        showProgress();
        AgriculturalServiceImpl.getTabList(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                String originData = JSONObject.parseObject(data).getString("data");
                List<TabEntity> tabEntities = JSONArray.parseArray(originData, TabEntity.class);
                tabNameList.clear();
                tabNameList.addAll(tabEntities);
                init();
            }

            @Override
            public void onFail(ApiException ex) {
                super.onFail(ex);
                hideProgress();
            }
        });
    }

    public void getAllPicture() {
        // Starts the request with no callback, so nothing on this screen waits for or reacts to
        // it.
        AgriculturalServiceImpl.getAllPicture();
    }

    public void getMerchantName(final String userId) {
        // Caches result[0] under userId + "_marketName" and result[1] under userId +
        // "_merchantName". For example, user 42 gets the keys 42_marketName and 42_merchantName.
        AgriculturalServiceImpl.getMerchantName(userId, new AyResponseCallback<String[]>() {
            @Override
            public void onSuccess(String[] result) {
                super.onSuccess(result);
                Cache.put(userId + "_marketName", result[0]);
                Cache.put(userId + "_merchantName", result[1]);
            }
        });
    }

    /**
     * Rebuilds checkState with one false per tab and asks the adapter to mark position 0.
     * setSelectPositionStateTrue runs even when there are no tabs. The early return then only
     * hides the progress.
     */
    public void init() {

        checkState.clear();
        for (int i = 0; i < tabNameList.size(); i++) {
            checkState.add(false);
        }
        tabAdapter.setSelectPositionStateTrue(0);
        if (tabNameList.size() == 0) {
            hideProgress();
            return;
        }
        // The first category becomes the current one and is loaded from page 1.
        currentPage = 1;
        currentType = tabNameList.get(0).getXiaoleimingcheng();
        hideProgress();
        getDishesList(userId, currentType, perPage, currentPage);
    }

    /**
     * 对称重的监听接口
     *
     * @param weight 接受到的信息内容,
     */
    public void updateWeight(int weight, int status) {
        // Runs on the UI thread via weighGoods. Every reading is forwarded to the dialog whether
        // or not it is currently showing.
        if (changeGoodsFragment != null) {
            changeGoodsFragment.update(weight, status);
        }
    }

    @Override
    public void onclick(int position, View v, PopType popType, GoodsEntity goodsEntity) {
        // Select appends the entity, so picking the same good twice makes two rows. Delete removes
        // the row at the position the dialog was opened with. Both then refresh the adapter.
        switch (popType) {
            case Select:
                shopCartList.add(goodsEntity);
                shopCartAdapter.updateData();
                break;
            case Delete:
                shopCartList.remove(position);
                shopCartAdapter.updateData();
                break;
        }
    }

    public void updatePageAction(int total, final int current) {

        // Hides the arrow at each end. With 3 pages, page 1 hides previous, page 3 hides next, and
        // page 2 shows both; with a single page both are hidden.
        if (current == 1) {
            mTvPrevious.setVisibility(View.INVISIBLE);
        } else mTvPrevious.setVisibility(View.VISIBLE);
        if (current == total) {
            mTvNext.setVisibility(View.INVISIBLE);
        } else mTvNext.setVisibility(View.VISIBLE);
        mTvPage.setText(current + "/" + total);
        // The arrow listeners are attached only here. Until a non-empty page has loaded, the
        // arrows have no click handler.
        mTvPrevious.setOnClickListener(this);
        mTvNext.setOnClickListener(this);

    }

    private void updatePresentation() {
        // Get the current route and its presentation display.
        MediaRouter.RouteInfo route = mMediRouter.getSelectedRoute(
                MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
        Display presentationDisplay = route != null ? route.getPresentationDisplay() : null;

        // A presentation is created only when none exists and a display is available. An existing
        // one is reused as is, even if the route has since changed.
        if (calculatePresentation == null && presentationDisplay != null) {
            // Show a new presentation if needed.
            calculatePresentation = new CalculatePresentation(this, presentationDisplay);
            // The field is cleared only if it still refers to this dialog. After a dismiss from
            // payment or logout, the next confirm can therefore build a new presentation.
            calculatePresentation.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dialog == calculatePresentation) {
                        calculatePresentation = null;
                    }
                }
            });
            calculatePresentation.show();
        }

    }

    private CalculatePresentation calculatePresentation = null;

    private void clearShopCart() {
        // After clearing, updateData lets the cart adapter refresh. The price row then follows
        // through onAmountChanged.
        shopCartList.clear();
        shopCartAdapter.updateData();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Scanner input is buffered only while a payment fragment exists and its
        // canReceiveKeyEvent flag is set. Other input is ignored here. The method returns false in
        // every case.
        if (ScanUtils.isInputFromScanner(getApplicationContext(), event)) {
            if (calculateFragment != null && calculateFragment.canReceiveKeyEvent)
                analysisKeyEvent(event);
        }
        return false;
    }


    public void editOrderState(String recordId, String payType, double paymentAmount) {
        showProgress();
        final String finalRecordId = recordId;
        // The payment counts as successful only when the server echoes back the same record id.
        // Any other string shows the failure toast and leaves the payment dialog open. The
        // progress is hidden on every path.
        AgriculturalServiceImpl.editOrderMaster(recordId, payType, paymentAmount, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (data.equals(finalRecordId)) {
                    ToastUtil.getInstance().showShortToast("支付成功");
                    if (calculateFragment != null && calculateFragment.isVisible()) {
                        calculateFragment.dismiss();
                    }

                } else ToastUtil.getInstance().showShortToast("支付失败请重新确认");
                hideProgress();
            }

            @Override
            public void onFail(ApiException ex) {
                super.onFail(ex);
                hideProgress();
                ToastUtil.getInstance().showShortToast("支付失败请重新确认");

            }
        });
    }


    /**
     * True from a Shift key-down until the matching key-up. getInputCode reads it to choose the
     * letter case.
     */
    boolean mCaps = false;

    /**
     * 解析按键事件
     */
    public void analysisKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        char aChar;
        // Runs for both down and up events, so releasing Shift turns mCaps off again before the
        // next letter.
        checkLetterStatus(event);

        if (event.getAction() == KeyEvent.ACTION_DOWN) {   //按键按下时
            aChar = getInputCode(event);    //输出 a-z A-Z

            // getInputCode returns 0 for Enter, and can return 0 for keys without a character. A 0
            // is never appended, so the buffer holds only visible characters.
            if (aChar != 0) {
                stringBuilderResult.append(aChar);
            }

            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Any pending run is removed before posting, so the buffer is processed once per
                // Enter and only after the current event finishes.
                mHandler.removeCallbacks(mScanningFishedRunnable);
                mHandler.post(mScanningFishedRunnable);
            }
        }
    }

    /**
     * Collects one scan's characters between Enter presses. It is reset at the end of every
     * runnable run.
     */
    StringBuilder stringBuilderResult = new StringBuilder();

    /**
     * A code is sent for payment only if it is all digits and the fragment allows bar-code pay.
     * The fragment's pay method picks the Alipay or WeChat request, using the fragment's record
     * id. A non-digit code while bar pay is allowed only shows a toast, and any other case is
     * ignored.
     */
    Runnable mScanningFishedRunnable = new Runnable() {
        @Override
        public void run() {
            String result = stringBuilderResult.toString();
            if (!TextUtils.isEmpty(result)) {
                if (calculateFragment != null) {
                    boolean canStartsearch = calculateFragment.isCanStartBarPay();
                    if (android.text.TextUtils.isDigitsOnly(result) && canStartsearch) {
                        if (calculateFragment.getPayMethod() == PayMethod.ALIPAY) {
                            calculateFragment.getAliPayBarCode(calculateFragment.getRecordId(), result);
                        } else if (calculateFragment.getPayMethod() == PayMethod.WECHATPAY)
                            calculateFragment.getWxPayBarCode(calculateFragment.getRecordId(), result);
                    } else if (!android.text.TextUtils.isDigitsOnly(result) && calculateFragment.isCanStartBarPay()){
                        //显示不正确的付款码
                        showToast( "请展示正确的付款码~");
                    }

                }
            }

            // Cleared even when no fragment exists or nothing was sent, so stray keystrokes never
            // join the next scan.
            stringBuilderResult.setLength(0);
        }
    };

    /**
     * 检查字母是否要大写
     */
    private void checkLetterStatus(KeyEvent event) {
        int code = event.getKeyCode();
        if (code == KeyEvent.KEYCODE_SHIFT_LEFT || code == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            mCaps = event.getAction() == KeyEvent.ACTION_DOWN;
        }
    }

    private char getInputCode(KeyEvent event) {
        char aChar;
        int keyCode = event.getKeyCode();
        // Letters map by offset from KEYCODE_A. KEYCODE_C is two past A, so it becomes 'a' + 2 =
        // 'c', or 'C' while Shift is held.
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            keyCode += mCaps ? 'A' : 'a';
            keyCode -= KeyEvent.KEYCODE_A;
            aChar = (char) keyCode;

        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Digits map the same way, so KEYCODE_7 gives '0' + 7 = '7'.
            keyCode += '0';
            keyCode -= KeyEvent.KEYCODE_0;
            aChar = (char) keyCode;

        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            aChar = 0;
        } else {
            // Other keys use the event's unicode character, which is 0 for keys that produce none,
            // and 0 is then skipped by the caller.
            aChar = (char) event.getUnicodeChar();
        }
        return aChar;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    ScaleManager scaleManager = null;

    /**
     * Binds to the scale service. Once connected, it registers a callback that reports net weight,
     * tare and status. The callback runs off the main thread, so it posts to runOnUiThread before
     * touching any view or fragment.
     */
    private void weighGoods() {
        scaleManager = ScaleManager.getInstance(this);
        scaleManager.connectService(new ScaleManager.ScaleServiceConnection() {
            @Override
            public void onServiceConnected() {
                //服务连接成功，可以通过 manager 对象调用 API
                Log.i("SelectPopView", "onServiceConnected");
                try {
                    scaleManager.getData(new ScaleCallback.Stub() {
                        @Override
                        public void getData(final int net, final int tare, final int status) throws RemoteException {
                            Log.i("SelectPopViewName1", "thread: " + Thread.currentThread().getName());
                            Log.i("SelectPopView", "净重: " + net + "g,皮重: " + tare + "g," + "电子秤状态: " + status);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A negative net weight is clamped to 0 before it reaches the
                                    // dialog. For example, -15 g is shown as 0.
                                    int net1 = net;
                                    if (net < 0) {
                                        net1 = 0;
                                    }
                                    Log.i("SelectPopViewName2", "thread: " + Thread.currentThread().getName());
                                    updateWeight(net1, status);
                                }
                            });
                        }
                    });
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onServiceDisconnect() {
                //服务断开
                Log.i("SelectPopView", "onServiceDisconnect");

            }
        });

    }

    Intent serviceIntent;

    @Override
    protected void onStart() {
        super.onStart();
        // ScanService runs only while the activity is started: it begins in onStart and stops in
        // onStop, each time with a fresh intent.
        serviceIntent = new Intent(this, ScanService.class);
        startService(serviceIntent);
        Log.i("TradeHome","start");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("TradeHome","stop");
        if (serviceIntent != null) {
            stopService(serviceIntent);
            Log.i("TradeHome","stopSuccess");

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the cached user and reloads merchant name, tabs and pictures when the activity
        // receives a new intent.
        initData();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs before the process is ended, so the normal teardown completes
        // first.
        super.onDestroy();
        // 杀死该进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Returns true only when a customer display exists and has been handed the code and its type.
     */
    class MyOnScreenQrCodeCallback implements OnScreenQrCodeCallback {

        @Override
        public boolean onShow(String code, int type) {
            if (calculatePresentation != null){
                calculatePresentation.showCode(code,type);
                return true;
            }
            return false;
        }
    }
    /**
     * Mirrors the entered amount on the customer display only while it is showing.
     */
    class MyOnAmountChangeCallback implements OnAmountChangeCallback {

        @Override
        public void onChange(String realMoney) {
            if (calculatePresentation!=null && calculatePresentation.isShowing()){
                calculatePresentation.setRealPay(realMoney);
            }
        }
    }

    /**
     * A successful payment empties the cart. Whether or not payment succeeded, the customer
     * display is closed, and its dismiss listener then clears calculatePresentation.
     */
    class MyOnPaySuccessCallback implements OnPayResultCallback {

        @Override
        public void onResult(boolean isSuccess) {
            if (isSuccess) {
                clearShopCart();
            }
            if (calculatePresentation!=null && calculatePresentation.isShowing()){
                calculatePresentation.dismiss();
            }
        }
    }


    /**
     * Only this two-argument overload is overridden, without calling super. The one-argument
     * onSaveInstanceState keeps its normal behaviour.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        //屏蔽调Bundle保存数据
    }

    /**
     * Returns true to BaseActivity's hideHeadView hook, while the screen shows its own
     * TableBarView at the top.
     */
    @Override
    public boolean hideHeadView() {
        return true;
    }
}
