/*
 * Drives one workflow form field in two modes chosen by the metadata info type. With "name" it
 * lets the user pick people or organisation units and stores them as a serialized white/black
 * list; otherwise it shows one attribute of the person picked in another field. buildUI must run
 * first, since it parses the schema metadata and creates the views that buildReadUI, buildWriteUI
 * and the check methods use. Picks come back from the organisation picker in onActivityResult, are
 * serialized into the field value, and are announced through sendFieldChange and the flow call; in
 * single-choice mode the chosen user's info is also fetched and sent with sendUserInfoChange.
 * Attribute-mode instances react in notifyUserInfoChange when the changed field's schema id equals
 * their belongsToUser, and name lookups run asynchronously and later edit displayList and redraw
 * the text.
 */
package com.android.ayplatform.activity.workflow.core.provider;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.organizationstructure.OrganizationStructureActivity;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.activity.workflow.TextUIEdtActivity;
import com.android.ayplatform.activity.workflow.core.listener.OnUIItemClickListener;
import com.android.ayplatform.activity.workflow.core.models.Appointment;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.metadata.ConditionsEntity;
import com.android.ayplatform.activity.workflow.core.models.metadata.UserinfoModel;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.utils.MetaDataDecodeUtil;
import com.android.ayplatform.activity.workflow.core.utils.ORGUtils;
import com.android.ayplatform.activity.workflow.core.view.MoreLabelLayout;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.entiy.core.ICall;
import com.android.ayplatform.entiy.core.IProvider;
import com.android.ayplatform.proce.interfImpl.AccountInfoServieImpl;
import com.android.ayplatform.proce.interfImpl.OrganizationStructureServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.android.ayplatform.view.WREditText;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.entity.User;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds itself as an activity observer in buildUI and serves as its own item click listener. Once
 * buildWriteUI runs in name mode, it is also the organisation-data listener whose callbacks
 * resolve names of black-listed entries.
 */
public class UserInfoUI extends AbstractWorkUI implements IActivityObserver, ORGUtils.OrgDataChangeListener,OnUIItemClickListener {
    /**
     * Request code drawn once per instance from 0 to 65534, so onActivityResult only accepts the
     * picker result started by this instance's onItemWriteClick.
     */
    private final int REQ_CODE_USERINFO = new Random().nextInt(65535);

    Activity context;
    /**
     * Read-only text view showing either the picked names or the extracted user attribute; it also
     * receives the read-mode clicks.
     */
    WREditText valueView;
    /**
     * Appointment icon, made visible only when a single-choice pick resolves to a user with two or
     * more appointments; tapping it opens the bottom sheet.
     */
    View imageView;
    IActivityObservable observable;
    Field field;

    //区分领导人和用户信息元数据
    UserinfoModel metadata;
    ICall callBack;

    /**
     * Set from the first key under real.orgs for a customer default, or from the cached user for a
     * current_user default; only used to fetch that user's info.
     */
    String currentUserId = "";//当前用户的id
    /**
     * Flow call supplied by getFlowCall; it stays null until then, so notifyChange skips the
     * workflow notifications before it arrives.
     */
    IFowCall fowCall;
    /**
     * Holds a mix of OrgColleaguesEntity and OrganizationStructureEntity objects. Its content is
     * what gets serialized into the field value and drawn as text, and name lookups remove entries
     * whose names come back empty.
     */
    private List displayList = new ArrayList();//选中的list
    /**
     * Same kinds of entries as displayList but untouched by name lookups; its size decides the
     * required check and its first entry supplies the appointment parent id in getUserInfo.
     */
    private List whiteList = new ArrayList();//组织结构白名单
    private List blackList = new ArrayList();//组织结构黑名单
    /**
     * Range lists come only from the choose-range metadata and are only handed to the picker as
     * extras.
     */
    private List rangeWhiteList = new ArrayList();//授权范围白名单
    private List rangeBlackList = new ArrayList();//授权范围黑名单

    /**
     * Set to this instance in buildWriteUI for name mode and passed to ORGUtils.putIntoWhiteList
     * when a picker result carries a black list.
     */
    private ORGUtils.OrgDataChangeListener listener;
    /**
     * Maps a white-list org id, as a string, to the black-listed entries stored under it; filled
     * by initList for stored values only and read by putIntoWhiteListByDefault.
     */
    private Map<String ,List> listMap = new HashMap<>();

    public void setListener(ORGUtils.OrgDataChangeListener listener) {
        this.listener = listener;
    }
    /**
     * Appointments offered in the bottom sheet and the adapter's data; filled only in
     * single-choice mode when the user has two or more.
     */
    private List<Appointment> options = new ArrayList<>();
    private List<Appointment> selectList = new ArrayList<>();//记录选中的任命项
    /**
     * True only when the info type is name and chooseType is multiple; it selects the picker
     * extras, the write style and whether appointments are offered.
     */
    boolean isMultiple = false;
    /**
     * Display text read from a stored value or set from the current user; while it is non-empty
     * the name lookups on build are skipped.
     */
    String displayValue = "";
    /**
     * Appointment id sent with each user-info broadcast; it starts as the parent id of the first
     * white-list entry and falls back to the first appointment's id.
     */
    String appointId = "";
    /**
     * Index into options chosen in the bottom sheet, with -1 meaning none; reset to -1 on each
     * user-info fetch.
     */
    int current = -1;

    /**
     * Only attribute-mode fields react, and only when the changed field is the one named by
     * belongsToUser. The value is the user JSON and id the appointment id, and both are handed to
     * setValue.
     */
    @Override
    public void notifyUserInfoChange(Field sField, String value, String id) {
        super.notifyUserInfoChange(sField, value, id);
        String type = metadata.getInfoType();
        if (type != null && !type.equals("name")) {
            //当需要显示某个人的信息字段的信息变化时
            if (sField.getSchema().getId().equals(metadata.getBelongsToUser())) {
                setValue(type, value, id);
            }
        }
    }

    /**
     * Re-evaluates visibility, changeability and the required flag whenever a field named in any
     * of the three rule condition lists changes; a change of this field itself is ignored.
     */
    @Override
    public void notifyFieldChange(Field sField) {
        //当发生变化的字段是该字段时
        if (sField.getSchema().getId().equals(field.getSchema().getId())) {
        } else {
            // Each rule block stops at its first match, but the three blocks are separate, so a
            // field named in several rules triggers check and checkRequire once per rule.
            if (metadata.getChangeable_rule() != null) {
                List<ConditionsEntity> list = metadata.getChangeable_rule().getConditions();
                if (list != null && list.size() > 0) {
                    for (ConditionsEntity entity : list) {
                        //检查发送通知的字段是需要监控的字段
                        if (entity.getField().equals(sField.getSchema().getId())) {
                            check();
                            checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
                            break;
                        }
                    }
                }
            }
            if (metadata.getDisplayable_rule() != null) {
                List<ConditionsEntity> list = metadata.getDisplayable_rule().getConditions();
                if (list != null && list.size() > 0) {
                    for (ConditionsEntity entity : list) {
                        //检查发送通知的字段是需要监控的字段
                        if (entity.getField().equals(sField.getSchema().getId())) {
                            check();
                            checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
                            break;
                        }
                    }
                }
            }
            if (metadata.getRequired_rule() != null) {
                List<ConditionsEntity> list = metadata.getRequired_rule().getConditions();
                if (list != null && list.size() > 0) {
                    for (ConditionsEntity entity : list) {
                        //检查发送通知的字段是需要监控的字段
                        if (entity.getField().equals(sField.getSchema().getId())) {
                            check();
                            checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run before the other build methods. It stores the context and field, registers as
     * observer, inflates the layout into the inherited valueLayout and parses the metadata; it
     * always returns null.
     */
    @Override
    public <T extends View> T buildUI(final Activity context, IActivityObservable observable, View parent, IProvider provider) {
        setOnUIItemClickListener(this);
        final Field field = (Field) provider;
        this.context = context;
        this.observable = observable;
        if (field != null) {
            this.field = field;
            callBack = field.getCall(StringUICallBack.class);
            observable.addObserver(this);
            View view = View.inflate(context, R.layout.view_userinfo_ui, this.valueLayout);
            valueView = view.findViewById(R.id.userInfo_ui_name);
            imageView = view.findViewById(R.id.userInfo_ui_appoint);
            valueView.setOnlyRead(true);
            // An empty model is set first, so a missing or unparsable metadata string still leaves
            // every later metadata getter with an object to call.
            metadata = new UserinfoModel();
            try {
                if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                    metadata = JSON.parseObject(field.getSchema().getMetadata(), UserinfoModel.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // When the required string is not a number, the exception is printed and the
                // inherited require keeps its prior value.
                this.require = Integer.parseInt(field.getSchema().getRequired());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ("name".equals(metadata.getInfoType())) {
                String chooseType = metadata.getChooseType();
                isMultiple = "multiple".equals(chooseType);
            }
            // Only name mode loads a stored or default selection and shows the arrow; attribute
            // mode gets its text later from setValue.
            if ("name".equals(metadata.getInfoType())) {
                buildDefault();
                getUiShow().showArrow(true);
            } else {
                // 隐藏arrow
                getUiShow().showArrow(false);
            }
        }
        return null;
    }

    /**
     * defaultValue
     */
    private void buildDefault() {
        // Loads a stored selection first. A default is applied only in write mode, when the field
        // has a value object whose string is empty, so a stored value with orgs fills the lists,
        // draws displayValue and skips the default branch.
        if (field.getValue() != null && !TextUtils.isEmpty(field.getValue().getValue())) {
            String value = field.getValue().getValue();
            getOrgUser(value);
        }
        if (isWrite) {

            if (metadata.getDefaultX() != null && field.getValue() != null) {
                if (TextUtils.isEmpty(field.getValue().getValue())) {
                    try {
                        // A customer default is itself a serialized selection: it is loaded like a
                        // stored value, then the first key of real.orgs is taken as the user id.
                        // For example, with real.orgs holding keys 42 and 57, whichever key the
                        // key-set iterator returns first becomes currentUserId.
                        if (metadata.getDefaultX().getType().equals("customer")) {
                            getOrgUser(metadata.getDefaultX().getValue());
                            com.alibaba.fastjson.JSONObject orgs = JSON.parseObject(metadata.getDefaultX().getValue());
                            currentUserId = orgs.getJSONObject("real").getJSONObject("orgs").keySet().iterator().next();
                            getUserInfo(currentUserId);
                        } else if (metadata.getDefaultX().getType().equals("current_user")) {
                            // For current_user the entity is built with its name already filled,
                            // so no name lookup is needed, and displayValue is set directly. Any
                            // exception here, such as a missing cached user, is caught and
                            // printed.
                            User user = (User) Cache.get("CacheKey_USER");
                            currentUserId = user.getUserId();
                            getUserInfo(currentUserId);
                            OrgColleaguesEntity entity = new OrgColleaguesEntity();
                            entity.setId(currentUserId);
                            List<String> names = new ArrayList<>();
                            names.add(user.getRealName());
                            entity.setName(names);
                            entity.setParentId("");
                            entity.setType("member");
                            whiteList.add(entity);
                            displayList.add(entity);
                            displayValue = user.getRealName();
                            // true makes the text show displayValue as is, rather than building it
                            // from displayList.
                            notifyDataChanged(true);
                            notifyChange();
                            MathChange();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Attribute mode shows the stored attribute text; name mode relies on the text drawn while
     * loading the stored value in buildUI.
     */
    @Override
    public void buildReadUI(Activity context, LinearLayout parent, Field field) {
        valueView.setReadClickListener(getValueClickListener());
        if (!"name".equals(metadata.getInfoType())) {
            valueView.setWrText(field.getValue().getValue());
        }
        getUiShow().setReadStyle(valueView);
    }

    /**
     * Name mode loads the allowed range, resolves missing names and attaches stored black lists to
     * their org units, in that order; attribute mode just publishes the current value.
     */
    @Override
    public void buildWriteUI(final Activity context, LinearLayout parent, final Field field) {
        valueView.setReadClickListener(getValueClickListener());
        getUiShow().setWriteMultipleOrRadioStyle(valueView,isMultiple);
        if ("name".equals(metadata.getInfoType())) {
            setListener(this);
            getOrgRange();
            getNameByDefault();
            putIntoWhiteListByDefault();
        } else {
            notifyDataChanged();
        }
    }

    /**
     * Visibility, changeability and the required flag are computed only after the inherited finish
     * step of the write build.
     */
    @Override
    public void finishWriteBuild() {
        super.finishWriteBuild();
        check();
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
    }

    /**
     * Rebuilds the selection from the picker result. The white and black lists are replaced, not
     * merged, and displayList starts as a copy of the white list, so a result without a white list
     * leaves the selection empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_USERINFO && resultCode == Activity.RESULT_OK && data != null) {
            whiteList.clear();
            displayList.clear();
            //初始化白名单
            if ((ArrayList) data.getParcelableArrayListExtra("whiteList") != null) {
                if (data.getParcelableArrayListExtra("whiteList").size() > 0) {
                    whiteList.addAll(data.getParcelableArrayListExtra("whiteList"));
                    displayList.addAll(data.getParcelableArrayListExtra("whiteList"));
                }
            }

            //初始化黑名单
            blackList.clear();
            if ((ArrayList) data.getParcelableArrayListExtra("blackList") != null) {
                if (data.getParcelableArrayListExtra("blackList").size() > 0) {
                    blackList.addAll(data.getParcelableArrayListExtra("blackList"));
                    // With a non-empty black list, ORGUtils.putIntoWhiteList receives displayList,
                    // the black list and the listener set in buildWriteUI.
                    ORGUtils.putIntoWhiteList(listener, displayList, blackList);
                }
            }

            // Single choice fetches the first picked entry's user info so attribute fields and the
            // appointment icon can update; multiple choice skips this.
            if (!isMultiple && whiteList.size() > 0) {
                getUserInfo(((OrgColleaguesEntity) whiteList.get(0)).getId());
            }
            // false builds the text from the displayList names instead of the stored displayValue.
            notifyDataChanged(false);
            notifyChange();
            MathChange();
        }
    }

    /**
     * Tells listeners of this field about the change, then, once a flow call exists, the next-step
     * relation and the slave fields. When both the display and required lists are non-empty,
     * notifySlaveChange is called twice.
     */
    private void notifyChange() {
        sendFieldChange(field, null);//调用父类的 字段改变的方法
        //通知工作流的关联字段
        if (fowCall != null && field.isNextStepRelation) {
            fowCall.notifyNextUserChange(field, null);
        }
        if (fowCall != null && field.display != null && field.display.size() > 0) {
            fowCall.notifySlaveChange(field, null);
        }
        if (fowCall != null && field.required != null && field.required.size() > 0) {
            fowCall.notifySlaveChange(field, null);
        }
    }

    /**
     * Sets field.isCheck and, on failure, the error message. It fails only when the info type is
     * name, display is 1, require is 1, the rule result req is 1 and the white list is empty; for
     * example display 1, require 1, req 1 with zero picks gives isCheck false.
     */
    private void checkRequire(int req) {
        if ("name".equals(metadata.getInfoType())) {
            if (display == 1) {
                if (require == 1) {
                    if (req == 1) {
                        if (whiteList.size() > 0) {
                            field.isCheck = true;
                        } else {
                            field.isCheck = false;
                            field.errorMessage = "【" + field.getSchema().getTitle() + "】不能为空！";
                        }
                    } else {
                        field.isCheck = true;
                    }
                } else {
                    field.isCheck = true;
                }
            } else {
                field.isCheck = true;
            }
        } else {
            field.isCheck = true;
        }

    }

    /**
     * Keeps the flow call for notifyChange after the parent has stored it.
     */
    @Override
    public void getFlowCall(IFowCall baseCall) {
        super.getFlowCall(baseCall);//调用父类的该方法进行赋值
        fowCall = baseCall;
    }

    /**
     * Fetches a user's info JSON and, on success, broadcasts it with the appointment id, then
     * reads its appoint array. With multiple choice or at most one appointment the icon is hidden;
     * otherwise all appointments become options and the one matching appointId is pre-selected, so
     * three appointments with appointId equal to the second one's id give current 1. The field
     * value is re-serialized only when the array is non-empty.
     */
    private void getUserInfo(String userId) {
        WorkflowServiceImpl.getUserInfo(userId, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(final String value) {
                //通知绑定字段，并设置任命项
                appointId = ((OrgColleaguesEntity) whiteList.get(0)).getParentId();
                sendUserInfoChange(field, value, appointId);
                boolean empty = FieldFilterUtil.isFieldEmpty(value);
                try {
                    if (!empty) {
                        JSONObject result = new JSONObject(value);
                        List<Appointment> list = JSON.parseArray(result.getString("appoint"), Appointment.class);
                        options.clear();
                        selectList.clear();
                        current = -1;
                        if (list != null) {
                            if (list.size() != 0) {
                                // Without a parent id, the first appointment is used for
                                // pre-selection; the broadcast above has already gone out with the
                                // earlier id.
                                if (TextUtils.isEmpty(appointId)) {
                                    appointId = list.get(0).getId();
                                }
                                //多对多    多对一
                                if (isMultiple || list.size() <= 1) {
                                    imageView.setVisibility(View.GONE);
                                }
                                //一对多
                                else {
                                    imageView.setVisibility(View.VISIBLE);
                                    options.addAll(list);
                                    for (int i = 0; i < options.size(); i++) {
                                        Appointment appointment = options.get(i);
                                        if (appointment.getId().equals(appointId)) {
                                            selectList.add(appointment);
                                            current = i;
                                            break;
                                        }
                                    }
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            jumpBottomSheet(value);
                                        }
                                    });
                                }
                                field.getValue().setValue(ORGUtils.toORGString(displayList, displayValue, ""));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Draws each appointment option and highlights the one at current; each inflated view is
     * tagged with a holder so recycled views skip the lookup.
     */
    MoreLabelLayout.MoreLabelAdapter adapter = new MoreLabelLayout.MoreLabelAdapter() {
        @Override
        public int getCount() {
            return options == null ? 0 : options.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold holder = null;
            if (convertView == null) {
                holder = new ViewHold();
                convertView = View.inflate(context, R.layout.view_radio_ui, null);
                holder.optionView = convertView.findViewById(R.id.view_radio_ui_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHold) convertView.getTag();
            }
            Appointment viewItem = options.get(position);
            holder.optionView.setText(viewItem.getName());
            if (current == position) {
                holder.optionView.setBackgroundResource(R.drawable.radio_ui_select_shape_bg);
                holder.optionView.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.optionView.setTextColor(context.getResources().getColor(R.color.grey));
                holder.optionView.setBackgroundResource(R.drawable.radio_ui_unselect_shape_bg);
            }
            return convertView;
        }
    };

    /**
     * 展示bottomsheet
     *
     * @param value
     */
    private void jumpBottomSheet(final String value) {
        // Shows the appointment options in a bottom sheet. Tapping an item toggles it, and submit
        // re-broadcasts the same user JSON with the chosen appointment id. Submitting with nothing
        // selected only empties selectList and sends nothing, and closing by touching outside
        // keeps whatever current was toggled to.
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentView = View.inflate(context, R.layout.view_radioui_bottomsheet, null);
        TextView titleTextView = contentView.findViewById(R.id.radioui_sheetTitle);
        TextView submitTextView = contentView.findViewById(R.id.radioui_submitTextView);
        MoreLabelLayout scrollIndicatorView = contentView.findViewById(R.id.radioui_moreLabelLayout);
        titleTextView.setText("任命");
        scrollIndicatorView.setAdapter(adapter);
        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectList.clear();
                if (current > -1) {
                    selectList.add(options.get(current));
                    appointId = selectList.get(0).getId();
                    sendUserInfoChange(field, value, appointId);
                }
                dialog.dismiss();
            }
        });
        scrollIndicatorView.setOnItemSelectListener(new MoreLabelLayout.MoreLabelLayoutListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                if (current == select) {
                    current = -1;
                } else {
                    current = select;
                }
                adapter.notifyDataSetChanged();
            }
        });
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * @param type:信息类型
     * @param value：修改绑定字段的值
     * @param id:对应id
     */
    private void setValue(String type, String value, String id) {
        // Extracts the attribute named by type from the user JSON, stores it as the field value,
        // then refreshes checks, notifications and text. An empty value changes nothing. The
        // appoint and role arrays are parsed up front for the department, role and noMainJob
        // types, and any parsing error is printed and leaves the value as it was.
        try {
            if (FieldFilterUtil.isFieldEmpty(value)) {

            } else {
                JSONObject result = new JSONObject(value);
                String contentValue = "";
                List<Appointment> appoints = JSON.parseArray(result.getString("appoint"), Appointment.class);
                List<Appointment.BaseUserBean> roles = JSON.parseArray(result.getString("role"), Appointment.BaseUserBean.class);
                switch (type) {
                    case "mainJob":
                        // mainJob is a nested JSON object whose name is shown; the raw-text check
                        // keeps getString from being called on an absent key.
                        if (value.contains("mainJob")) {
                            contentValue = new JSONObject(result.getString("mainJob")).optString("name");
                        }
                        break;
                    case "phone":
                        contentValue = result.optString("phone");
                        break;
                    case "email":
                        contentValue = result.optString("email");
                        break;
                    case "entryTime":
                        contentValue = result.optString("entryTime");
                        break;
                    case "birthday":
                        contentValue = result.optString("birthday");
                        break;
                    case "directLeader":
                        contentValue = result.optString("directLeader");
                        break;
                    case "qq":
                        contentValue = result.optString("qq");
                        break;
                    case "tel":
                        contentValue = result.optString("tel");
                        break;
                    case "sex":
                        contentValue = result.optString("sex");
                        // Sex is stored as a code: 0 and 1 become the two display labels, and any
                        // other value is shown as it came.
                        if (contentValue.equals("0")) {
                            contentValue = "男";
                        } else if (contentValue.equals("1")) {
                            contentValue = "女";
                        }
                        break;
                    case "idNumber":
                        contentValue = result.optString("idNumber");
                        break;
                    case "address":
                        contentValue = result.optString("address");
                        break;
                    case "duty":
                        contentValue = result.optString("duty");
                        break;
                    default:
                        // Any other type is looked up among departments, role and other
                        // appointments; a type unknown there yields an empty string.
                        contentValue = getDepartmentAndRole(appoints, roles, id, type);
                        break;
                }
                field.getValue().setValue(contentValue);
                notifyDataChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds five slots: 0 to 2 are the first three department levels, 3 the role name, and 4 the
     * names of every appointment after the first, each followed by a space. With no id, the first
     * appointment and first role are used; with an id, the appointment and role with that id are
     * used. For example, appointments A (id a1, departments HQ and Sales) and B (name Lead) with
     * id a1 give HQ for firstLevelDepartment, Sales for secondLevelDepartment and Lead plus a
     * space for noMainJob.
     */
    private String getDepartmentAndRole(List<Appointment> appoints, List<Appointment.BaseUserBean> roles, String id, String type) {
        String[] contentValues = new String[5];
        String contentValue = "";
        if (appoints != null && appoints.size() != 0) {
            for (int i = 0; i < appoints.size(); i++) {
                Appointment appoint = appoints.get(i);
                if (FieldFilterUtil.isFieldEmpty(id)) {
                    if (i == 0) {
                        contentValues[0] = (appoint.getDepartment().size()) >= 1 ? appoint.getDepartment().get(0).getName() : "";
                        contentValues[1] = (appoint.getDepartment().size()) >= 2 ? appoint.getDepartment().get(1).getName() : "";
                        contentValues[2] = (appoint.getDepartment().size()) >= 3 ? appoint.getDepartment().get(2).getName() : "";
                    }
                } else {
                    if (id.equals(appoint.getId())) {
                        if (appoint.getDepartment() == null || appoint.getDepartment().size() == 0) {
                            // A matching appointment without departments ends the lookup with an
                            // empty string, whatever the requested type.
                            return "";
                        }
                        contentValues[0] = appoint.getDepartment().get(0).getName();
                        contentValues[1] = (appoint.getDepartment().size()) >= 2 ? appoint.getDepartment().get(1).getName() : "";
                        contentValues[2] = (appoint.getDepartment().size()) >= 3 ? appoint.getDepartment().get(2).getName() : "";
                    }
                }
                // Slot 4 is reset on the first appointment and extended on later ones, so the
                // first appointment is never listed there.
                if (i == 0) {
                    contentValues[4] = "";
                } else {
                    contentValues[4] = contentValues[4] + appoint.getName() + " ";
                }

            }
            // Role ids are compared with the same id that is used for appointments.
            if (roles != null && roles.size() != 0) {
                if (FieldFilterUtil.isFieldEmpty(id)) {
                    contentValues[3] = roles.get(0).getName();
                } else {
                    for (Appointment.BaseUserBean role : roles) {
                        if (id.equals(role.getId())) {
                            contentValues[3] = role.getName();
                            break;
                        }
                    }
                }
            } else {
                contentValues[3] = "";
            }
            switch (type) {
                case "firstLevelDepartment":
                    contentValue = contentValues[0];
                    break;
                case "secondLevelDepartment":
                    contentValue = contentValues[1];
                    break;
                case "thirdLevelDepartment":
                    contentValue = contentValues[2];
                    break;
                case "role":
                    contentValue = contentValues[3];
                    break;
                case "noMainJob":
                    contentValue = contentValues[4];
                    break;
            }
        } else {
            contentValue = "";
        }
        return contentValue;
    }


    /**
     * When the arrow is shown, opens a read-only text page with the field title and current text;
     * otherwise only the focus is cleared.
     */
    @Override
    public void onItemReadClick(Field field) {
        focusChange();//调用父类的方法，取消其他组件的focus  即输入框的focus
        if (!getArrow().isShown()) {

        } else {
            Intent intent = new Intent(context, TextUIEdtActivity.class);
            intent.putExtra("title", field.getSchema().getTitle());
            intent.putExtra("content", valueView.getWrText());
            intent.putExtra("isEdit", false);
            context.startActivity(intent);
            return;
        }
    }

    /**
     * Opens the organisation picker unless check marked the field unchangeable. Single choice
     * requests radio selection of people and org units, while multiple choice allows checking and
     * roles. The current white, black and range lists go along as extras, so the picker receives
     * the existing selection.
     */
    @Override
    public void onItemWriteClick(Field field){
        focusChange();
        if (change == 0) {
            return;
        }
        //进入组织结构页面，在onActivityResult中获取返回值
        Intent intent = new Intent(context, OrganizationStructureActivity.class);
        intent.putExtra("canCheck", isMultiple);
        intent.putExtra("orgIsRadio", !isMultiple);
        intent.putExtra("canJumpColleagues", true);
        intent.putExtra("isRadio", isMultiple ? false : true);
        intent.putExtra("canCheckRole", isMultiple);
        intent.putParcelableArrayListExtra("whiteList", (ArrayList) whiteList);
        intent.putParcelableArrayListExtra("blackList", (ArrayList) blackList);
        intent.putParcelableArrayListExtra("rangeWhiteList", (ArrayList) rangeWhiteList);
        intent.putParcelableArrayListExtra("rangeBlackList", (ArrayList) rangeBlackList);
        context.startActivityForResult(intent, REQ_CODE_USERINFO);
    }

    /**
     * Attribute-mode refresh: recomputes the required flag, notifies dependants, calls MathChange,
     * then shows the stored value.
     */
    private void notifyDataChanged() {
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
        notifyChange();
        MathChange();
        valueView.setWrText(field.getValue().getValue());
    }

    /**
     * Name-mode refresh. In write mode it serializes displayList with displayValue into the field
     * value and recomputes the required flag; it then shows either displayValue or text built from
     * displayList.
     */
    private void notifyDataChanged(boolean isDefaultValue) {
        if (isWrite) {
            field.getValue().setValue(ORGUtils.toORGString(displayList, displayValue, ""));
            checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
        }
        if (isDefaultValue) {
            valueView.setWrText(displayValue);
        } else {
            valueView.setWrText(ORGUtils.getDisplayValue(displayList));
        }
    }

    /**
     * A form or bind index of -1 wins outright: the field and root view are hidden and nothing
     * else is evaluated. Otherwise changeability comes from the static changeable flag when it is
     * 0, else from the rule, and drives the arrow and clicks. A static displayable of 0 only makes
     * the text invisible and leaves display and isDisplay as they were; otherwise the rule decides
     * visibility, and the warning icon shows only when require is non-zero and the rules make the
     * field both required and changeable.
     */
    private void check() {
        //由formIndex,和 BindIndex 控制
        if (!TextUtils.isEmpty(field.getSchema().getFormIndex()) && "-1".equals(field.getSchema().getFormIndex()) || (!TextUtils.isEmpty(field.getBindIndex()) && "-1".equals(field.getBindIndex()))) {
            field.isDisplay = false;
            if (this.rootView != null) {
                this.rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
            return;
        }
        //判断是否可变
        if (!TextUtils.isEmpty(metadata.getChangeable()) && metadata.getChangeable().equals("0")) {
            change = 0;
        } else {
            change = MetaDataDecodeUtil.isChangeable(metadata, field.table_id);
        }
        if (change == 0) {
            getUiShow().showArrow(false);
            if (this.valueView != null) {
                this.valueView.setEnableClick(false);
            }
        } else {
            getUiShow().showArrow(true);
            if (this.valueView != null) {
                this.valueView.setEnableClick(true);
            }
        }
        //判断是否可显示
        //1.设置文本框是否显示
        if ("0".equals(metadata.getDisplayable())) {
            if (this.valueView != null) {
                this.valueView.setVisibility(View.INVISIBLE);
            }
        } else {
            display = MetaDataDecodeUtil.isDisplayable(metadata, field.table_id);
            if (display == 1) {
                field.isDisplay = true;
                if (this.rootView != null) {
                    this.rootView.setVisibility(View.VISIBLE);
                    notifyBlockDisplay();
                }
                if (require == 0) {
                    getUiShow().setWarnIcon(false);
                } else {
                    int req = MetaDataDecodeUtil.isRequired(metadata, field.table_id);
                    if (req == 1 && change == 1) {
                        getUiShow().setWarnIcon(true);
                    } else {
                        getUiShow().setWarnIcon(false);
                    }
                }
            } else {
                field.isDisplay = false;

                if (this.rootView != null) {
                    this.rootView.setVisibility(View.GONE);
                    notifyBlockDisplay();
                }
            }
        }
    }

    /**
     * 用于初始化选中人员的黑白名单
     *
     * @param value
     */
    private void getOrgUser(String value) {
        // Loads a stored or default selection: displayValue is read at the top level and real is
        // parsed as nested JSON holding orgs and an optional blacklist. Only a non-empty orgs part
        // fills the lists and redraws; any parsing error is printed and leaves the lists
        // untouched.
        try {
            displayValue = new JSONObject(value).getString("displayValue");
            JSONObject values = new JSONObject(new JSONObject(value).getString("real"));
            String orgs_value = values.getString("orgs");
            if (!FieldFilterUtil.isFieldEmpty(orgs_value)) {
                initList(orgs_value, values.optString("blacklist"), false);
                notifyDataChanged(true);
                notifyChange();
                MathChange();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化返回值的黑白名单
     *
     * @param white
     * @param black
     */
    private void initList(String white, String black, boolean isRange) {
        // orgs is an object whose values are entry JSONs; blacklist is keyed by white-list id, and
        // each value is again an object of entry JSONs. For example, a blacklist member keyed 10
        // with two children adds both to blackList and stores them under 10 in listMap. Range mode
        // writes to the range lists instead and does not touch listMap.
        try {
            JSONObject orgs_value = new JSONObject(white);
            Iterator<String> keys_orgs = orgs_value.keys();
            while (keys_orgs.hasNext()) {
                String key = keys_orgs.next();
                if (isRange) {
                    parseJson(orgs_value.getString(key), rangeWhiteList);
                } else {
                    parseJson(orgs_value.getString(key), whiteList);
                    parseJson(orgs_value.getString(key), displayList);
                }
            }
            if (!FieldFilterUtil.isFieldEmpty(black)) {
                JSONObject blacks_value = new JSONObject(black);
                Iterator<String> keys_blacks = blacks_value.keys();
                while (keys_blacks.hasNext()) {
                    List list = new ArrayList();
                    String key = keys_blacks.next();
                    JSONObject value = new JSONObject(blacks_value.getString(key));
                    Iterator<String> keys_blacks_child = value.keys();
                    while (keys_blacks_child.hasNext()) {
                        String child_key = keys_blacks_child.next();
                        if (isRange) {
                            parseJson(value.getString(child_key), rangeBlackList);
                        } else {
                            parseJson(value.getString(child_key), blackList);
                            parseJson(value.getString(child_key), list);
                        }
                    }
                    if (!isRange) {
                        listMap.put(key, list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The choose-range metadata string holds its own chooseRange member, which is itself JSON with
     * orgs and blacklist. Any failure, including missing range metadata, is caught and leaves the
     * range lists unchanged.
     */
    private void getOrgRange() {
        try {
            String range_value = JSON.parseObject(metadata.getChooseRange()).getString("chooseRange");
            if (!TextUtils.isEmpty(range_value)) {
                if (metadata.getChooseRange() != null) {
                    JSONObject orgs_range = new JSONObject(range_value);
                    initList(orgs_range.getString("orgs"), orgs_range.optString("blacklist"), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries typed member become colleagues with an empty name list for getUserName to fill; any
     * other type becomes an org unit with numeric id and parent and an empty name. An entry with a
     * missing key or a non-numeric id is printed and skipped.
     */
    private void parseJson(String values, List list) {
        try {
            JSONObject value = new JSONObject(values);
            if (value.getString("Type").equals("member")) {
                OrgColleaguesEntity org = new OrgColleaguesEntity();
                org.setId(value.getString("id"));
                org.setType("member");
                org.setParentId(value.getString("parent_id"));
                //人员的名字稍后获取
                List<String> names = new ArrayList<>();
                org.setName(names);
                list.add(org);
            } else {
                OrganizationStructureEntity structureEntity = new OrganizationStructureEntity();
                structureEntity.setType(value.getString("Type"));
                structureEntity.setId(Long.valueOf(value.getString("id")));
                structureEntity.setParent(Long.valueOf(value.getString("parent_id")));
                structureEntity.setName("");
                list.add(structureEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when no display text was stored, and starts a name lookup for every displayed
     * entry whose name is empty.
     */
    private void getNameByDefault() {
        if (TextUtils.isEmpty(displayValue)) {
            for (Object object : displayList) {
                if (object instanceof OrganizationStructureEntity) {
                    OrganizationStructureEntity entity = (OrganizationStructureEntity) object;
                    if (TextUtils.isEmpty(entity.getName())) {
                        getDepartmentInfo(null, entity);
                    }
                } else if (object instanceof OrgColleaguesEntity) {
                    OrgColleaguesEntity entity = (OrgColleaguesEntity) object;
                    List<String> names = entity.getName();
                    if (names == null || names.size() == 0) {
                        getUserName(null, entity);
                    }
                }
            }
        }
    }

    /**
     * Attaches each org unit's stored black entries from listMap to that unit and collects their
     * names, using the last of a colleague's names. Missing names are fetched only when no display
     * text was stored.
     */
    private void putIntoWhiteListByDefault() {
        for (Object object : displayList) {
            if (object instanceof OrganizationStructureEntity) {
                OrganizationStructureEntity entity = (OrganizationStructureEntity) object;
                if (listMap != null && listMap.containsKey(String.valueOf(entity.getId()))) {
                    List lists = listMap.get(String.valueOf(entity.getId()));
                    for (Object obj : lists) {
                        if (obj instanceof OrganizationStructureEntity) {
                            OrganizationStructureEntity org = (OrganizationStructureEntity) obj;
                            entity.getBlackList().add(org);
                            if (TextUtils.isEmpty(org.getName())) {
                                if (TextUtils.isEmpty(displayValue)) {
                                    getDepartmentInfo(entity, org);
                                }
                            } else {
                                entity.getBlackNames().add(org.getName());
                            }
                        } else if (obj instanceof OrgColleaguesEntity) {
                            OrgColleaguesEntity org = (OrgColleaguesEntity) obj;
                            entity.getBlackList().add(org);
                            List<String> names = org.getName();
                            if (names != null && names.size() != 0) {
                                entity.getBlackNames().add(names.get(names.size() - 1));
                            } else {
                                if (TextUtils.isEmpty(displayValue)) {
                                    getUserName(entity, org);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches a colleague's real name. An empty name removes the colleague from displayList only,
     * so whiteList keeps it; otherwise the name is appended. A given parent also gets the name
     * added to its black names, then the field is redrawn and, in write mode, re-serialized.
     */
    private void getUserName(final OrganizationStructureEntity parent, final OrgColleaguesEntity entity) {
        AccountInfoServieImpl.getUserBaseInfo(entity.getId(), new AyResponseCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (TextUtils.isEmpty(user.getRealName())) {
                    //如果没找到对应的名字，说明用户已经被删除 需要从数组中删除这个人
                    displayList.remove(entity);
                } else {
                    entity.getName().add(user.getRealName());
                }
                if (parent != null) {
                    parent.getBlackNames().add(user.getRealName());
                }
                notifyDataChanged(false);
            }
        });
    }

    /**
     * Same flow as getUserName for an org unit, looking its name up by id and type; an empty
     * result removes the unit from displayList.
     */
    private void getDepartmentInfo(final OrganizationStructureEntity parent, final OrganizationStructureEntity entity) {
        OrganizationStructureServiceImpl.getDepartMentName(entity.getId() + "", entity.getType(), new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String departmentName) {
                if (TextUtils.isEmpty(departmentName)) {
                    //如果没找到对应的名字，说明已经被删除 需要从数组中删除这个机构
                    displayList.remove(entity);
                } else {
                    entity.setName(departmentName);
                }
                if (parent != null) {
                    parent.getBlackNames().add(departmentName);
                }
                notifyDataChanged(false);
            }
        });
    }

    /**
     * Listener callback that resolves an org unit name through getDepartmentInfo.
     */
    @Override
    public void getDepartmentName(OrganizationStructureEntity parent, OrganizationStructureEntity entity) {
        getDepartmentInfo(parent, entity);
    }

    /**
     * Listener callback that resolves a colleague name through getUserName.
     */
    @Override
    public void getColleagueName(OrganizationStructureEntity parent, OrgColleaguesEntity entity) {
        getUserName(parent, entity);
    }

    /**
     * Read-mode visibility follows only the displayable rule; changeability and the required flag
     * are not touched.
     */
    private void checkForReadUI() {
        display = MetaDataDecodeUtil.isDisplayable(metadata, field.table_id);
        if (display == 0) {
            if (this.rootView != null) {
                this.rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
        } else {
            if (this.rootView != null) {
                this.rootView.setVisibility(View.VISIBLE);
                notifyBlockDisplay();
            }
        }
    }

    /**
     * Re-evaluates only when the root view is visible, so a field already hidden stays hidden in
     * read mode.
     */
    @Override
    public void finishReadBuild() {
        if (rootView.getVisibility() == View.VISIBLE) {
            checkForReadUI();
        }
    }

    /**
     * Marker type used as the key when buildUI asks the field for its callback.
     */
    public interface StringUICallBack extends IFowCall {
    }

    /**
     * Holder cached in each option view's tag by the adapter.
     */
    static class ViewHold {
        public TextView optionView;
    }
}
