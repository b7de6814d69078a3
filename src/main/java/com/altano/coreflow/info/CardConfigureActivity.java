/*
 * Shows the card configuration screen: the server's card settings are fetched, parsed into the
 * shared CardConfigureCache singleton, and then one of three fragments (list, board or calendar)
 * is added according to the cardType extra. A switch bar lets the user move between those
 * fragments. viewTag records the selection and is shared by click, setSwitchStatus and jsonFormat.
 * The header save button turns the cached field list of the selected view into JSON and posts it.
 * Views are bound before init touches them, and fragments are created only after the cache has
 * been filled, because the fragments read their fields from it.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.BaseFragment;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.R2;
import com.altano.coreflow.info.model.card.CardFieldBean;
import com.altano.coreflow.info.model.card.CardFieldSelectBean;
import com.altano.coreflow.info.util.CardConfigureCache;
import com.altano.coreflow.info.util.CardUtil;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.util.ToastUtil;

import java.util.List;

public class CardConfigureActivity extends BaseActivity implements ProgressDialogCallBack {

    /**
     * Selected card view: 0 is list, 1 is board, 2 is calendar; it decides which button is
     * highlighted and which cached list jsonFormat saves.
     */
    private int viewTag = 0;
    /**
     * type and appId come from the intent and are passed unchanged to every service call and
     * fragment factory.
     */
    private String type;
    private String appId;
    /**
     * Chooses the first fragment in showFragment and is also used as that fragment's tag.
     */
    private String cardType;

    @BindView(R2.id.activity_info_view_switch_layout)
    LinearLayout switchLayout;
    @BindView(R2.id.activity_info_list_text)
    TextView listViewText;
    @BindView(R2.id.activity_info_list_icon)
    IconTextView listViewIcon;
    @BindView(R2.id.activity_info_board_view)
    LinearLayout boardViewClickArea;
    @BindView(R2.id.activity_info_board_line)
    View boardViewLine;
    @BindView(R2.id.activity_info_board_text)
    TextView boardViewText;
    @BindView(R2.id.activity_info_board_icon)
    IconTextView boardViewIcon;
    @BindView(R2.id.activity_info_calendar_view)
    LinearLayout calendarViewClickArea;
    @BindView(R2.id.activity_info_calendar_line)
    View calendarViewLine;
    @BindView(R2.id.activity_info_calendar_text)
    TextView calendarViewText;
    @BindView(R2.id.activity_info_calendar_icon)
    IconTextView calendarViewIcon;

    /**
     * The two view flags come from the intent and decide which switch buttons appear; isHasPic is
     * set from the server response and handed to the list fragment.
     */
    private boolean isHasBoardView;
    private boolean isHasCalendarView = false;
    private boolean isHasPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_configure, "卡片配置");
        // Binding must happen before init, since init writes icon text into the bound views.
        ButterKnife.bind(this);

        init();

        buildHeadRightView();

        // Loading is deferred, so the network request starts after onCreate has returned.
        delayLoad();
    }


    /**
     * 初始化
     * 隐藏切换卡片按钮，只有一个卡片时，不显示切换按钮
     * 设置切换按钮图标
     */
    private void init() {
        Intent intent = getIntent();
        // Missing extras read as false, which hides the board and calendar buttons.
        isHasBoardView = intent.getBooleanExtra("isHasBoardView", false);
        isHasCalendarView = intent.getBooleanExtra("isHasCalendarView", false);
        type = intent.getStringExtra("type");
        appId = intent.getStringExtra("appId");
        cardType = intent.getStringExtra("cardType");
        listViewIcon.setText(FontIconUtil.getInstance().getIcon("liebiao"));
        boardViewIcon.setText(FontIconUtil.getInstance().getIcon("kanban"));
        calendarViewIcon.setText(FontIconUtil.getInstance().getIcon("rili"));

        setSwitchLayoutVisible();

    }

    /**
     * Hides the whole switch bar when neither board nor calendar is available, leaving list as the
     * single view; otherwise each optional button and its divider line follow their own flag, and
     * the list button is left as laid out.
     */
    private void setSwitchLayoutVisible() {
        if (isHasBoardView || isHasCalendarView) {
            switchLayout.setVisibility(View.VISIBLE);
        } else {
            switchLayout.setVisibility(View.GONE);
            // Returns early because the children no longer matter once their parent is gone.
            return;
        }

        if (isHasBoardView) {
            boardViewClickArea.setVisibility(View.VISIBLE);
            boardViewLine.setVisibility(View.VISIBLE);
        } else {
            boardViewClickArea.setVisibility(View.GONE);
            boardViewLine.setVisibility(View.GONE);
        }

        if (isHasCalendarView) {
            calendarViewClickArea.setVisibility(View.VISIBLE);
            calendarViewLine.setVisibility(View.VISIBLE);
        } else {
            calendarViewClickArea.setVisibility(View.GONE);
            calendarViewLine.setVisibility(View.GONE);
        }
    }

    /**
     * 保存卡片配置
     */
    private void buildHeadRightView() {
        // The save button is built in code and placed in the header through setHeadRightView.
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.color.head_bg);
        textView.setTextColor(Color.WHITE);
        textView.setText("保存");
        textView.setTextSize(15);
        textView.setPadding(10, 10, 30, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are ignored, so one burst of taps sends at most one save
                // request.
                if (!FastClickUtil.isFastDoubleClick()) {
                    saveCardConfigure();
                }
            }
        });

        setHeadRightView(textView);
    }

    private void delayLoad() {
        // Posts getCardConfigure to mHandler with a 100 ms delay rather than calling it inline.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCardConfigure();
            }
        }, 100);
    }

    /**
     * Adds the starting fragment and sets viewTag to match it. Any cardType other than "board" or
     * "calendar", null included, falls through to the list fragment: for example "table" gives the
     * list fragment and viewTag 0.
     */
    private void showFragment() {
        if ("board".equals(cardType)) {
            CardConfigureBoardFragment boardFragment = CardConfigureBoardFragment.newInstance(type, appId);
            // The fragment is tagged with cardType so that replace can later find it by the same
            // name.
            getSupportFragmentManager().beginTransaction().add(R.id.activity_card_configure_main_fragment, boardFragment, cardType).commit();
            viewTag = 1;
            setSwitchStatus();
        } else if ("calendar".equals(cardType)) {
            CardConfigureCalendarFragment calendarFragment = CardConfigureCalendarFragment.newInstance(type, appId);
            getSupportFragmentManager().beginTransaction().add(R.id.activity_card_configure_main_fragment, calendarFragment, cardType).commit();
            viewTag = 2;
            setSwitchStatus();
        } else {
            CardConfigureListFragment listFragment = CardConfigureListFragment.newInstance(type, appId, isHasPic);
            getSupportFragmentManager().beginTransaction().add(R.id.activity_card_configure_main_fragment, listFragment, cardType).commit();
            viewTag = 0;
            setSwitchStatus();
        }
    }

    /**
     * 获取卡片配置
     */
    private void getCardConfigure() {
        // The activity, which implements ProgressDialogCallBack, is handed to the callback.
        InfoServiceImpl.getCardConfigure(type, appId, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String result) {
                try {
                    // The response is one JSON object whose keys schema, workflow_field, list,
                    // board, calendar, keyColumn and pic_display are each parsed into the cache
                    // before any fragment exists.
                    JSONObject jsonObject = JSON.parseObject(result);

                    //卡片查询所有字段
                    List<CardFieldBean> cardFieldBeans = CardUtil.parseCardSchema(jsonObject.getJSONObject("schema"));
                    //卡片查询流程字段，如需要，则添加
                    final CardFieldBean cardFieldBean = CardUtil.parseFlowField(jsonObject.getString("workflow_field"));
                    // The workflow field is appended to the full field list only when parsing
                    // returns one.
                    if (cardFieldBean != null) {
                        cardFieldBeans.add(cardFieldBean);
                    }
                    CardConfigureCache.getInstance().addAllFields(cardFieldBeans);

                    //列表卡片配置
                    List<CardFieldSelectBean> cardFieldSelectBean = CardUtil.parseCardList(jsonObject.getJSONObject("list"));
                    CardConfigureCache.getInstance().setListFieldList(cardFieldSelectBean);

                    //看板卡片配置
                    List<CardFieldSelectBean> boardFieldSelectBean = CardUtil.parseCardBoard(jsonObject.getJSONObject("board"));
                    CardConfigureCache.getInstance().setBoardFieldList(boardFieldSelectBean);

                    //日历卡片配置
                    List<CardFieldSelectBean> calendarFieldSelectBean = CardUtil.parseCardCalendar(jsonObject.getJSONObject("calendar"));
                    CardConfigureCache.getInstance().setCalendarFieldList(calendarFieldSelectBean);

                    //主键配置
                    CardFieldSelectBean keyColumnFieldSelectBean = CardUtil.parseCardFieldSelectBean(jsonObject.getString("keyColumn"));
                    CardConfigureCache.getInstance().setKeyColumnField(keyColumnFieldSelectBean);

                    isHasPic = CardUtil.hasPicDisplay(jsonObject.getJSONObject("pic_display"));
                    // Runs only after every section has parsed; if any step throws, the trace is
                    // printed and no fragment is added, so the content area stays empty.
                    showFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // After the base handling, the failure message is shown as a toast.
                showToast(e.message);
            }
        });
    }

    /**
     * 保存卡片配置
     */
    private void saveCardConfigure() {
        // The request body comes from jsonFormat, so what is saved depends on the view selected at
        // the moment of tapping.
        String params = jsonFormat();
        InfoServiceImpl.saveCardConfigure(type, appId, params, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                showToast("调整成功");
                Intent intent = new Intent();
                // RESULT_OK tells the launching screen that the configuration changed before this
                // screen closes.
                setResult(Activity.RESULT_OK, intent);
                CardConfigureActivity.this.finish();
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * Shared handler for the three switch buttons. Tapping the button that is already selected
     * returns at once, so no highlight change or fragment transaction takes place.
     */
    @OnClick({R2.id.activity_info_board_view, R2.id.activity_info_list_view, R2.id.activity_info_calendar_view})
    public void click(View view) {
        String tag;
        int id = view.getId();
        if (id == R.id.activity_info_list_view) {
            if (viewTag == 0) return;
            viewTag = 0;
            setSwitchStatus();
            tag = "list";
        } else if (id == R.id.activity_info_board_view) {
            if (viewTag == 1) return;
            viewTag = 1;
            setSwitchStatus();
            tag = "board";
        } else if (id == R.id.activity_info_calendar_view) {
            if (viewTag == 2) return;
            viewTag = 2;
            setSwitchStatus();
            tag = "calendar";
        } else {
            return;
        }
        replace(tag);
    }

    /*切换后的 按钮高亮*/
    private void setSwitchStatus() {
        // A viewTag outside 0 to 2 matches no case and leaves the colours as they were.
        switch (viewTag) {
            case 0:
                setSwitchButtonStatus(listViewIcon, listViewText, true);
                setSwitchButtonStatus(boardViewIcon, boardViewText, false);
                setSwitchButtonStatus(calendarViewIcon, calendarViewText, false);
                break;
            case 1:
                setSwitchButtonStatus(listViewIcon, listViewText, false);
                setSwitchButtonStatus(boardViewIcon, boardViewText, true);
                setSwitchButtonStatus(calendarViewIcon, calendarViewText, false);
                break;
            case 2:
                setSwitchButtonStatus(listViewIcon, listViewText, false);
                setSwitchButtonStatus(boardViewIcon, boardViewText, false);
                setSwitchButtonStatus(calendarViewIcon, calendarViewText, true);
                break;
        }
    }

    /**
     * Colours both the icon and the label of one button: ab_bg_color when selected, color_666
     * otherwise.
     */
    private void setSwitchButtonStatus(IconTextView iconTextView, TextView textView, boolean isSelect) {
        int color;
        if (isSelect) {
            color = getResources().getColor(R.color.ab_bg_color);
        } else {
            color = getResources().getColor(R.color.color_666);
        }
        iconTextView.setTextColor(color);
        textView.setTextColor(color);
    }


    /**
     * 替换 fragment
     */
    private void replace(String tag) {
        // Looks the fragment up by tag. If it is absent, it is created and added; if it is present
        // and added, it is shown. Every other fragment is then hidden. Example: the first switch
        // from list to board adds board and hides list, and switching back shows list and hides
        // board.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            BaseFragment baseFragment;
            if ("list".equals(tag)) {
                baseFragment = CardConfigureListFragment.newInstance(type, appId, isHasPic);
                getSupportFragmentManager().beginTransaction().add(R.id.activity_card_configure_main_fragment, baseFragment, tag).commit();
            } else if ("board".equals(tag)) {
                baseFragment = CardConfigureBoardFragment.newInstance(type, appId);
                getSupportFragmentManager().beginTransaction().add(R.id.activity_card_configure_main_fragment, baseFragment, tag).commit();
            } else if ("calendar".equals(tag)) {
                baseFragment = CardConfigureCalendarFragment.newInstance(type, appId);
                getSupportFragmentManager().beginTransaction().add(R.id.activity_card_configure_main_fragment, baseFragment, tag).commit();
            }

        } else if (fragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(fragment).commit();
        }

        // Iterates every fragment the manager holds, so each one whose tag differs is hidden, one
        // transaction per fragment.
        for (Fragment fg : getSupportFragmentManager().getFragments()) {
            if (!tag.equals(fg.getTag())) {
                getSupportFragmentManager().beginTransaction().hide(fg).commit();
            }
        }
    }

    /**
     * 以json形式格式化key和value
     */
    private String jsonFormat() {
        List<CardFieldSelectBean> list = null;
        // This local type shadows the field; the field is still the one passed to
        // saveCardConfigure.
        String type = "";
        JSONObject templateJson = new JSONObject();
        try {
            if (viewTag == 0) {
                list = CardConfigureCache.getInstance().getListFieldList();
                type = "list";
                templateJson.put("type", type);
            } else if (viewTag == 1) {
                list = CardConfigureCache.getInstance().getBoardFieldList();
                type = "board";
                templateJson.put("type", type);
            } else if (viewTag == 2) {
                list = CardConfigureCache.getInstance().getCalendarFieldList();
                type = "calendar";
                templateJson.put("type", type);
            }

            if (list == null || list.isEmpty()) return templateJson.toString();
            for (CardFieldSelectBean bean : list) {
                String property = bean.getProperty();
                JSONObject json = new JSONObject();
                json.put("title", bean.getTitle());
                json.put("table", bean.getTable());
                json.put("field", bean.getField());
                templateJson.put(property, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return templateJson.toString();
    }

    /**
     * Implements ProgressDialogCallBack by delegating to BaseActivity's showProgress and
     * hideProgress.
     */
    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
