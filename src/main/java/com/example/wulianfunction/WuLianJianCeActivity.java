/*
 * Lists a company's devices in a refresh-and-load-more list with a text search, and overlays live
 * readings polled every three seconds. Paging state is mIdxHD (pages loaded) and sizeHD (rows per
 * page), and getJianCe fetches one page that either replaces or extends list. A Timer started in
 * onResume posts message 4001 to handler on the main thread. While rows are loaded, handler sends
 * their ids through getAlwaysData to refill timeList, and it redraws the adapter on every tick.
 * The search text is held in trim and sent with every page request, so changing it must reset
 * mIdxHD to 0 and refresh.
 */
package com.example.wulianfunction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.example.wulianfunction.adapter.WuLianJianCeAdapter;
import com.example.wulianfunction.models.JianCeDataEntity;
import com.example.wulianfunction.models.JianCeTimeData;
import com.example.wulianfunction.process.WulianServiceImpl;
import com.galveza.baseview.CoreActivity;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 企业下的设备列表
 */

@Route(path = "/wulianfunction/WuLianJianCeActivity")
public class WuLianJianCeActivity extends CoreActivity implements AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener, TextView.OnEditorActionListener, View.OnClickListener {
    private ImageView backIcon,searchDelete;
    private TextView title, searchButton;
    private AYSwipeRecyclerView mSwipeRecyclerView;
    private WuLianJianCeAdapter jcAdapter;
    /**
     * trim is the active search text, empty for no filter; loadNext sends it too, so later pages
     * keep the same filter.
     */
    private String companyId, companyName,trim;
    private List<JianCeDataEntity> list;
    private List<JianCeTimeData> timeList;
    /**
     * mIdxHD counts the pages loaded so far and sizeHD is rows per page; the request offset is
     * their product, and sizeHD must match perPage=8 in the URL.
     */
    private int mIdxHD = 0, sizeHD = 8;
    private String idArray = "";
    private Timer timer;
    private EditText searchContent;
    /**
     * Rebuilt from list on each poll; it holds the ids sent with the live-data request.
     */
    private ArrayList<String> listId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_home_wulian_jiance, "企业列表");

        companyId = getIntent().getStringExtra("companyId");
        companyName = getIntent().getStringExtra("linkName");
        trim = "";
        // The lists are created before init() because init hands list and timeList to the adapter;
        // afterwards they are only cleared and refilled, never replaced.
        list = new ArrayList<>();
        timeList = new ArrayList<>();
        listId = new ArrayList<>();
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
        backIcon = findViewById(R.id.wulian_jiance_back_icon);
        title = findViewById(R.id.wulian_jiance_title);
        title.setText(companyName);
        mSwipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.wulian_jiance_refreshRecyclerView);
        mSwipeRecyclerView.setOnRefreshLoadLister(this);
        mSwipeRecyclerView.startLoadFirst();
        jcAdapter = new WuLianJianCeAdapter(this);
        jcAdapter.setList(list);
        timeList.clear();
        jcAdapter.setTimeList(timeList);
        mSwipeRecyclerView.setAdapter(jcAdapter);
        mSwipeRecyclerView.setOnItemClickListener(this);
        searchContent = findViewById(R.id.activity_wulian_jiance_searchlist_edittext);
        searchButton = findViewById(R.id.activity_wulian_jiance_searchlist_textview);
        searchDelete = findViewById(R.id.activity_wulian_jiance_searchlist_clearBtn);
        searchContent.addTextChangedListener(textWatcher);
        // Enabled only while the box holds non-blank text; afterTextChanged keeps this in step.
        searchButton.setEnabled(false);
        searchButton.setOnClickListener(this);
        searchDelete.setOnClickListener(this);

        searchContent.setOnEditorActionListener(this);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Replaces the listener set above. The button label is the mode: 搜索 starts a search with
        // the typed text, and 取消 clears it and reloads unfiltered; both branches reset mIdxHD so
        // the refresh starts at offset 0.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(searchButton.getText().toString().equals("搜索")) {
                    searchButton.setText("取消");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 得到InputMethodManager的实例
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // Any later edit resets the label to 搜索 through afterTextChanged, so the next
                    // tap searches again instead of cancelling.
                    trim = searchContent.getText().toString().trim();
                    mIdxHD = 0;
                    getJianCe(true);
                }else {
                    mIdxHD = 0;
                    // Clearing fires afterTextChanged, which disables the button until text is
                    // typed again.
                    searchContent.getText().clear();
                    searchButton.setText("搜索");
                    trim = "";
                    getJianCe(true);
                }
            }
        });
        // This also replaces the listener set earlier. Tapping clear empties the box and, when a
        // search is active, reloads the unfiltered list.
        searchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchContent.getText().clear();
                if (!TextUtils.isEmpty(trim)) {
                    mIdxHD = 0;
                    trim = "";
                    getJianCe(true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancelling any earlier timer first keeps only one running, so returning to the activity
        // does not double the poll rate. The timer is stopped only here and in onDestroy, so ticks
        // continue while the activity is stopped.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 4001;

                // run() executes on the Timer thread, so the poll and the adapter refresh are
                // passed to handler, which is bound to the main thread that built the activity.
                handler.sendMessage(message);
            }
        }, 1500, 3000); // 参数：1500,指定任务开始前延时1500ms；3000,每3000ms重复执行
    }

    //被点击事件
    @Override
    public void onItemClick(View itemView, int position, RecyclerView.ViewHolder holder) {
        Intent intent = new Intent(WuLianJianCeActivity.this, WuLianJianCeDetailActivity.class);
        // position indexes list directly because the adapter was given this same list; the detail
        // screen reads the id under the key id.
        intent.putExtra("id", list.get(position).getId());
        startActivity(intent);
    }

    //刷新
    @Override
    public void loadFirst() {
        // A refresh restarts at page 0 and replaces the rows on success.
        mIdxHD = 0;
        getJianCe(true);
    }

    public void getJianCe(final boolean isRefresh) {
        // Example: after two pages mIdxHD is 2, so start is 16 and the request asks for 8 rows
        // from offset 16. Uri.encode percent-escapes the search text; an empty trim sends search=
        // with no value.
        int start = sizeHD * mIdxHD;
        final String url = BaseInfo.URL + "/api/device/item?kind=device&category=&start=" + start + "&perPage=8&orderField=id&orderType=asc&search=" + Uri.encode(trim);
        WulianServiceImpl.getJianCeData(url, new ResponseCallback<List<JianCeDataEntity>>() {
            @Override
            public void onSuccess(List<JianCeDataEntity> Entities) {
                // Live readings are dropped on every successful page because they were fetched for
                // the previous rows; a later tick fetches them again.
                timeList.clear();
                if (isRefresh) {
                    list.clear();
                }
                // mIdxHD advances even for an empty page; on that path onFinishRequest gets false
                // as its second argument.
                mIdxHD++;
                if (Entities.size() > 0) {
                    // Each row carries the total count, and the first row's is parsed as a decimal
                    // integer; a value that is not one throws NumberFormatException. With 20 rows,
                    // after page 2 the check is 16 < 20 (true), after page 3 it is 24 < 20
                    // (false).
                    String mCount = Entities.get(0).getCount();
                    Integer integer = new Integer(mCount);

                    list.addAll(Entities);
                    mSwipeRecyclerView.onFinishRequest(false, mIdxHD * sizeHD < integer);
                } else {
                    mSwipeRecyclerView.onFinishRequest(true, false);

                }
            }

            @Override
            public void onFail(Throwable ex) {
                // A failure reports the same as an empty page and leaves mIdxHD and list
                // unchanged.
                mSwipeRecyclerView.onFinishRequest(true, false);

            }
        });
    }

    private void getAlwaysData() {
        // Ids are gathered in list order from every loaded row across all pages.
        listId.clear();
        for (int i = 0; i < list.size(); i++) {
            listId.add(list.get(i).getId());
        }
        Log.i("ArrayList", String.valueOf(listId));
        String url = BaseInfo.URL + "/api/device/realdata?realdata=realdata&mobile=mobile";
        WulianServiceImpl.getJianCeTimeData(url, listId, new ResponseCallback<List<JianCeTimeData>>() {
            @Override
            public void onSuccess(List<JianCeTimeData> Entities) {
                // The reply replaces timeList as a whole; a failed poll keeps the previous
                // readings until a later poll succeeds.
                timeList.clear();

                timeList.addAll(Entities);

            }

            @Override
            public void onFail(Throwable ex) {
            }
        });
    }
    //加载
    @Override
    public void loadNext() {
        getJianCe(false);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //判断发出的消息, 即识别该 Handler 是哪个发出的消息
            switch (msg.what) {
                case 4001:
                    // 4001 is the only message sent, once per timer tick. Polling runs only while
                    // the list has rows; the timer keeps ticking while it is empty.
                    if (list.size() > 0) {
                        getAlwaysData();
                    }
                    // Redraws on every tick, whether or not a poll was sent.
                    jcAdapter.notifyDataSetChanged();

                    break;
            }

        }

    };


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this no further ticks are scheduled, so no new 4001 messages are posted.
        timer.cancel();
    }

    //输入框里面数据变化监听
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank text (spaces only count as blank) hides the clear icon and disables searching;
            // non-blank text shows both. Either way the label goes back to 搜索, ending the 取消 mode.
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

    @Override
    public void onClick (View v){
        v.getId();
    }

    @Override
    public boolean onEditorAction (TextView v,int actionId, KeyEvent event){
        // The keyboard's search action does what tapping 搜索 does, except that blank text shows a
        // prompt instead of searching. Returning false leaves the action to the view's default
        // handling as well.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(searchContent.getText().toString().trim())) {
                Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            } else {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 得到InputMethodManager的实例
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                trim = searchContent.getText().toString().trim();
                mIdxHD = 0;
                searchButton.setText("取消");
                getJianCe(true);

            }
        }
        return false;
    }
}
