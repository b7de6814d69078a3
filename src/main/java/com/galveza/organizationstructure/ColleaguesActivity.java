/*
 * Shows a paged list of colleagues under one department or job and lets the user pick them, either
 * one at a time or several. The choice is kept as a white list of picked entries and a black list
 * of excluded ones, and either list may mix org nodes with colleagues. The lists arrive in the
 * launching intent and are edited by row taps, the clear icon or the search screen. They go back
 * to the caller with RESULT_OK on back, confirm or submit. After a change, key maps are rebuilt
 * from the lists and each loaded row's select state is derived from them, walking up the cached
 * org tree when the colleague's own entry and its parent give no answer.
 */
package com.galveza.organizationstructure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.activity.workflow.core.utils.ORGUtils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.components_tabs_viewpager.indicator.ScrollIndicatorView;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.organizationstructure.adapter.ColleaguesAdapter;
import com.galveza.organizationstructure.adapter.DisplayScrollAdapter;
import com.galveza.organizationstructure.proce.interfImpl.OrganizationStructureServiceImpl;
import com.galveza.organizationstructure.utils.OrgCache;
import com.galveza.organizationstructure.utils.OrgStructureUtil;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the refresh/load listener of its own swipe list, so pull-down ends in loadFirst and
 * scrolling to the end ends in loadNext; both call getColleagues with the current page.
 */
public class ColleaguesActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    /**
     * One-based page number sent to the server; loadFirst resets it, loadNext raises it and a
     * failed request lowers it again.
     */
    private int page = 1;
    /**
     * Total number of colleagues as reported by the server; it is compared with page*limit to
     * decide whether another page exists.
     */
    private int count;
    private int limit = 20;
    /**
     * Rows shown in the recycler, accumulated across pages and cleared on a pull-down refresh.
     */
    private List<OrgColleaguesEntity> list = new ArrayList<>();
    private AYSwipeRecyclerView swipeRecyclerView;
    private ColleaguesAdapter adapter;
    private Intent intent;

    private ImageView headLeftView;
    private LinearLayout headCenterSearchView;
    private TextView headRightView,colleaguesTitle;
    private IconTextView headClearDataIconTextView;//清空
    private boolean canChangePage = false;
    private String itemId, type;
    private boolean isPullDownToRefresh = false;
    private final static int REQ_CODE_ORGSEARCH = 0x678;// 搜索界面
    /**
     * Raw list that may hold OrganizationStructureEntity and OrgColleaguesEntity objects side by
     * side; it is handed back to callers as a Parcelable array list.
     */
    private List whiteList = new ArrayList<>();
    private List blackList = new ArrayList<>();
    private List rangeWhiteList = new ArrayList<>();
    private List rangeBlackList = new ArrayList<>();
    /**
     * Ids excluded by range; items whose id is a key here are dropped from every loaded page.
     */
    private Map<String,Object> rangeBlackMap = new HashMap<>();
    private int selectState;
    private boolean isRadio;
    private DisplayScrollAdapter displayScrollAdapter;
    private ScrollIndicatorView scrollView;
    private TextView submitView;
    /**
     * Org nodes keyed by Long id, copied from OrgCache, used to step from a node or colleague to
     * its parent.
     */
    private HashMap<Long, Object> forWhiteAndBlackMap = new HashMap<>();
    /**
     * Keyed by colleague id alone (no parent part), so a colleague listed under another parent is
     * still found; rebuilt on each row tap.
     */
    private Map whiteColleaguesMap;
    private Map blackColleaguesMap;

    /**
     * Keys are the String id for org nodes and "id_parentId" for colleagues, e.g. colleague 7
     * under parent 3 gives "7_3"; cleared and refilled by getWhiteAndBlackMap.
     */
    Map whiteMap = new HashMap();
    Map blackMap = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.orgstructure_activity_colleagues_layout);

        // init runs before register because register attaches listeners to the views that init
        // looks up.
        init();
        register();
        // Called last, once the refresh/load listener is attached, so the first page request
        // reaches loadFirst.
        swipeRecyclerView.startLoadFirst();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * Reads the caller's extras, copies each non-null list extra into its field (missing extras
     * leave the list empty) and wires the views and adapters.
     */
    public void init() {
        intent = getIntent();
        String title = intent.getStringExtra("title");
        itemId = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        selectState = intent.getIntExtra("isSelect",0);
        isRadio = intent.getBooleanExtra("isRadio",false);
        // Each list extra is read twice, once to test for null and once to copy it into the field.
        if (intent.getParcelableArrayListExtra("whiteList") != null){
            whiteList.addAll(intent.getParcelableArrayListExtra("whiteList"));
        }
        if (intent.getParcelableArrayListExtra("blackList") != null){
            blackList.addAll(intent.getParcelableArrayListExtra("blackList"));
        }
        if (intent.getParcelableArrayListExtra("rangeWhiteList") != null){
            rangeWhiteList.addAll(intent.getParcelableArrayListExtra("rangeWhiteList"));
        }
        if (intent.getParcelableArrayListExtra("rangeBlackList") != null){
            rangeBlackList.addAll(intent.getParcelableArrayListExtra("rangeBlackList"));
        }

        // The tree map is taken once here; later changes to OrgCache are not seen by this screen.
        forWhiteAndBlackMap.putAll(OrgCache.getInstance().getForWhiteAndBlackMap());

        headLeftView = (ImageView) findViewById(R.id.colleagues_back);
        headCenterSearchView = (LinearLayout) findViewById(R.id.colleagues_search_layout);
        headRightView = (TextView) findViewById(R.id.colleagues_confirm);
        colleaguesTitle = (TextView) findViewById(R.id.colleagues_title);
        headClearDataIconTextView = (IconTextView) findViewById(R.id.colleagues_head_clear_data);
        headClearDataIconTextView.setText(FontIconUtil.getInstance().getIcon("清空"));

        colleaguesTitle.setText(title);

        swipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.orgstructure_colleagues_listview);
        adapter = new ColleaguesAdapter(this);
        adapter.setList(list);
        swipeRecyclerView.setAdapter(adapter);

        displayScrollAdapter = new DisplayScrollAdapter(this);
        // The chip strip along the bottom is given whiteList to display.
        displayScrollAdapter.setList(whiteList);

        LinearLayout displayScrooLlinearLavout = (LinearLayout) findViewById(R.id.orgstructure_colleagues_display_linearlayout);
        scrollView = (ScrollIndicatorView) findViewById(R.id.orgstructure_colleagues_display_scroolview);

        scrollView.setAdapter(displayScrollAdapter);
        submitView = (TextView) findViewById(R.id.orgstructure_colleagues_display_submit);
        // Run once here so the chip strip and the parent ids of black entries reflect the lists
        // passed in before any page loads.
        updateDisplayList();
    }

    public void register() {
        swipeRecyclerView.setOnRefreshLoadLister(this);
        swipeRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerView.ViewHolder vh) {
                // Both key maps are rebuilt from the current lists before deciding, because
                // earlier taps, clears or search results may have changed the lists.
                OrgColleaguesEntity colleaguesEntity = list.get(position);
                getWhiteAndBlackMap();
                getColleaguesWhiteAndBlackMap();
                //选中
                if (colleaguesEntity.getSelectState() == 0) {
                    //单选
                    if (isRadio){
                        // In single choice the tapped row becomes the only selected one and the
                        // white list is replaced by that one colleague.
                        colleaguesEntity.setSelectState(1);
                        for (OrgColleaguesEntity entityTemp:list){
                            if (!entityTemp.equals(colleaguesEntity)){
                                entityTemp.setSelectState(0);
                            }
                        }
                        whiteList.clear();
                        whiteList.add(colleaguesEntity);
                        adapter.notifyDataSetChanged();
                    }else {
                        //选中添加
                        colleaguesEntity.setSelectState(1);
                        // Multi choice: a colleague needs its own white entry only when it would
                        // not already be picked through its parent or a nearer ancestor. A white
                        // parent covers it, so nothing is added in that case. An old white entry
                        // with the same colleague id is removed first so the colleague is not
                        // listed twice.
                        if (!whiteMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())){
                            // A black parent means this colleague is an exception and must be
                            // listed explicitly in the white list.
                            if (blackMap.containsKey(colleaguesEntity.getParentId())){
                                if (whiteColleaguesMap.containsKey(colleaguesEntity.getId())){
                                    whiteList.remove(whiteColleaguesMap.get(colleaguesEntity.getId()));
                                }
                                whiteList.add(colleaguesEntity);
                            }else if (!whiteMap.containsKey(colleaguesEntity.getParentId()) && !nearlyParentInWhiteList(false,(OrganizationStructureEntity) forWhiteAndBlackMap.get(
                                    Long.valueOf(colleaguesEntity.getParentId())))){
                                if (whiteColleaguesMap.containsKey(colleaguesEntity.getId())){
                                    whiteList.remove(whiteColleaguesMap.get(colleaguesEntity.getId()));
                                }
                                whiteList.add(colleaguesEntity);
                            }
                        }
                        // Any black entry for this exact "id_parentId" pair is dropped, since the
                        // colleague is now picked.
                        if (blackMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())){
                            blackList.remove(blackMap.get(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId()));
                        }
                    }
                }else if (colleaguesEntity.getSelectState() == 1){
                    //单选
                    if (isRadio){
                        // Deselecting in single choice empties the white list, as it held only
                        // this colleague.
                        colleaguesEntity.setSelectState(0);
                        whiteList.clear();
                    }else {
                        colleaguesEntity.setSelectState(0);
                        // Mirror of selecting: a black entry is added only when the colleague
                        // would otherwise still count as picked, that is when its parent is white,
                        // or when neither its parent nor any nearer ancestor is black.
                        if (!blackMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())){
                            if (whiteMap.containsKey(colleaguesEntity.getParentId())){
                                blackList.add(colleaguesEntity);
                            }else if (!blackMap.containsKey(colleaguesEntity.getParentId()) && !nearlyParentInBlackList(false,(OrganizationStructureEntity) forWhiteAndBlackMap.get(
                                    Long.valueOf(colleaguesEntity.getParentId())))){
                                blackList.add(colleaguesEntity);
                            }
                        }
                        // The white entry is looked up by colleague id through whiteColleaguesMap,
                        // so an entry stored under a different parent is removed too.
                        if (whiteMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())){
                            whiteList.remove(whiteColleaguesMap.get(colleaguesEntity.getId()));
                        }
                    }
                }

                // Redraws the rows and then refreshes the chip strip, which also recomputes the
                // parent ids of black entries.
                swipeRecyclerView.notifyDataSetChanged();
                updateDisplayList();
            }
        });

        headLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        headCenterSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进去搜索界面
                Intent intent = new Intent();
                intent.setClass(ColleaguesActivity.this, OrgSearchActivity.class);
                intent.putExtra("isRadio",isRadio);
                intent.putExtra("isSelect",selectState);
                intent.putExtra("id",itemId);
                intent.putExtra("type",type);
                intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
                intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
                intent.putParcelableArrayListExtra("rangeBlackList", (ArrayList<? extends Parcelable>) rangeBlackList);
                intent.putParcelableArrayListExtra("rangeWhiteList", (ArrayList<? extends Parcelable>) rangeWhiteList);
                startActivityForResult(intent, REQ_CODE_ORGSEARCH);
            }
        });

        headRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the lists into the intent that launched this screen and returns it as the
                // result.
                intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
                intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as confirm, but with clickSubmit set so the caller can tell a final submit
                // from a plain return.
                intent.putExtra("clickSubmit",true);
                intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
                intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        headClearDataIconTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelectStatus();
            }
        });
    }

    /**
     * 清空操作，继承父状态清除
     */
    private void clearSelectStatus() {
        // Walks the loaded rows that are selected and unselects them using the same rules as a
        // deselect tap, using whichever key maps were last built. After the loop both lists are
        // emptied, so the screen and the result hold no white or black entries at all.
        for (OrgColleaguesEntity colleaguesEntity : list){
            if (colleaguesEntity.getSelectState() == 1) {
                //单选
                if (isRadio){
                    colleaguesEntity.setSelectState(0);
                    whiteList.clear();
                }else {
                    colleaguesEntity.setSelectState(0);
                    if (!blackMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())){
                        if (whiteMap.containsKey(colleaguesEntity.getParentId())){
                            blackList.add(colleaguesEntity);
                        }else if (!blackMap.containsKey(colleaguesEntity.getParentId()) && !nearlyParentInBlackList(false,(OrganizationStructureEntity) forWhiteAndBlackMap.get(
                                Long.valueOf(colleaguesEntity.getParentId())))){
                            blackList.add(colleaguesEntity);
                        }
                    }
                    if (whiteMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())){
                        // whiteColleaguesMap is only built by a row tap, so it is still null when
                        // clear is pressed before any tap.
                        if (whiteColleaguesMap != null) {
                            whiteList.remove(whiteColleaguesMap.get(colleaguesEntity.getId()));
                        }
                    }
                }
            }
        }
        whiteList.clear();
        blackList.clear();
        swipeRecyclerView.notifyDataSetChanged();
        updateDisplayList();

    }

    /**
     * Refreshes ancestry data for black entries, hands both lists to ORGUtils.putIntoWhiteList,
     * redraws the chips and scrolls the strip to its right end.
     */
    public void updateDisplayList(){
        //黑名单所有父类
        getBlackListAllParentsId(blackList);

        ORGUtils.putIntoWhiteList(null,whiteList,blackList);
        displayScrollAdapter.notifyDataSetChanged();
        // Posted with a 100 ms delay rather than run at once, so the scroll comes after the
        // adapter change has been handled.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollIndicatorView.FOCUS_RIGHT);
            }
        },100);
    }

    /**
     * 判断父类是否在白名单中
     *
     * @param is_in_black
     * @param entity
     */
    public boolean nearlyParentInWhiteList(boolean is_in_black, OrganizationStructureEntity entity) {
        // Walks up from the given node until an ancestor with its own white or black entry is
        // found, and returns true only if the nearest such ancestor is white. Nodes of type "role"
        // never decide and are passed over. Reaching a node missing from forWhiteAndBlackMap gives
        // false, and the boolean argument is overwritten, so callers pass false.
        if (entity == null){
            return false;
        }else if (whiteMap.containsKey(String.valueOf(entity.getId())) && !entity.getType().equals("role")){
            return true;
        }else if (blackMap.containsKey(String.valueOf(entity.getId())) && !entity.getType().equals("role")){
            return false;
        }else {
            is_in_black = nearlyParentInWhiteList(false, (OrganizationStructureEntity) forWhiteAndBlackMap.get(entity.getParent()));
        }
        return is_in_black;
    }

    /**
     * 判断父类是否在黑名单中
     *
     * @param is_in_black
     * @param entity
     */
    public boolean nearlyParentInBlackList(boolean is_in_black, OrganizationStructureEntity entity) {
        // Same walk as nearlyParentInWhiteList with the colors swapped: true only when the nearest
        // non-role ancestor that has its own entry is black.
        if (entity == null){
            return false;
        }else if (blackMap.containsKey(String.valueOf(entity.getId())) && !entity.getType().equals("role")){
            return true;
        }else if (whiteMap.containsKey(String.valueOf(entity.getId())) && !entity.getType().equals("role")){
            return false;
        }else {
            is_in_black = nearlyParentInBlackList(false, (OrganizationStructureEntity) forWhiteAndBlackMap.get(entity.getParent()));
        }

        return is_in_black;
    }

    /**
     * 黑名单中所有父类id
     *
     * @param list
     */
    public void getBlackListAllParentsId(List list) {
        // Despite its name it works on whatever list it is given (updateDisplayList passes
        // blackList). For each org node or colleague it empties the entity's own allParents list
        // and refills it with its chain of ancestor ids; other objects are skipped.
        Object object;
        List<String> all_parents = null;
        for (Object object1 : list) {
            object = object1;
            if (object instanceof OrganizationStructureEntity) {
                OrganizationStructureEntity entity = (OrganizationStructureEntity) object;
                entity.getAllParents().clear();
                all_parents = entity.getAllParents();
            } else if (object instanceof OrgColleaguesEntity) {
                OrgColleaguesEntity entity = (OrgColleaguesEntity) object;
                entity.getAllParents().clear();
                all_parents = entity.getAllParents();
            } else {
                continue;
            }
            //输出所有父类id
            getAllParentId(all_parents, object);
        }

    }


    /**
     * 获取所有父类id
     *
     * @param all_parents
     * @param object
     */
    public List getAllParentId(List<String> all_parents, Object object) {
        // Appends the parent id of the given object, then recurses on that parent as looked up in
        // forWhiteAndBlackMap, stopping when the lookup yields null. Example: a colleague under 3,
        // where node 3 has parent 1 and 1 is not in the map, yields ["3", "1"]. The last id added
        // is always one that could not be found.
        if (object == null) {
            return all_parents;
        } else {
            if (object instanceof OrganizationStructureEntity) {
                object = (OrganizationStructureEntity) object;
                all_parents.add(String.valueOf(((OrganizationStructureEntity) object).getParent()));
                // Org nodes are looked up by getParent() directly, while colleagues convert
                // getParentId() with Long.valueOf, since the map is keyed by Long.
                return getAllParentId(all_parents, forWhiteAndBlackMap.get(((OrganizationStructureEntity) object).getParent()));
            } else if (object instanceof OrgColleaguesEntity) {
                object = (OrgColleaguesEntity) object;
                all_parents.add(String.valueOf(((OrgColleaguesEntity) object).getParentId()));
                all_parents = getAllParentId(all_parents, forWhiteAndBlackMap.get(Long.valueOf(((OrgColleaguesEntity) object).getParentId())));
            }
            return all_parents;
        }
    }

    /**
     * Indexes colleagues in both lists by id alone; org nodes are left out. A later entry with the
     * same id replaces an earlier one.
     */
    public void getColleaguesWhiteAndBlackMap(){
        whiteColleaguesMap = new HashMap();
        for (Object whiteObject : whiteList){
            if (whiteObject instanceof OrgColleaguesEntity){
                whiteColleaguesMap.put(((OrgColleaguesEntity)whiteObject).getId(),whiteObject);
            }
        }

        blackColleaguesMap = new HashMap();
        for (Object blackObject : blackList){
            if (blackObject instanceof OrgColleaguesEntity){
                blackColleaguesMap.put(((OrgColleaguesEntity)blackObject).getId(),blackObject);
            }
        }
    }

    /**
     * Must run before any check against whiteMap or blackMap, since those maps are only snapshots
     * of the lists at the time it is called.
     */
    public void getWhiteAndBlackMap() {
        Object object;
        whiteMap.clear();
        for (Object object1 : whiteList) {
            object = object1;
            if (object instanceof OrganizationStructureEntity) {
                whiteMap.put(String.valueOf(((OrganizationStructureEntity) object).getId()), object);
            } else if (object instanceof OrgColleaguesEntity) {
                whiteMap.put(((OrgColleaguesEntity) object).getId() + "_" + ((OrgColleaguesEntity) object).getParentId(), object);
            }
        }
        blackMap.clear();
        for (Object object2 : blackList) {
            object = object2;
            if (object instanceof OrganizationStructureEntity) {
                blackMap.put(String.valueOf(((OrganizationStructureEntity) object).getId()), object);
            } else if (object instanceof OrgColleaguesEntity) {
                blackMap.put(((OrgColleaguesEntity) object).getId() + "_" + ((OrgColleaguesEntity) object).getParentId(), object);
            }
        }
    }

    /**
     * Pull-down or first load: asks for page 1 and marks the response to replace the rows instead
     * of appending.
     */
    @Override
    public void loadFirst() {
        page = 1;
        isPullDownToRefresh = true;
        getColleagues();
    }

    @Override
    public void loadNext() {
        page++;
        isPullDownToRefresh = false;
        getColleagues();
    }

    /**
     * Requests one page of colleagues of itemId within the range lists. A success filters, sorts,
     * merges and re-derives select states; a failure undoes the page step.
     */
    public void getColleagues(){
        OrganizationStructureServiceImpl.getColleaguesFromDepartmentsOrJobs(itemId, rangeWhiteList, rangeBlackList, page, limit,new AyResponseCallback<List<OrgColleaguesEntity>>() {
            @Override
            public void onSuccess(List<OrgColleaguesEntity> colleaguesEntities) {
                // An empty page hides the confirm button and search bar and ends loading with no
                // further pages, leaving the rows already shown untouched.
                if (colleaguesEntities == null || colleaguesEntities.size() == 0) {
                    hideConfirmButton(true);
                    swipeRecyclerView.onFinishRequest(false, false);
                    return;
                }
                hideConfirmButton(false);
                // count is the total read from the first returned entry, before range filtering and
                // sorting.
                count = colleaguesEntities.get(0).getCount();
                // Range filtering happens before sorting and merging, so excluded colleagues never
                // enter list.
                initRangeBlackMap();
                hideEntityByRangeBlackMap(colleaguesEntities);
                // Sorting covers only this page, so rows stay grouped by page in the order they
                // were loaded.
                OrgStructureUtil.sortByName(colleaguesEntities);
                if (isPullDownToRefresh){
                    list.clear();
                }
                list.addAll(colleaguesEntities);
                //更新当前界面状态
                updateListByWhiteAndBlackList();
                adapter.notifyDataSetChanged();
                canChangePage = true;
                // More pages are offered while page*limit is below count. With count 45 and limit
                // 20, pages 1 and 2 (20 and 40) allow more, and page 3 (60) stops.
                swipeRecyclerView.onFinishRequest(false,page*limit >= count ? false:true);

            }

            @Override
            public void onFail(ApiException e) {
                // Rolls back loadNext's increment on every failure and never below page 1,
                // so a retry asks for the same page again.
                if (page > 1) {
                    page--;
                    canChangePage = false;
                }
                swipeRecyclerView.onFinishRequest(true, false);
                showToast(e.message);
            }
        });
    }

    /**
     * Adds an entry for every item of rangeBlackList on each call without clearing first. The same
     * ids just overwrite themselves, so the map does not grow between pages. Org nodes are keyed
     * by String id, colleagues by their raw id.
     */
    public void initRangeBlackMap(){
        if (rangeBlackList == null){
            return;
        }
        for (Object object : rangeBlackList) {
            if (object instanceof OrganizationStructureEntity) {
                rangeBlackMap.put(String.valueOf(((OrganizationStructureEntity) object).getId()), object);
            } else if (object instanceof OrgColleaguesEntity) {
                rangeBlackMap.put(((OrgColleaguesEntity) object).getId(), object);
            }
        }
    }

    /**
     * 隐藏范围外数据
     * @param colleaguesEntities
     */
    public void hideEntityByRangeBlackMap(List<OrgColleaguesEntity> colleaguesEntities){
        // Removes through the iterator so the list can be edited while it is walked; matching is
        // by colleague id against rangeBlackMap keys.
        Iterator<OrgColleaguesEntity> iterator = colleaguesEntities.iterator();
        while (iterator.hasNext()){
            OrgColleaguesEntity entityTemp = iterator.next();
            if (rangeBlackMap.containsKey(entityTemp.getId())){
                iterator.remove();
            }
        }
    }

    /**
     * Sets each loaded row's select state from the white and black lists. Single choice selects
     * only colleagues whose own "id_parentId" entry is white. Other select modes are handled
     * below, and any mode not listed leaves the states as they are.
     */
    public void updateListByWhiteAndBlackList(){
        getWhiteAndBlackMap();
        if (isRadio){
            for(OrgColleaguesEntity entity : list){
                if (whiteMap.containsKey(entity.getId() + "_" + entity.getParentId())){
                    entity.setSelectState(1);
                }else {
                    entity.setSelectState(0);
                }
            }
            return;

        }
        // Modes 0 and 3 start from unselected. A black parent or own black entry gives 0, even
        // when a white entry also exists. Otherwise a white own entry or white parent gives 1, and
        // a colleague with none of these takes the answer of selectCurrentNode on its parent's
        // chain.
        if (selectState == 0 || selectState ==3) {
            for(OrgColleaguesEntity entity : list){
                if (!whiteMap.containsKey(entity.getId() + "_" + entity.getParentId()) && !whiteMap.containsKey(entity.getParentId()) || blackMap.containsKey(
                        entity.getParentId()) || blackMap.containsKey(entity.getId() + "_" + entity.getParentId())){
                    if (blackMap.containsKey(entity.getParentId())){
                        entity.setSelectState(0);
                    }else if (blackMap.containsKey(entity.getId() + "_" + entity.getParentId())){
                        entity.setSelectState(0);
                    }else {
                        if (selectCurrentNode(false,(OrganizationStructureEntity) forWhiteAndBlackMap.get(Long.valueOf(entity.getParentId())))){
                            entity.setSelectState(1);
                        }else {
                            entity.setSelectState(0);
                        }
                    }
                }else {
                    entity.setSelectState(1);
                }
            }
        }else if (selectState == 1 || selectState ==2){
            for(OrgColleaguesEntity entity : list){
                if ((blackMap.containsKey(
                        entity.getParentId()) || blackMap.containsKey(entity.getId() + "_" + entity.getParentId())) && !(whiteMap.containsKey(entity.getParentId())
                        || whiteMap.containsKey(entity.getId() + "_" + entity.getParentId()))) {
                    entity.setSelectState(0);
                }else {
                    entity.setSelectState(1);
                }
            }
        }

    }

    /**
     * Same ancestor walk as nearlyParentInWhiteList: true when the nearest non-role ancestor with
     * its own entry is white, false when it is black or the chain ends.
     */
    public boolean selectCurrentNode(boolean is_selected,OrganizationStructureEntity entity){
        if (entity == null){
            return false;
        }else if (whiteMap.containsKey(String.valueOf(entity.getId())) && !entity.getType().equals("role")){
            return true;
        }else if (blackMap.containsKey(String.valueOf(entity.getId())) && !entity.getType().equals("role")){
            return false;
        }else{
            is_selected = selectCurrentNode(false,(OrganizationStructureEntity) forWhiteAndBlackMap.get(entity.getParent()));
        }
        return is_selected;
    }

    /**
     * Posted through mHandler so it can be called from the response callback. The confirm button
     * is hidden in both cases, and only the search bar's visibility depends on hide.
     */
    public void hideConfirmButton(final boolean hide){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (hide){
                    headRightView.setVisibility(View.GONE);
                    headCenterSearchView.setVisibility(View.GONE);
                }else{
                    headRightView.setVisibility(View.GONE);
                    headCenterSearchView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Only results from the search screen with RESULT_OK are used. A list that comes back replaces
     * the current one, and a list missing from the result is kept as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK){return;}
        switch (requestCode){
            case REQ_CODE_ORGSEARCH:
                //更新数据
                if (data.getParcelableArrayListExtra("whiteList") != null){
                    whiteList.clear();
                    whiteList.addAll(data.getParcelableArrayListExtra("whiteList"));
                }
                if (data.getParcelableArrayListExtra("blackList") != null){
                    blackList.clear();
                    blackList.addAll(data.getParcelableArrayListExtra("blackList"));
                }
                // Row states, row views and the chip strip are refreshed in this order, since the
                // states read the new lists and the strip redraws from them.
                updateListByWhiteAndBlackList();
                adapter.notifyDataSetChanged();
                updateDisplayList();

                // A submit made in the search screen is passed on at once with the same extras as
                // this screen's own submit.
                if (data.getBooleanExtra("clickSubmit",false)){
                    intent.putExtra("clickSubmit",true);
                    intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
                    intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

        }
    }

    /**
     * Back always returns RESULT_OK with the current lists, so leaving this way keeps the choice
     * just as confirm does.
     */
    @Override
    public void onBackPressed() {
        intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
        intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
