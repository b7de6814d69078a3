/*
 * Lets the user pick which fields fill the slots of a list card (key column, first and second) and
 * shows a sample list item that follows those choices. Selections are read from and written to the
 * list entries of the shared CardConfigureCache. A dialog edit replaces one entry and redraws that
 * slot, and a reset fetches a fresh list from the server and redraws. The hasPic argument chooses
 * between a picture layout and a time-and-name layout. The type argument adds workflow icons when
 * it equals "workflow".
 */
package com.altano.coreflow.info;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

public class CardConfigureListFragment extends BaseFragment {

  private static final String ARG_TYPE = "type";
  private static final String ARG_APPID = "appId";
  private static final String ARG_HASPIC = "hasPic";
  @BindView(R.id.card_configure_main_field_text)
  TextView mainFieldText;
  @BindView(R.id.card_configure_main_field_icon)
  IconTextView mainFieldIcon;
  @BindView(R.id.card_configure_first_field_text)
  TextView firstFieldText;
  @BindView(R.id.card_configure_first_field_icon)
  IconTextView firstFieldIcon;
  @BindView(R.id.card_configure_second_field_text)
  TextView secondFieldText;
  @BindView(R.id.card_configure_second_field_icon)
  IconTextView secondFieldIcon;
  @BindView(R.id.item_list_first_text)
  TextView firstFieldTv;
  @BindView(R.id.item_list_second_text)
  TextView secondFieldTv;
  @BindView(R.id.item_list_third_text)
  TextView mainFieldTv;
  @BindView(R.id.item_list_flow_main_text)
  TextView nameTv;
  @BindView(R.id.item_list_flow_time)
  TextView timeTv;
  @BindView(R.id.card_configure_default_pic)
  ImageView defaultPic;
  @BindView(R.id.item_list_top_view_preview)
  ImageView previewPic;
  @BindView(R.id.card_configure_fixed_time)
  TextView fixedTime;
  @BindView(R.id.card_configure_fixed_name)
  TextView fixedName;

  @BindView(R.id.item_list_flow_more)
  IconTextView flowMoreTextView;
  @BindView(R.id.item_list_top_view_more)
  IconTextView fixedMore;
  @BindView(R.id.item_list_top_view_urge)
  IconTextView flowUrgeIcon;
  @BindView(R.id.item_list_third_status)
  IconTextView flowStatusTextView;

  /**
   * Read once in onCreate. hasPic is false when there are no arguments or no such key, and type
   * and appId then stay null.
   */
  private String type;
  private String appId;
  private boolean hasPic;

  public static CardConfigureListFragment newInstance(String type, String appId, boolean hasPic) {
    CardConfigureListFragment fragment = new CardConfigureListFragment();
    Bundle args = new Bundle();
    args.putString(ARG_TYPE, type);
    args.putString(ARG_APPID, appId);
    args.putBoolean(ARG_HASPIC, hasPic);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      type = getArguments().getString(ARG_TYPE);
      appId = getArguments().getString(ARG_APPID);
      hasPic = getArguments().getBoolean(ARG_HASPIC, false);
    }
  }

  @Override protected void onCreateView(Bundle savedInstanceState) {
    setContentView(R.layout.fragment_card_configure_list);
    ButterKnife.bind(this, getContentView());
    init();
    initData();
  }

  private void init() {
    String iconEdit = FontIconUtil.getInstance().getIcon("编辑字段");
    mainFieldIcon.setText(iconEdit);
    firstFieldIcon.setText(iconEdit);
    secondFieldIcon.setText(iconEdit);
    String iconMore = FontIconUtil.getInstance().getIcon("更多");
    fixedMore.setText(iconMore);
    flowMoreTextView.setText(iconMore);
    // Only the workflow type gets the urge and status icons and the fixed status color. For any
    // other type, including null, those views keep what the layout gives them.
    if ("workflow".equals(type)) {
      flowUrgeIcon.setText(FontIconUtil.getInstance().getIcon("催办"));
      flowStatusTextView.setText(FontIconUtil.getInstance().getIcon("超时"));
      flowStatusTextView.setTextColor(Color.parseColor("#ff8c31"));
    }
    // The two modes are exclusive. With a picture, the images show and the fixed and sample time
    // and name views are hidden; without one it is the reverse. Each of the six views gets an
    // explicit state, so none is left over from the layout.
    if (hasPic) {
      defaultPic.setVisibility(View.VISIBLE);
      previewPic.setVisibility(View.VISIBLE);
      fixedTime.setVisibility(View.GONE);
      timeTv.setVisibility(View.GONE);
      fixedName.setVisibility(View.GONE);
      nameTv.setVisibility(View.GONE);
    } else {
      defaultPic.setVisibility(View.GONE);
      previewPic.setVisibility(View.GONE);
      fixedTime.setVisibility(View.VISIBLE);
      timeTv.setVisibility(View.VISIBLE);
      fixedName.setVisibility(View.VISIBLE);
      nameTv.setVisibility(View.VISIBLE);
    }
  }

  private void initData() {
    List<CardFieldSelectBean> listFieldList = CardConfigureCache.getInstance().getListFieldList();
    for (CardFieldSelectBean listField : listFieldList) {
      setFieldText(listField);
    }
    // Time and name are sample text. initData writes them on every call, so they come back
    // unchanged after a reset.
    fixedTime.setText("08-01 09:00");
    timeTv.setText("08-01 09:00");
    fixedName.setText("张三");
    nameTv.setText("张三");
  }

  private void setFieldText(CardFieldSelectBean bean) {
    String title = bean.getTitle();
    // The main slot is keyed by keyColumn rather than matchField, and its title goes to the sample
    // item's third text. Unknown properties are skipped, and a null property makes the string
    // switch throw.
    switch (bean.getProperty()) {
      case "keyColumn":
        mainFieldText.setText(title);
        mainFieldTv.setText(title);
        break;
      case "firstField":
        firstFieldText.setText(title);
        firstFieldTv.setText(title);
        break;
      case "secondField":
        secondFieldText.setText(title);
        secondFieldTv.setText(title);
        break;
    }
  }

  /**
   * The main slot reacts to its whole area, while the first and second slots react to their text
   * and icon views separately. Both ids of a slot open the same dialog.
   */
  @OnClick({R.id.card_configure_main_field_area, R.id.card_configure_first_field_text,
      R.id.card_configure_first_field_icon, R.id.card_configure_second_field_text,
      R.id.card_configure_second_field_icon, R.id.card_configure_reset_field})
  public void click(View view) {
    switch (view.getId()) {
      case R.id.card_configure_main_field_area:
        buildDialog("keyColumn",
            CardConfigureCache.getInstance().getListField("keyColumn"));
        break;
      case R.id.card_configure_first_field_text:
      case R.id.card_configure_first_field_icon:
        buildDialog("firstField",
            CardConfigureCache.getInstance().getListField("firstField"));
        break;
      case R.id.card_configure_second_field_text:
      case R.id.card_configure_second_field_icon:
        buildDialog("secondField",
            CardConfigureCache.getInstance().getListField("secondField"));
        break;
      case R.id.card_configure_reset_field:
        resetCardConfigure();
        break;
    }
  }

  private void buildDialog(final String property, CardFieldSelectBean bean) {
    List<CardFieldBean> allFields = CardConfigureCache.getInstance().getAllFields();
    final ListAlertDialog dialog = new ListAlertDialog(getContext(), allFields, bean);
    // The button labeled 取消 only closes the dialog; nothing is written to the cache.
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
        // With nothing checked, an empty bean replaces the entry. Otherwise title, table and field
        // are copied into a fresh bean, so setting the property leaves the dialog's object
        // untouched.
        if (bean == null) {
          newBean = new CardFieldSelectBean();
        } else {
          newBean = new CardFieldSelectBean(bean.getTitle(), bean.getTable(), bean.getField());
        }
        newBean.setProperty(property);
        // Writing the cache before redrawing keeps the stored list and the visible labels in step
        // for later dialogs.
        CardConfigureCache.getInstance().replaceListFieldList(newBean);
        setFieldText(newBean);
        dialog.dismiss();
      }
    });
  }

  private void resetCardConfigure() {
    // The indicator shown here is hidden in both callbacks, so each outcome of the request ends
    // with it gone.
    getBaseActivity().showProgress();
    InfoServiceImpl.resetCardConfigure(type, appId, "list",
        new AyResponseCallback<String>() {
          @Override public void onSuccess(String s) {
            // The response is parsed as a JSON object into list-card entries that replace the
            // whole cached list. initData then redraws, and slots absent from the new list keep
            // their old titles.
            List<CardFieldSelectBean> list = CardUtil.parseCardList(JSON.parseObject(s));
            CardConfigureCache.getInstance().setListFieldList(list);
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
