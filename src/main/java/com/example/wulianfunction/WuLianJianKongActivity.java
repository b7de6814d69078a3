/*
 * Shows a paged, searchable list of video monitoring points and opens the video screen for the
 * tapped one. The swipe view's refresh and load-more callbacks, the search button and the keyboard
 * search action all go through getPointVideo, which builds the query from the page index mIdxHD
 * and the search term trim. The server response is appended to jiankongList. The adapter reads
 * that same list, so the two stay in step. The search button's label ("搜索" or "取消") doubles as the
 * search state, and the text watcher resets it whenever the query text changes.
 */
package com.example.wulianfunction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.base.httplib.callback.ResponseCallback;
import com.example.wulianfunction.config.BaseInfo;
import com.example.wulianfunction.R;
import com.example.wulianfunction.adapter.WuLianJianKongAdapter;
import com.example.wulianfunction.models.JianKongDataEntity;
import com.example.wulianfunction.process.WulianServiceImpl;
import com.example.wulianfunction.rtspShiPin.JianKongVideoActivity;
import com.galveza.baseview.CoreActivity;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/wulianfunction/WuLianJianKongActivity")
public class WuLianJianKongActivity extends CoreActivity implements
        AYSwipeRecyclerView.OnRefreshLoadListener,
        BaseRecyclerAdapter.OnItemClickListener,
        TextView.OnEditorActionListener,View.OnClickListener{
    private ImageView backIcon;
    private TextView title;
    private WuLianJianKongAdapter jkAdapter;
    private AYSwipeRecyclerView mSwipeRecyclerView;
    /**
     * Raw list of JianKongDataEntity rows; the same instance is handed to jkAdapter in init, so it
     * is only ever cleared or appended to, never replaced.
     */
    private List jiankongList;
    private String companyId;
    private String linkName;
    private EditText searchContent;
    private TextView searchButton;
    private ImageView clear_button;
    private ImageView searchDelete;
    /**
     * Current search term sent as the search parameter; an empty string means an unfiltered list.
     */
    private String trim;
    /**
     * Zero-based page index: the next request starts at sizeHD * mIdxHD, and each successful
     * response increments it.
     */
    private int mIdxHD = 0;
    /**
     * Page size; it must match the perPage=8 value hard-coded in the request URL, or paging
     * offsets will skip or repeat rows.
     */
    private int sizeHD = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_home_wulian_jiankong,"企业列表");
        ((ImageView) getDoingView()).setImageResource(R.drawable.search2);
        getDoingView().setVisibility(View.GONE);
        companyId = getIntent().getStringExtra("companyId");
        linkName = getIntent().getStringExtra("linkName");
        jiankongList = new ArrayList();
        // Starts empty so the first request encodes an empty search value rather than the text
        // "null".
        trim="";
        init();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    protected void doMessage(Message msg) {

    }

    private void init() {
        backIcon = (ImageView) findViewById(R.id.wulian_jiankong_back_icon);
        title = (TextView) findViewById(R.id.wulian_jiankong_title);
        title.setText(linkName);
        mSwipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.wulian_jiankong_refreshRecyclerView);
        mSwipeRecyclerView.setOnRefreshLoadLister(this);
        mSwipeRecyclerView.startLoadFirst();
        jkAdapter = new WuLianJianKongAdapter(this);
        jkAdapter.setJiankongList(jiankongList);
        mSwipeRecyclerView.setAdapter(jkAdapter);
        mSwipeRecyclerView.setOnItemClickListener(this);
        searchContent = (EditText) findViewById(R.id.activity_wulian_jiankong_searchlist_edittext);
        clear_button=(ImageView) findViewById(R.id.activity_wulian_jiankong_searchlist_clearBtn) ;
        searchButton=(TextView) findViewById(R.id.activity_wulian_jiankong_searchlist_textview) ;
        searchDelete=(ImageView) findViewById(R.id.activity_wulian_jiankong_searchlist_clearBtn);
        searchContent.setOnEditorActionListener(this);
        searchContent.addTextChangedListener(textWatcher);
        clear_button.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // Stays disabled until the text watcher sees non-blank input.
        searchButton.setEnabled(false);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This listener replaces the setOnClickListener(this) call above, so this block handles
        // the button's clicks. The button label tells a search request apart from cancelling a
        // search.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchButton.getText().toString().equals("搜索")){
                    searchButton.setText("取消");
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    trim = searchContent.getText().toString().trim();
                    // A new search must restart at the first page, or start would carry the
                    // previous query's offset.
                    mIdxHD=0;
                    getPointVideo(true);
                }else {
                    mIdxHD=0;
                    // Clearing fires afterTextChanged, which disables the button; the label is
                    // then set back to search and the unfiltered list is reloaded.
                    searchContent.getText().clear();
                    searchButton.setText("搜索");
                    trim="";
                    getPointVideo(true);
                }

            }
        });
        // Also replaces the earlier activity listener for this view. Clearing the text goes
        // through the text watcher, which hides this button and disables search.
        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchContent.getText().clear();
            }
        });


    }

    /**
     * Requests one page for the current trim and mIdxHD. On success it optionally empties the
     * list, appends the page and tells the swipe view whether more pages exist.
     */
    public void getPointVideo(final boolean isRefresh) {
        // For example, mIdxHD = 2 gives start = 16, the third page of eight.
        int start = sizeHD * mIdxHD;
        // Uri.encode escapes the free-text term so spaces or '&' cannot break the query string.
        String url = BaseInfo.URL + "/api/device/item?&kind=video&start=" + start + "&perPage=8&orderField=created_at&orderType=desc&search=" + Uri.encode(trim);
        WulianServiceImpl.getJianKongVideo(url, new ResponseCallback<List<JianKongDataEntity>>() {
            @Override
            public void onSuccess(List<JianKongDataEntity> pointDataEntities) {

                // The list is cleared only when the response arrives, so old rows stay visible
                // while a refresh is in flight.
                if (isRefresh) {
                    jiankongList.clear();
                }
                // Incremented only on success, so after onFail the next loadNext retries the same
                // page.
                mIdxHD++;
                if (pointDataEntities.size() > 0) {
                    // The total row count is read from the first item. A non-numeric count makes
                    // Integer.valueOf throw NumberFormatException.
                    String mCount=pointDataEntities.get(0).getCount();
                    Integer integer = Integer.valueOf(mCount);
                    jiankongList.addAll(pointDataEntities);
                    // More pages exist while rows fetched so far are fewer than the total. With a
                    // count of 20: after page one 8 < 20, after page three 24 < 20 is false.
                    mSwipeRecyclerView.onFinishRequest(false, sizeHD * mIdxHD < integer);

                } else {
                    mSwipeRecyclerView.onFinishRequest(true, false);
                }
            }

            @Override
            public void onFail(Throwable e) {
                mSwipeRecyclerView.onFinishRequest(true, false);

            }
        });
    }



    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
        // position indexes jiankongList directly, which matches the adapter's positions because
        // both use the same list.
        Intent intent = new Intent();
        intent.setClass(WuLianJianKongActivity.this, JianKongVideoActivity.class);
        JianKongDataEntity jkData = (JianKongDataEntity) jiankongList.get(position);
        // The video screen is opened only when the entry has a playback address; otherwise a toast
        // is shown.
        if (!TextUtils.isEmpty(jkData.getAddr())) {
            intent.putExtra("path", jkData.getAddr());
            intent.putExtra("qiyemingcheng", jkData.getQiyemingcheng());
            intent.putExtra("camera_name", jkData.getTitle());
            intent.putExtra("camera_code", jkData.getName());
            intent.putExtra("create_time", jkData.getCreated_at());
            startActivity(intent);

        } else {
            Toast.makeText(WuLianJianKongActivity.this, "没有配置播放地址", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadFirst() {
        // Pull-to-refresh always restarts from the first page with the current search term kept.
        mIdxHD = 0;
        getPointVideo(true);

    }

    @Override
    public void loadNext() {
        // Continues from the page index left by the last successful request.
        getPointVideo(false);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId==EditorInfo.IME_ACTION_SEARCH){
            // A blank query from the keyboard action is rejected with a toast, and no request is
            // made.
            if (TextUtils.isEmpty(searchContent.getText().toString().trim())) {
                Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                trim = searchContent.getText().toString().trim();
                mIdxHD=0;
                searchButton.setText("取消");
                getPointVideo(true);
            }

        }
        // Returning false leaves the editor action unconsumed, so default handling still runs.
        return false;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank text disables search and hides the clear icon. Any non-blank edit re-enables
            // search and resets the label to search, so changing the query after a search lets it
            // be run again.
            if (TextUtils.isEmpty(searchContent.getText().toString().trim())) {
                searchDelete.setVisibility(View.GONE);
                searchButton.setEnabled(false);
                searchButton.setText("搜索");
                searchButton.setTextColor(getResources().getColor(R.color.tab_main_text_1));
            } else {
                searchButton.setText("搜索");
                searchDelete.setVisibility(View.VISIBLE);
                searchButton.setEnabled(true);

                searchButton.setTextColor(getResources().getColor(R.color.head_bg));
            }

        }
    };

}
