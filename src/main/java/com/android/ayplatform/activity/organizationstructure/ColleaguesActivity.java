/*
 * Shows the colleagues under the department or job named by the launching intent, one page at a
 * time, and lets the user tick or untick them. The choice is kept as a white list of included
 * entries and a black list of excluded entries. Both lists can hold OrganizationStructureEntity
 * nodes and OrgColleaguesEntity people. Before each decision the lists are indexed into whiteMap
 * and blackMap, and a row's tick comes from its own entry, its parent's entry, or the nearest
 * listed ancestor found by climbing forWhiteAndBlackMap. Paging runs from loadFirst and loadNext
 * into getColleagues, whose callback filters, sorts and appends rows and then re-derives every
 * tick. The back, confirm and submit controls, and a submit made in OrgSearchActivity, all write
 * both lists into the launching intent and finish with RESULT_OK.
 */
package com.android.ayplatform.activity.organizationstructure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.organizationstructure.adapter.ColleaguesAdapter;
import com.android.ayplatform.activity.organizationstructure.adapter.DisplayScrollAdapter;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.activity.organizationstructure.utils.OrgCache;
import com.android.ayplatform.activity.organizationstructure.utils.OrgStructureUtil;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 同事页面
 */

public class ColleaguesActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {

    /**
     * Request code for OrgSearchActivity; onActivityResult acts only on this code.
     */
    private static final int REQ_CODE_ORGSEARCH = 1656;
    /**
     * The intent that started this activity is read in init and later reused as the result intent,
     * so the extras it arrived with go back to the caller along with the updated lists.
     */
    private Intent intent;

    private TextView colleaguesTitle;
    private ImageView headLeftView;
    private TextView headRightView;

    private LinearLayout headCenterSearchView;
    private AYSwipeRecyclerView swipeRecyclerView;
    private ColleaguesAdapter adapter;
    /**
     * page starts at 1; loadFirst resets it and loadNext advances it before each request. count is
     * the server's total, used to decide whether another page exists.
     */
    private int page = 1;
    private int limit = 20;
    private int count;

    /**
     * Rows shown by the recycler, accumulated across pages; item clicks read and change the select
     * states stored here.
     */
    private List<OrgColleaguesEntity> list = new ArrayList<>();

    private boolean canChangePage = false;
    private boolean isPullDownToRefresh = false;

    /**
     * Keyed by colleague id alone and rebuilt on each click, so an existing white entry for the
     * same person is found even when it was stored under another parent.
     */
    private Map whiteColleaguesMap;
    private Map blackColleaguesMap;
    /**
     * In radio mode whiteList holds at most one colleague, and clicks never add black entries.
     */
    private boolean isRadio = false;
    /**
     * Mode from the "isSelect" extra. In modes 0 and 3 rows start unticked unless a white entry
     * covers them; in modes 1 and 2 rows start ticked unless a black entry covers them.
     */
    private int selectState;

    /**
     * whiteList and blackList are this screen's result; they are untyped because they mix
     * organization nodes and colleague entries.
     */
    private List whiteList = new ArrayList();
    private List blackList = new ArrayList();
    private String type;
    private String id;

    private ScrollIndicatorView scrollView;
    private DisplayScrollAdapter displayScrollAdapter;

    private TextView submitView;

    /**
     * These limit which people the query returns. They are passed to the server and to the search
     * screen, and rangeBlackMap indexes rangeBlackList so rows can also be dropped locally.
     */
    private List rangeWhiteList = new ArrayList();
    private List rangeBlackList = new ArrayList();
    private Map<String, Object> rangeBlackMap = new HashMap<>();

    /**
     * Local copy of the organization node cache, keyed by node id as Long, used to step from a
     * node to its parent.
     */
    private HashMap<Long, Object> forWhiteAndBlackMap = new HashMap<>();

    /**
     * Snapshots of the two lists. Organization nodes are keyed by String.valueOf(id) and
     * colleagues by "id_parentId", so one person under two parents has two keys. They go stale
     * whenever either list changes and stay stale until getWhiteAndBlackMap runs again.
     */
    Map whiteMap = new HashMap();
    Map blackMap = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before register because register attaches listeners to views found in
        // init. The first load starts only after the load listener is in place.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_orgstructure_colleagues_layout);
        init();
        register();
        swipeRecyclerView.startLoadFirst();
    }

    @Override
    public boolean hideHeadView() {
        // The layout has its own header with back, search and confirm controls, so the base header
        // is hidden.
        return true;
    }

    public void init() {
        intent = getIntent();
        String title = intent.getStringExtra("title");
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        // If "isSelect" is missing, mode 0 applies and rows start unticked.
        selectState = intent.getIntExtra("isSelect", 0);
        isRadio = intent.getBooleanExtra("isRadio", false);

        // Each list extra is optional; a missing one leaves its list empty, never null.
        if ((ArrayList) intent.getParcelableArrayListExtra("whiteList") != null)
            whiteList.addAll(intent.getParcelableArrayListExtra("whiteList"));

        if ((ArrayList) intent.getParcelableArrayListExtra("blackList") != null)
            blackList.addAll(intent.getParcelableArrayListExtra("blackList"));

        if ((ArrayList) intent.getParcelableArrayListExtra("rangeWhiteList") != null)
            rangeWhiteList.addAll(intent.getParcelableArrayListExtra("rangeWhiteList"));

        if ((ArrayList) intent.getParcelableArrayListExtra("rangeBlackList") != null)
            rangeBlackList.addAll(intent.getParcelableArrayListExtra("rangeBlackList"));

        // The entries are copied into this activity's own map, so entries later added to or
        // removed from the cache map do not show up here.
        forWhiteAndBlackMap.putAll(OrgCache.getInstance().getForWhiteAndBlackMap());

        headLeftView = (ImageView) findViewById(R.id.colleagues_back);
        headCenterSearchView = (LinearLayout) findViewById(R.id.colleagues_search_layout);
        headRightView = (TextView) findViewById(R.id.colleagues_confirm);

        colleaguesTitle = (TextView) findViewById(R.id.colleagues_title);
        colleaguesTitle.setText(title);

        swipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.orgstructure_colleagues_listview);
        adapter = new ColleaguesAdapter(this);
        adapter.setList(list);
        swipeRecyclerView.setAdapter(adapter);


        // The chip strip is given whiteList itself, so it only needs a notify after whiteList
        // changes.
        displayScrollAdapter = new DisplayScrollAdapter(this);
        displayScrollAdapter.setList(whiteList);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.orgstructure_colleagues_display_linearlayout);
        scrollView = (ScrollIndicatorView) findViewById(R.id.orgstructure_colleagues_display_scroolview);
        scrollView.setAdapter(displayScrollAdapter);

        submitView = (TextView) findViewById(R.id.orgstructure_colleagues_display_submit);
        // Runs once at start so incoming black entries get their ancestor lists and the strip
        // shows the incoming selection.
        updateDisplayList();
    }

    public void register() {
        swipeRecyclerView.setOnRefreshLoadLister(this);
        swipeRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position, RecyclerView.ViewHolder holder) {
                // position indexes list directly, so list must stay in the order the adapter
                // shows.
                OrgColleaguesEntity colleaguesEntity = list.get(position);
                // Both index maps are rebuilt first because a previous click or a search result
                // may have changed the lists.
                getWhiteAndBlackMap();
                getColleaguesWhiteAndBlackMap();
                if (colleaguesEntity.getSelectState() == 0) {//未选中状态  点击后变成选中状态
                    // Radio select ticks the clicked row, unticks every other row, and replaces
                    // whiteList with this one colleague.
                    if (isRadio) {
                        colleaguesEntity.setSelectState(1);
                        for (OrgColleaguesEntity orgColleagues : list) {
                            if (!orgColleagues.equals(colleaguesEntity)) {
                                orgColleagues.setSelectState(0);
                            }
                        }
                        whiteList.clear();
                        whiteList.add(colleaguesEntity);
                        adapter.notifyDataSetChanged();
                    } else {
                        // In multi-select, the person gets their own white entry only when the
                        // parent is not directly white. That happens when the parent node is
                        // directly black, or when no ancestor up the chain is white before a black
                        // one. The new entry replaces any white entry for the same person.
                        // Example: parent 3 is unlisted and its parent 1 is white and not a role,
                        // so nearlyParentInWhiteList returns true and nothing is added, because
                        // the tick is inherited.
                        colleaguesEntity.setSelectState(1);
                        if (!whiteMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())) {
                            if (blackMap.containsKey(colleaguesEntity.getParentId())) {
                                if (whiteColleaguesMap.containsKey(colleaguesEntity.getId())) {
                                    whiteList.remove(whiteColleaguesMap.get(colleaguesEntity.getId()));
                                }
                                whiteList.add(colleaguesEntity);
                            } else if (!whiteMap.containsKey(colleaguesEntity.getParentId())) {
                                if (!nearlyParentInWhiteList(false, (OrganizationStructureEntity) forWhiteAndBlackMap.get(Long.valueOf(colleaguesEntity.getParentId())))) {
                                    if (whiteColleaguesMap.containsKey(colleaguesEntity.getId())) {
                                        whiteList.remove(whiteColleaguesMap.get(colleaguesEntity.getId()));
                                    }
                                    whiteList.add(colleaguesEntity);
                                }
                            }
                        }
                        // Any explicit black entry for this person under this parent is removed so
                        // it no longer overrides the tick.
                        if (blackMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())) {
                            blackList.remove(blackMap.get(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId()));
                        }
                    }
                } else if (colleaguesEntity.getSelectState() == 1) {//已选中状态  点击后变成未选中状态
                    // Radio deselect empties whiteList, since it only ever holds the single chosen
                    // colleague.
                    if (isRadio) {
                        colleaguesEntity.setSelectState(0);
                        whiteList.clear();
                    } else {
                        colleaguesEntity.setSelectState(0);
                        // Unticking mirrors ticking. A black entry is added when the parent is
                        // directly white, or when the parent is unlisted and no nearer ancestor is
                        // black. If the parent itself is black, the person is already excluded and
                        // nothing is added.
                        if (!blackMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())) {
                            if (whiteMap.containsKey(colleaguesEntity.getParentId())) {
                                blackList.add(colleaguesEntity);
                            } else if (!blackMap.containsKey(colleaguesEntity.getParentId())) {
                                if (!nearlyParentInBlackList(false, (OrganizationStructureEntity) forWhiteAndBlackMap.get(Long.valueOf(colleaguesEntity.getParentId())))) {
                                    blackList.add(colleaguesEntity);
                                }
                            }
                        }
                        // The white entry to remove is found by person id alone, through
                        // whiteColleaguesMap built before this click.
                        if (whiteMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())) {
                            whiteList.remove(whiteColleaguesMap.get(colleaguesEntity.getId()));
                        }
                    }

                }
                // Redraws the rows, then refreshes the chip strip from the changed lists.
                swipeRecyclerView.notifyDataSetChanged();
                updateDisplayList();
            }
        });

        headLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns the current lists with RESULT_OK, the same as confirm, and does not
                // set the clickSubmit flag.
                intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
                intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        headCenterSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new intent carries the whole selection state so the search screen can apply
                // the same rules. Its answer arrives in onActivityResult.
                Intent intent = new Intent();
                intent.setClass(ColleaguesActivity.this, OrgSearchActivity.class);
                intent.putExtra("isRadio", isRadio);
                intent.putExtra("isSelect", selectState);
                intent.putExtra("id", id);
                intent.putExtra("type", type);
                intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
                intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
                intent.putParcelableArrayListExtra("rangeBlackList", (ArrayList<? extends Parcelable>) rangeBlackList);
                intent.putParcelableArrayListExtra("rangeWhiteList", (ArrayList<? extends Parcelable>) rangeWhiteList);
                startActivityForResult(intent, REQ_CODE_ORGSEARCH);
            }
        });
        headRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
                intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickSubmit tells the caller the user submitted from this screen rather than
                // only leaving it.
                intent.putExtra("clickSubmit", true);
                intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
                intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Ancestor lists on black entries are recomputed before both lists are handed to
     * ORGUtils.putIntoWhiteList.
     */
    public void updateDisplayList() {
        getBlackListAllParentsId(blackList);
        ORGUtils.putIntoWhiteList(null, whiteList, blackList);
        displayScrollAdapter.notifyDataSetChanged();
        // The scroll to the right end is posted to run 100 ms later instead of running at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        }, 100);
    }

    /**
     * Climbs from the given node toward the root. It returns true at the first non-role ancestor
     * that is white, false at the first non-role ancestor that is black, and false when the parent
     * lookup in forWhiteAndBlackMap returns null. A node of type "role" never decides the result;
     * the climb passes it even when it is listed. Example: node 3 is unlisted and its parent 1 is
     * black, so the result is false. whiteMap and blackMap must be current.
     */
    public boolean nearlyParentInWhiteList(boolean inWhiteList, OrganizationStructureEntity organizationStructureParentEntity) {
        boolean nearlyInWhiteList = false;
        if (organizationStructureParentEntity != null) {
            if (whiteMap.containsKey(String.valueOf(organizationStructureParentEntity.getId()))
                    && !organizationStructureParentEntity.getType().equals("role")) {
                nearlyInWhiteList = true;
            } else if (blackMap.containsKey(String.valueOf(organizationStructureParentEntity.getId()))
                    && !organizationStructureParentEntity.getType().equals("role")) {
                nearlyInWhiteList = false;
            } else {
                OrganizationStructureEntity organizationStructureParentNear = (OrganizationStructureEntity) forWhiteAndBlackMap.get(organizationStructureParentEntity.getParent());
                nearlyInWhiteList = nearlyParentInWhiteList(false, organizationStructureParentNear);
            }
        }
        return nearlyInWhiteList;
    }

    /**
     * Same climb as nearlyParentInWhiteList with the roles of white and black swapped: black first
     * returns true, white first or no listed ancestor returns false.
     */
    public boolean nearlyParentInBlackList(boolean inBlackList, OrganizationStructureEntity organizationStructureParentEntity) {
        boolean nearlyInBlackList = false;
        if (organizationStructureParentEntity != null) {
            if (blackMap.containsKey(String.valueOf(organizationStructureParentEntity.getId()))
                    && !organizationStructureParentEntity.getType().equals("role")) {
                nearlyInBlackList = true;
            } else if (whiteMap.containsKey(String.valueOf(organizationStructureParentEntity.getId()))
                    && !organizationStructureParentEntity.getType().equals("role")) {
                nearlyInBlackList = false;
            } else {
                OrganizationStructureEntity organizationStructureParentNear = (OrganizationStructureEntity) forWhiteAndBlackMap.get(organizationStructureParentEntity.getParent());
                nearlyInBlackList = nearlyParentInBlackList(false, organizationStructureParentNear);
            }
        }
        return nearlyInBlackList;
    }

    /**
     * Each black entry's allParents list is cleared and refilled in place, so repeated calls do
     * not pile up duplicates. Entries of other types are skipped.
     */
    public void getBlackListAllParentsId(List blackList) {
        for (Object obj : blackList) {
            if (obj instanceof OrganizationStructureEntity) {
                ((OrganizationStructureEntity) obj).getAllParents().clear();
                getAllParentId(((OrganizationStructureEntity) obj).getAllParents(), obj);
            } else if (obj instanceof OrgColleaguesEntity) {
                ((OrgColleaguesEntity) obj).getAllParents().clear();
                getAllParentId(((OrgColleaguesEntity) obj).getAllParents(), obj);
            }
        }
    }

    /**
     * Appends the parent id as a string, looks that parent up in forWhiteAndBlackMap, and recurses
     * until the lookup returns null. Example: a colleague with parent 3, where node 3 has parent 1
     * and node 1 has parent 0 and 0 is not in the map, gives ["3","1","0"]. The last id is added
     * even though it has no node. The list passed in is returned.
     */
    public List getAllParentId(List<String> list, Object obj) {
        if (obj != null) {
            if (obj instanceof OrganizationStructureEntity) {
                list.add(String.valueOf(((OrganizationStructureEntity) obj).getParent()));
                obj = forWhiteAndBlackMap.get(((OrganizationStructureEntity) obj).getParent());
                list = getAllParentId(list, obj);
            } else if (obj instanceof OrgColleaguesEntity) {
                list.add(String.valueOf(((OrgColleaguesEntity) obj).getParentId()));
                obj = forWhiteAndBlackMap.get(Long.valueOf(((OrgColleaguesEntity) obj).getParentId()));
                list = getAllParentId(list, obj);
            }
        }
        return list;
    }


    /**
     * If the same person appears twice in a list, the later entry wins in these maps.
     */
    public void getColleaguesWhiteAndBlackMap() {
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
     * The same map objects are cleared and refilled, so every reader sees the new contents. List
     * items of any other type are left out.
     */
    public void getWhiteAndBlackMap() {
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

    @Override
    public void loadFirst() {
        // A refresh goes back to page 1, and the flag makes the callback replace the rows instead
        // of appending.
        page = 1;
        isPullDownToRefresh = true;
        getColleagues();
    }

    @Override
    public void loadNext() {
        // page is advanced before the request, and onFail steps it back if the request fails.
        page++;
        isPullDownToRefresh = false;
        getColleagues();
    }


    public void getColleagues() {
        OrganizationStructureServiceImpl.getColleaguesFromDepartmentsOrJobs(id, rangeWhiteList, rangeBlackList, page, limit, new AyResponseCallback<List<OrgColleaguesEntity>>() {
            @Override
            public void onSuccess(List<OrgColleaguesEntity> entities) {
                if (entities != null && entities.size() != 0) {
                    // A non-empty answer shows the confirm and search controls again, in case an
                    // earlier empty answer hid them.
                    hideConfirmButton(false);
                    // The total comes from the first row returned, before filtering and sorting.
                    count = entities.get(0).getCount();
                    // Range filtering happens after count is read, so count can exceed the number
                    // of rows shown.
                    initRangeBlackMap();
                    hideEntityByRangeBlackMap(entities);
                    OrgStructureUtil.sortByName(entities);//按字母 排序
                    // Each page is sorted by name on its own, so an appended page is not merged
                    // into the order of earlier pages.
                    if (isPullDownToRefresh) {
                        list.clear();
                    }
                    list.addAll(entities);
                    // Ticks are re-derived for every row, including rows from earlier pages.
                    updateListByWhiteAndBlackList();
                    adapter.notifyDataSetChanged();
                    canChangePage = true;
                    // More pages exist while page * limit < count. With count 45 and limit 20,
                    // page 2 gives 40 < 45 so loading continues, and page 3 gives 60 so it stops.
                    swipeRecyclerView.onFinishRequest(false, page * limit < count);
                } else {
                    // An empty answer hides confirm and search, leaves list as it was, and reports
                    // no further page. This also happens when a later page comes back empty.
                    hideConfirmButton(true);
                    swipeRecyclerView.onFinishRequest(false, false);
                }
            }

            @Override
            public void onFail(ApiException e) {
                // A failed next-page load steps page back so the next attempt asks for the same
                // page, after every failure.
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
     * Adds entries without clearing, so the map keeps growing across pages. Organization nodes are
     * keyed by String id and colleagues by getId().
     */
    public void initRangeBlackMap() {
        if (rangeBlackList != null) {
            for (Object obj : rangeBlackList) {
                if (obj instanceof OrganizationStructureEntity) {
                    rangeBlackMap.put(String.valueOf(((OrganizationStructureEntity) obj).getId()), obj);
                } else if (obj instanceof OrgColleaguesEntity) {
                    rangeBlackMap.put(((OrgColleaguesEntity) obj).getId(), obj);
                }
            }
        }
    }

    /**
     * Removes rows in place through the iterator, which avoids ConcurrentModificationException.
     * Each row's colleague id is checked against the range map keys.
     */
    public void hideEntityByRangeBlackMap(List<OrgColleaguesEntity> entities) {
        Iterator<OrgColleaguesEntity> iterator = entities.iterator();
        while (iterator.hasNext()) {
            OrgColleaguesEntity entity = iterator.next();
            if (rangeBlackMap.containsKey(entity.getId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Recomputes every row's tick from freshly rebuilt maps. A selectState other than 0 to 3
     * leaves states as they are, unless radio mode is on.
     */
    public void updateListByWhiteAndBlackList() {
        getWhiteAndBlackMap();
        if (isRadio) {
            for (OrgColleaguesEntity colleaguesEntity : list) {
                if (whiteMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())) {
                    colleaguesEntity.setSelectState(1);//选中
                } else {
                    colleaguesEntity.setSelectState(0);//未选
                }
            }
        } else if (selectState == 0 || selectState == 3) {
            // Checks run in order. If the row's own or parent entry is white and neither is black,
            // the row is ticked. If either is black, it is unticked. Otherwise the nearest listed
            // ancestor decides through selectCurrentNode, and the row is unticked when no ancestor
            // is listed.
            for (OrgColleaguesEntity colleaguesEntity : list) {
                if ((whiteMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())
                        || whiteMap.containsKey(colleaguesEntity.getParentId()))
                        && !blackMap.containsKey(colleaguesEntity.getParentId())
                        && !blackMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())) {
                    colleaguesEntity.setSelectState(1);
                } else {
                    if (blackMap.containsKey(colleaguesEntity.getParentId())
                            || blackMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())) {
                        colleaguesEntity.setSelectState(0);
                    } else {
                        OrganizationStructureEntity organizationStructureParentEntity = (OrganizationStructureEntity) forWhiteAndBlackMap.get(Long.valueOf(colleaguesEntity.getParentId()));
                        if (selectCurrentNode(false, organizationStructureParentEntity)) {
                            colleaguesEntity.setSelectState(1);
                        } else {
                            colleaguesEntity.setSelectState(0);
                        }
                    }
                }
            }
        } else if (selectState == 1 || selectState == 2) {
            // The row is ticked by default. It is unticked only when its own or parent entry is
            // black and neither is white. Ancestors above the parent are not checked in this mode.
            for (OrgColleaguesEntity colleaguesEntity : list) {
                if ((blackMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())
                        || blackMap.containsKey(colleaguesEntity.getParentId()))
                        && !whiteMap.containsKey(colleaguesEntity.getParentId())
                        && !whiteMap.containsKey(colleaguesEntity.getId() + "_" + colleaguesEntity.getParentId())) {
                    colleaguesEntity.setSelectState(0);
                } else {
                    colleaguesEntity.setSelectState(1);
                }
            }
        }
    }

    /**
     * Same climb rule as nearlyParentInWhiteList; used when deriving ticks after a load or a
     * search result.
     */
    public boolean selectCurrentNode(boolean select, OrganizationStructureEntity organizationStructureParentEntity) {
        boolean selectNode = false;
        if (organizationStructureParentEntity != null) {
            if (whiteMap.containsKey(String.valueOf(organizationStructureParentEntity.getId()))
                    && !organizationStructureParentEntity.getType().equals("role")) {
                selectNode = true;
            } else if (blackMap.containsKey(String.valueOf(organizationStructureParentEntity.getId()))
                    && !organizationStructureParentEntity.getType().equals("role")) {
                selectNode = false;
            } else {
                OrganizationStructureEntity organizationStructureNearParentEntity = (OrganizationStructureEntity) forWhiteAndBlackMap.get(organizationStructureParentEntity.getParent());
                selectNode = selectCurrentNode(false, organizationStructureNearParentEntity);
            }
        }
        return selectNode;
    }


    /**
     * The visibility change is posted through mHandler instead of being set directly in the
     * network callback. When hidden, confirm turns INVISIBLE and keeps its space, while search
     * turns GONE and frees its space.
     */
    public void hideConfirmButton(final boolean hide) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (hide) {
                    headRightView.setVisibility(View.INVISIBLE);
                    headCenterSearchView.setVisibility(View.GONE);
                } else {
                    headRightView.setVisibility(View.VISIBLE);
                    headCenterSearchView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the search screen is handled; any other result leaves the selection
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_ORGSEARCH:
                    // A list missing from the reply keeps the current one instead of being
                    // emptied.
                    if ((ArrayList) data.getParcelableArrayListExtra("whiteList") != null) {
                        whiteList.clear();
                        whiteList.addAll(data.getParcelableArrayListExtra("whiteList"));
                    }
                    if ((ArrayList) data.getParcelableArrayListExtra("blackList") != null) {
                        blackList.clear();
                        blackList.addAll(data.getParcelableArrayListExtra("blackList"));
                    }

                    // Ticks, rows and the chip strip are all refreshed from the replaced lists.
                    updateListByWhiteAndBlackList();
                    adapter.notifyDataSetChanged();
                    updateDisplayList();
                    // When the user submitted inside search, this screen passes that submit on to
                    // its own caller right away.
                    if (data.getBooleanExtra("clickSubmit", false)) {
                        intent.putExtra("clickSubmit", true);
                        intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
                        intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    }

}
