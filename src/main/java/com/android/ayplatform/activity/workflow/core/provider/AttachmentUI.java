/*
 * Renders a workflow form field as a list of attachment names, with adding by camera, gallery or
 * file picker, plus upload, delete, open and download. buildUI inflates the layout, reads metadata
 * and the required flag, and installs MyBaseAdapter. buildReadUI or buildWriteUI then loads datas
 * from the field's JSON value, and finishReadBuild or finishWriteBuild applies the display and
 * required rules. Each adapter refresh writes datas back into the field value, rechecks the
 * required rule and notifies dependent fields, so datas and the stored value move together. Camera
 * and gallery picks pass through a preview activity before onActivityResult uploads them.
 */
package com.android.ayplatform.activity.workflow.core.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.picedit.PhotoPreviewActivity;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.metadata.AttachmentMode;
import com.android.ayplatform.activity.workflow.core.models.metadata.ConditionsEntity;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.utils.MetaDataDecodeUtil;
import com.android.ayplatform.activity.workflow.view.MyListView;
import com.android.ayplatform.config.BaseInfo;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.entiy.core.ICall;
import com.android.ayplatform.entiy.core.IProvider;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.AlertDialog;
import com.android.ayplatform.view.bottomsheet.fileimage.FileImgDialog;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.upload.UploadServiceImpl;
import com.galveza.utils.FileUtil;
import com.galveza.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AttachmentUI extends AbstractWorkUI implements View.OnClickListener, IActivityObserver{
    /**
     * Each instance draws its own request codes in 0..65534, and onActivityResult matches results
     * against them; the values stay within 16 bits.
     */
    private final int TAKE_PHOTO_WITH_DATA = new Random().nextInt(0xffff);
    private final int SELECTOR_PHOTO_WITH_DATA = new Random().nextInt(0xffff);
    private final int SELECTOR_FILE_WITH_DATA = new Random().nextInt(0xffff);
    private final int EDIT_PHOTO_WITH_DATA = new Random().nextInt(0xffff);
    Field field;
    View view;
    MyListView listView;
    BaseAdapter adapter;
    BaseActivity activity;
    ImageView addView;
    ICall callBack;
    /**
     * Used only as the key passed to field.getCall to obtain callBack.
     */
    public interface AttachmentUICallBack extends IFowCall{};
    AttachmentMode metadata;
    /**
     * Stored attachment names as returned by the upload; rows show the text after the first
     * underscore.
     */
    List<String> datas = new ArrayList<>();
    IFowCall fowCall;
    /**
     * Keeps the flow callback for notifyChange; until this runs fowCall is null and notifyChange
     * skips the flow notifications.
     */
    @Override
    public void getFlowCall(IFowCall baseCall) {
        super.getFlowCall(baseCall);
        fowCall = baseCall;
    }

    /**
     * Ignores changes to this same field; otherwise re-evaluates visibility and the check flag
     * when the changed field appears in a display or required rule condition, stopping at the
     * first match in each list.
     */
    @Override
    public void notifyFieldChange(Field sField) {
        if(sField.getSchema().getId().equals(field.getSchema().getId())){
            return;
        }
        if(metadata.getDisplayable_rule()!=null){
            List<ConditionsEntity> list = metadata.getDisplayable_rule().getConditions();
            if(list!=null&&list.size()>0){
                for(ConditionsEntity entity:list){
                    if(entity.getField().equals(sField.getSchema().getId())){
                        check();
                        checkRequire(MetaDataDecodeUtil.isRequired(metadata,field.table_id));
                        break;
                    }
                }
            }
        }
        if(metadata.getRequired_rule()!=null){
            List<ConditionsEntity> list = metadata.getRequired_rule().getConditions();
            if(list!=null&&list.size()>0){
                for(ConditionsEntity entity:list){
                    if(entity.getField().equals(sField.getSchema().getId())){
                        check();
                        checkRequire(MetaDataDecodeUtil.isRequired(metadata,field.table_id));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Needs context to be a BaseActivity, since it is cast directly. The layout is inflated into
     * valueLayout and null is always returned; an empty or unparsable metadata string leaves a
     * default AttachmentMode, and an unparsable required value leaves require unchanged.
     */
    @Override
    public <T extends View> T buildUI(Activity context, IActivityObservable observable, View parent, IProvider provider) {
        activity = (BaseActivity) context;
        Field field = (Field) provider;
        if(field==null){
            return null;
        }
        this.field = field;
        callBack = field.getCall(AttachmentUICallBack.class);
        view = View.inflate(context, R.layout.view_attach_ui,valueLayout);
        observable.addObserver(this);
        metadata = new AttachmentMode();
        try {
            if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {

                metadata = JSON.parseObject(field.getSchema().getMetadata(), AttachmentMode.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            require = Integer.parseInt(field.getSchema().getRequired());
        }catch (Exception e){
            e.printStackTrace();
        }
        getUiShow().setOriention(true);
        getUiShow().showArrow(false);

        listView = view.findViewById(R.id.attach_ui_listview);
        addView = view.findViewById(R.id.attach_ui_add);
        adapter = new MyBaseAdapter();
        listView.setAdapter(adapter);

        return null;
    }

    /**
     * Hides the field when either index is "-1". Otherwise it shows or hides the field by the
     * display rule and, when shown, sets the warn icon only if require is non-zero and the rule
     * yields 1; each visibility change is reported through notifyBlockDisplay.
     */
    private void check(){
        //表头的布局id从-1开始
        if((!TextUtils.isEmpty(field.getSchema().getFormIndex())&&"-1".equals(field.getSchema().getFormIndex())) || (!TextUtils.isEmpty(field.getBindIndex())&&"-1".equals(field.getBindIndex()))){
            field.isDisplay = false;
            if(rootView!=null){
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
            return;
        }
        // display is read by checkRequire, so check must run before checkRequire, as
        // finishWriteBuild and notifyFieldChange do.
        display = MetaDataDecodeUtil.isDisplayable(metadata,field.table_id);
        if(display==0){
            field.isDisplay = false;
            if(rootView!=null){
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
        }else{
            field.isDisplay = true;
            if(rootView!=null){
                rootView.setVisibility(View.VISIBLE);
                notifyBlockDisplay();
            }
            //判断表头是否要校验
            if(require==0){
                getUiShow().setWarnIcon(false);
            }else{//控件级别，用控件的校验规则
                int req = MetaDataDecodeUtil.isRequired(metadata,field.table_id);
                if(req==1){
                    getUiShow().setWarnIcon(true);
                }else{
                    getUiShow().setWarnIcon(false);
                }
            }
        }
    }

    @Override
    public void finishWriteBuild() {
        super.finishWriteBuild();
        check();
        checkRequire(MetaDataDecodeUtil.isRequired(metadata,field.table_id));
    }

    /**
     * addView must already exist from buildUI. A parsed non-empty list replaces datas and shows
     * valueLayout; parse failures are logged and leave datas as it was. The refresh also writes
     * the value back and notifies, as in write mode.
     */
    @Override
    public void buildReadUI(Activity context, LinearLayout parent, Field field) {
        addView.setVisibility(View.GONE);
        try {
        String value = field.getValue().getValue();
        List<String> list = JSON.parseArray(value,String.class);
        if(list!=null&&list.size()>0){
                datas.clear();
                for(String str:list){
                    datas.add(str);
                }
                if(datas.size()>0){
                    valueLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * An empty value skips parsing, so datas stays untouched and no refresh or notification
     * happens; the add button is enabled either way.
     */
    @Override
    public void buildWriteUI(Activity context, LinearLayout parent, Field field) {
        try {
            String value = field.getValue().getValue();
            List<String> list = null;
            if(!TextUtils.isEmpty(value)){
                list = JSON.parseArray(value,String.class);
            }
            if(list!=null&&list.size()>0){
                datas.clear();
                for(String str:list){
                    datas.add(str);
                }
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        addView.setVisibility(View.VISIBLE);
        addView.setOnClickListener(this);
    }

    /**
     * Only RESULT_OK is handled. A camera shot opens the preview with takePhoto=true and a gallery
     * pick opens it without that extra; both return under EDIT_PHOTO_WITH_DATA. File picker
     * results upload directly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode== Activity.RESULT_OK){
            if(requestCode==TAKE_PHOTO_WITH_DATA){
                String path = FileImgDialog.getCameraImgPath();

                ArrayList<String> list = new ArrayList<>();
                list.add(path);

                Intent intent = new Intent(activity, PhotoPreviewActivity.class);
                intent.putStringArrayListExtra("path",list);
                intent.putExtra("takePhoto",true);
                activity.startActivityForResult(intent,EDIT_PHOTO_WITH_DATA);
            }else if(requestCode==SELECTOR_PHOTO_WITH_DATA){
                ArrayList<String> selectFileList = data.getStringArrayListExtra("fileList");
                if(selectFileList!=null&&!selectFileList.isEmpty()){
                    //展开预览
                    Intent intent = new Intent(activity, PhotoPreviewActivity.class);
                    intent.putStringArrayListExtra("path",selectFileList);
                    activity.startActivityForResult(intent,EDIT_PHOTO_WITH_DATA);
                }
            }else if(requestCode==EDIT_PHOTO_WITH_DATA){
                // When the preview returns takePhoto, the user asked to pick again: true reopens
                // the camera, false reopens the gallery. Without that extra, the returned "path"
                // list is uploaded.
                if(data.hasExtra("takePhoto")){
                    if(data.getBooleanExtra("takePhoto",true)){
                        FileImgDialog.takePhoto(activity,TAKE_PHOTO_WITH_DATA);
                    }else{
                        FileImgDialog.choosePic(activity,SELECTOR_PHOTO_WITH_DATA);
                    }
                }else{
                    List<String> selectFileList = data.getStringArrayListExtra("path");
                    if(selectFileList!=null&&!selectFileList.isEmpty()){
                        uploadFile(selectFileList);
                    }
                }
            }else if(requestCode==SELECTOR_FILE_WITH_DATA){
                List<String> selectFileList = data.getStringArrayListExtra("fileList");
                if(selectFileList!=null&&!selectFileList.isEmpty()){
                    uploadFile(selectFileList);
                }
            }
        }
    }
    /**
     * notifySlaveChange is called once for each non-empty display or required list, so it runs
     * twice when both are set.
     */
    private void notifyChange(){
        sendFieldChange(field,null);
        if(fowCall!=null&&field.isNextStepRelation){
            fowCall.notifyNextUserChange(field,null);
        }
        if(fowCall!=null&&field.display!=null&&field.display.size()>0){
            fowCall.notifySlaveChange(field,null);
        }
        if(fowCall!=null&&field.required!=null&&field.required.size()>0){
            fowCall.notifySlaveChange(field,null);
        }
    }
    /**
     * isCheck becomes false only when display is 1, require is 1, req is 1 and the stored value
     * counts as empty, and only then is errorMessage set; every other combination passes.
     */
    private void checkRequire(int req){
        if(display==1){//可显示
            if(require==1){//表头要校验
                if(req==1){//控件级别判断是否要校验
                    if(!FieldFilterUtil.isFieldEmpty(field.getValue().getValue())){
                        field.isCheck = true;
                    }else{
                        field.isCheck = false;
                        field.errorMessage = "【"+field.getSchema().getTitle()+"】不能为空！";
                    }
                }else{
                    field.isCheck = true;
                }
            }else{
                field.isCheck = true;
            }

        }else{
            field.isCheck = true;
        }
    }
    /**
     * Opens the chooser with the three request codes, whose answers come back through
     * onActivityResult; taps that isFastDoubleClick flags are dropped.
     */
    @Override
    public void onClick(View v) {
        if(!Utils.isFastDoubleClick()) {
            FileImgDialog.createImageDialog(activity, field.getSchema().getTitle(), TAKE_PHOTO_WITH_DATA, SELECTOR_PHOTO_WITH_DATA, SELECTOR_FILE_WITH_DATA, false);
        }
    }

    /**
     * Uploads one path. On code "200", response[1] is the stored name; the local file is copied
     * into the attachment folder under that name and the name is appended. Any other code only
     * hides the progress.
     */
    private void uploadFile(final String PATH){
        if (Utils.isOpenNetwork(activity)) {
            activity.showProgress();

            String uploadUrl = BaseInfo.REQ_ATTACH_UPLOAD+field.getTable_id()+"/"+field.getSchema().getId();

            UploadServiceImpl.upload("-1", PATH,uploadUrl, new AyResponseCallback<String[]>() {
                @Override
                public void onSuccess(String[] response) {
                    activity.hideProgress();
                    String code = response[0];
                    if("200".equals(code)){
                        String fileName = response[1];
                        //将文件copy到已下载到文件夹里面
                        File target = resolveAttachFile(FileUtil.getSD()+"/AY_Platform/fujian/", fileName);
                        if (target != null) {
                            Utils.copyFileByasync(PATH, target.getPath());
                        }
                        datas.add(fileName);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    activity.hideProgress();
                    String errorMsg = e.message;
                    ToastUtil.getInstance().showToast(errorMsg,ToastUtil.TOAST_TYPE.WARNING);
                }
            });
        }else{
            activity.showToast("无法连接服务器");
        }
    }
    /**
     * map runs before observeOn, so the copies happen off the main thread. datas is updated and
     * the adapter refreshed on the main thread.
     */
    private void uploadFile(final List<String> fileList){
        if (Utils.isOpenNetwork(activity)) {
            activity.showProgress();
            String uploadUrl = BaseInfo.REQ_ATTACH_UPLOAD+field.getTable_id()+"/"+field.getSchema().getId();
            final List<String> uploaded = new ArrayList<>();
            UploadServiceImpl.upload("-1", fileList,uploadUrl).map(new Function<Object[], Boolean>() {
                @Override
                public Boolean apply(Object[] response) throws Exception {
                    // response[1] is taken as the stored names in the same order as fileList, so
                    // index i pairs a local path with its stored name; fileList must be at least
                    // as long as that list.
                    Object code = response[0];
                    if("200".equals(code)){
                        List<String> list = (List<String>) response[1];
                        int size = list.size();
                        for(int i=0;i<size;i++){
                            String path = fileList.get(i);
                            //将文件copy到已下载到文件夹里面
                            File target = resolveAttachFile(FileUtil.getSD()+"/AY_Platform/fujian/", list.get(i));
                            if (target != null) {
                                Utils.copyFileByasync(path, target.getPath());
                            }
                        }
                        // Filled here and read in onSuccess; a non-200 code throws before this, so
                        // nothing reaches datas.
                        uploaded.addAll(list);
                    }else{
                        throw new ApiException("上传失败");
                    }
                    return true;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new AyResponseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean response) {
                    activity.hideProgress();
                    datas.addAll(uploaded);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(ApiException e) {
                    activity.hideProgress();
                    String errorMsg = e.message;
                    ToastUtil.getInstance().showToast(errorMsg,ToastUtil.TOAST_TYPE.WARNING);
                }
            });
        }else{
            activity.showToast("无法连接服务器");
        }
    }
    /**
     * Returns baseDir/name only when its canonical path stays inside baseDir. For example,
     * "x_a.pdf" is accepted, while "../a.pdf" resolves outside and gives null. The trailing
     * separator keeps a sibling such as "fujian2" from matching the prefix. A null name or an
     * IOException also gives null.
     */
    private static File resolveAttachFile(String baseDir, String name) {
        if (name == null) {
            return null;
        }
        File base = new File(baseDir);
        File file = new File(base, name);
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the display rule alone: no "-1" index rule, no isDisplay update and no warn icon.
     */
    private void checkForReadUI(){
        display = MetaDataDecodeUtil.isDisplayable(metadata,field.table_id);
        if(display==0){
            if(rootView!=null){
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
        }else{
            if(rootView!=null){
                rootView.setVisibility(View.VISIBLE);
                notifyBlockDisplay();
            }
        }
    }

    @Override
    public void finishReadBuild() {
        checkForReadUI();
    }

    class MyBaseAdapter extends BaseAdapter{
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            List<String> list = new ArrayList<>();
            for(String path:datas){
                if(path.indexOf("_")>10){
                    path = path.substring(10);
                }
                list.add(path);
            }
            field.getValue().setValue(JSON.toJSONString(list));
            checkRequire(MetaDataDecodeUtil.isRequired(metadata,field.table_id));
            notifyChange();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            if(convertView==null){
                convertView = View.inflate(activity,R.layout.view_attachment_workflow_ui,null);
                viewHold = new ViewHold();
                convertView.setTag(viewHold);
                viewHold.titleView = convertView.findViewById(R.id.view_attachment_workflow_ui_content);
                viewHold.deleteView = convertView.findViewById(R.id.view_attachment_workflow_ui_delete);
                viewHold.downloadView = convertView.findViewById(R.id.view_attachment_workflow_ui_download);
            }else{
                viewHold = (ViewHold) convertView.getTag();
            }
            String title = datas.get(position);
            // With no underscore, indexOf gives -1, so the whole name is shown.
            title = title.substring(title.indexOf("_")+1);
            viewHold.titleView.setText(title);
            final String name = datas.get(position);
            // Checked at bind time and captured in the listeners; rows pick up a finished download
            // only when the list is rebound.
            final boolean isExsit = Utils.isDownload(name);
            // isWrite is inherited. Read mode shows download only; write mode shows delete only
            // when the value is both readable and changeable.
            if(!isWrite){
                viewHold.deleteView.setVisibility(View.GONE);
                viewHold.downloadView.setVisibility(View.VISIBLE);
            }else{
                viewHold.downloadView.setVisibility(View.GONE);
                if(field.getValue().isAccess_readable()&&field.getValue().isAccess_changeable()){//可读可改
                    viewHold.deleteView.setVisibility(View.VISIBLE);
                }else{
                    viewHold.deleteView.setVisibility(View.GONE);
                }
            }
            viewHold.titleView.setOnClickListener(new MyOnClickListener(name,isExsit));
            viewHold.downloadView.setOnClickListener(new MyOnClickListener(name,isExsit));
            viewHold.deleteView.setOnClickListener(new MyOnClickListener(name,isExsit));
            return convertView;
        }
    }

    /**
     * Created with the no-argument Handler constructor, which binds it to the looper of the thread
     * that builds this object. Any message rebinds the rows, which also rewrites the field value
     * and notifies dependents.
     */
    Handler downloadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };

    static class ViewHold{
        public TextView titleView;
        public ImageView deleteView;
        public ImageView downloadView;
    }

    /**
     * Built anew for each row view on every bind, carrying that row's name and existence flag.
     */
    class MyOnClickListener implements View.OnClickListener{

        public String name;
        public boolean isExsit;
        public MyOnClickListener(String name,boolean isExsit) {
            this.name = name;
            this.isExsit = isExsit;
        }

        @Override
        public void onClick(View v) {
            if(!Utils.isFastDoubleClick()) {

                focusChange();

                switch (v.getId()) {
                    case R.id.view_attachment_workflow_ui_delete: {
                        final AlertDialog dialog = new AlertDialog(activity);
                        dialog.setTipTextGravity(Gravity.CENTER);
                        //设置提示内容
                        dialog.setMessage("确定要删除该附件吗？");
                        //设置左右按钮
                        dialog.setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WorkflowServiceImpl.deleteWorkFlowAttach(field,name, new AyResponseCallback<String>() {
                                    @Override
                                    public void onSuccess(String response) {
                                        // The row is removed only when the server replies exactly
                                        // "true"; remove takes out the first equal name.
                                        if("true".equals(response)){
                                            datas.remove(name);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                                dialog.dismiss();
                            }
                        });
                        break;
                    }
                    case R.id.view_attachment_workflow_ui_download:
                    case R.id.view_attachment_workflow_ui_content:{
                        if (isExsit) {
                            // Opens from external storage only when the name resolves inside the
                            // folder; otherwise the tap does nothing.
                            File file = resolveAttachFile(Environment.getExternalStorageDirectory()+"/AY_Platform/fujian/", name);
                            if (file != null) {
                                Utils.openFile(activity, file);
                            }
                        }else{
                            final AlertDialog dialog = new AlertDialog(activity);
                            dialog.setTipTextGravity(Gravity.CENTER);
                            //设置提示内容
                            dialog.setMessage("确定要下载该附件吗？");
                            //设置左右按钮
                            dialog.setPositiveButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {
                                        // The name is UTF-8 URL-encoded after "/-1/", so "a b.pdf"
                                        // becomes "a+b.pdf"; the encoding exception is logged and
                                        // the dialog still closes.
                                        String url = BaseInfo.REQ_ATTACH_UPLOAD+field.getTable_id()+"/"+field.getSchema().getId()+"/-1/"+ URLEncoder.encode(name,"utf-8");
                                        if (resolveAttachFile(FileUtil.getSD()+"/AY_Platform/fujian/", name) != null) {
                                            // The download starts only when the name resolves
                                            // inside the SD folder, and downloadHandler is handed
                                            // over for the refresh.
                                            Utils.getDownloadFile(activity,url,name, downloadHandler);
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();
                                }
                            });
                        }
                        break;
                    }
                }
            }
        }
    }
}
