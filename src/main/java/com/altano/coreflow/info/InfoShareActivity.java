/*
 * Lets the user choose, per master-table field, whether others may read or edit a record, and then
 * share it with chosen people or org units. initData fills a list in LabelCache with one entry per
 * schema field, all readable. The read and edit tab fragments and the select-all header button
 * change flags on that same list. The submit button opens the organization picker, and its reply
 * goes to submitShare, which turns the flags and the chosen sharers into JSON through
 * toParamsString and posts them with InfoServiceImpl. The list lasts only as long as this screen,
 * because onDestroy clears it.
 */
package com.altano.coreflow.info;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altano.appresource.BaseActivity;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.activity.workflow.core.utils.ORGUtils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.R2;
import com.android.ayplatform.activity.info.models.InfoData;
import com.altano.coreflow.info.model.InfoShare;
import com.altano.coreflow.info.util.LabelCache;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.galveza.organizationstructure.OrganizationStructureActivity;
import com.galveza.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoShareActivity extends BaseActivity {

    @BindView(R2.id.activity_info_share_read_text)
    TextView readText;
    @BindView(R2.id.activity_info_share_edit_text)
    TextView editText;
    @BindView(R2.id.activity_info_share_main_fragment)
    FrameLayout mainFragment;
    @BindView(R2.id.activity_info_share_submit_btn)
    Button submitBtn;

    /**
     * These three come from the caller's intent extras and are sent with the share request. A
     * non-empty recordId means that one record is shared; otherwise the records checked in
     * LabelCache are shared.
     */
    private String appId;
    private String tableId;
    private String recordId;

    /**
     * The request code is chosen once per process, from 0 to 65534, and onActivityResult matches
     * it to recognise the picker's reply.
     */
    private static final int REQ_CHOOSE_ORG = new Random().nextInt(65535);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before any content is set, or Android throws, so it
        // comes before setContentView. ButterKnife.bind likewise needs the inflated layout before
        // it can find the bound views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info_share, "权限设置");
        ButterKnife.bind(this);

        // initData must run before init, because the first fragment's adapter reads the list that
        // initData puts into LabelCache. A recreated screen gets its tab fragment back from the
        // fragment manager, so the first one is added only on a fresh start.
        initData();
        if (savedInstanceState == null) init();

        // This runs on every creation, because the header view is built in code rather than
        // restored by the fragment manager.
        buildHeadRightView();
    }

    private void init() {
        InfoShareReadFragment fragment = InfoShareReadFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.activity_info_share_main_fragment, fragment).commitAllowingStateLoss();
    }

    private void initData() {
        this.appId = getIntent().getStringExtra("appId");
        this.tableId = getIntent().getStringExtra("tableId");
        this.recordId = getIntent().getStringExtra("recordId");

        // Each master-table schema becomes one InfoShare keyed by the schema id, with read turned
        // on, so the default grants read access to every field. The edit flag keeps whatever value
        // InfoShare starts with. Because onDestroy clears the cache, a recreated screen starts
        // again from these defaults.
        List<InfoShare> shareList = new ArrayList<>();
        List<Schema> schemaList = FlowCache.getInstance().getMasterTableSchemas();
        for (Schema schema : schemaList) {
            InfoShare info = new InfoShare(schema.getId(), schema.getTitle());
            info.setRead(true);
            shareList.add(info);
        }
        LabelCache.getInstance().addInfoShareList(shareList);
    }

    private void buildHeadRightView() {
        TextView chooseAll = new TextView(this);
        chooseAll.setBackgroundResource(R.color.head_bg);
        chooseAll.setTextColor(Color.WHITE);
        chooseAll.setText("全选");
        chooseAll.setTextSize(15);
        chooseAll.setPadding(10, 10, 30, 10);
        chooseAll.setGravity(Gravity.CENTER);
        chooseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that follows the previous one too quickly is ignored.
                if(FastClickUtil.isFastDoubleClick()) return;

                // The fragment now in the container decides which flag is set. The read tab marks
                // every entry readable, and the edit tab marks every entry editable; the other
                // flag is left as it is. The fragment's adapter wraps this same list, so
                // notifyDataChange is enough to redraw it.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_info_share_main_fragment);
                // The fragment is null until a tab fragment has been attached.
                if (fragment == null) return;
                List<InfoShare> list = LabelCache.getInstance().getInfoShareList();

                if (fragment instanceof InfoShareReadFragment) {
                    for(InfoShare infoShare : list){
                        infoShare.setRead(true);
                    }
                    InfoShareReadFragment f = (InfoShareReadFragment) fragment;
                    f.notifyDataChange();
                } else if (fragment instanceof InfoShareEditFragment) {
                    for(InfoShare infoShare : list){
                        infoShare.setEdit(true);
                    }
                    InfoShareEditFragment f = (InfoShareEditFragment) fragment;
                    f.notifyDataChange();
                }
            }
        });

        setHeadRightView(chooseAll);
    }

    @OnClick({R2.id.activity_info_share_read_text, R2.id.activity_info_share_edit_text, R2.id.activity_info_share_submit_btn})
    public void click(View v) {
        if(FastClickUtil.isFastDoubleClick()) return;
        // Switching tabs recolours the two labels and replaces the fragment with a fresh instance.
        // The new adapter reads the same LabelCache list, so flags set on the other tab are kept
        // across the switch. commitAllowingStateLoss lets the swap go through even after state has
        // been saved, but the swap may then be lost if the activity is restored.
        if (v.getId() == R.id.activity_info_share_read_text){
            readText.setTextColor(getResources().getColor(R.color.ab_bg_color));
            editText.setTextColor(getResources().getColor(R.color.color_666));
            InfoShareReadFragment fragment = InfoShareReadFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_info_share_main_fragment, fragment).commitAllowingStateLoss();
        } else if (v.getId() == R.id.activity_info_share_edit_text){
            editText.setTextColor(getResources().getColor(R.color.ab_bg_color));
            readText.setTextColor(getResources().getColor(R.color.color_666));
            InfoShareEditFragment fragment = InfoShareEditFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_info_share_main_fragment, fragment).commitAllowingStateLoss();
        } else if (v.getId() == R.id.activity_info_share_submit_btn){
            // The extras configure the picker. Its selection comes back in onActivityResult under
            // REQ_CHOOSE_ORG, and sharing starts only from there.
            Intent intent = new Intent(this, OrganizationStructureActivity.class);
            intent.putExtra("canCheck", true);
            intent.putExtra("orgIsRadio", false);
            intent.putExtra("canJumpColleagues", true);
            intent.putExtra("isRadio", false);
            intent.putExtra("canCheckRole", true);
            startActivityForResult(intent, REQ_CHOOSE_ORG);
        }
    }

    /**
     * The list holds the picker's selection. OrgColleaguesEntity and OrganizationStructureEntity
     * items become sharers, and any other item is sent without a sharer. The progress indicator
     * shown here is hidden in both callback branches.
     */
    private void submitShare(List list){
        showProgress();
        ArrayList<String> ids = new ArrayList<>();
        // A record id from the intent takes precedence. Without one, the ids come from the data
        // checked in LabelCache, and an empty check list sends no ids at all.
        if (!TextUtils.isEmpty(recordId)){
            ids.add(recordId);
        } else {
            List<InfoData> check = LabelCache.getInstance().getCheckDatas();
            for(InfoData d : check){
                ids.add(d.getId());
            }
        }

        String shares = toParamsString(list);

        InfoServiceImpl.shareInfoData(appId, tableId, ids, shares, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                hideProgress();
                ToastUtil.getInstance().showToast("共享成功", ToastUtil.TOAST_TYPE.SUCCESS);
                // RESULT_OK tells the caller the share succeeded. On failure the screen stays
                // open, so the user can try again.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with data from the picker is handled. An empty or missing white
        // list ends here without any request being sent.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == REQ_CHOOSE_ORG && data != null) {
                    List<Parcelable> whiteList = data.getParcelableArrayListExtra("whiteList");
                    ArrayList<Parcelable> blackList = data.getParcelableArrayListExtra("blackList");
                    if (whiteList != null && whiteList.size() > 0){
                        // The picker's black list is passed only to this call. toParamsString
                        // reads each entity's own getBlackList.
                        ORGUtils.putIntoWhiteList(null, whiteList, blackList);
                        submitShare(whiteList);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared flag list means the next share screen starts from the defaults that
        // initData sets.
        LabelCache.getInstance().clearInfoShareList();
    }

    /**
     * Builds a JSON array with one object per selected sharer. Each object has four keys: "right",
     * "fields", "sharers" (the sharer's type_id) and "blacklist", which maps that same key to the
     * ids excluded under it. Any exception is printed, and the array built up to that point is
     * returned.
     */
    private String toParamsString(List list){
        JSONArray array = new JSONArray();
        JSONObject f = new JSONObject();
        try {
            List<InfoShare> shareList = LabelCache.getInstance().getInfoShareList();

            // isRead and isEdit count how many fields have each flag on, and f collects a
            // "read|edit" string for each field id.
            int isRead = 0;
            int isEdit = 0;
            for (InfoShare share : shareList){
                int read = share.isRead() ? 1 : 0;
                int edit = share.isEdit() ? 1 : 0;
                isRead = isRead + read;
                isEdit = isEdit + edit;

                f.put(share.getId(), read + "|" + edit);
            }

            // A single overall right is sent only when every field shares the same read and edit state;
            // otherwise the per-field rights are sent instead.
            String right = "";
            // Example with three fields: if all are readable and none editable, isRead is 3 and
            // isEdit is 0, so right becomes "1|0" and fields is sent empty. If only two are
            // readable, isRead is 2, which is neither 0 nor 3, so right stays empty and fields
            // carries the map, for example "1|0", "1|0", "0|0". An empty field list gives "0|0".
            if (!(isRead !=0 && isRead != shareList.size()) && !(isEdit !=0 && isEdit != shareList.size()))
                right = (isRead > 0 ? 1 : 0) + "|" + (isEdit > 0 ? 1 : 0);

            for(Object obj : list){
                JSONObject j = new JSONObject();
                array.put(j);
                j.put("right", right);
                // The same f object goes into every sharer's entry, so all sharers get identical
                // field rights.
                j.put("fields", TextUtils.isEmpty(right) ? f : new JSONObject());
                if (obj instanceof OrgColleaguesEntity){
                    OrgColleaguesEntity  entity = (OrgColleaguesEntity) obj;
                    // A colleague has no exclusions, so its blacklist holds only its own key
                    // mapped to an empty object.
                    j.put("sharers", entity.getType() + "_" + entity.getId());
                    JSONObject jsonObject = new JSONObject();
                    j.put("blacklist", jsonObject);
                    JSONObject obj2 = new JSONObject();
                    jsonObject.put(entity.getType() + "_" + entity.getId(), obj2);
                } else if(obj instanceof OrganizationStructureEntity){
                    OrganizationStructureEntity entity = (OrganizationStructureEntity) obj;
                    j.put("sharers", entity.getType() + "_" + entity.getId());
                    JSONObject jsonObject = new JSONObject();
                    j.put("blacklist", jsonObject);
                    JSONObject obj2 = new JSONObject();
                    jsonObject.put(entity.getType() + "_" + entity.getId(), obj2);

                    // For an org unit, each colleague or sub-unit in its black list is added under
                    // type_id, with the bare id as the value. Items of any other type are skipped.
                    List blackList = entity.getBlackList();
                    if (null != blackList && blackList.size() > 0){
                        for (Object obj1 : blackList){
                            if (obj1 instanceof OrgColleaguesEntity){
                                OrgColleaguesEntity entity1 = (OrgColleaguesEntity) obj1;
                                obj2.put(entity1.getType() + "_" + entity1.getId(), entity1.getId());
                            } else if (obj1 instanceof OrganizationStructureEntity){
                                OrganizationStructureEntity entity1 = (OrganizationStructureEntity) obj1;
                                obj2.put(entity1.getType() + "_" + entity1.getId(), entity1.getId());
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return array.toString();
    }
}
