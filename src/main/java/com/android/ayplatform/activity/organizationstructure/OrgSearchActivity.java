/*
 * Runs a paged keyword search for colleagues and lets the user tick results, either as single or
 * multi picks recorded in white and black lists of departments and members, or as a plain
 * quick-select member list. Each text change resets to page 1 and calls the search service; each
 * result page is sorted, appended and given default tick states from the current lists. Item
 * clicks, chip deletions and the submit button edit the shared lists, then refresh the chip strip.
 * The back and submit buttons put the lists into the launching intent as the result.
 */
package com.android.ayplatform.activity.organizationstructure;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.organizationstructure.adapter.DisplayScrollAdapter;
import com.android.ayplatform.activity.organizationstructure.adapter.OrgSearchAdapter;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.activity.organizationstructure.utils.OrgCache;
import com.android.ayplatform.activity.organizationstructure.utils.OrgStructureUtil;
import com.android.ayplatform.activity.workbench.view.WorkBenchSearchClearEditText;
import com.android.ayplatform.activity.workflow.core.utils.ORGUtils;
import com.android.ayplatform.proce.interfImpl.OrganizationStructureServiceImpl;
import com.android.ayplatform.view.TabsVIewPager.indicator.ScrollIndicatorView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The selection rules walk parent chains through forWhiteAndBlackMap, so an entry counts as picked
 * either directly or through its nearest listed ancestor.
 */
public class OrgSearchActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {

    /**
     * Holds the rows shown by the adapter across every loaded page; each row keeps its own tick in
     * its select state (0 unticked, 1 ticked).
     */
    private List<OrgColleaguesEntity> list = new ArrayList<>();
    private OrgSearchAdapter adapter;
    private AYSwipeRecyclerView mListView;
    private Intent mIntent;

    private ImageView headLeftView;
    private WorkBenchSearchClearEditText headSearchView;

    /**
     * Taken from the "isSelect" extra; in multi pick, 0 or 3 makes rows start unticked unless
     * covered by the white list, while 1 or 2 makes rows start ticked unless covered by the black
     * list.
     */
    private int selectState;
    /**
     * Defaults to "-1" when the extra is missing or empty; only passed to the search call,
     * together with type.
     */
    private String id;
    private String type;
    //前端分页当前页请求失败后页码回退
    private boolean canChangePage = false;

    /**
     * Single pick: a click replaces the whole white list with the clicked member.
     */
    private boolean isRadio = false;

    /**
     * whiteList and blackList mix OrganizationStructureEntity and OrgColleaguesEntity items, so
     * every loop over them checks the type with instanceof.
     */
    private List whiteList = new ArrayList();
    private List blackList = new ArrayList();
    /**
     * The range lists are only forwarded to the search request; nothing here edits them.
     */
    private List rangeWhiteList = new ArrayList();
    private List rangeBlackList = new ArrayList();
    /**
     * Rebuilt on every item click, keyed by member id alone, so a member listed under one parent
     * can be found while it is being added under another.
     */
    private Map whiteColleaguesMap;
    private Map blackColleaguesMap;

    private String keyword = "";
    /**
     * page is 1-based and is bumped by loadNext before the request; limit is the page size sent to
     * the server.
     */
    private int page = 1;
    private int count;//返回的总数
    private int limit = 20;

    /**
     * A copy of the cached tree index, keyed by Long node id, made in onCreate; the ancestor walks
     * below look parents up here and stop when a lookup returns null.
     */
    private HashMap<Long, Object> forWhiteAndBlackMap = new HashMap<>();
    /**
     * Keys: a department is stored under its id as a String, a member under "id_parentId", so the
     * same person under two parents gives two keys.
     */
    Map whiteMap = new HashMap<>();
    Map blackMap = new HashMap<>();
    private ProgressBar progressBar;
    private ScrollIndicatorView scrollView;
    private TextView submitView;
    private DisplayScrollAdapter displayScrollAdapter;
    /**
     * When set, picks go only to selectedMemberList and the white and black lists are neither
     * consulted nor returned.
     */
    private boolean isQuickSelectMember = false;
    private List<OrgColleaguesEntity> selectedMemberList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orgstructure_search_layout);
        mIntent = getIntent();
        isRadio = mIntent.getBooleanExtra("isRadio", false);
        selectState = mIntent.getIntExtra("isSelect", 0);
        id = !TextUtils.isEmpty(mIntent.getStringExtra("id")) ? mIntent.getStringExtra("id") : "-1";
        type = !TextUtils.isEmpty(mIntent.getStringExtra("type")) ? mIntent.getStringExtra("type") : "department";
        isQuickSelectMember = mIntent.getBooleanExtra("is_quick_select_member", false);
        // Each list extra is read once for the null check and again for the copy; missing extras
        // leave the lists empty.
        if (mIntent.getParcelableArrayListExtra("whiteList") != null) {
            whiteList.addAll(mIntent.getParcelableArrayListExtra("whiteList"));
        }
        if (mIntent.getParcelableArrayListExtra("blackList") != null) {
            blackList.addAll(mIntent.getParcelableArrayListExtra("blackList"));
        }
        if (mIntent.getParcelableArrayListExtra("rangeWhiteList") != null) {
            rangeWhiteList.addAll(mIntent.getParcelableArrayListExtra("rangeWhiteList"));
        }
        if (mIntent.getParcelableArrayListExtra("rangeBlackList") != null) {
            rangeBlackList.addAll(mIntent.getParcelableArrayListExtra("rangeBlackList"));
        }
        // Copied before init, because init ends with updateDisplayList, which already walks parent
        // chains through this map.
        forWhiteAndBlackMap.putAll(OrgCache.getInstance().getForWhiteAndBlackMap());
        // init must run before register, since register attaches listeners to the views and the
        // display adapter that init creates.
        init();
        register();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    public void init() {
        headLeftView = findViewById(R.id.org_search_back);
        headSearchView = findViewById(R.id.org_search_filter_edit);
        mListView = (AYSwipeRecyclerView) findViewById(R.id.org_search_listview);
        progressBar = findViewById(R.id.searching_progress);
        // Drawable.setTint exists only from API 21, so older devices keep the default spinner
        // colour.
        if (Build.VERSION.SDK_INT >= 21) {
            progressBar.getIndeterminateDrawable().setTint(ContextCompat.getColor(this, R.color.soon_timeout));
        }

        LinearLayout displayView = findViewById(R.id.org_search_display_linearlayout);
        scrollView = findViewById(R.id.org_search_display_scroolview);
        submitView = findViewById(R.id.org_search_display_submit);

        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_search_nothing_bg, null));
        // Only the end load is enabled, which is why loadFirst can stay empty and paging runs
        // through loadNext.
        mListView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        mListView.setOnRefreshLoadLister(this);
        showSoftInput();

        // The chip strip shows selectedMemberList in quick-select mode and whiteList otherwise, so
        // the list given here must be the one the click handlers edit.
        if (isQuickSelectMember) {
            adapter = new OrgSearchAdapter(list, this, isQuickSelectMember);
            displayScrollAdapter = new DisplayScrollAdapter(this, isQuickSelectMember);
            displayScrollAdapter.setList(selectedMemberList);
        } else {
            adapter = new OrgSearchAdapter(list, this);
            displayScrollAdapter = new DisplayScrollAdapter(this);
            displayScrollAdapter.setList(whiteList);
        }
        mListView.setAdapter(adapter);
        scrollView.setAdapter(displayScrollAdapter);
        updateDisplayList();
    }

    public void register() {
        headLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In quick-select mode no result is set, so the caller gets the activity's default
                // canceled result; otherwise the edited lists go back without the "clickSubmit"
                // flag.
                if (!isQuickSelectMember) {
                    mIntent.putParcelableArrayListExtra("whiteList", (ArrayList) whiteList);
                    mIntent.putParcelableArrayListExtra("blackList", (ArrayList) blackList);
                    setResult(RESULT_OK, mIntent);
                }

                finish();
            }
        });

        headSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus check keeps text set without focus from starting a search; each
                // non-blank edit restarts at page 1, so every keystroke sends a request.
                if (headSearchView.hasFocus() && s.toString().trim().length() > 0) {
                    keyword = headSearchView.getText().toString().trim();
                    page = 1;
                    getOrgSearchData();
                } else if (s.toString().trim().length() == 0) {
                    list.clear();

                    mListView.onFinishRequest(false, false);
                }
            }
        });
        mListView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
                hideSoftInput();
                // position indexes list directly, so list must match what the adapter shows.
                OrgColleaguesEntity entity = list.get(position);
                if (!isQuickSelectMember) {
                    // Both maps are rebuilt from the current lists before any decision, because
                    // earlier clicks or deletions may have changed the lists.
                    getWhiteAndBlackMap();
                    getColleaguesWhiteAndBlackMap();
                    if (entity.getSelectState() == 0) {
                        if (isRadio) {//单选
                            entity.setSelectState(1);
                            for (OrgColleaguesEntity e : list) {
                                if (!e.equals(entity)) {
                                    e.setSelectState(0);
                                }
                            }
                            // Radio mode clears the whole white list, so a department picked
                            // earlier is also dropped; the black list is left as it is.
                            whiteList.clear();
                            whiteList.add(entity);
                        } else {//多选
                            entity.setSelectState(1);
                            // A member is added to the white list only when its own ancestors do
                            // not already cover it: added outright when its parent is blacklisted,
                            // otherwise only when neither the parent key nor the nearest non-role
                            // listed ancestor is whitelisted. Example: member 7 under parent 3,
                            // with 3's parent 1 whitelisted, gives no new entry because 1 already
                            // covers it.
                            if (!whiteMap.containsKey(entity.getId() + "_" + entity.getParentId())) {
                                //判断祖先节点中是否还有白名单节点中的祖先节点
                                if (blackMap.containsKey(entity.getParentId())) {
                                    // Removing any entry with the same member id first keeps one
                                    // white entry per person even when it was stored under a
                                    // different parent.
                                    if (whiteColleaguesMap.containsKey(entity.getId())) {
                                        whiteList.remove(whiteColleaguesMap.get(entity.getId()));
                                    }
                                    whiteList.add(entity);
                                } else if (!whiteMap.containsKey(entity.getParentId()) && !nearlyParentInWhiteList(false, (OrganizationStructureEntity) forWhiteAndBlackMap.get(Long.valueOf(entity.getParentId())))) {
                                    if (whiteColleaguesMap.containsKey(entity.getId())) {
                                        whiteList.remove(whiteColleaguesMap.get(entity.getId()));
                                    }
                                    whiteList.add(entity);
                                }
                            }
                            //判断自己是否在黑名单中，如果在则去掉
                            if (blackMap.containsKey(entity.getId() + "_" + entity.getParentId())) {
                                blackList.remove(blackMap.get(entity.getId() + "_" + entity.getParentId()));
                            }
                        }
                    } else if (entity.getSelectState() == 1) {
                        entity.setSelectState(0);
                        //判断父级节点是否在白名单中，如果在则添加自己到黑名单
                        if (!blackMap.containsKey(entity.getId() + "_" + entity.getParentId())) {
                            if (whiteMap.containsKey(entity.getParentId())) {
                                blackList.add(entity);
                            } else if (!blackMap.containsKey(entity.getParentId()) && !nearlyParentInBlackList(false, (OrganizationStructureEntity) forWhiteAndBlackMap.get(Long.valueOf(entity.getParentId())))) {
                                blackList.add(entity);
                            }
                        }
                        //判断自己是否在白名单中，如果在则去掉
                        if (whiteMap.containsKey(entity.getId() + "_" + entity.getParentId())) {
                            whiteList.remove(whiteMap.get(entity.getId() + "_" + entity.getParentId()));
                        }

                    }
                    // Multi pick can change several rows' states, and radio mode unticks all other
                    // rows, so the whole adapter is refreshed.
                    adapter.notifyDataSetChanged();
                } else {
                    if (entity.getSelectState() == 0) {
                        entity.setSelectState(1);
                        // Duplicates are found by comparing ids, not objects, because the same
                        // person can come back as a new object on a later search.
                        List<String> tempList = new ArrayList<>();
                        for (OrgColleaguesEntity orgColleaguesEntity : selectedMemberList) {
                            tempList.add(orgColleaguesEntity.getId());
                        }
                        if (!tempList.contains(entity.getId())) {
                            selectedMemberList.add(entity);
                        }
                    } else if (entity.getSelectState() == 1) {
                        entity.setSelectState(0);
                        // Iterates over a copy so that removing from selectedMemberList inside the
                        // loop does not break the iteration; only the first match is removed.
                        List<OrgColleaguesEntity> tempList = new ArrayList<>();
                        tempList.addAll(selectedMemberList);
                        for (OrgColleaguesEntity orgColleaguesEntity : tempList) {
                            if (orgColleaguesEntity.getId().equals(entity.getId())) {
                                selectedMemberList.remove(orgColleaguesEntity);
                                break;
                            }
                        }
                    }
                    adapter.setSelectedList(selectedMemberList);
                }
                // Runs after both paths so the chip strip and the derived parent data always
                // follow the latest click.
                updateDisplayList();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isQuickSelectMember) {
                    mIntent.putExtra("clickSubmit", true);
                    mIntent.putParcelableArrayListExtra("whiteList", (ArrayList) selectedMemberList);
                    setResult(RESULT_OK, mIntent);
                } else {
                    // Recomputes every black entry's ancestor id list just before returning, so
                    // the caller gets current chains.
                    getBlackListAllParentsId(blackList);
                    mIntent.putExtra("clickSubmit", true);
                    mIntent.putParcelableArrayListExtra("whiteList", (ArrayList) whiteList);
                    mIntent.putParcelableArrayListExtra("blackList", (ArrayList) blackList);
                    setResult(RESULT_OK, mIntent);
                }

                finish();
            }
        });
        // Removing a chip unticks the first search row with the same id, matched by id because the
        // chip and the row may be different objects.
        displayScrollAdapter.setOnItemDeleteListener(new DisplayScrollAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(OrgColleaguesEntity orgColleaguesEntity) {
                selectedMemberList.remove(orgColleaguesEntity);
                for (int i = 0; i < list.size(); i++) {
                    OrgColleaguesEntity entity = list.get(i);
                    if (entity.getId().equals(orgColleaguesEntity.getId())) {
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
     * In list mode it first refreshes the black entries' ancestor ids and hands both lists to
     * ORGUtils.putIntoWhiteList, then redraws the chips. The scroll to the right is posted 100 ms
     * later so the strip has laid out the new chip and the newest pick is visible.
     */
    public void updateDisplayList() {
        if (!isQuickSelectMember) {
            getBlackListAllParentsId(blackList);
            ORGUtils.putIntoWhiteList(null, whiteList, blackList);
        }
        displayScrollAdapter.notifyDataSetChanged();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);

    }

    /**
     * Walks up from parentEntity and stops at the first non-role node found in whiteMap (true) or
     * blackMap (false); role nodes are passed over and the walk goes on to their parent. Example:
     * parent 3 unlisted, its parent 1 whitelisted, gives true. A chain that leaves
     * forWhiteAndBlackMap gives false.
     */
    public boolean nearlyParentInWhiteList(boolean inWhiteList, OrganizationStructureEntity parentEntity) {
        // the incoming flag is not used as a result; a missing parent yields false
        inWhiteList = false;
        if (parentEntity != null) {
            if (whiteMap.containsKey(String.valueOf(parentEntity.getId())) && !parentEntity.getType().equals("role")) {
                inWhiteList = true;
            } else if (blackMap.containsKey(String.valueOf(parentEntity.getId())) && !parentEntity.getType().equals("role")) {
                inWhiteList = false;
            } else {
                OrganizationStructureEntity o = (OrganizationStructureEntity) forWhiteAndBlackMap.get(parentEntity.getParent());
                inWhiteList = nearlyParentInWhiteList(false, o);
            }
        }
        return inWhiteList;
    }

    /**
     * Same walk as nearlyParentInWhiteList with the checks swapped: the first non-role ancestor in
     * blackMap gives true, one in whiteMap gives false.
     */
    public boolean nearlyParentInBlackList(boolean inBlackList, OrganizationStructureEntity parentEntity) {
        // the incoming flag is not used as a result; a missing parent yields false
        inBlackList = false;
        if (parentEntity != null) {
            if (blackMap.containsKey(String.valueOf(parentEntity.getId())) && !parentEntity.getType().equals("role")) {
                inBlackList = true;
            } else if (whiteMap.containsKey(String.valueOf(parentEntity.getId())) && !parentEntity.getType().equals("role")) {
                inBlackList = false;
            } else {
                OrganizationStructureEntity o = (OrganizationStructureEntity) forWhiteAndBlackMap.get(parentEntity.getParent());
                inBlackList = nearlyParentInBlackList(false, o);
            }
        }
        return inBlackList;
    }

    /**
     * Each entry's allParents is cleared before it is filled, so repeated calls do not append the
     * same chain twice.
     */
    public void getBlackListAllParentsId(List blackList) {
        for (Object obj : blackList) {
            if (obj instanceof OrganizationStructureEntity) {
                (((OrganizationStructureEntity) obj).getAllParents()).clear();
                getAllParentId(((OrganizationStructureEntity) obj).getAllParents(), obj);
            } else if (obj instanceof OrgColleaguesEntity) {
                (((OrgColleaguesEntity) obj).getAllParents()).clear();
                getAllParentId(((OrgColleaguesEntity) obj).getAllParents(), obj);
            }
        }
    }

    /**
     * Adds the parent id before looking it up, so the list ends with the first id missing from
     * forWhiteAndBlackMap. Example: member under 3, node 3 has parent 1, node 1 has parent 0 which
     * is not in the map: the list becomes "3", "1", "0".
     */
    public List getAllParentId(List<String> parentsIdList, Object obj) {
        if (obj != null) {
            if (obj instanceof OrganizationStructureEntity) {
                parentsIdList.add(String.valueOf(((OrganizationStructureEntity) obj).getParent()));
                Object o = forWhiteAndBlackMap.get(((OrganizationStructureEntity) obj).getParent());
                parentsIdList = getAllParentId(parentsIdList, o);
            } else if (obj instanceof OrgColleaguesEntity) {
                parentsIdList.add(String.valueOf(((OrgColleaguesEntity) obj).getParentId()));
                Object o = forWhiteAndBlackMap.get(Long.valueOf(((OrgColleaguesEntity) obj).getParentId()));
                parentsIdList = getAllParentId(parentsIdList, o);
            }
        }
        return parentsIdList;
    }

    /**
     * 成员map
     */
    public void getColleaguesWhiteAndBlackMap() {
        // Both maps are new on each call; a member listed twice under one id keeps only the later
        // object.
        whiteColleaguesMap = new HashMap();
        for (Object obj : whiteList) {
            if (obj instanceof OrgColleaguesEntity) {
                whiteColleaguesMap.put(((OrgColleaguesEntity) obj).getId(), obj);
            }
        }
        blackColleaguesMap = new HashMap();
        for (Object obj : blackList) {
            if (obj instanceof OrgColleaguesEntity) {
                blackColleaguesMap.put(((OrgColleaguesEntity) obj).getId(), obj);
            }
        }
    }

    /**
     * 部门或成员map
     */
    public void getWhiteAndBlackMap() {

        // Both maps are cleared and refilled on every call, so they always mirror the lists at the
        // moment of the call; keys follow the department-id and "id_parentId" forms noted at the
        // field.
        whiteMap.clear();
        for (Object obj : whiteList) {
            if (obj instanceof OrganizationStructureEntity) {
                whiteMap.put(String.valueOf(((OrganizationStructureEntity) obj).getId()), obj);
            } else if (obj instanceof OrgColleaguesEntity) {
                whiteMap.put(((OrgColleaguesEntity) obj).getId() + "_" + ((OrgColleaguesEntity) obj).getParentId(), obj);
            }
        }
        blackMap.clear();
        for (Object obj : blackList) {
            if (obj instanceof OrganizationStructureEntity) {
                blackMap.put(String.valueOf(((OrganizationStructureEntity) obj).getId()), obj);
            } else if (obj instanceof OrgColleaguesEntity) {
                blackMap.put(((OrgColleaguesEntity) obj).getId() + "_" + ((OrgColleaguesEntity) obj).getParentId(), obj);
            }
        }
    }

    /**
     * The 200 ms delay gives the window time to attach before focus is requested and the keyboard
     * is shown; earlier requests can be ignored.
     */
    private void showSoftInput() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                headSearchView.setFocusable(true);
                headSearchView.setFocusableInTouchMode(true);
                headSearchView.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(headSearchView, 0);
            }
        }, 200);
    }

    /**
     * The null check covers a call made before init has bound the view.
     */
    private void hideSoftInput() {

        if (headSearchView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(headSearchView.getWindowToken(), 0);
        }

    }

    /**
     * The spinner shows until a response or failure arrives. page, limit and keyword are read when
     * the request is built, while the callback reads page again when it runs.
     */
    public void getOrgSearchData() {
        progressBar.setVisibility(View.VISIBLE);
        OrganizationStructureServiceImpl.getColleaguesBySearch(id, rangeWhiteList, rangeBlackList, page, limit, keyword, type, new AyResponseCallback<List<OrgColleaguesEntity>>() {
            @Override
            public void onSuccess(List<OrgColleaguesEntity> response) {
                progressBar.setVisibility(View.GONE);
                if (response != null) {
                    // A first page replaces the earlier results, so a new keyword never mixes with
                    // the last keyword's rows.
                    if (page == 1) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (response.size() != 0) {
                        // Each page is sorted by name on its own and then appended, so ordering
                        // holds within a page, not across pages.
                        OrgStructureUtil.sortByName(response);
                        // The total comes from the first item; more pages exist while page*limit <
                        // count. Example: count 45, limit 20: page 2 gives 40 < 45 so more, page 3
                        // gives 60 so no more.
                        count = response.get(0).getCount();
                        list.addAll(response);
                        // Recomputes the tick state for every row, earlier pages included, from
                        // the current lists.
                        updateListByWhiteAndBlackList();
                        canChangePage = true;
                        mListView.onFinishRequest(false, page * limit < count);
                    } else {
                        // An empty page ends paging; when page 1 is empty, list was cleared above
                        // and the empty view can show.
                        mListView.onFinishRequest(false, false);
                    }
                }
            }

            @Override
            public void onFail(ApiException e) {
                progressBar.setVisibility(View.GONE);
                // Steps the page back after every failed later page. A later loadNext then
                // requests the same page again. For example, if page 3 fails, page becomes 2, and
                // the retry asks for 3. A failed first page clears the previous keyword's results.
                if (page > 1) {
                    page--;
                    canChangePage = false;
                } else {
                    list.clear();
                    count = 0;
                    adapter.notifyDataSetChanged();
                }
                showToast(e.message);
                mListView.onFinishRequest(true, page * limit < count ? true : false);
            }
        });
    }

    /**
     * Radio mode ticks a row when the member or its parent is whitelisted and neither is
     * blacklisted. Multi pick uses selectState to choose between a white-based default (0 or 3)
     * and a black-based default (1 or 2).
     */
    public void updateListByWhiteAndBlackList() {
        getWhiteAndBlackMap();
        if (isRadio) {
            //单选：自己或父级在白名单中，且不在黑名单中为默认选中
            for (OrgColleaguesEntity entity : list) {
                if ((whiteMap.containsKey(entity.getId() + "_" + entity.getParentId())
                        || whiteMap.containsKey(entity.getParentId()))
                        && !blackMap.containsKey(entity.getParentId()) && !blackMap.containsKey(entity.getId() + "_" + entity.getParentId())) {
                    entity.setSelectState(1);
                } else {
                    entity.setSelectState(0);
                }
            }
        } else {
            // A row not covered directly by the white list may still be ticked when its parent and
            // itself are not blacklisted and the nearest decided non-role ancestor is whitelisted.
            if (selectState == 0 || selectState == 3) {
                //多选中，(自己或父级)在白名单中，祖先中 没有 黑名单列表中的祖先节点默认选中，其他情况默认不选中
                for (OrgColleaguesEntity entity : list) {
                    if ((whiteMap.containsKey(entity.getId() + "_" + entity.getParentId())
                            || whiteMap.containsKey(entity.getParentId()))
                            && !blackMap.containsKey(entity.getParentId())
                            && !blackMap.containsKey(entity.getId() + "_" + entity.getParentId())) {
                        entity.setSelectState(1);
                    } else {
                        //父级是否在黑名单中
                        if (!blackMap.containsKey(entity.getParentId())
                                && !blackMap.containsKey(entity.getId() + "_" + entity.getParentId())) {
                            //查找 祖先 是否在选中区被选中
                            boolean isSelected = selectCurrentNode(false, (OrganizationStructureEntity) forWhiteAndBlackMap.get(Long.valueOf(entity.getParentId())));
                            if (isSelected) {
                                entity.setSelectState(1);
                            } else {
                                entity.setSelectState(0);
                            }
                        } else {
                            entity.setSelectState(0);
                        }
                    }
                }
            } else if (selectState == 1 || selectState == 2) {
                //多选中，自己和父级都不在黑名单中，或自己或父级在白名单中默认选中，其他情况默认不选中
                for (OrgColleaguesEntity entity : list) {
                    // Here ticked is the default: a row is unticked only when the member or its
                    // parent is blacklisted and neither key is whitelisted. Example: parent
                    // blacklisted and the member's own key whitelisted gives ticked.
                    if ((blackMap.containsKey(entity.getId() + "_" + entity.getParentId())
                            || blackMap.containsKey(entity.getParentId()))
                            && !whiteMap.containsKey(entity.getParentId())
                            && !whiteMap.containsKey(entity.getId() + "_" + entity.getParentId())) {
                        entity.setSelectState(0);
                    } else {
                        entity.setSelectState(1);
                    }
                }
            }
        }

    }

    /**
     * Applies the same rule as nearlyParentInWhiteList: the nearest non-role ancestor in whiteMap
     * gives true, one in blackMap gives false, and a chain that runs out gives false.
     */
    public boolean selectCurrentNode(boolean select, OrganizationStructureEntity parentEntity) {
        // the incoming flag is not used as a result; a missing parent yields false
        select = false;
        if (parentEntity != null) {
            if (whiteMap.containsKey(String.valueOf(parentEntity.getId())) && !parentEntity.getType().equals("role")) {
                select = true;
            } else if (blackMap.containsKey(String.valueOf(parentEntity.getId())) && !parentEntity.getType().equals("role")) {
                select = false;
            } else {
                OrganizationStructureEntity o = (OrganizationStructureEntity) forWhiteAndBlackMap.get(parentEntity.getParent());
                select = selectCurrentNode(false, o);
            }
        }
        return select;
    }

    @Override
    public void loadFirst() {

    }

    @Override
    public void loadNext() {
        // The page is bumped before the request, and onFail steps it back, so a failed page is
        // asked for again on the next load.
        page++;
        getOrgSearchData();
    }
}
