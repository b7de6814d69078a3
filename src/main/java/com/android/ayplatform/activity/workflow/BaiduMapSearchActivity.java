/*
 * Searches places by keyword with Baidu map POI search and returns the chosen place's coordinates.
 * The intent supplies a city and a location. A non-empty city gives a search inside that city,
 * otherwise the search runs near the location. Each result PoiInfo is wrapped for
 * MapSearchResultAdapter. Tapping a row finishes with RESULT_OK and the point under "loc". Each
 * search replaces the previous PoiSearch instance, and onDestroy releases the last one.
 */
package com.android.ayplatform.activity.workflow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.workbench.view.WorkBenchSearchClearEditText;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.workflow.adapter.MapSearchResultAdapter;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.galveza.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapSearchActivity extends BaseActivity implements MapSearchResultAdapter.ItemClickListener {

    @BindView(R.id.activity_baidumap_search_edt)
    WorkBenchSearchClearEditText searchEdt;
    @BindView(R.id.activity_baidumap_search_recyclerView)
    RecyclerView mRecyclerView;
    private String city;
    private LatLng loc;
    private MapSearchResultAdapter adapter;
    private PoiSearch mPoiSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidumap_search, "搜索");
        ButterKnife.bind(this);
        getBodyParent().setBackgroundColor(Color.WHITE);

        Intent intent = getIntent();
        // city may be absent; loc is used only when city is empty.
        city = intent.getStringExtra("city");
        loc = intent.getParcelableExtra("loc");
        init();
    }

    @Override
    protected void onDestroy() {
        if (mPoiSearch != null) {
            // Releases the search held from the latest searchKey call; clearing the field keeps
            // the check safe if this runs again.
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        super.onDestroy();
    }

    private void init() {
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(searchEdt.getText().toString().trim())) {
                        // A blank query shakes the field and shows a toast instead of searching.
                        searchEdt.setShakeAnimation();
                        showToast("请输入搜索内容");
                        return false;
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘
                    String searchContent = searchEdt.getText().toString().trim();
                    searchKey(searchContent, true);
                }
                return false;
            }
        });
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);// 布局管理器。
        // A vertical list, so MyDecoration draws a line under each row.
        mRecyclerView.addItemDecoration(new MyDecoration(this, MyDecoration.VERTICAL_LIST));// 添加分割线。

        // The adapter starts with no list; searchKey fills it when the first result arrives.
        adapter = new MapSearchResultAdapter(this, null);
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        //初始化进来自动弹出键盘
        searchEdt.setFocusable(true);
        searchEdt.setFocusableInTouchMode(true);
        searchEdt.requestFocus();
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(searchEdt, 0);

    }

    /**
     * Starts one keyword search; needProgress decides whether a progress indicator shows until a
     * callback arrives.
     */
    private void searchKey(String key, boolean needProgress) {
        if (needProgress) {
            showProgress();
        }
        // The earlier instance is destroyed first, so only the newest search and its listener are
        // held.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        mPoiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // Each of the three callbacks hides the progress indicator, whichever one the
                // search delivers.
                hideProgress();
                List<PoiInfo> list = result.getAllPoi();
                // With no results only a toast appears, and the list keeps the previous search's
                // rows.
                if (list == null || list.isEmpty()) {
                    ToastUtil.getInstance().showShortToast("未搜索到数据");
                    return;
                }
                List<MapSearchResultAdapter.MapSearchResult> smList = new ArrayList<>(list.size());
                for (PoiInfo i : list) {
                    MapSearchResultAdapter.MapSearchResult mr = new MapSearchResultAdapter.MapSearchResult(i);
                    smList.add(mr);
                }
                // The adapter gets a new list of the same size and order as the returned POIs.
                adapter.setList(smList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
                hideProgress();
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
                hideProgress();
            }
        };
        mPoiSearch.setOnGetPoiSearchResultListener(listener);

        // A null or empty city switches to a nearby search around loc with radius 50000. Both
        // branches ask for 30 results, and no further pages are requested.
        if (TextUtils.isEmpty(city)) {
            mPoiSearch.searchNearby((new PoiNearbySearchOption()).keyword(key).location(loc).
                    radius(50000).pageCapacity(30));
        } else {
            mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(key).pageCapacity(30));
        }
    }


    @Override
    public void onItemClick(MapSearchResultAdapter.MapSearchResult mapSearchResult) {
        Intent intent = new Intent();
        // Only the point of the tapped POI is returned; its other fields stay behind.
        intent.putExtra("loc", mapSearchResult.poiInfo.location);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Draws a divider beside each visible child and reserves room for it through the item offsets.
     */
    public class MyDecoration extends RecyclerView.ItemDecoration {
        //region 属性相关
        public static final int HORIZONTAL_LIST = 0;
        public static final int VERTICAL_LIST = 1;
        private Drawable mDivider;
        private int mOrientation;
        private Context mContext;

        //endregion
        //region 方法相关

        /**
         * @param context     上下文
         * @param orientation 列表方向
         */
        public MyDecoration(Context context, int orientation) {
            mContext = context;
            // The divider is a plain color drawable, so its sizes come from the drawable's
            // intrinsic width and height.
            mDivider=new ColorDrawable(Color.parseColor("#cccccc"));
            setOrientation(orientation);
        }

        public void setOrientation(int orientation) {
            // Only HORIZONTAL_LIST (0) and VERTICAL_LIST (1) are accepted; any other value throws.
            if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
                throw new IllegalArgumentException("invalid orientation");
            }
            mOrientation = orientation;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // A horizontal list gets vertical lines between columns, and a vertical list gets
            // horizontal lines between rows.
            if (mOrientation == HORIZONTAL_LIST) {
                drawVerticalLine(c, parent, state);
            } else {

                drawHorizontalLine(c, parent, state);
            }
        }

        // 绘制横向 item 分割线
        public void drawHorizontalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Each line spans the list's width inside its padding and is placed under one visible
            // child.
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // For example, a child with bottom 200 and bottomMargin 4 gets a line starting at
                // 204.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        // 绘制纵向 item 分割线
        public void drawVerticalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Each line spans the list's height inside its padding and sits to the right of one
            // visible child.
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // The line starts at the child's right edge plus its right margin.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mDivider.getIntrinsicWidth();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Reserves space to the right of or below each item, matching the divider's size, so
            // onDraw's line lands in that space.
            if (mOrientation == HORIZONTAL_LIST) {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            } else {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            }

        }
    }
}
