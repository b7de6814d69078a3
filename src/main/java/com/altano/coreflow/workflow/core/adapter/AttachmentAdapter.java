/*
 * Shows the attachments of one workflow form field as list rows and handles taps on them. The
 * names come from parsing the field value as a JSON string array. Each row gets a listener bound
 * to its name, which can ask the server to delete the attachment, open or download the file, or
 * start a video player for media. Which buttons a row shows depends on the write mode and on the
 * field's read and change access. The rows are rebuilt only when notifyDataSetChanged is called,
 * and a successful delete is reported through AttachDeleteListener rather than applied to the list
 * here.
 */
package com.altano.coreflow.workflow.core.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.util.UrlUtil;
import com.altano.appresource.util.Utils;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.StringUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.AttachUtil;
import com.altano.coreflow.workflow.core.models.Field;
import com.galveza.view.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachmentAdapter extends BaseAdapter {

    private Context         context;
    /**
     * Rebuilt from the field value by initData; getCount, getItem and getView read only this list
     * and never the field value directly.
     */
    private List<String>    datas = new ArrayList<>();
    private AttachDeleteListener attachDeleteListener;
    /**
     * True shows delete (when access allows it) and hides download; false hides delete and shows
     * download.
     */
    private boolean         isWrite;
    private Field field;

    public AttachmentAdapter(Context context, boolean isWrite,Field field) {
        this.context = context;
        this.isWrite = isWrite;
        this.field=field;
        // Parses once at construction, so the rows reflect what the field held at this moment
        // until notifyDataSetChanged is called.
        initData();


    }

    /**
     * 设置删除的监听
     * @param attachDeleteListener
     */
    public void setAttachDeleteListener(AttachDeleteListener attachDeleteListener) {
        this.attachDeleteListener = attachDeleteListener;
    }

    private void  initData(){
        // Cleared first so that a failed or empty parse leaves no rows rather than stale ones.
        datas.clear();
        try {
            // Any failure, including a null value or a string that is not a JSON array, is caught
            // below and leaves the list empty; ["a1_report.pdf","b2_clip.mp4"] gives two rows.
            List<String> list = JSON.parseArray(field.getValue().getValue(), String.class);
            if (list!=null && list.size()>0){
                for (String item:list) {
                    datas.add(item);
                }


            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-reads the field value before the list redraws, so a caller that changes the field
        // value must call this for the rows to follow.
        initData();
        super.notifyDataSetChanged();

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
    public View getView( int position,  View convertView, ViewGroup parent) {
        // A new row gets a Holder stored as its tag; a recycled row returns the Holder stored
        // earlier.
        Holder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_attachment_workflow_ui, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String attach = datas.get(position);
        String attachmentName = getAttachmentName(attach);
        holder.titleView.setText(attachmentName);


        // getView only runs for a non-empty datas, which needs a non-null field value, so
        // field.getValue() is not null here.
        if (isWrite) {
            holder.downloadView.setVisibility(View.GONE);
            // Delete is offered only when the value is both readable and changeable.
            if (field.getValue().isAccess_readable() && field.getValue().isAccess_changeable()) {
                holder.deleteView.setVisibility(View.VISIBLE);
            }else {
                holder.deleteView.setVisibility(View.GONE);
            }

        } else {
            holder.deleteView.setVisibility(View.GONE);
            holder.downloadView.setVisibility(View.VISIBLE);
        }
        // The play button depends only on whether the name is a supported media type, in either
        // mode.
        if (AttachUtil.isSupportMedia(attach)){
            holder.playView.setVisibility(View.VISIBLE);
        }else {
            holder.playView.setVisibility(View.GONE);
        }
        // One listener per row carries the attachment name, and onClick tells the four views apart
        // by id; it is set again on every bind so a recycled row never acts on its previous
        // attachment.
        MyOnClickListener myOnClickListener = new MyOnClickListener(attach);
        holder.titleView.setOnClickListener(myOnClickListener);
        holder.playView.setOnClickListener(myOnClickListener);

        holder.downloadView.setOnClickListener(myOnClickListener);
        holder.deleteView.setOnClickListener(myOnClickListener);
        return convertView;
    }

    private String getAttachmentName(String attach) {
        // Drops everything up to and including the first underscore: "a1_report.pdf" gives
        // "report.pdf", "a_b_c.txt" gives "b_c.txt", and a name with no underscore (index -1)
        // comes back whole.
        int index = attach.indexOf("_");
        return attach.substring(index + 1);
    }

    public class MyOnClickListener implements View.OnClickListener {
        public String name;

        public MyOnClickListener(String name) {
            this.name = name;
        }

        @Override
        public void onClick(View v) {
            // Taps in quick succession are ignored before any dialog, request or player starts.
            if (FastClickUtil.isFastDoubleClick()){
                return;
            }
            int i = v.getId();
            final AlertDialog dialog;
            if (i == R.id.view_attachment_workflow_ui_delete) {
                dialog = new AlertDialog(context);
                dialog.setTipTextGravity(Gravity.CENTER);
                dialog.setMessage("确定要删除该附件吗？");
                dialog.setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The button set through setNegativeButton sends the delete; the one set through
                // setPositiveButton only dismisses.
                dialog.setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WorkflowServiceImpl.deleteWorkFlowAttach(field, name,new AyResponseCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // Only the exact response "true" counts as success; the listener
                                // gets the name, and this adapter's rows stay as they are until
                                // notifyDataSetChanged re-reads the field.
                                if ("true".equals(result)){
                                    if (attachDeleteListener!=null){
                                        attachDeleteListener.deleteSuccess(name);
                                    }
                                }
                            }
                        });

                        // Dismissed at once, without waiting for the server reply.
                        dialog.dismiss();

                    }
                });


            } else {
                boolean isDownload = AttachUtil.isDownload(name);
                final boolean isSupportMedia=AttachUtil.isSupportMedia(name);

                // Handles the download button, and a title tap on a file that is not playable
                // media; play taps and title taps on media go to the player branch below.
                if (v.getId() == R.id.view_attachment_workflow_ui_download || (v.getId() == R.id.view_attachment_workflow_ui_content && !isSupportMedia)) {
                    // A file already on the device is opened straight away, with no confirmation
                    // and no request.
                    if (isDownload) {
                        final String localAttach = AttachUtil.getLocalAttach(name);
                        final File file = new File(localAttach);
                        Utils.openFile(context, file);
                        return;
                    }
                    dialog = new AlertDialog(context);
                    dialog.setTipTextGravity(Gravity.CENTER);
                    dialog.setMessage("确定要下载该附件吗？");
                    dialog.setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            String formId = field.getTable_id();
                            String recordId ="-1";
                            String schemaId = field.getSchema().getId();
                            // With formId "f1" and schemaId "s2" the path is REQ_ATTACH_DOWN +
                            // "f1/s2/-1/" + the encoded name; the record id is always -1 here, and
                            // the Retrofit base URL is put in front before replaceUrl.
                            String atuchUrl = BaseInfo.REQ_ATTACH_DOWN + formId + "/" + schemaId + "/" + recordId + "/" + StringUtil.encode(name);
                            atuchUrl = UrlUtil.replaceUrl(RetrofitManager.getRetrofitBuilder().getBaseUrl() + atuchUrl);
                            Utils.getDownloadFile(context ,atuchUrl, name);
                        }
                    });

                } else {
                    if (isDownload) {
                        // A downloaded media file is played from its local path as a file URL, so
                        // no session is attached.
                        String localAttach = "file:///"+AttachUtil.getLocalAttach(name);
                        ARouter.getInstance().build("/videoplay/AliyunPlayerSkinActivity")
                                .withString("url",localAttach)
                                .withString("title",getAttachmentName(name))
                                .navigation();
                    } else {
                        String formId = field.getTable_id();
                        String recordId = "-1";
                        String schemaId = field.getSchema().getId();
                        String atuchUrl = BaseInfo.REQ_ATTACH_DOWN + formId + "/" + schemaId + "/" + recordId + "/" + StringUtil.encode(name);
                        // Same path as the download URL, but the session id read from the cookies
                        // for the base URL is appended as a PHPSESSID query parameter, since the
                        // player activity receives only this string and a title.
                        atuchUrl = UrlUtil.replaceUrl(RetrofitManager.getRetrofitBuilder().getBaseUrl() + atuchUrl + "?PHPSESSID=" + CookieUtil.getPHPSessionId(RetrofitManager.getRetrofitBuilder().getBaseUrl()));
                        ARouter.getInstance().build("/videoplay/AliyunPlayerSkinActivity")
                                .withString("url",atuchUrl)
                                .withString("title",getAttachmentName(name))
                                .navigation();
                    }

                }
            }
        }
    }

    /**
     * The public fields are assigned by the generated AttachmentAdapter$Holder_ViewBinding, which
     * ButterKnife.bind uses for this holder.
     */
    public static class Holder {
        @BindView(R.id.view_attachment_workflow_ui_content)
        public TextView titleView;
        @BindView(R.id.view_attachment_workflow_ui_delete)
        public ImageView deleteView;
        @BindView(R.id.view_attachment_workflow_ui_download)
        public ImageView downloadView;

        @BindView(R.id.view_attachment_workflow_ui_play)
        public ImageView playView;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Called only after the server answered "true" to a delete, with the full stored attachment
     * name, not the shortened one shown in the row.
     */
    public interface AttachDeleteListener{
        void deleteSuccess(String name);
    }



}
