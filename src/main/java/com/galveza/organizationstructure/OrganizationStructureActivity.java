/*
 * Hosts a people-and-organization picker. It reads selection flags and four lists from the
 * launching intent, shows a DepartmentAndRoleFragment for browsing, and keeps a horizontal row of
 * the current white-list picks. Public getters and setters expose the flags and let callers read
 * and replace the selection in place, and updateDisplayList refreshes the row afterwards. Before
 * lists are returned, getBlackListAllParentsId rewrites each black-list entity's parent-id chain
 * from forWhiteAndBlackMap, which must first be filled through setForWhiteAndBlackMap for chains
 * longer than one step. Results from the search screen replace both lists, are pushed back into
 * the fragment, and can end this activity at once.
 */
package com.galveza.organizationstructure;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.activity.workflow.core.utils.ORGUtils;
import com.galveza.components_tabs_viewpager.indicator.ScrollIndicatorView;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.organizationstructure.adapter.DisplayScrollAdapter;
import com.galveza.organizationstructure.fragment.DepartmentAndRoleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组织架构
 * canCheck 是否可选每个人员
 * orgIsRadio 是否单选组织架构
 * canCheckRole 是否可选角色
 * canJumpColleagues 是否可跳转我的同事
 * isRadio 是否单选
 * whiteList 已选中的白名单
 * blackList 已选中黑名单
 * rangeWhiteList 限定的白名单
 * rangeBlackList 限定的黑名单
 */
@Route(path = "/organizationstructure/OrganizationStructureActivity")
public class OrganizationStructureActivity extends BaseActivity {
    //普通成员的可选标识，区别组织架构内部逻辑
    private boolean canCheck = true;
    /**
     * Each default here matches the fallback readIntent passes to getBooleanExtra, so a missing
     * extra leaves the value unchanged.
     */
    private boolean canCheckRole = true;
    private boolean canJumpColleagues = true;
    private boolean isRadio = false;
    private boolean orgIsRadio = false;
    //被选中的人员集合，黑，白名单
    private List whiteList = new ArrayList();
    private List blackList = new ArrayList();
    //rang有限定的名单
    private List rangeWhiteList = new ArrayList();
    private List rangeBlackList = new ArrayList();

    private ImageView headLeftView;
    private TextView headRightView;
    private IconTextView headClearDataIconTextView;
    private LinearLayout headCenterSearchView;
    private TextView submitView;
    /**
     * init hands whiteList to this adapter; every later change clears and refills that same list
     * object rather than assigning a new one, then calls notifyDataSetChanged.
     */
    private DisplayScrollAdapter displayScrollAdapter;
    private ScrollIndicatorView scrollView;
    private List<OrganizationStructureEntity> list = new ArrayList<>();
    /**
     * Id-to-entity index that getAllParentId consults to climb from an entity to its ancestors; it
     * is filled only through setForWhiteAndBlackMap.
     */
    private HashMap<Long, Object> forWhiteAndBlackMap = new HashMap<>();
    /**
     * Both maps are rebuilt by getWhiteAndBlackMap and keyed by entity id.
     */
    private Map blackOrgMap;
    private Map whiteOrgMap;

    private DepartmentAndRoleFragment mDepartmentAndRoleFragment;
    private FragmentManager fragmentManager;
    /**
     * Set to the launching intent in readIntent and reused as the result intent, so every extra
     * the caller passed in, such as the flags and range lists, goes back along with the updated
     * whiteList and blackList.
     */
    private Intent intent;
    /**
     * Request codes that onActivityResult switches on; results under any other code are ignored.
     */
    private static final int REQ_CODE_COLLEAGUES = 1638;
    private static final int REQ_CODE_ORGSEARCH = 1656;

    /**
     * Read from the isFilter extra with a default of true, and exposed through isFilter and
     * setFilter.
     */
    private boolean isFilter = true;


    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * requestWindowFeature must come before setContentView. init must run before register, because
     * register attaches listeners to the views that init looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.orgstructure_activity_layout);
        init();
        register();
    }

    /**
     * Returns RESULT_CANCELED with no data, so no lists are handed back.
     */
    @Override
    public void Back() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * readIntent runs before the views are set up, because both the search view's visibility and
     * the list given to the adapter depend on values it fills.
     */
    private void init() {
        fragmentManager = getSupportFragmentManager();
        readIntent();
        headLeftView = findViewById(R.id.orgstructure_back);
        headCenterSearchView = findViewById(R.id.orgstructure_search_layout);
        headRightView = findViewById(R.id.orgstructure_confirm);
        headClearDataIconTextView = findViewById(R.id.orgstructure_head_clear_data);
        headClearDataIconTextView.setText(FontIconUtil.getInstance().getIcon("清空"));
        headClearDataIconTextView.setVisibility(View.VISIBLE);
        if (canJumpColleagues) {
            headCenterSearchView.setVisibility(View.VISIBLE);
        } else {
            headCenterSearchView.setVisibility(View.GONE);
        }
        displayScrollAdapter = new DisplayScrollAdapter(this);
        displayScrollAdapter.setList(whiteList);
        LinearLayout displayLayout = findViewById(R.id.orgstructure_display_linearlayout);
        scrollView = findViewById(R.id.orgstructure_display_scroolview);
        scrollView.setAdapter(displayScrollAdapter);
        submitView = findViewById(R.id.orgstructure_display_submit);
        // Shows the browsing fragment only once the header and the display row exist.
        switchToDepartmentAndRole();
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    private void readIntent() {
        intent = getIntent();
        canCheck = intent.getBooleanExtra("canCheck", true);
        canCheckRole = intent.getBooleanExtra("canCheckRole", true);
        canJumpColleagues = intent.getBooleanExtra("canJumpColleagues", true);
        isRadio = intent.getBooleanExtra("isRadio", false);
        orgIsRadio = intent.getBooleanExtra("orgIsRadio", false);
        isFilter = intent.getBooleanExtra("isFilter", true);
        if ((ArrayList) intent.getParcelableArrayListExtra("whiteList") != null) {
            whiteList.addAll(intent.getParcelableArrayListExtra("whiteList"));
        }
        if ((ArrayList) intent.getParcelableArrayListExtra("blackList") != null) {
            blackList.addAll(intent.getParcelableArrayListExtra("blackList"));
        }
        if ((ArrayList) intent.getParcelableArrayListExtra("rangeWhiteList") != null) {
            rangeWhiteList.addAll(intent.getParcelableArrayListExtra("rangeWhiteList"));
        }
        if ((ArrayList) intent.getParcelableArrayListExtra("rangeBlackList") != null) {
            rangeBlackList.addAll(intent.getParcelableArrayListExtra("rangeBlackList"));
        }
    }

    private void register() {
        headLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Back();
            }
        });
        // Opens OrgSearchActivity with id "-1", the current selection and the range limits; its
        // answer comes back under REQ_CODE_ORGSEARCH.
        headCenterSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OrganizationStructureActivity.this, OrgSearchActivity.class);
                intent.putExtra("isRadio", isRadio);
                intent.putExtra("id", "-1");
                intent.putParcelableArrayListExtra("whiteList", (ArrayList) whiteList);
                intent.putParcelableArrayListExtra("blackList", (ArrayList) blackList);
                intent.putParcelableArrayListExtra("rangeBlackList", (ArrayList) rangeBlackList);
                intent.putParcelableArrayListExtra("rangeWhiteList", (ArrayList) rangeWhiteList);
                startActivityForResult(intent, REQ_CODE_ORGSEARCH);
            }
        });
        // Confirm requires at least one white-list pick; with none it only shows a toast and the
        // screen stays open.
        headRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (whiteList == null || whiteList.size() == 0) {
                    showToast("请选择处理人!");
                } else {
                    // Only blackList entries get their allParents chains rebuilt here; white-list
                    // entries are returned as they are.
                    getBlackListAllParentsId(blackList);
                    intent.putParcelableArrayListExtra("whiteList", (ArrayList) whiteList);
                    intent.putParcelableArrayListExtra("blackList", (ArrayList) blackList);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        // Unlike confirm, submit returns even an empty whiteList.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBlackListAllParentsId(blackList);
                intent.putParcelableArrayListExtra("whiteList", (ArrayList) whiteList);
                intent.putParcelableArrayListExtra("blackList", (ArrayList) blackList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Clearing is left to the fragment, which switchToDepartmentAndRole already created during
        // init.
        headClearDataIconTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDepartmentAndRoleFragment.clearSelectStatus();
            }
        });
    }

    /**
     * Rebuilds the black-list parent chains, lets ORGUtils.putIntoWhiteList adjust the lists, then
     * redraws the row. The scroll to the right end is posted 100 ms later so that it runs after
     * the redraw and keeps the end of the row in view.
     */
    public void updateDisplayList() {
        getBlackListAllParentsId(blackList);
        ORGUtils.putIntoWhiteList(null, whiteList, blackList);
        displayScrollAdapter.notifyDataSetChanged();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);
    }

    /**
     * Reuses one fragment instance. commitAllowingStateLoss lets the replace go through even after
     * the activity state has been saved, at the cost of the change being lost on restore.
     */
    public void switchToDepartmentAndRole() {
        if (null == mDepartmentAndRoleFragment) {
            mDepartmentAndRoleFragment = new DepartmentAndRoleFragment();
        }
        fragmentManager.beginTransaction().replace(R.id.orgstructure_content_fragment, mDepartmentAndRoleFragment).commitAllowingStateLoss();
    }

    /**
     * Copies the entries into this activity's own list, so later changes to the caller's list are
     * not seen here.
     */
    public void setList(List<OrganizationStructureEntity> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    /**
     * Replaces the whole index; getAllParentId only climbs as far as the ids present here.
     */
    public void setForWhiteAndBlackMap(Map<Long, Object> map) {
        this.forWhiteAndBlackMap.clear();
        this.forWhiteAndBlackMap.putAll(map);
    }

    /**
     * Indexes only OrganizationStructureEntity items and skips every other type; when an id
     * repeats, the later item wins.
     */
    public void getWhiteAndBlackMap() {
        whiteOrgMap = new HashMap();
        for (Object obection : whiteList) {
            if (obection instanceof OrganizationStructureEntity) {
                whiteOrgMap.put(((OrganizationStructureEntity) obection).getId(), obection);
            }
        }
        blackOrgMap = new HashMap();
        for (Object obection : blackList) {
            if (obection instanceof OrganizationStructureEntity) {
                blackOrgMap.put(((OrganizationStructureEntity) obection).getId(), obection);
            }
        }
    }

    public boolean isCanCheck() {
        return canCheck;
    }

    public boolean isCanCheckRole() {
        return canCheckRole;
    }

    public boolean isCanJumpColleagues() {
        return canJumpColleagues;
    }

    public boolean isRadio() {
        return isRadio;
    }

    public boolean isOrgIsRadio() {
        return orgIsRadio;
    }

    public List getWhiteList() {
        return whiteList;
    }

    /**
     * Clears and refills instead of assigning, which keeps the list object that the adapter and
     * the outgoing intents use.
     */
    public void setWhiteList(List list) {
        whiteList.clear();
        whiteList.addAll(list);
    }

    public List getBlackList() {
        return blackList;
    }

    /**
     * Same in-place replacement as setWhiteList.
     */
    public void setBlackList(List list) {
        blackList.clear();
        blackList.addAll(list);
    }

    public List getRangeWhiteList() {
        return rangeWhiteList;
    }

    public List getRangeBlackList() {
        return rangeBlackList;
    }

    public boolean isFilter() {
        return isFilter;
    }

    public void setFilter(boolean filter) {
        isFilter = filter;
    }

    /**
     * Runs through mHandler. Hiding removes both confirm and search. Showing restores both, and
     * the search view is then hidden again if canJumpColleagues is false. Example: hide false with
     * canJumpColleagues false leaves confirm visible and search gone.
     */
    public void hideConfirmButton(final boolean hide) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(hide){
                    headRightView.setVisibility(View.GONE);
                    headCenterSearchView.setVisibility(View.GONE);
                }else{
                    headRightView.setVisibility(View.VISIBLE);
                    headCenterSearchView.setVisibility(View.VISIBLE);
                }

                if (canJumpColleagues && !hide) {
                    headCenterSearchView.setVisibility(View.VISIBLE);
                } else if (!canJumpColleagues) {
                    headCenterSearchView.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * Only RESULT_OK results are handled, so a cancel leaves both lists untouched.
     */
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_COLLEAGUES:
                    if (data != null) {
                        // Each list is replaced only when its extra is present, so a result
                        // carrying just whiteList keeps the current blackList.
                        if ((ArrayList) data.getParcelableArrayListExtra("whiteList") != null) {
                            whiteList.clear();
                            whiteList.addAll(data.getParcelableArrayListExtra("whiteList"));
                        }
                        if ((ArrayList) data.getParcelableArrayListExtra("blackList") != null) {
                            blackList.clear();
                            blackList.addAll(data.getParcelableArrayListExtra("blackList"));
                        }
                        if (mDepartmentAndRoleFragment != null) {
                            mDepartmentAndRoleFragment.updateWhiteAndBlackList(whiteList, blackList);

                            // In single-select organization mode the tree and the adapter are
                            // refreshed as well.
                            if (orgIsRadio) {
                                mDepartmentAndRoleFragment.updateTreeState();
                                mDepartmentAndRoleFragment.updateAdapter();
                            }
                            // When the returned selection is empty on both sides, the fragment's
                            // check marks are cleared too.
                            if (whiteList.isEmpty() && blackList.isEmpty()) {
                                mDepartmentAndRoleFragment.clearSelectStatus();
                            }
                        }
                    }
                    // The row is refreshed even when data is null.
                    updateDisplayList();
                    // clickSubmit means the other screen already confirmed. The updated lists are
                    // returned and this screen closes without a second confirm.
                    if (data != null && data.getBooleanExtra("clickSubmit", false)) {
                        intent.putParcelableArrayListExtra("whiteList", (ArrayList) whiteList);
                        intent.putParcelableArrayListExtra("blackList", (ArrayList) blackList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                // Handled like the colleagues result, except that an empty selection does not
                // clear the fragment's marks.
                case REQ_CODE_ORGSEARCH:
                    if (data != null) {
                        if ((ArrayList) data.getParcelableArrayListExtra("whiteList") != null) {
                            whiteList.clear();
                            whiteList.addAll(data.getParcelableArrayListExtra("whiteList"));
                        }
                        if ((ArrayList) data.getParcelableArrayListExtra("blackList") != null) {
                            blackList.clear();
                            blackList.addAll(data.getParcelableArrayListExtra("blackList"));
                        }
                        if (mDepartmentAndRoleFragment != null) {
                            mDepartmentAndRoleFragment.updateWhiteAndBlackList(whiteList, blackList);
                            if (orgIsRadio) {
                                mDepartmentAndRoleFragment.updateTreeState();
                                mDepartmentAndRoleFragment.updateAdapter();
                            }
                        }
                    }
                    updateDisplayList();
                    if (data != null && data.getBooleanExtra("clickSubmit", false)) {
                        intent.putParcelableArrayListExtra("whiteList", (ArrayList) whiteList);
                        intent.putParcelableArrayListExtra("blackList", (ArrayList) blackList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;

            }
        }
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public void getBlackListAllParentsId(List list) {
        for (Object o : list) {
            List<String> allParent = null;
            if (o instanceof OrganizationStructureEntity) {
                ((OrganizationStructureEntity) o).getAllParents().clear();
                allParent = (((OrganizationStructureEntity) o).getAllParents());
            } else if (o instanceof OrgColleaguesEntity) {
                ((OrgColleaguesEntity) o).getAllParents().clear();
                allParent = ((OrgColleaguesEntity) o).getAllParents();
            } else {
                continue;
            }
            getAllParentId(allParent, o);
        }

    }

    @SuppressWarnings("ConstantConditions")
    public List getAllParentId(List<String> allParent, Object objection) {
        if (objection == null) {
            return allParent;
        }
        if (objection instanceof OrganizationStructureEntity) {
            OrganizationStructureEntity entity = (OrganizationStructureEntity) objection;
            allParent.add(String.valueOf(entity.getParent()));
            return getAllParentId(allParent, forWhiteAndBlackMap.get(entity.getParent()));
        } else if (objection instanceof OrgColleaguesEntity) {
            OrgColleaguesEntity entity = (OrgColleaguesEntity) objection;
            allParent.add(String.valueOf(entity.getParentId()));
            // The parent id is looked up as a Long because the map is keyed by Long.
            return getAllParentId(allParent, forWhiteAndBlackMap.get(Long.valueOf(entity.getParentId())));
        }

        return allParent;
    }
}
