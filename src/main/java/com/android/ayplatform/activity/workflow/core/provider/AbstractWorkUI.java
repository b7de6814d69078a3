/*
 * Builds the on-screen row for one form field: a root layout with label, value and arrow areas
 * that subclasses fill in either read or write mode. build() picks the mode from isOnlyRead and
 * the field value's access flags. It then runs the subclass hooks and the label, and hides the row
 * when a read-mode value is empty or a form or bind index is "-1". Outgoing changes go through the
 * send* methods to listeners set beforehand, while the empty notify* methods are hooks that
 * subclasses override to take in such changes.
 */
package com.android.ayplatform.activity.workflow.core.provider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.workflow.core.inter.UIShow;
import com.android.ayplatform.activity.workflow.core.inter.UIShowImpl;
import com.android.ayplatform.activity.workflow.core.listener.BlockDisplayListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldDataChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldDataFromFormListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldMagnifierListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldRelationChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.MathDataChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.OnUIItemClickListener;
import com.android.ayplatform.activity.workflow.core.listener.UserInfoChangeListener;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.utils.MetaDataDecodeUtil;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IProvider;
import com.android.ayplatform.utils.TipsDialog;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.IconTextView;

import java.util.List;
import java.util.Map;

public abstract class AbstractWorkUI implements IWorkUI {

    /**
     * Read only inside build(), so it must be set before build() to force read mode.
     */
    public boolean isOnlyRead = false;

    private UIShow uiShow;

    private Field field;

    private Activity activity;

    protected View rootView;

    private LinearLayout labelLayout;

    protected  LinearLayout valueLayout;

    private LinearLayout arrowLayout;

    protected TextView labelView;

    protected ImageView tipsView;

    public ImageView arrow;

    protected IconTextView richIcon;

    /**
     * Set by build(); decides which click callback fires and whether the tips icon may show.
     */
    public boolean isWrite = false;

    public int require;

    public int change;

    public int display;

    private OnUIItemClickListener onUIItemClickListener;

    private FieldDataChangeListener fieldDataChangeListener;

    private FieldRelationChangeListener fieldRelationChangeListener;

    private FieldMagnifierListener fieldMagnifierListener;

    private MathDataChangeListener mathDataChangeListener;

    private UserInfoChangeListener userInfoChangeListener;

    private FieldDataFromFormListener fieldDataFromFormListener;

    private BlockDisplayListener blockDisplayListener;

    /**
     * Shared by the value area and the arrow. Clicks are dropped when no item listener is set or
     * when Utils.isFastDoubleClick reports a rapid repeat. Otherwise the click goes to the write
     * or read callback depending on isWrite.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
         if(onUIItemClickListener==null||Utils.isFastDoubleClick())
             return;
            if(isWrite){
                onUIItemClickListener.onItemWriteClick(field);
            }else {
                onUIItemClickListener.onItemReadClick(field);
            }
        }
    };

    public <T extends View> T  build(Activity activity, IActivityObservable observable, View parentView, IProvider provider) {
        if (provider instanceof Field) {
            // Only a Field provider hands its flow call to getFlowCall, which is an empty hook
            // here.
            IFowCall call = provider.getCall(IFowCall.class);
            getFlowCall(call);
        }
        // The views and UIShow are created before the provider null check, so a null provider
        // still inflates a root view but build() returns null.
        rootView = View.inflate(activity, R.layout.view_ui_root, null);
        labelLayout = rootView.findViewById(R.id.ui_root_label_layout);
        valueLayout = rootView.findViewById(R.id.ui_root_value_layout);
        arrowLayout = rootView.findViewById(R.id.ui_root_arrowLayout);
        arrow = rootView.findViewById(R.id.ui_root_arrow);
        richIcon = rootView.findViewById(R.id.rich_text_icon_Text);
        uiShow=new UIShowImpl();
        uiShow.register(this);
        uiShow.setOriention(false);
        uiShow.setLabelWidth(false);
        // A null provider passes this cast and returns null below; any other non-Field provider
        // makes the cast fail.
        Field field = (Field) provider;
        if (field == null)
            return null;
        this.activity = activity;
        this.field = field;
        // Mode rule: a null value, or one that is changeable, gives write mode. A value with
        // access_readable true and access_changeable false gives read mode. For example,
        // readable=true and changeable=false gives read, while readable=false gives write.
        if(isOnlyRead){
            isWrite = false;
        }else if(this.field.getValue() != null && this.field.getValue().isAccess_readable() && !this.field.getValue().isAccess_changeable()) {
            isWrite = false;
        }else {
            isWrite = true;
        }
        // The subclass's buildUI runs before the label and the value content are built, but after
        // field, activity and isWrite are set.
        buildUI(activity, observable, parentView, provider);
        buildLabelUI(labelLayout);
        if(!isWrite) {
            // Read mode shows only non-empty values. An empty one hides the whole row and tells
            // the block listener so the enclosing block can react.
            if (field.getValue() != null && !FieldFilterUtil.isFieldEmpty(field.getValue().getValue())) {
                startReadBuild();
                buildReadUI(activity, valueLayout, field);
                finishReadBuild();
                arrow.setOnClickListener(onClickListener);
            }else {
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
        } else {
            startWriteBuild();
            buildWriteUI(activity, valueLayout, field);
            finishWriteBuild();
            // In write mode the whole value area is clickable; in read mode only the arrow is.
            valueLayout.setOnClickListener(onClickListener);
            arrow.setOnClickListener(onClickListener);
        }
        // Runs before the index check below, so the finish hook also runs for rows that are about
        // to be hidden.
        finishBuild();
        // a form or bind index of "-1" hides the field
        if((!TextUtils.isEmpty(field.getSchema().getFormIndex()) && "-1".equals(field.getSchema().getFormIndex())) || (!TextUtils.isEmpty(field.getBindIndex()) && "-1".equals(field.getBindIndex()))){
            // Both the display flag and the visibility change. A read-mode row already hidden as
            // empty triggers notifyBlockDisplay a second time here.
            field.isDisplay = false;
            rootView.setVisibility(View.GONE);
            notifyBlockDisplay();
        }
        // Unchecked cast to whatever view type the caller expects.
        return (T) rootView;
    }

    /**
     * Inflating with labelLayout as root attaches the label views to it. The title gets a colon
     * suffix, so "Amount" becomes "Amount:". The tips icon shows only when the metadata tip is
     * non-empty and the row is in write mode. Read mode also turns off the UIShow warning icon.
     */
    public void buildLabelUI(LinearLayout labelLayout) {
        String title = field.getSchema().getTitle();
        View labelView = View.inflate(activity, R.layout.view_ui_label, labelLayout);
        this.labelView = labelView.findViewById(R.id.view_ui_label_title);
        this.labelView.setText(title+":");
        tipsView = labelView.findViewById(R.id.view_ui_label_tips);
        String tips = MetaDataDecodeUtil.getTip(field.getSchema().getMetadata());
        // The listener is attached in every case, but it can only be tapped while the icon is
        // visible.
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipsDialog.showTipsDialog(activity,tips);
            }
        });
        if (!TextUtils.isEmpty(tips)){
            tipsView.setVisibility(View.VISIBLE);
        }else {
            tipsView.setVisibility(View.GONE);
        }
        if(!isWrite){
            tipsView.setVisibility(View.GONE);
            getUiShow().setWarnIcon(false);
        }
    }

    /**
     * Lets subclasses attach the same click routing, with its double-click guard, to their own
     * views.
     */
    public View.OnClickListener getValueClickListener(){
        return onClickListener;
    }

    public abstract void notifyFieldChange(Field field);

    public abstract <T extends View> T buildUI(Activity activity,IActivityObservable observable, View parentView, IProvider field);

    public abstract void buildReadUI(Activity activity,LinearLayout valueLayout,Field field);

    public abstract void buildWriteUI(Activity activity,LinearLayout valueLayout,Field field);

    /**
     * Requires build() first, because valueLayout is null before then. It casts the activity to
     * BaseActivity, closes the soft keyboard, clears focus from the body, then moves focus onto
     * the value area.
     */
    public void focusChange(){
        if(activity!=null) {
            ((BaseActivity) activity).closeSoftKeyboard();
            ((BaseActivity) activity).getBodyParent().clearFocus();
        }
        valueLayout.requestFocus();
    }

    /**
     * Sends a math change with a null map only when the schema lists expression fields and its
     * expression is exactly "0". The expression must not be null, since equals is called on it.
     */
    public void MathChange(){
        if(!FieldFilterUtil.isFieldEmpty(field.getSchema().getExpression_fields())&&field.getSchema().getExpression().equals("0")){
            sendMathChange(field,null);
        }
    }

    /**
     * Always returns 0 here; subclasses may override it.
     */
    public int serialize(){

        return 0;
    }

    /**
     * Empty hook that receives the flow call during build() for Field providers.
     */
    @Override
    public void getFlowCall(IFowCall baseCall) {

    }

    /**
     * The start/finish hooks below are empty here. build() calls the read pair around buildReadUI,
     * the write pair around buildWriteUI, and finishBuild after either.
     */
    public void finishBuild(){

    }

    public void startWriteBuild(){

    }

    public void finishWriteBuild(){

    }

    public void startReadBuild(){

    }

    public void finishReadBuild(){

    }

    public void setFieldDataChangeListener(FieldDataChangeListener fieldDataChangeListener){
        this.fieldDataChangeListener=fieldDataChangeListener;
    }

    public void setFieldMagnifierListener(FieldMagnifierListener fieldMagnifierListener) {
        this.fieldMagnifierListener = fieldMagnifierListener;
    }

    public void setFieldRelationChangeListener(FieldRelationChangeListener fieldRelationChangeListener){
        this.fieldRelationChangeListener=fieldRelationChangeListener;
    }

    public void setMathDataChangeListener(MathDataChangeListener mathDataChangeListener){
        this.mathDataChangeListener=mathDataChangeListener;
    }

    public void setUserInfoChangeListener(UserInfoChangeListener userInfoChangeListener){
        this.userInfoChangeListener = userInfoChangeListener;
    }

    public void setFieldDataFromFormListener(FieldDataFromFormListener fieldDataFromFormListener) {
        this.fieldDataFromFormListener = fieldDataFromFormListener;
    }

    /**
     * Each send* method calls its listener directly, so the matching setter must have been called
     * first.
     */
    public void sendFieldChange(Field sField,String dFieldId){
        fieldDataChangeListener.receiverFieldChange(sField, dFieldId);
    }

    public  void sendFieldRelationChange(Field sField,List<String> dFields){
        fieldRelationChangeListener.receiverFieldRelationChange(sField,dFields);
    }

    public void sendUserInfoChange(Field sField,String value, String id){
        userInfoChangeListener.receiverUserInfoChange(sField,value,id);
    }

    /**
     * Empty receive hooks; subclasses override them to react to user info, relation, math, form
     * and magnifier changes.
     */
    public void notifyUserInfoChange(Field sField ,String value, String id){

    }

    public void setOnUIItemClickListener(OnUIItemClickListener onUIItemClickListener) {
        this.onUIItemClickListener = onUIItemClickListener;
    }

    public void notifyFieldRelationChange(Field sField){

    }

    /**
     * The map passed may be null, as MathChange does.
     */
    public void sendMathChange(Field sField, Map<String, String> dFields){
        mathDataChangeListener.receiverMathChange(sField,dFields);
    }
    public void notifyMathChange(Field sField ,String fieldId, String value){

    }

    public void sendFormFieldChange(Field sField,String txt){
        fieldDataFromFormListener.receiverFormFieldChange(sField,txt);
    }
    public void notifyFormFieldChange(Field sField,String jsonArray){

    }

    public void sendFieldMagnifierChange(List<String> fieldFids,List<String> rangeValue,List<String> rangeValueStr){
        fieldMagnifierListener.receiverFieldMagnifier(fieldFids,rangeValue,rangeValueStr);
    }
    public void notifyFieldMagnifier(List<String> fieldFids,List<String> rangeValue,List<String> rangeValueStr){

    }

    public BlockDisplayListener getBlockDisplayListener() {
        return blockDisplayListener;
    }

    public void setBlockDisplayListener(BlockDisplayListener blockDisplayListener) {
        this.blockDisplayListener = blockDisplayListener;
    }

    /**
     * Does nothing when no block listener is set.
     */
    public void notifyBlockDisplay(){
        if(blockDisplayListener!=null)
        blockDisplayListener.onBlockDisplay();
    }

    /**
     * Null until build() has run; build() registers this UI with it and sets orientation and label
     * width to false.
     */
    public UIShow getUiShow() {
        return uiShow;
    }

    public TextView getLabelView() {
        return labelView;
    }

    public ImageView getTipsView() {
        return tipsView;
    }

    public LinearLayout getLabelLayout() {
        return labelLayout;
    }

    public LinearLayout getValueLayout() {
        return valueLayout;
    }

    public LinearLayout getArrowLayout() {
        return arrowLayout;
    }

    public ImageView getArrow() {
        return arrow;
    }

    public IconTextView getRichIcon() {
        return richIcon;
    }

}
