/*
 * Implements a workflow form field that holds a selection of organization members and departments,
 * shown as read-only text and changed through a picker screen. buildUI parses the field's schema
 * metadata and relation lists, loads any stored value into white, black and display lists, and
 * registers this object for activity results. A field with no data source opens the organization
 * picker, and a field with a data source opens the data-source picker or queries the data source
 * directly. Picker results come back through onActivityResult, which rebuilds the lists. Every
 * change then runs the same three steps: notifyDataChanged writes the value and text, notifyChange
 * propagates to other fields, and MathChange runs last.
 */
package com.android.ayplatform.activity.workflow.core.provider;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.organizationstructure.OrganizationStructureActivity;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.activity.workflow.DataSourceActivity;
import com.android.ayplatform.activity.workflow.TextUIEdtActivity;
import com.android.ayplatform.activity.workflow.core.callback.MasterTableInfoCallback;
import com.android.ayplatform.activity.workflow.core.listener.OnUIItemClickListener;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.metadata.ConditionsEntity;
import com.android.ayplatform.activity.workflow.core.models.metadata.OrgMode;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.utils.MetaDataDecodeUtil;
import com.android.ayplatform.activity.workflow.core.utils.ORGUtils;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.models.FlowCustomClass;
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
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Plays three roles: an activity observer, so onActivityResult reaches it; a name-lookup listener
 * for ORGUtils; and the click listener it installs on itself in buildUI.
 */
public class OrgUI extends AbstractWorkUI implements IActivityObserver, ORGUtils.OrgDataChangeListener, OnUIItemClickListener {
    /**
     * Each instance draws its own request codes in 0..65534. onActivityResult compares the
     * returned requestCode against both codes to tell the organization picker from the data-source
     * picker.
     */
    private final int REQ_CODE_ORG = new Random().nextInt(65535);
    private final int REQ_DATA_SOURCE = new Random().nextInt(65535);
    /**
     * Handed to ORGUtils.putIntoWhiteList when the picker returns a black list. It stays null
     * until buildWriteUI sets it to this object.
     */
    private ORGUtils.OrgDataChangeListener listener;
    BaseActivity mActivity;
    WREditText valueView;
    OrgMode metadata;
    Field field;
    ICall callBack;
    IActivityObservable observable;
    IFowCall fowCall;
    /**
     * A raw list that mixes OrganizationStructureEntity and OrgColleaguesEntity items. Its
     * contents become both the stored value, through ORGUtils.toORGString, and the displayed
     * names.
     */
    private List displayList = new ArrayList();
    /**
     * Holds the selected entries. checkRequire counts this list, not displayList, to decide
     * whether a required field is filled.
     */
    private List whiteList = new ArrayList();
    private List blackList = new ArrayList();
    /**
     * The range lists come only from metadata.org.range. They are passed unchanged to the
     * organization picker.
     */
    private List rangeWhiteList = new ArrayList();
    private List rangeBlackList = new ArrayList();
    /**
     * Maps each outer blacklist key to the entries parsed under it. putIntoWhiteListByDefault
     * matches these keys against department ids.
     */
    private Map<String, List> listMap = new HashMap<>();
    /**
     * Holds the data-source options currently chosen. They are sent to DataSourceActivity as its
     * preselection.
     */
    ArrayList<FlowCustomClass.Option> currents = new ArrayList<>();

    /**
     * The three relation lists are parsed from schema JSON arrays. Map fields feed the data-source
     * query through params, control fields are the fields this one drives, and search fields are
     * JSON strings with fieldId, title and type for the magnifier.
     */
    List<String> relationControlFields = new ArrayList<>();
    List<String> relationMapFields = new ArrayList<>();
    List<String> relationSearchFields = new ArrayList<>();
    /**
     * Holds the fields named in relationMapFields, fetched from FlowCache under the key fieldId +
     * "_" + table_id.
     */
    ArrayList<Field> params = new ArrayList<>();
    /**
     * Holds the "displayValue" text from a stored value. While it is non-empty, name lookups are
     * skipped, and notifyDataChanged(true) shows this text as it is.
     */
    String displayValue = "";

    /**
     * Keeps the flow call for notifyChange. While it is null, the next-user and slave
     * notifications are skipped.
     */
    @Override
    public void getFlowCall(IFowCall baseCall) {
        super.getFlowCall(baseCall);
        this.fowCall = baseCall;
    }

    public void setListener(ORGUtils.OrgDataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Reacts only when the changed field is named in a condition of the changeable, displayable or
     * required rule, and then reruns check and checkRequire. Each rule loop stops at its first
     * match, but the three blocks are independent. A field named in two rules therefore triggers
     * the pair of calls twice.
     */
    @Override
    public void notifyFieldChange(Field sField) {
        // A field's own change is ignored, so the sendFieldChange in this object's notifyChange
        // does not loop back into a recheck.
        if (sField.getSchema().getId().equals(field.getSchema().getId())) {
            return;
        }
        if (metadata.getChangeable_rule() != null) {
            List<ConditionsEntity> list = metadata.getChangeable_rule().getConditions();
            if (list != null && list.size() > 0) {
                for (ConditionsEntity entity : list) {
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
                    if (entity.getField().equals(sField.getSchema().getId())) {
                        check();
                        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Acts only for a field from the same table that is one of this field's map fields. It
     * rebuilds params in relationMapFields order, skips ids with no cached field, and clears
     * currents so the picker opens with no preselection.
     */
    @Override
    public void notifyFieldRelationChange(Field sField) {
        super.notifyFieldRelationChange(sField);
        if (relationMapFields != null) {
            if (field.table_id.equals(sField.table_id)) {
                if (relationMapFields.contains(sField.getSchema().getId())) {
                    params.clear();
                    currents.clear();
                    for (String fieldId : relationMapFields) {
                        Field f = FlowCache.getInstance().getField(fieldId + "_" + field.table_id);
                        if (f != null)
                            params.add(f);
                    }
                    // Only writable forms re-query. The true first argument makes the query blank
                    // the value when none of the params holds a value.
                    if (isWrite) {
                        getDataFromTable(true, sField.isNeedSendRelationRequest);
                    }
                }
            }
        }
    }

    /**
     * The order matters. Metadata, require and the relation lists are parsed before buildDefault,
     * which reads metadata.defaultX and relationControlFields. Range lists, name lookups and
     * blacklist attachment then follow on the loaded lists. Observer registration comes last. The
     * UI goes into valueLayout, so the method returns null, and a null provider leaves every
     * member unset.
     */
    @Override
    public <T extends View> T buildUI(Activity activity, IActivityObservable observable, View parent, IProvider
            provider) {
        setOnUIItemClickListener(this);
        mActivity = (BaseActivity) activity;
        this.observable = observable;
        Field field = (Field) provider;
        if (field != null) {
            this.field = field;
            this.callBack = field.getCall(OrgUICallBack.class);
            valueView = (WREditText) View.inflate(activity, R.layout.view_form_value_ui, valueLayout)
                    .findViewById(R.id.view_form_value_ui_content);
            valueView.setOnlyRead(true);
            // A blank OrgMode stands in when the metadata is empty or fails to parse, so later
            // reads of metadata do not hit a null object. Its inner parts may still be unset.
            metadata = new OrgMode();
            try {
                if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                    metadata = JSON.parseObject(field.getSchema().getMetadata(), OrgMode.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // If the schema string is not an integer, require keeps whatever value it already
                // had.
                this.require = Integer.parseInt(field.getSchema().getRequired());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String relations = field.getSchema().getRelationMapFields();
                // An empty string or "[]" leaves the list as the empty ArrayList created with the
                // field.
                if (!TextUtils.isEmpty(relations) && !"[]".equals(relations)) {
                    relationMapFields = JSON.parseArray(relations, String.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String relations = field.getSchema().getRelationControlFields();
                if (!TextUtils.isEmpty(relations) && !"[]".equals(relations)) {
                    relationControlFields = JSON.parseArray(relations, String.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String relations = field.getSchema().getRelationSearchFields();
                if (!TextUtils.isEmpty(relations) && !"[]".equals(relations)) {
                    relationSearchFields = JSON.parseArray(relations, String.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            buildDefault();
            getOrgRange();
            getNameByDefault();
            putIntoWhiteListByDefault();
            observable.addObserver(this);
        }
        return null;
    }

    /**
     * Runs in two steps. A stored value is always parsed first. A default is then applied only in
     * write mode, for a field without a data source, with defaultX present and a value object
     * whose text is empty. Even an unknown default type still refreshes the field, with whatever
     * the lists hold.
     */
    private void buildDefault() {
        if (field.getValue() != null && !TextUtils.isEmpty(field.getValue().getValue())) {
            String value = field.getValue().getValue();
            getOrgUser(value);
        }
        //数据源控件不使用默认值
        if (isWrite && TextUtils.isEmpty(field.getSchema().getDatasource()) && metadata.defaultX != null && field.getValue() != null && TextUtils.isEmpty(field
                .getValue().getValue())) {
            if (metadata.defaultX != null) {
                String type = metadata.defaultX.getType();
                // "org_user" makes the current cached user the selection: one member with a single
                // real name and an empty parent id, added to both whiteList and displayList.
                if ("org_user".equals(type)) {
                    User user = (User) Cache.get("CacheKey_USER");
                    OrgColleaguesEntity entity = new OrgColleaguesEntity();
                    entity.setId(user.getUserId());
                    List<String> names = new ArrayList<>();
                    names.add(user.getRealName());
                    entity.setName(names);
                    entity.setParentId("");
                    entity.setType("member");
                    whiteList.add(entity);
                    displayList.add(entity);
                }
                // "customer" reads defaultX.value as JSON with "orgs" and an optional "blacklist",
                // in the same layout as a stored value.
                if ("customer".equals(type)) {
                    String value = metadata.defaultX.getValue();
                    try {
                        JSONObject values = new JSONObject(value);
                        initList(values.getString("orgs"), values.optString("blacklist"), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Passing false builds the text from entity names, because a default has no
                // displayValue.
                notifyDataChanged(false);
                notifyChange();
                MathChange();
            }
        }
    }

    private void getOrgUser(String value) {
        try {
            if (value.contains("#@")) {
                value = value.substring(0, value.indexOf("#@"));
            }
            displayValue = new JSONObject(value).getString("displayValue");
            JSONObject values = new JSONObject(new JSONObject(value).getString("real"));
            String orgs_value = values.getString("orgs");
            // When orgs is empty, a read-only form hides the row. A writable form changes nothing,
            // and its lists keep their contents.
            if (FieldFilterUtil.isFieldEmpty(orgs_value)) {
                if (!isWrite) {
                    rootView.setVisibility(View.GONE);
                    notifyBlockDisplay();
                }
            } else {
                // Passing true shows the stored displayValue instead of building names from the
                // newly parsed entities.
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
     * Each entry is a JSON object with "Type", "id" and "parent_id". "member" produces a colleague
     * whose string id is kept and whose name list starts empty. Any other Type produces a
     * department whose id and parent are parsed as longs, so a non-numeric id throws and the entry
     * is dropped. Every call creates a fresh object, so two lists never share an instance.
     */
    private void parseJson(String json, List list) {
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.getString("Type").equals("member")) {
                OrgColleaguesEntity member = new OrgColleaguesEntity();
                member.setId(obj.getString("id"));
                member.setType("member");
                member.setParentId(obj.getString("parent_id"));
                List<String> names = new ArrayList<>();
                member.setName(names);
                list.add(member);
            } else {
                OrganizationStructureEntity department = new OrganizationStructureEntity();
                department.setType(obj.getString("Type"));
                department.setId(Long.valueOf(obj.getString("id")));
                department.setParent(Long.valueOf(obj.getString("parent_id")));
                department.setName("");
                list.add(department);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets visibility, clickability and the warning icon. A form index or bind index of "-1" hides
     * the field outright. Otherwise change comes from the "0" override or the changeable rule, and
     * display comes from the displayable rule. The warning icon shows only when require is not 0,
     * the required rule gives 1, and change is 1.
     */
    private void check() {
        if ((!TextUtils.isEmpty(field.getSchema().getFormIndex())
                && "-1".equals(field.getSchema().getFormIndex()))
                || (!TextUtils.isEmpty(field.getBindIndex())
                && "-1".equals(field.getBindIndex()))
                ) {
            field.isDisplay = false;
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
        } else {
            // A changeable flag of "0" forces read-only without consulting the rule for this
            // table.
            if (!TextUtils.isEmpty(metadata.getChangeable()) && metadata.getChangeable().equals("0")) {
                change = 0;
            } else {
                change = MetaDataDecodeUtil.isChangeable(metadata, field.table_id);
            }
            if (change == 0) {
                getUiShow().showArrow(false);
                if (valueView != null)
                    valueView.setEnableClick(false);
            } else {
                getUiShow().showArrow(true);
                if (valueView != null)
                    valueView.setEnableClick(true);
            }
            // A displayable flag of "0" hides the row but leaves display and field.isDisplay at
            // their earlier values, which checkRequire then reads.
            if (metadata.getDisplayable().equals("0")) {
                if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                    notifyBlockDisplay();
                }
            } else {
                display = MetaDataDecodeUtil.isDisplayable(metadata, field.table_id);
                if (display == 1) {
                    field.isDisplay = true;
                    if (rootView != null) {
                        rootView.setVisibility(View.VISIBLE);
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
                    if (rootView != null) {
                        rootView.setVisibility(View.GONE);
                        notifyBlockDisplay();
                    }
                }
            }
        }

    }

    /**
     * check must run before checkRequire, because checkRequire reads the display value that check
     * sets. The value is then rewritten from displayList, even when nothing changed.
     */
    @Override
    public void finishWriteBuild() {
        super.finishWriteBuild();
        check();
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
        field.getValue().setValue(ORGUtils.toORGString(displayList, displayValue, ""));
    }

    /**
     * A read-only form checks only the displayable rule, and only while the row is visible. It
     * then tells the control fields about this field's value so they can react.
     */
    @Override
    public void finishReadBuild() {
        if (rootView.getVisibility() == View.VISIBLE) {
            checkForReadUI();
        }
        if (relationControlFields != null && relationControlFields.size() > 0) {
            sendFieldRelationChange(field, relationControlFields);
        }
    }

    /**
     * Read mode only wires the click handler and the read style. The value text was already set
     * during buildUI.
     */
    @Override
    public void buildReadUI(Activity activity, LinearLayout parent, Field field) {
        valueView.setReadClickListener(getValueClickListener());
        getUiShow().setReadStyle(valueView);
    }


    /**
     * Radio mode is one ellipsized line. Other modes get a fixed three-line box with text at the
     * top left.
     */
    @Override
    public void buildWriteUI(Activity activity, LinearLayout parent, Field field) {
        valueView.setReadClickListener(getValueClickListener());
        if ("radio".equals(metadata.org.type)) {
            getUiShow().setOriention(false);
            valueView.setWrMaxLines(1);
            valueView.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
        } else {
            getUiShow().setOriention(true);
            valueView.setWrMinLines(3);
            valueView.setWrMaxLines(3);
            valueView.setWrGravity(Gravity.LEFT | Gravity.TOP);
            valueView.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
        }

        // Only status 1 lets a later change blank all relation control fields. Other statuses
        // start with the narrower clear-control-list behaviour in notifyChange.
        if (field.status == 1) {
            field.isNeedSendRelationRequest = true;
        } else {
            field.isNeedSendRelationRequest = false;
        }
        // The listener must be set before any picker result, because onActivityResult hands it to
        // ORGUtils.putIntoWhiteList.
        setListener(this);
        // A data-source field with no map fields queries at once. With map fields, it waits for
        // notifyFieldRelationChange.
        if (!TextUtils.isEmpty(field.getSchema().getDatasource()) && (relationMapFields == null || relationMapFields.size() == 0)) {
            getDataFromTable(false, field.isNeedSendRelationRequest);
        }

    }

    // canCheck, orgIsRadio, canJumpColleagues, isRadio, canCheckRole
    private boolean[] initParams() {
        // Maps display mode and selection type to picker flags in the order noted above; "name"
        // and "member" give identical flags. For example, display "role" with type "radio" yields
        // {true, true, false, false, true}. A null metadata.org or any other display mode leaves
        // all five flags false.
        boolean[] result = new boolean[5];
        if (metadata.org != null) {
            String display = metadata.org.display;
            String type = metadata.org.type;
            if (display.equals("name")) {
                if (type.equals("radio")) {
                    result[0] = false;
                    result[1] = false;
                    result[2] = true;
                    result[3] = true;
                    result[4] = false;
                } else {

                    result[0] = true;
                    result[1] = false;
                    result[2] = true;
                    result[3] = false;
                    result[4] = true;
                }


            } else if (display.equals("role")) {
                if (type.equals("radio")) {
                    result[0] = true;
                    result[1] = true;
                    result[2] = false;
                    result[3] = false;
                    result[4] = true;
                } else {
                    result[0] = true;
                    result[1] = false;
                    result[2] = false;
                    result[3] = false;
                    result[4] = true;
                }
            } else if (display.equals("member")) {
                if (type.equals("radio")) {
                    result[0] = false;
                    result[1] = false;
                    result[2] = true;
                    result[3] = true;
                    result[4] = false;
                } else {
                    result[0] = true;
                    result[1] = false;
                    result[2] = true;
                    result[3] = false;
                    result[4] = true;

                }
            }
        }

        return result;
    }


    /**
     * Reads white as a JSON object whose values are entry JSON strings; the keys themselves are
     * ignored. In range mode, entries go only to the range lists. Otherwise each white entry goes
     * to both whiteList and displayList, and black entries go to blackList and to listMap under
     * their outer key. For example, black {"12":{"a":{member}}} gives listMap["12"] = [member]. An
     * exception stops parsing, and entries added before it stay in the lists.
     */
    private void initList(String white, String black, boolean isRange) {
        try {
            JSONObject orgs = new JSONObject(white);
            Iterator<String> iterator = orgs.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (isRange) {
                    parseJson(orgs.getString(key), rangeWhiteList);
                } else {
                    parseJson(orgs.getString(key), whiteList);
                    parseJson(orgs.getString(key), displayList);
                }
            }
            if (!FieldFilterUtil.isFieldEmpty(black)) {
                JSONObject blacklists = new JSONObject(black);
                Iterator<String> iterator2 = blacklists.keys();
                while (iterator2.hasNext()) {
                    List list = new ArrayList();
                    String key = iterator2.next();
                    JSONObject blacklistItem = new JSONObject(blacklists.getString(key));
                    Iterator<String> iterator3 = blacklistItem.keys();
                    while (iterator3.hasNext()) {
                        String key2 = iterator3.next();
                        if (isRange) {
                            parseJson(blacklistItem.getString(key2), rangeBlackList);
                        } else {
                            parseJson(blacklistItem.getString(key2), blackList);
                            parseJson(blacklistItem.getString(key2), list);
                        }
                    }
                    if (!isRange)
                        listMap.put(key, list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * metadata.org.range is a JSON string with "orgs" and an optional "blacklist". It fills only
     * the range lists.
     */
    private void getOrgRange() {
        try {
            if (metadata.org != null && metadata.org.range != null) {
                JSONObject range = new JSONObject(metadata.org.range);
                initList(range.getString("orgs"), range.optString("blacklist"), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores cancelled results and results with no data. The request code selects the branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {

            if (requestCode == REQ_CODE_ORG) {
                // The picker result replaces the selection; it is not merged. blackList is cleared
                // even when no black list comes back, and putIntoWhiteList runs only when a
                // non-empty black list is returned.
                whiteList.clear();
                displayList.clear();
                if (((ArrayList) data.getParcelableArrayListExtra("whiteList") != null) && (data.getParcelableArrayListExtra("whiteList").size() > 0)) {
                    whiteList.addAll(data.getParcelableArrayListExtra("whiteList"));
                    displayList.addAll(data.getParcelableArrayListExtra("whiteList"));
                }

                blackList.clear();
                if (((ArrayList) data.getParcelableArrayListExtra("blackList") != null) && (data.getParcelableArrayListExtra("blackList").size() > 0)) {
                    blackList.addAll(data.getParcelableArrayListExtra("blackList"));
                    ORGUtils.putIntoWhiteList(listener, displayList, blackList);
                }
                // Passing false builds the text from the returned entities, because the stored
                // displayValue no longer matches them.
                notifyDataChanged(false);
                notifyChange();
                MathChange();
            }
            if (requestCode == REQ_DATA_SOURCE) {
                // The flag starts as true, so a plain selection blanks every control field in
                // notifyChange. A magnifier result sets it to false.
                field.isNeedSendRelationRequest = true;
                if (data.hasExtra("fields")) {
                    field.isNeedSendRelationRequest = false;
                    ArrayList<String> fields = data.getStringArrayListExtra("fields");
                    ArrayList<String> valueList = data.getStringArrayListExtra("valueList");
                    ArrayList<String> valueStrList = data.getStringArrayListExtra("valueStrList");
                    int currentFieldIndex = -1;
                    // The magnifier returns parallel lists for several fields. For this field's
                    // index, the JSON arrays of values and labels are paired by position, and only
                    // the first option is applied.
                    if (!fields.isEmpty()) {
                        currentFieldIndex = fields.indexOf(field.getSchema().getId());
                        if (currentFieldIndex != -1) {
                            List<String> tmpList1 = JSON.parseArray(valueList.get(currentFieldIndex), String.class);
                            List<String> tmpList2 = JSON.parseArray(valueStrList.get(currentFieldIndex), String.class);
                            List<FlowCustomClass.Option> options = new ArrayList<>();
                            for (int j = 0; j < tmpList1.size(); j++) {
                                options.add(new FlowCustomClass.Option(tmpList2.get(j), tmpList1.get(j)));
                            }
                            currents.clear();
                            displayList.clear();
                            whiteList.clear();
                            blackList.clear();
                            currents.add(options.get(0));
                            getOrgUser(options.get(0).value);
                        }
                    }

                    //仅仅清空关系控件。
                    FlowCache.getInstance().addClearControlFields(relationControlFields, fields);
                    if (currentFieldIndex != -1) {
                        fields.remove(currentFieldIndex);
                        valueList.remove(currentFieldIndex);
                        valueStrList.remove(currentFieldIndex);
                    }
                    sendFieldMagnifierChange(fields, valueList, valueStrList);
                } else {
                    // In a normal single selection, only the first option is parsed. An empty
                    // selection clears everything and refreshes the field with no value.
                    ArrayList<FlowCustomClass.Option> selectlist = data.getParcelableArrayListExtra("selected_data");
                    currents.clear();
                    displayList.clear();
                    whiteList.clear();
                    blackList.clear();
                    if (selectlist != null && selectlist.size() > 0) {
                        currents.addAll(selectlist);
                        FlowCustomClass.Option option = selectlist.get(0);
                        String value = option.value;
                        getOrgUser(value);
                    } else {
                        notifyDataChanged(false);
                        notifyChange();
                        MathChange();
                    }
                }
            }
        }
    }

    /**
     * The two listener hooks forward to the asynchronous name lookups. The parent entity receives
     * the resolved name in its black names.
     */
    @Override
    public void getDepartmentName(OrganizationStructureEntity parent, OrganizationStructureEntity entity) {
        getDepartmentInfo(parent, entity);
    }

    @Override
    public void getColleagueName(OrganizationStructureEntity parent, OrgColleaguesEntity entity) {
        getUserInfo(parent, entity);
    }


    /**
     * Fails only when the field is displayed, required by both the schema and the rule, and
     * whiteList is empty. For example, with require 1, req 1 and no selection, isCheck becomes
     * false and the error message is built from the field title. Any hidden or optional field
     * passes.
     */
    private void checkRequire(int req) {
        if (display == 1) {
            if (require == 1 && req == 1) {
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
    }

    /**
     * Only writable forms persist the value and recheck the required state. The text is either the
     * stored displayValue, for a value just loaded, or the names gathered from the entities.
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
     * Announces the change first. If control fields exist, it blanks either every control field in
     * the same table, when the relation-request flag is set, or only the fields FlowCache lists
     * for clearing. It then broadcasts the relation change, followed by the flow notifications.
     */
    private void notifyChange() {
        sendFieldChange(field, null);
        if (relationControlFields != null && relationControlFields.size() > 0) {
            if (field.isNeedSendRelationRequest) {
                for (String fieldId : relationControlFields) {
                    Field f = FlowCache.getInstance().getField(fieldId + "_" + field.table_id);
                    if (f != null) {
                        if (f.getValue() != null)
                            f.getValue().setValue("");
                    }
                }
            } else {
                //清空表单数据
                List<String> clearControlFields = FlowCache.getInstance().getClearControlFields();
                if (clearControlFields != null && clearControlFields.size() > 0) {
                    for (String fieldId : clearControlFields) {
                        Field f = FlowCache.getInstance().getField(fieldId + "_" + field.table_id);
                        if (f != null) {
                            if (f.getValue() != null)
                                f.getValue().setValue("");
                        }
                    }
                }
            }

            sendFieldRelationChange(field, relationControlFields);
        }
        if (fowCall != null && field.isNextStepRelation) {
            fowCall.notifyNextUserChange(field, null);
        }
        // When a field has both display and required dependents, notifySlaveChange is sent twice.
        if (fowCall != null && field.display != null && field.display.size() > 0) {
            fowCall.notifySlaveChange(field, null);
        }
        if (fowCall != null && field.required != null && field.required.size() > 0) {
            fowCall.notifySlaveChange(field, null);
        }

    }

    /**
     * Runs asynchronously. An empty real name drops the member from displayList only, so whiteList
     * keeps it. Otherwise the name is appended. The parent's black names receive the name even
     * when it is empty, and the text is then rebuilt from displayList.
     */
    private void getUserInfo(OrganizationStructureEntity parent, OrgColleaguesEntity entity) {
        AccountInfoServieImpl.getUserBaseInfo(entity.getId(), new AyResponseCallback<User>() {
            @Override
            public void onSuccess(User response) {
                if (TextUtils.isEmpty(response.getRealName())) {
                    displayList.remove(entity);
                } else {
                    entity.getName().add(response.getRealName());
                }
                if (parent != null) {
                    parent.getBlackNames().add(response.getRealName());
                }
                notifyDataChanged(false);
            }
        });
    }

    /**
     * The department's long id is passed as a string, together with its type. An empty reply
     * removes the entry from displayList only, and the parent still receives the empty name.
     */
    private void getDepartmentInfo(OrganizationStructureEntity parent, OrganizationStructureEntity entity) {
        OrganizationStructureServiceImpl.getDepartMentName("" + entity.getId(), entity.getType(), new AyResponseCallback<String>() {

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    displayList.remove(entity);
                } else {
                    entity.setName(response);
                }
                if (parent != null) {
                    parent.getBlackNames().add(response);
                }
                notifyDataChanged(false);
            }
        });


    }

    /**
     * Runs only when there is no stored displayValue. It starts one asynchronous lookup for each
     * department with an empty name and each member with no names.
     */
    private void getNameByDefault() {
        if (TextUtils.isEmpty(displayValue)) {
            for (Object obj : displayList) {
                if (obj instanceof OrganizationStructureEntity) {
                    OrganizationStructureEntity osEntity = (OrganizationStructureEntity) obj;
                    if (TextUtils.isEmpty(osEntity.getName())) {
                        getDepartmentInfo(null, osEntity);
                    }
                } else if (obj instanceof OrgColleaguesEntity) {
                    OrgColleaguesEntity colleaguesEntity = (OrgColleaguesEntity) obj;
                    List<String> names = colleaguesEntity.getName();
                    if (names == null || names.size() == 0) {
                        getUserInfo(null, colleaguesEntity);
                    }
                }
            }
        }
    }

    /**
     * Gives each department in displayList the blacklist entries stored under its id. A known name
     * goes straight into blackNames, taking the last name for a member. An unknown name is looked
     * up only when there is no displayValue.
     */
    private void putIntoWhiteListByDefault() {
        for (Object o : displayList) {
            if (o instanceof OrganizationStructureEntity) {
                OrganizationStructureEntity structureEntity = (OrganizationStructureEntity) o;
                if (listMap != null) {
                    if (listMap.containsKey(String.valueOf(structureEntity.getId()))) {
                        List lists = listMap.get(String.valueOf(structureEntity.getId()));
                        for (Object obj : lists) {
                            if (obj instanceof OrganizationStructureEntity) {
                                OrganizationStructureEntity osEntity = (OrganizationStructureEntity) obj;
                                structureEntity.getBlackList().add(osEntity);
                                if (TextUtils.isEmpty(osEntity.getName())) {
                                    if (TextUtils.isEmpty(displayValue)) {
                                        getDepartmentInfo(structureEntity, osEntity);
                                    }
                                } else {
                                    structureEntity.getBlackNames().add(osEntity.getName());
                                }
                            } else if (obj instanceof OrgColleaguesEntity) {
                                OrgColleaguesEntity colleaguesEntity = (OrgColleaguesEntity) obj;
                                structureEntity.getBlackList().add(colleaguesEntity);
                                List<String> names = colleaguesEntity.getName();
                                if (names == null || names.size() == 0) {
                                    if (TextUtils.isEmpty(displayValue)) {
                                        getUserInfo(structureEntity, colleaguesEntity);
                                    }
                                } else {
                                    structureEntity.getBlackNames().add(names.get(names.size() - 1));
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * hasParamValue is fixed when the call is made, not when the reply arrives. Without a
     * MasterTableInfoCallback activity, the map is empty and type, recordId and appId are sent as
     * null. The reply decides whether the current value is replaced.
     */
    private void getDataFromTable(boolean isFieldRelation, boolean isNeedChangeValue) {
        boolean hasParamValue = FieldFilterUtil.isFieldListHasValue(params);
        Map<String, String> map = null;
        if (mActivity instanceof MasterTableInfoCallback) {
            map = ((MasterTableInfoCallback) mActivity).masterTableInfo();
        }
        if (map == null) {
            map = new HashMap<>();
        }
        WorkflowServiceImpl.getDataSource(field, params, 5, 0, "", map.get("type"), map.get("recordId"), map.get("appId"), new AyResponseCallback<Object[]>() {

            @Override
            public void onSuccess(Object[] objects) {
                boolean isNeedChangeValueHere = isNeedChangeValue;
                // At status 3, an existing value is kept, and only an empty value is filled from
                // the reply.
                if (field.status == 3) {
                    isNeedChangeValueHere = TextUtils.isEmpty(field.getValue().getValue());
                }
                if (isNeedChangeValueHere) {
                    field.isNeedSendRelationRequest = true;
                    currents.clear();
                    displayList.clear();
                    whiteList.clear();
                    blackList.clear();
                    if (isFieldRelation) {
                        // A relation-triggered query whose params hold no value blanks the field
                        // instead of applying the reply.
                        if (hasParamValue) {
                            setDatas(objects);
                        } else {
                            field.getValue().setValue("");
                            notifyDataChanged(false);
                            notifyChange();
                            MathChange();
                        }
                    } else {
                        setDatas(objects);
                    }
                } else {
                    // Even when the value is kept, a field that FlowCache lists for clearing is
                    // refilled from the reply.
                    List<String> clearControlFields = FlowCache.getInstance().getClearControlFields();
                    if (clearControlFields != null && clearControlFields.size() > 0 && clearControlFields.contains(field.getSchema().getId())) {
                        field.isNeedSendRelationRequest = true;
                        currents.clear();
                        displayList.clear();
                        whiteList.clear();
                        blackList.clear();
                        setDatas(objects);
                    }
                }
            }

            @Override
            public void onFail(ApiException e) {
                // A failure clears the field only when the caller asked for a change and no
                // status-3 value needs keeping.
                if (!isNeedChangeValue || (field.status == 3 && !TextUtils.isEmpty(field.getValue().getValue()))) {
                    return;
                }
                currents.clear();
                displayList.clear();
                whiteList.clear();
                blackList.clear();
                field.getValue().setValue("");
                notifyDataChanged(false);
                notifyChange();
                MathChange();
            }
        });
    }

    /**
     * objects[1] holds the options. Exactly one option is selected automatically and parsed; zero
     * or several blank the value. For example, two matches give an empty value, and the user must
     * choose one.
     */
    private void setDatas(Object[] objects) {
        List<FlowCustomClass.Option> list = (List<FlowCustomClass.Option>) objects[1];

        if (list != null && list.size() == 1) {
            currents.addAll(list);
            FlowCustomClass.Option option = list.get(0);
            String value = option.value;
            getOrgUser(value);
            notifyChange();
            MathChange();
        } else {
            field.getValue().setValue("");
            notifyDataChanged(false);
            notifyChange();
            MathChange();
        }
    }


    /**
     * Sends the five flags from initParams and all four lists. The casts hold because every list
     * field is created as an ArrayList. The reply returns through onActivityResult under
     * REQ_CODE_ORG.
     */
    private void jumpOrgActivity() {
        boolean[] flags = initParams();
        Intent intent = new Intent(mActivity, OrganizationStructureActivity.class);
        intent.putExtra("canCheck", flags[0]);
        intent.putExtra("orgIsRadio", flags[1]);
        intent.putExtra("canJumpColleagues", flags[2]);
        intent.putExtra("isRadio", flags[3]);
        intent.putExtra("canCheckRole", flags[4]);
        intent.putParcelableArrayListExtra("whiteList", (ArrayList) whiteList);
        intent.putParcelableArrayListExtra("blackList", (ArrayList) blackList);
        intent.putParcelableArrayListExtra("rangeWhiteList", (ArrayList) rangeWhiteList);
        intent.putParcelableArrayListExtra("rangeBlackList", (ArrayList) rangeBlackList);
        mActivity.startActivityForResult(intent, REQ_CODE_ORG);
    }

    /**
     * Opens a single-selection data-source picker preloaded with currents and params. Magnifier
     * extras are built from relationSearchFields, and one unparsable entry drops all of them,
     * since the extras are added only after the loop completes. The master table map goes along
     * when the activity supplies one.
     */
    private void jumpDatasourceActivity() {
        Intent intent = new Intent(mActivity, DataSourceActivity.class);
        intent.putExtra("isMult", false);
        intent.putParcelableArrayListExtra("selected_data_source", currents);
        intent.putExtra("field", field);
        intent.putParcelableArrayListExtra("params", params);
        if (field.showMagnifier) {
            try {
                ArrayList<String> fields = new ArrayList<>();
                ArrayList<String> fieldNames = new ArrayList<>();
                ArrayList<String> fieldTypes = new ArrayList<>();
                for (String jsonStr : relationSearchFields) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    fields.add(jsonObject.getString("fieldId"));
                    fieldNames.add(jsonObject.getString("title"));
                    fieldTypes.add(jsonObject.getString("type"));
                }
                intent.putExtra("showMagnifier", field.showMagnifier);
                intent.putExtra("fields", fields);
                intent.putExtra("fieldNames", fieldNames);
                intent.putExtra("fieldTypes", fieldTypes);
            } catch (Exception e) {
            }
        }

        if (mActivity instanceof MasterTableInfoCallback) {
            HashMap<String, String> map = ((MasterTableInfoCallback) mActivity).masterTableInfo();
            intent.putExtra("datasourceMap", map);
        }
        mActivity.startActivityForResultWithNoAnim(intent, REQ_DATA_SOURCE);
    }

    /**
     * In read mode, shows the full text in a non-editable viewer, but only while the arrow is
     * shown.
     */
    @Override
    public void onItemReadClick(Field field) {
        focusChange();
        if (getArrow().isShown()) {
            Intent intent = new Intent(mActivity, TextUIEdtActivity.class);
            intent.putExtra("title", field.getSchema().getTitle());
            intent.putExtra("content", valueView.getWrText());
            intent.putExtra("isEdit", false);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Does nothing while the field is not changeable. A data-source field first wraps its current
     * text in an option so the picker opens with it preselected.
     */
    @Override
    public void onItemWriteClick(Field field) {
        focusChange();
        if (change != 0) {
            if (TextUtils.isEmpty(field.getSchema().getDatasource())) {
                jumpOrgActivity();
            } else {
                currents.clear();
                if (!TextUtils.isEmpty(valueView.getWrText())) {
                    currents.add(new FlowCustomClass.Option("", valueView.getWrText()));
                }
                jumpDatasourceActivity();
            }
        }
    }

    /**
     * An empty sub-interface of IFowCall, used as the lookup key in field.getCall.
     */
    public interface OrgUICallBack extends IFowCall {

    }

    /**
     * Applies another field's magnifier selection to this field when this field's id is among the
     * returned fields. The relation-request flag is cleared before the empty-options return, so it
     * stays false even when nothing is applied.
     */
    @Override
    public void notifyFieldMagnifier(List<String> fields, List<String> valueList, List<String> valueStrList) {
        if (fields.contains(field.getSchema().getId())) {
            field.isNeedSendRelationRequest = false;
            int index = fields.indexOf(field.getSchema().getId());
            List<String> tmpList1 = JSON.parseArray(valueList.get(index), String.class);
            List<String> tmpList2 = JSON.parseArray(valueStrList.get(index), String.class);
            List<FlowCustomClass.Option> options = new ArrayList<>();
            for (int j = 0; j < tmpList1.size(); j++) {
                options.add(new FlowCustomClass.Option(tmpList2.get(j), tmpList1.get(j)));
            }
            if (options.isEmpty()) {
                return;
            }
            currents.clear();
            displayList.clear();
            whiteList.clear();
            blackList.clear();
            currents.add(options.get(0));
            getOrgUser(options.get(0).value);
        }
    }

    /**
     * Unlike check, this consults only the displayable rule. It ignores the index and changeable
     * settings.
     */
    private void checkForReadUI() {
        display = MetaDataDecodeUtil.isDisplayable(metadata, field.table_id);
        if (display == 0) {
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
        } else {
            if (rootView != null) {
                rootView.setVisibility(View.VISIBLE);
                notifyBlockDisplay();
            }
        }
    }
}
