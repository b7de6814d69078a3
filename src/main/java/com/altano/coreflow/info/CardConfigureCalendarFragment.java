/*
 * Lets the user pick which field fills each slot of a calendar card (match, first and second) and
 * shows a sample card that follows the choice. Choices live in the shared CardConfigureCache. The
 * view is drawn from its calendar list, and a dialog edit replaces one entry there and redraws
 * that slot. A reset fetches a fresh list from the server, stores it and redraws the slots. type
 * and appId come from the arguments that newInstance sets, and only the reset request uses them.
 */
package com.altano.coreflow.info;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseFragment;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.R;
import com.altano.coreflow.info.model.card.CardFieldBean;
import com.altano.coreflow.info.model.card.CardFieldSelectBean;
import com.altano.coreflow.info.util.CardConfigureCache;
import com.altano.coreflow.info.util.CardUtil;
import com.altano.coreflow.info.view.ListAlertDialog;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;

import java.util.List;

public class CardConfigureCalendarFragment extends BaseFragment {

  private static final String ARG_TYPE = "type";
  private static final String ARG_APPID = "appId";
  @BindView(R.id.card_configure_match_field)
  TextView matchFieldConfigTv;
  @BindView(R.id.card_configure_match_field_icon)
  IconTextView matchFieldConfigIcon;
  @BindView(R.id.card_configure_first_field)
  TextView firstFieldConfigTv;
  @BindView(R.id.card_configure_first_field_icon)
  IconTextView firstFieldConfigIcon;
  @BindView(R.id.card_configure_second_field)
  TextView secondFieldConfigTv;
  @BindView(R.id.card_configure_second_field_icon)
  IconTextView secondFieldConfigIcon;
  @BindView(R.id.item_calendar_start_time)
  TextView startTimeTv;
  @BindView(R.id.item_calendar_end_time)
  TextView endTimeTv;
  @BindView(R.id.item_calendar_status)
  TextView statusTv;
  @BindView(R.id.item_calendar_match_field)
  TextView matchFieldTv;
  @BindView(R.id.item_calendar_first_field)
  TextView firstFieldTv;
  @BindView(R.id.item_calendar_second_field)
  TextView secondFieldTv;

  /**
   * Both stay null if the fragment was created without arguments, and are then passed as null to
   * the reset request.
   */
  private String type;
  private String appId;

  /**
   * Use this factory rather than the constructor so the values travel in the arguments bundle,
   * which survives fragment recreation.
   */
  public static CardConfigureCalendarFragment newInstance(String type, String appId) {
    CardConfigureCalendarFragment fragment = new CardConfigureCalendarFragment();
    Bundle args = new Bundle();
    args.putString(ARG_TYPE, type);
    args.putString(ARG_APPID, appId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      type = getArguments().getString(ARG_TYPE);
      appId = getArguments().getString(ARG_APPID);
    }
  }

  @Override protected void onCreateView(Bundle savedInstanceState) {
    setContentView(R.layout.fragment_card_configure_calendar);
    // Binding must come before init and initData, because both write to the bound views.
    ButterKnife.bind(this, getContentView());
    init();
    initData();
  }

  private void init() {
    String iconEdit = FontIconUtil.getInstance().getIcon("编辑字段");
    matchFieldConfigIcon.setText(iconEdit);
    firstFieldConfigIcon.setText(iconEdit);
    secondFieldConfigIcon.setText(iconEdit);
    // The sample card's times and status are fixed text; only the field titles follow the
    // configuration.
    startTimeTv.setText("09:00");
    endTimeTv.setText("12:00");
    statusTv.setText("未开始");
  }

  private void initData() {
    // Only properties present in the cached list are updated; a slot missing from it keeps the
    // text it already shows.
    List<CardFieldSelectBean> calendarFieldList = CardConfigureCache.getInstance().getCalendarFieldList();
    for (CardFieldSelectBean calendarField : calendarFieldList) {
      setFieldText(calendarField);
    }
  }

  private void setFieldText(CardFieldSelectBean bean) {
    String title = bean.getTitle();
    // Each property updates both the editable label and the matching label on the sample card. An
    // unknown property is ignored, and a null one makes the string switch throw
    // NullPointerException.
    switch (bean.getProperty()) {
      case "matchField":
        matchFieldConfigTv.setText(title);
        matchFieldTv.setText(title);
        break;
      case "firstField":
        firstFieldConfigTv.setText(title);
        firstFieldTv.setText(title);
        break;
      case "secondField":
        secondFieldConfigTv.setText(title);
        secondFieldTv.setText(title);
        break;
    }
  }

  @OnClick({R.id.card_configure_match_field_area, R.id.card_configure_first_field_area,
      R.id.card_configure_second_field_area, R.id.card_configure_reset_field})
  public void click(View view) {
    // Each area opens the dialog for its own property and passes the entry currently cached for
    // that property.
    switch (view.getId()) {
      case R.id.card_configure_match_field_area:
        buildDialog("matchField",
            CardConfigureCache.getInstance().getCalendarField("matchField"));
        break;
      case R.id.card_configure_first_field_area:
        buildDialog("firstField",
            CardConfigureCache.getInstance().getCalendarField("firstField"));
        break;
      case R.id.card_configure_second_field_area:
        buildDialog("secondField",
            CardConfigureCache.getInstance().getCalendarField("secondField"));
        break;
      case R.id.card_configure_reset_field:
        resetCardConfigure();
        break;
    }
  }

  private void buildDialog(final String property, CardFieldSelectBean bean) {
    List<CardFieldBean> allFields = CardConfigureCache.getInstance().getAllFields();
    final ListAlertDialog dialog = new ListAlertDialog(getContext(), allFields, bean);
    // The button labeled 取消 only closes the dialog and leaves the cache unchanged.
    dialog.setPositiveButton("取消", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.setNegativeButton("确定", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CardFieldSelectBean bean = dialog.getCheckedItem();
        CardFieldSelectBean newBean;
        // With nothing checked, an empty bean replaces the entry. Otherwise the title, table and
        // field are copied into a fresh bean, so setting the property does not alter the object
        // the dialog returned.
        if (bean == null) {
          newBean = new CardFieldSelectBean();
        } else {
          newBean = new CardFieldSelectBean(bean.getTitle(), bean.getTable(), bean.getField());
        }
        newBean.setProperty(property);
        // The cache is updated before the labels so that later dialogs and redraws see the new
        // choice.
        CardConfigureCache.getInstance().replaceCalendarFieldList(newBean);
        setFieldText(newBean);
        dialog.dismiss();
      }
    });
  }

  private void resetCardConfigure() {
    // The progress indicator shown here is hidden on both the success and the failure path.
    getBaseActivity().showProgress();
    InfoServiceImpl.resetCardConfigure(type, appId, "calendar",
        new AyResponseCallback<String>() {
          @Override public void onSuccess(String s) {
            // The response string is parsed as a JSON object and turned into the calendar list.
            // That list replaces the cached one wholesale before initData redraws.
            List<CardFieldSelectBean> list = CardUtil.parseCardCalendar(JSON.parseObject(s));
            CardConfigureCache.getInstance().setCalendarFieldList(list);
            initData();
            getBaseActivity().hideProgress();
          }

          @Override public void onFail(ApiException e) {
            // The base callback's failure handling runs before the indicator is hidden.
            super.onFail(e);
            getBaseActivity().hideProgress();
          }
        });
  }
}
