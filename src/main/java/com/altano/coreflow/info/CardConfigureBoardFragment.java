/*
 * Previews the board card and lets the user change its field choices. The board field list that
 * the activity parsed into CardConfigureCache is read to fill paired label views. Tapping the main
 * or first field area opens a ListAlertDialog over all cached fields, and the confirmed choice is
 * written back into the cache and redrawn. Reset fetches the server's board settings, replaces the
 * cached list and repaints. Saving happens in the activity, which reads the same cache, so this
 * fragment depends on the cache having been filled before it is created.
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
import com.altano.coreflow.R2;
import com.altano.coreflow.info.model.card.CardFieldBean;
import com.altano.coreflow.info.model.card.CardFieldSelectBean;
import com.altano.coreflow.info.util.CardConfigureCache;
import com.altano.coreflow.info.util.CardUtil;
import com.altano.coreflow.info.view.ListAlertDialog;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;

import java.util.List;

public class CardConfigureBoardFragment extends BaseFragment {
    private String type;
    private String appId;
    @BindView(R2.id.card_configure_main_field_icon)
    IconTextView mainFieldIcon;
    @BindView(R2.id.card_configure_first_field_icon)
    IconTextView firstFieldIcon;
    @BindView(R2.id.card_configure_main_field_text)
    TextView mainFieldText;
    @BindView(R2.id.card_configure_first_field_text)
    TextView firstFieldText;
    @BindView(R2.id.card_configure_second_field_text)
    TextView secondFieldText;
    @BindView(R2.id.card_configure_fixed_time_text)
    TextView fixedTime;
    @BindView(R2.id.card_configure_second_text)
    TextView timeTv;
    @BindView(R2.id.card_configure_main_field_tv)
    TextView mainFieldTv;
    @BindView(R2.id.card_configure_first_field_tv)
    TextView firstFieldTv;
    @BindView(R2.id.card_configure_second_tv)
    TextView matchFieldTv;


    /**
     * Stores type and appId in the arguments bundle; onCreate reads them back.
     */
    public static CardConfigureBoardFragment newInstance(String type, String appId) {
        CardConfigureBoardFragment fragment = new CardConfigureBoardFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("appId", appId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type and appId stay null and are passed that way to the reset
        // request.
        if (getArguments() != null) {
            type = getArguments().getString("type");
            appId = getArguments().getString("appId");
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_card_configure_board);
        // Views are bound to the content view before init and initData write to them.
        ButterKnife.bind(this, getContentView());
        init();
        initData();
    }

    private void init() {
        // Both editable areas use the same edit icon.
        String icon = FontIconUtil.getInstance().getIcon("编辑字段");
        mainFieldIcon.setText(icon);
        firstFieldIcon.setText(icon);
    }

    private void initData() {
        // Each cached bean fills the labels chosen by its property.
        List<CardFieldSelectBean> fieldSelectBeans = CardConfigureCache.getInstance().getBoardFieldList();
        for (CardFieldSelectBean bean : fieldSelectBeans) {
            setFieldText(bean);
        }
        // A fixed sample time shown in two places for the preview layout.
        String time = "08-01 09:00";
        fixedTime.setText(time);
        timeTv.setText(time);
    }

    /**
     * Each known property writes its title into two views: a field label and its preview text.
     * Unknown properties are ignored. matchField is displayed here but has no click area in this
     * fragment.
     */
    private void setFieldText(CardFieldSelectBean bean) {
        String title = bean.getTitle();
        switch (bean.getProperty()) {
            case "key_column":
                mainFieldText.setText(title);
                mainFieldTv.setText(title);
                break;
            case "firstField":
                firstFieldText.setText(title);
                firstFieldTv.setText(title);
                break;
            case "matchField":
                secondFieldText.setText(title);
                matchFieldTv.setText(title);
                break;
        }
    }

    /**
     * Only the main and first field areas open the picker; the third id triggers a reset.
     */
    @OnClick({R2.id.card_configure_main_field_area, R2.id.card_configure_first_field_area, R2.id.card_configure_reset_field})
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.card_configure_main_field_area) {
            buildDialog("key_column", CardConfigureCache.getInstance().getBoardField("key_column"));
        } else if (id == R.id.card_configure_first_field_area) {
            buildDialog("firstField", CardConfigureCache.getInstance().getBoardField("firstField"));
        } else if (id == R.id.card_configure_reset_field) {
            resetCardConfigure();
        }
    }

    /**
     * The dialog lists every cached field, with the bean currently stored for this property passed
     * in as the preselection.
     */
    private void buildDialog(final String property, CardFieldSelectBean selectedBean) {
        List<CardFieldBean> list = CardConfigureCache.getInstance().getAllFields();
        final ListAlertDialog dialog = new ListAlertDialog(getContext(), list, selectedBean);
        // This button closes the dialog without touching the cache.
        dialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardFieldSelectBean selectedBean = dialog.getCheckedItem();
                CardFieldSelectBean fieldSelectBean;
                // With nothing checked, an empty bean carrying only the property is stored, which
                // clears that slot. Otherwise title, table and field are copied into a new bean
                // rather than reusing the dialog's item.
                if (selectedBean == null) {
                    fieldSelectBean = new CardFieldSelectBean();
                } else {
                    fieldSelectBean = new CardFieldSelectBean(selectedBean.getTitle(), selectedBean.getTable(), selectedBean.getField());
                }
                fieldSelectBean.setProperty(property);
                // The replaced entry is what the activity's jsonFormat later sends when board is
                // the selected view.
                CardConfigureCache.getInstance().replaceBoardFieldList(fieldSelectBean);

                //设置布局字段
                setFieldText(fieldSelectBean);

                dialog.dismiss();
            }
        });
    }

    private void resetCardConfigure() {
        // Progress is shown before the request and hidden on both the success and failure paths.
        getBaseActivity().showProgress();
        InfoServiceImpl.resetCardConfigure(type, appId, "board", new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The response body is parsed as the board section and replaces the cached list;
                // initData then repaints from it.
                List<CardFieldSelectBean> list = CardUtil.parseCardBoard(JSON.parseObject(result));
                CardConfigureCache.getInstance().setBoardFieldList(list);
                initData();
                getBaseActivity().hideProgress();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                getBaseActivity().hideProgress();
            }
        });
    }

}
