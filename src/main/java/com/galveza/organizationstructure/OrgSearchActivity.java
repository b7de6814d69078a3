/*
 * Runs a paged keyword search over colleagues in an organization tree, lets the user pick people,
 * and returns the choice to the caller as an activity result. In the default mode a pick is stored
 * as include (whiteList) and exclude (blackList) entries that may name departments or single
 * colleagues. Each result row's check state is worked out from those entries plus the cached
 * ancestor tree in forWhiteAndBlackMap. Quick-select mode keeps only a flat list of chosen
 * colleagues. Every search response, click and deletion ends in updateDisplayList, which refreshes
 * the strip of chosen items.
 */
package com.galveza.organizationstructure;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.activity.workflow.core.utils.ORGUtils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.components_tabs_viewpager.indicator.ScrollIndicatorView;
import com.galveza.organizationstructure.adapter.DisplayScrollAdapter;
import com.galveza.organizationstructure.adapter.OrgSearchAdapter;
import com.galveza.organizationstructure.proce.interfImpl.OrganizationStructureServiceImpl;
import com.galveza.organizationstructure.utils.OrgCache;
import com.galveza.organizationstructure.utils.OrgStructureUtil;
import com.galveza.organizationstructure.view.WorkBenchSearchClearEditText;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgSearchActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {

    private ImageView headLeftView;//左边按钮
    private WorkBenchSearchClearEditText headSearchView;//中间搜索框
    private OrgSearchAdapter adapter;//搜索列表适配器
    private AYSwipeRecyclerView mListView;//展示列表
    private List<OrgColleaguesEntity> list = new ArrayList<>();//数据列表
    private ProgressBar progressBar;//加载loading
    private Intent mIntent;
    private boolean isRadio = false;//单选多选
    private int selectState;//范围选择状态

    private ScrollIndicatorView scrollView;
    private TextView submitView;
    private DisplayScrollAdapter displayScrollAdapter;
    /**
     * Raw lists that can hold both OrganizationStructureEntity and OrgColleaguesEntity items:
     * whiteList entries count as chosen and blackList entries as excluded. They are edited in
     * place, and init hands whiteList itself to the display adapter.
     */
    private List whiteList = new ArrayList();
    private List blackList = new ArrayList();
    /**
     * Passed unchanged with every search request to bound the range searched; nothing in this
     * class edits them.
     */
    private List rangeWhiteList = new ArrayList();//部门或者其他范围选中的成员id
    private List rangeBlackList = new ArrayList();
    private String keyword = "";
    /**
     * Paging state. page is 1-based and limit is the page size sent to the server. count is the
     * total reported by the first item of the latest non-empty page, and more pages exist while
     * page * limit < count.
     */
    private int page = 1;
    private int limit = 20;
    private int count;
    /**
     * type and id_2 fall back to "department" and "-1" when the extras are missing or empty, and
     * both go to the server with every search.
     */
    private String type;
    private String id_2;
    private boolean canChangePage = false;
    /**
     * Copy of the cached organization nodes, keyed by node id as Long. The ancestor walks look up
     * each parent here and stop when a parent is not found.
     */
    private HashMap<Long, Object> forWhiteAndBlackMap = new HashMap<>();
    /**
     * Rebuilt by getWhiteAndBlackMap. A structure entry is keyed by String.valueOf(its id) and a
     * colleague by "id_parentId", so the same person under two departments gets two keys. Example:
     * department 12 gives "12", and colleague 7 in it gives "7_12".
     */
    Map whiteMap = new HashMap();
    Map blackMap = new HashMap();
    /**
     * Built by getColleaguesWhiteAndBlackMap and keyed by colleague id alone, so it finds a
     * colleague's white entry whichever department it was added under.
     */
    private Map whiteColleaguesMap;
    private Map blackColleaguesMap;
    private boolean isQuickSelectMember = false;
    /**
     * The only selection store in quick-select mode; entries are kept unique by id.
     */
    private List<OrgColleaguesEntity> selectedMemberList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orgstructure_activity_search_layout);
        mIntent = getIntent();
        isRadio = mIntent.getBooleanExtra("isRadio", false);
        selectState = mIntent.getIntExtra("isSelect", 0);
        id_2 = TextUtils.isEmpty(mIntent.getStringExtra("id")) ? "-1" : mIntent.getStringExtra("id");
        type = TextUtils.isEmpty(mIntent.getStringExtra("type")) ? "department" : mIntent.getStringExtra("type");
        isQuickSelectMember = mIntent.getBooleanExtra("is_quick_select_member",false);
        // Each list extra is optional; a missing one leaves the matching list empty.
        ArrayList<Parcelable> whiteL = (ArrayList<Parcelable>) mIntent.getParcelableArrayListExtra("whiteList");
        if (whiteL != null) {
            whiteList.addAll(whiteL);
        }
        ArrayList<Parcelable> blackL = (ArrayList<Parcelable>) mIntent.getParcelableArrayListExtra("blackList");
        if (blackL != null) {
            blackList.addAll(blackL);
        }

        ArrayList<Parcelable> rangeWhiteLis = (ArrayList<Parcelable>) mIntent.getParcelableArrayListExtra("rangeWhiteList");
        if (rangeWhiteLis != null) {
            rangeWhiteList.addAll(rangeWhiteLis);
        }
        ArrayList<Parcelable> rangeBlackLis = (ArrayList<Parcelable>) mIntent.getParcelableArrayListExtra("rangeBlackList");
        if (rangeBlackLis != null) {
            rangeBlackList.addAll(rangeBlackLis);
        }
        // Copied once here, so later changes to OrgCache are not seen by this screen.
        forWhiteAndBlackMap.putAll(OrgCache.getInstance().getForWhiteAndBlackMap());
        // init must run before register, because register adds listeners to views and adapters
        // that init creates.
        init();
        register();
    }

    @Override
    public void loadNext() {
        page++;
        getOrgSearchData();
    }

    @Override
    public void loadFirst() {

    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    public void init() {
        headLeftView = (ImageView) findViewById(R.id.org_search_back);
        headSearchView = (WorkBenchSearchClearEditText) findViewById(R.id.org_search_filter_edit);
        mListView = (AYSwipeRecyclerView) findViewById(R.id.org_search_listview);
        progressBar = (ProgressBar) findViewById(R.id.searching_progress);
        // Drawable.setTint exists only from API 21, so older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= 21) {
            progressBar.getIndeterminateDrawable().setTint(ContextCompat.getColor(this, R.color.soon_timeout));
        }

        LinearLayout display_layout = (LinearLayout) findViewById(R.id.org_search_display_linearlayout);//展示的外层布局
        scrollView = (ScrollIndicatorView) findViewById(R.id.org_search_display_scroolview);//展示列表
        submitView = (TextView) findViewById(R.id.org_search_display_submit);//提交

        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.orgstructure_view_search_nothing_bg, null));
        mListView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        mListView.setOnRefreshLoadLister(this);
        showSoftInput();

        // Quick-select mode shows selectedMemberList in the strip; otherwise the strip shows
        // whiteList, which may mix departments and colleagues.
        if (isQuickSelectMember){
            adapter = new OrgSearchAdapter(list,this,isQuickSelectMember);
            displayScrollAdapter = new DisplayScrollAdapter(this,isQuickSelectMember);
            displayScrollAdapter.setList(selectedMemberList);
        }else{
            adapter = new OrgSearchAdapter(list,this);
            displayScrollAdapter = new DisplayScrollAdapter(this);
            displayScrollAdapter.setList(whiteList);
        }
        mListView.setAdapter(adapter);
        scrollView.setAdapter(displayScrollAdapter);

        // Runs once here so that entries passed in by the caller show in the strip at start.
        updateDisplayList();
    }

    public void register() {
        headLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the default mode, back still returns the edited lists with RESULT_OK, but
                // without the clickSubmit extra that submitView adds. Quick-select mode sets no
                // result here.
                if (!isQuickSelectMember){
                    // The raw lists are cast only to fit the extra's signature; at runtime they
                    // may hold both entity types.
                    mIntent.putParcelableArrayListExtra("whiteList", (ArrayList<OrganizationStructureEntity>) whiteList);
                    mIntent.putParcelableArrayListExtra("blackList", (ArrayList<OrganizationStructureEntity>) blackList);
                    setResult(RESULT_OK, mIntent);
                }
                finish();
            }
        });

        headSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change to non-blank text while the box has focus starts a new first-page
                // search with the trimmed text. Non-blank text without focus does nothing, and
                // blank text clears the results.
                if (headSearchView.hasFocus() && editable.toString().trim().length() > 0) {
                    keyword = headSearchView.getText().toString().trim();
                    page = 1;
                    getOrgSearchData();
                } else if (editable.toString().trim().length() == 0) {
                    // Clears the data and reports paging finished with no more pages, without
                    // sending a request.
                    list.clear();
                    mListView.onFinishRequest(false, false);
                }
            }
        });

        mListView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int postion, RecyclerView.ViewHolder holder) {
                hideSoftInput();
                // postion indexes list, the same list the adapter was built on.
                OrgColleaguesEntity colleaguesEntity = list.get(postion);
                if (!isQuickSelectMember){
                    // Both map sets are rebuilt from the current lists before any lookup, since
                    // earlier clicks may have changed those lists.
                    getWhiteAndBlackMap();
                    getColleaguesWhiteAndBlackMap();
                    // Rows with a select state other than 0 or 1 change nothing in the lists.
                    if (colleaguesEntity.getSelectState() == 0) {
                        // Single choice: this row becomes the only checked row and the only
                        // whiteList entry, which drops any department entries too.
                        if (isRadio) {
                            colleaguesEntity.setSelectState(1);
                            for (OrgColleaguesEntity wScope : list) {
                                if (!wScope.equals(colleaguesEntity)) {
                                    wScope.setSelectState(0);
                                }
                            }
                            whiteList.clear();
                            whiteList.add(colleaguesEntity);
                        } else {
                            //选中
                            colleaguesEntity.setSelectState(1);
                            //当前节点在白名单中 不做操作
                            //当前节点不在白名单中 节点父节点在黑名单中 将当前节点放入白名单
                            //当前节点不在白名单中 节点父节点不在黑名单中 父节点和爷爷节点在白名单中 不做处理
                            //当前节点不在白名单中 节点父节点不在黑名单中 父节点和爷爷节点不在白名单中 当前节点放入白名单
                            if (!whiteMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())) {
                                // Reached only when the colleague has no white entry under this
                                // parent. If the parent department is excluded, the colleague must
                                // be listed on its own; a white entry for the same colleague under
                                // another department is swapped for this one.
                                if (blackMap.containsKey(colleaguesEntity.getParentId())) {
                                    if (whiteColleaguesMap.containsKey(colleaguesEntity.getId())) {
                                        whiteList.remove(whiteColleaguesMap.get(colleaguesEntity.getId()));
                                    }
                                    whiteList.add(colleaguesEntity);
                                } else if (!(whiteMap.containsKey(colleaguesEntity.getParentId()) || nearlyParentInWhiteList(false, (OrganizationStructureEntity) forWhiteAndBlackMap.get(Long.valueOf(colleaguesEntity.getParentId()))))) {
                                    if (whiteColleaguesMap.containsKey(colleaguesEntity.getId())) {
                                        whiteList.remove(whiteColleaguesMap.get(colleaguesEntity.getId()));
                                    }
                                    whiteList.add(colleaguesEntity);
                                }
                            }
                            //删除黑名单
                            if (blackMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())) {
                                // Whichever branch ran, any exclusion of this colleague under this
                                // parent is dropped.
                                blackList.remove(blackMap.get(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId()));
                            }
                        }
                    } else if (colleaguesEntity.getSelectState() == 1) {
                        //取消选择
                        colleaguesEntity.setSelectState(0);
                        //当前节点在白名单中 删除当前节点
                        //当前节点不在黑名单中 当前节点父节点在白名单中  添加到黑名单
                        //当前节点不在黑名单中 当前节点父节点不在白名单中 父节点和爷爷节点不在黑名单中 添加到黑名单
                        //当前节点在黑名单中 不做操作
                        if (!blackMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())) {
                            // Applies only when the colleague is not already excluded under this
                            // parent. An included parent always needs an exclusion entry.
                            if (whiteMap.containsKey(colleaguesEntity.getParentId())) {
                                blackList.add(colleaguesEntity);
                            } else if (!(blackMap.containsKey(colleaguesEntity.getParentId()) || nearlyParentInBlackList(false, (OrganizationStructureEntity) forWhiteAndBlackMap.get(Long.valueOf(colleaguesEntity.getParentId()))))) {
                                blackList.add(colleaguesEntity);
                            }
                        }
                        // Any direct white entry under this parent is removed in every deselect
                        // case.
                        if (whiteMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())) {
                            whiteList.remove(whiteMap.get(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId()));
                        }
                    }
                    // Redraws the rows whose select states changed above.
                    adapter.notifyDataSetChanged();
                }else{
                    // Quick-select: checking a row adds the colleague unless one with the same id
                    // is already chosen.
                    if (colleaguesEntity.getSelectState() == 0){
                        colleaguesEntity.setSelectState(1);
                        // The id list is built fresh on each click, so the duplicate check
                        // compares ids, not entity objects.
                        List selectedMemberIdList = new ArrayList<>();
                        for (OrgColleaguesEntity memberEntity:selectedMemberList){
                            selectedMemberIdList.add(memberEntity.getId());
                        }
                        if (!selectedMemberIdList.contains(colleaguesEntity.getId())){
                            selectedMemberList.add(colleaguesEntity);
                        }
                    }else{
                        if (colleaguesEntity.getSelectState() == 1){
                            colleaguesEntity.setSelectState(0);
                            // Removal matches by id because a new search replaces the row objects,
                            // so the stored entity can differ from the clicked one. The copy is
                            // iterated while the original list is edited.
                            List<OrgColleaguesEntity> selectedMemberList1 = new ArrayList<>();
                            selectedMemberList1.addAll(selectedMemberList);
                            for (OrgColleaguesEntity memberEntity1:selectedMemberList1){
                                if (memberEntity1.getId().equals(colleaguesEntity.getId())){
                                    selectedMemberList.remove(memberEntity1);
                                    break;
                                }
                            }
                        }
                    }
                    adapter.setSelectedList(selectedMemberList);
                }
                // Runs in both modes after every click.
                updateDisplayList();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit adds clickSubmit true. Quick-select returns its chosen colleagues under
                // the "whiteList" key and sends no blackList.
                if (isQuickSelectMember){
                    mIntent.putExtra("clickSubmit",true);
                    mIntent.putParcelableArrayListExtra("whiteList", (ArrayList<OrgColleaguesEntity>) selectedMemberList);
                }else{
                    // Ancestor ids of every exclusion are refreshed right before the lists are
                    // returned.
                    getBlackListAllParentsId(blackList);
                    mIntent.putExtra("clickSubmit",true);
                    // 返回白名单和黑名单
                    mIntent.putParcelableArrayListExtra("whiteList", (ArrayList<OrganizationStructureEntity>) whiteList);
                    mIntent.putParcelableArrayListExtra("blackList", (ArrayList<OrganizationStructureEntity>) blackList);
                }

                setResult(RESULT_OK, mIntent);
                finish();
            }
        });

        displayScrollAdapter.setOnItemDeleteListener(new DisplayScrollAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(OrgColleaguesEntity item) {
                // Works on selectedMemberList only. remove matches by equals, while the result row
                // is found by id, and only the first matching row is unchecked.
                selectedMemberList.remove(item);
                for (int i = 0; i < list.size(); i++){
                    if (list.get(i).getId().equals(item.getId())){
                        list.get(i).setSelectState(0);
                        break;
                    }
                }
                adapter.setSelectedList(selectedMemberList);
                updateDisplayList();
            }
        });
    }

    /**
     * 单选多选时更新展示列表
     */
    public void updateDisplayList() {
        // In the default mode, exclusions get fresh ancestor ids before both lists go to
        // ORGUtils.putIntoWhiteList.
        if (!isQuickSelectMember){
            getBlackListAllParentsId(blackList);
            ORGUtils.putIntoWhiteList(null, whiteList, blackList);
        }
        displayScrollAdapter.notifyDataSetChanged();
        // The scroll is posted with a 100 ms delay so that it runs after this notification is
        // handled; FOCUS_RIGHT shows the far end of the strip.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);
    }

    /**
     * 判断爷爷节点或者父节点是否在白名单中
     *
     * @param isPar
     * @param organizationEntity
     * @return
     */
    public boolean nearlyParentInWhiteList(boolean isPar, OrganizationStructureEntity organizationEntity) {
        if (organizationEntity != null) {
            // The white check comes first, so a node in both maps counts as included.
            if (whiteMap.containsKey(String.valueOf(organizationEntity.getId())) && !organizationEntity.getType().equals("role")) {
                return true;
            } else if (blackMap.containsKey(String.valueOf(organizationEntity.getId())) && !organizationEntity.getType().equals("role")) {
                return false;
            }
            return nearlyParentInWhiteList(false, (OrganizationStructureEntity) forWhiteAndBlackMap.get(organizationEntity.getParent()));
        }
        return false;
    }

    /**
     * 判断爷爷节点或者父节点是否在黑名单中
     *
     * @param isPar
     * @param organizationEntity
     * @return
     */
    public boolean nearlyParentInBlackList(boolean isPar, OrganizationStructureEntity organizationEntity) {
        if (organizationEntity != null) {
            if (blackMap.containsKey(String.valueOf(organizationEntity.getId())) && !organizationEntity.getType().equals("role")) {
                return true;
            } else if (whiteMap.containsKey(String.valueOf(organizationEntity.getId())) && !organizationEntity.getType().equals("role")) {
                return false;
            }
            return nearlyParentInBlackList(false, (OrganizationStructureEntity) forWhiteAndBlackMap.get(organizationEntity.getParent()));
        }
        return false;
    }

    /**
     * 处理黑名单的父节点关系
     *
     * @param blackList
     */
    public void getBlackListAllParentsId(List blackList) {
        for (Object enetityItem : blackList) {
            List<String> parentIdList;
            if (enetityItem instanceof OrganizationStructureEntity) {
                parentIdList = ((OrganizationStructureEntity) enetityItem).getAllParents();
                parentIdList.clear();
                parentIdList = getAllParentId(parentIdList, enetityItem);
            } else if (enetityItem instanceof OrgColleaguesEntity) {
                parentIdList = ((OrgColleaguesEntity) enetityItem).getAllParents();
                parentIdList.clear();
                parentIdList = getAllParentId(parentIdList, enetityItem);
            }
        }
    }

    /**
     * 找出某个节点 所有父节点的id
     *
     * @param parentIdList
     */
    public List getAllParentId(List<String> parentIdList, Object object) {
        if (object == null) {
            return parentIdList;
        }
        if (object instanceof OrganizationStructureEntity) {
            OrganizationStructureEntity entity = (OrganizationStructureEntity) object;
            parentIdList.add(String.valueOf(entity.getParent()));
            parentIdList = getAllParentId(parentIdList, forWhiteAndBlackMap.get(entity.getParent()));
        } else if (object instanceof OrgColleaguesEntity) {
            OrgColleaguesEntity entity1 = (OrgColleaguesEntity) object;
            parentIdList.add(String.valueOf(entity1.getParentId()));
            parentIdList = getAllParentId(parentIdList, forWhiteAndBlackMap.get(Long.valueOf(entity1.getParentId())));
        }
        return parentIdList;
    }

    /**
     * 将白名单和黑名单放到对应的Map中，方便判断
     */
    public void getColleaguesWhiteAndBlackMap() {
        whiteColleaguesMap = new HashMap();
        for (Object whiteItem : whiteList) {
            if (whiteItem instanceof OrgColleaguesEntity) {
                whiteColleaguesMap.put(((OrgColleaguesEntity) whiteItem).getId(), whiteItem);
            }
        }

        blackColleaguesMap = new HashMap();
        for (Object blackItem : blackList) {
            if (blackItem instanceof OrgColleaguesEntity) {
                blackColleaguesMap.put(((OrgColleaguesEntity) blackItem).getId(), blackItem);
            }
        }
    }

    /**
     * 将白名单和黑名单放到对应的Map中，方便判断
     */
    public void getWhiteAndBlackMap() {
        whiteMap.clear();
        for (Object whiteItem : whiteList) {
            if (whiteItem instanceof OrganizationStructureEntity) {
                whiteMap.put(String.valueOf(((OrganizationStructureEntity) whiteItem).getId()), whiteItem);
            } else if (whiteItem instanceof OrgColleaguesEntity) {
                whiteMap.put(((OrgColleaguesEntity) whiteItem).getId() + "_" + ((OrgColleaguesEntity) whiteItem).getParentId(), whiteItem);
            }
        }
        blackMap.clear();
        for (Object blackItem : blackList) {
            if (blackItem instanceof OrganizationStructureEntity) {
                blackMap.put(String.valueOf(((OrganizationStructureEntity) blackItem).getId()), blackItem);
            } else if (blackItem instanceof OrgColleaguesEntity) {
                blackMap.put(((OrgColleaguesEntity) blackItem).getId() + "_" + ((OrgColleaguesEntity) blackItem).getParentId(), blackItem);
            }
        }
    }

    /**
     * 延迟弹出键盘
     */
    private void showSoftInput() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                headSearchView.setFocusable(true);
                headSearchView.setFocusableInTouchMode(true);
                headSearchView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(headSearchView, 0);
            }
        }, 200);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // Does nothing until init has found the search box.
        if (headSearchView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(headSearchView.getWindowToken(), 0);
        }
    }

    /**
     * 获取同事搜索信息
     */
    public void getOrgSearchData() {
        // Sends the current page, limit and keyword with the fixed type, id and range lists. The
        // loader stays visible until a callback runs.
        progressBar.setVisibility(View.VISIBLE);
        OrganizationStructureServiceImpl.getColleaguesBySearch(id_2, rangeWhiteList, rangeBlackList, page, limit, keyword, type, new AyResponseCallback<List<OrgColleaguesEntity>>() {
            @Override
            public void onSuccess(List<OrgColleaguesEntity> result) {
                progressBar.setVisibility(View.GONE);
                // A null result returns without touching the list or the paging state.
                if (result == null) {
                    return;
                }
                // A first page replaces the previous keyword's results; later pages are appended.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                if (result.size() != 0) {
                    // Sorting is applied per page, so the list is in name order only within each
                    // page.
                    OrgStructureUtil.sortByName(result);
                    // Example with count 45 and limit 20: page 1 gives 20 < 45 and page 2 gives 40
                    // < 45, so more pages follow; page 3 gives 60, which ends loading.
                    count = result.get(0).getCount();
                    list.addAll(result);
                    // Select states are recomputed for the whole list, including rows from earlier
                    // pages.
                    updateListByWhiteAndBlackList();
                    canChangePage = true;
                    mListView.onFinishRequest(false, (page * limit) < count);
                } else {
                    mListView.onFinishRequest(false, false);
                }
            }

            @Override
            public void onFail(ApiException e) {
                progressBar.setVisibility(View.GONE);
                // Rolls back after every failed later page, so the next loadNext retries the page
                // that failed. Example: page 3 fails, page becomes 2, and the next loadNext asks
                // for 3 again.
                // A failed first page clears the results of the previous keyword.
                if (page > 1) {
                    page = page - 1;
                    canChangePage = false;
                } else {
                    list.clear();
                    count = 0;
                    adapter.notifyDataSetChanged();
                }
                showToast(e.message);
                // After a first-page failure count is 0, so no further pages are offered.
                mListView.onFinishRequest(true, (page * limit) < count);
            }
        });
    }

    /**
     * 遍历搜索结果集 更新选中状态
     */
    public void updateListByWhiteAndBlackList() {
        getWhiteAndBlackMap();
        if (isRadio) {
            // Single choice: a row is checked only when the colleague or its parent has a white
            // entry and neither has a black entry. && binds tighter than ||, so the test reads
            // (colleague not white and parent not white) or parent black or colleague black.
            for (OrgColleaguesEntity colleaguesEntity : list) {
                //白名单包含选中项，则将数据选中
                if (!whiteMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId()) && !whiteMap.containsKey(colleaguesEntity.getParentId())
                        || blackMap.containsKey(colleaguesEntity.getParentId()) || blackMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())) {
                    colleaguesEntity.setSelectState(0);
                } else {
                    colleaguesEntity.setSelectState(1);
                }
            }
        } else {
            if (selectState == 0 || selectState == 3) {
                // Modes 0 and 3: a black entry on the row or its parent always unchecks it. A row
                // with no entry for itself or its parent falls back to selectCurrentNode, so it is
                // checked only if the nearest marked ancestor is included.
                for (OrgColleaguesEntity colleaguesEntity : list) {
                    //当前节点在白名单中 不做操作
                    //当前节点不在白名单中 节点父节点在黑名单中 不做操作
                    //当前节点不在白名单中 节点父节点不在黑名单中 父节点和爷爷节点在白名单中 不做处理
                    //当前节点不在白名单中 节点父节点不在黑名单中 父节点和爷爷节点爷爷节点在黑名单中 不做处理
                    //当前节点不在白名单中 节点父节点不在黑名单中 父节点和爷爷节点不在白名单中且都不在黑名单中 当前节点选中
                    //当前节点不在白名单中 节点父节点不在黑名单中 父节点和爷爷节点不在白名单中且有一个在黑名单中 当前节点不选中
                    if (!whiteMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId()) && !whiteMap.containsKey(colleaguesEntity.getParentId())
                            || blackMap.containsKey(colleaguesEntity.getParentId()) || blackMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())) {
                        if (blackMap.containsKey(colleaguesEntity.getParentId()) || blackMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())) {
                            colleaguesEntity.setSelectState(0);
                        } else if (selectCurrentNode(false, (OrganizationStructureEntity) forWhiteAndBlackMap.get(Long.valueOf(colleaguesEntity.getParentId())))) {
                            colleaguesEntity.setSelectState(1);
                        } else {
                            colleaguesEntity.setSelectState(0);
                        }
                    } else {
                        colleaguesEntity.setSelectState(1);
                    }
                }
            } else if (selectState == 1 || selectState == 2) {
                // Modes 1 and 2 reverse the default: a row is checked unless it or its parent is
                // excluded, and a white entry on either overrides the exclusion. Ancestors above
                // the parent are not consulted.
                for (OrgColleaguesEntity colleaguesEntity : list) {
                    if (!blackMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId()) && !blackMap.containsKey(colleaguesEntity.getParentId())
                            || whiteMap.containsKey(colleaguesEntity.getParentId()) || whiteMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())) {
                        colleaguesEntity.setSelectState(1);
                    } else {
                        colleaguesEntity.setSelectState(0);
                    }
                }
            }
        }
    }

    /**
     * 判断爷爷节点或者父节点是否在白名单中
     *
     * @param isPar
     * @param organizationEntity
     * @return
     */
    public boolean selectCurrentNode(boolean isPar, OrganizationStructureEntity organizationEntity) {
        if (organizationEntity != null) {
            if (whiteMap.containsKey(String.valueOf(organizationEntity.getId())) && !organizationEntity.getType().equals("role")) {
                return true;
            } else if (blackMap.containsKey(String.valueOf(organizationEntity.getId())) && !organizationEntity.getType().equals("role")) {
                return false;
            } else {
                return selectCurrentNode(false, (OrganizationStructureEntity) forWhiteAndBlackMap.get(organizationEntity.getParent()));
            }
        }
        return false;
    }
}
