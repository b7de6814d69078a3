/*
 * Hosts an organization picker. It reads selection flags and four preselected lists from the
 * launching intent, then shows the department-and-role fragment. The chosen items are kept in
 * whiteList and the excluded ones in blackList, and both are exposed through public getters and
 * setters. A strip renders whiteList, and results from the search screen replace both lists, push
 * them into the fragment and redraw the strip. Before returning, each blacklisted entry gets its
 * ancestor id chain rebuilt from forWhiteAndBlackMap, and then both lists go back in the launching
 * intent as RESULT_OK.
 */
package com.android.ayplatform.activity.organizationstructure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.organizationstructure.adapter.DisplayScrollAdapter;
import com.android.ayplatform.activity.organizationstructure.fragment.DepartmentAndRoleFragment;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.activity.workflow.core.utils.ORGUtils;
import com.android.ayplatform.view.TabsVIewPager.indicator.ScrollIndicatorView;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/anyuan_android/OrganizationStructureActivity")
public class OrganizationStructureActivity extends BaseActivity {

    /**
     * Capability flags copied from the launching intent in init; each defaults to true when the
     * caller leaves it out.
     */
    private boolean canCheck = true;
    private boolean canCheckRole = true;//可以选择角色
    private boolean canJumpColleagues = true;

    /**
     * isRadio is forwarded to the search screen; orgIsRadio decides in onActivityResult whether
     * the fragment also refreshes its tree and adapter.
     */
    private boolean isRadio = false;// 是否单选
    private boolean orgIsRadio = false;// 组织构架是否单选

    /**
     * These lists are raw because they hold mixed item types, such as organization entities and
     * colleague entities. whiteList is the current selection and blackList the exclusions. Here
     * the two range lists are only exposed by getters and forwarded to the search screen.
     */
    private List whiteList = new ArrayList();
    private List blackList = new ArrayList();
    private List rangeWhiteList = new ArrayList();
    private List rangeBlackList = new ArrayList();

    private FragmentManager fragmentManager;

    /**
     * The launching intent, reused as the result intent so that its original extras travel back
     * along with the updated lists.
     */
    private Intent intent;

    private ImageView headLeftView;
    private LinearLayout headCenterSearchView;

    private TextView headRightView;

    private DepartmentAndRoleFragment mDepartmentAndRoleFragment;

    private List<OrganizationStructureEntity> list = new ArrayList<>();

    /**
     * Id-to-node lookup filled by setForWhiteAndBlackMap; getAllParentId walks it upward to build
     * ancestor chains.
     */
    private HashMap<Long, Object> forWhiteAndBlackMap = new HashMap<>();

    private DisplayScrollAdapter displayScrollAdapter;
    private ScrollIndicatorView scrollView;

    private TextView submitView;

    /**
     * Both maps are null until getWhiteAndBlackMap first builds them.
     */
    private Map whiteOrgMap;
    private Map blackOrgMap;

    private boolean isFilter = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android only accepts window features before
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_orgstructure_layout);
        // init must come before register, because register attaches listeners to views that init
        // looks up.
        init();
        register();
    }


    @Override
    public boolean hideHeadView() {
        return true;
    }

    private void init() {
        fragmentManager = getSupportFragmentManager();

        intent = getIntent();
        canCheck = intent.getBooleanExtra("canCheck", true);
        canCheckRole = intent.getBooleanExtra("canCheckRole", true);
        canJumpColleagues = intent.getBooleanExtra("canJumpColleagues", true);

        isRadio = intent.getBooleanExtra("isRadio", false);
        orgIsRadio = intent.getBooleanExtra("orgIsRadio", false);
        isFilter = intent.getBooleanExtra("isFilter", true);

        // Each extra is read once to test for null and again to copy it; an absent extra leaves
        // the list empty rather than null.
        if (intent.getParcelableArrayListExtra("whiteList") != null)
            whiteList.addAll(intent.getParcelableArrayListExtra("whiteList"));

        if (intent.getParcelableArrayListExtra("blackList") != null)
            blackList.addAll(intent.getParcelableArrayListExtra("blackList"));

        if (intent.getParcelableArrayListExtra("rangeWhiteList") != null)
            rangeWhiteList.addAll(intent.getParcelableArrayListExtra("rangeWhiteList"));

        if (intent.getParcelableArrayListExtra("rangeBlackList") != null)
            rangeBlackList.addAll(intent.getParcelableArrayListExtra("rangeBlackList"));

        headLeftView = findViewById(R.id.orgstructure_back);
        headCenterSearchView = findViewById(R.id.orgstructure_search_layout);
        headRightView = findViewById(R.id.orgstructure_confirm);

        if (canJumpColleagues) {
            headCenterSearchView.setVisibility(View.VISIBLE);
        } else {
            headCenterSearchView.setVisibility(View.GONE);
        }

        displayScrollAdapter = new DisplayScrollAdapter(this);
        // whiteList is only ever changed in place (clear and addAll), never reassigned, so the
        // reference handed over here stays the live selection.
        displayScrollAdapter.setList(whiteList);
        LinearLayout layout = findViewById(R.id.orgstructure_display_linearlayout);

        scrollView = findViewById(R.id.orgstructure_display_scroolview);
        scrollView.setAdapter(displayScrollAdapter);

        submitView = findViewById(R.id.orgstructure_display_submit);
        switchToDepartmentAndRole();
    }


    private void register() {

        headLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Back();
            }
        });

        headCenterSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到搜索页面
                Intent intent = new Intent();
                // The search screen receives the same selection state and answers under
                // REQ_CODE_ORGSEARCH, with "-1" passed as its id.
                intent.setClass(OrganizationStructureActivity.this, OrgSearchActivity.class);
                intent.putExtra("isRadio", isRadio);
                intent.putExtra("id", "-1");
                // The casts hold because each list is an ArrayList; putParcelableArrayListExtra
                // also needs every stored item to be Parcelable.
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
                // Confirm needs at least one selected item; the null test never triggers here, so
                // the size check decides.
                if (whiteList == null || whiteList.size() == 0) {
                    showToast("请选择处理人!");
                } else {
                    // Ancestor chains are rebuilt right before the lists leave the activity, so
                    // they match the latest forWhiteAndBlackMap.
                    getBlackListAllParentsId(blackList);
                    intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
                    intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // The bottom submit button repeats the header confirm action step for step.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (whiteList == null || whiteList.size() == 0) {
                    showToast("请选择处理人!");
                } else {
                    getBlackListAllParentsId(blackList);
                    intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
                    intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }


    /**
     * Called after a selection change. It refreshes the blacklist ancestor chains, passes both
     * lists to ORGUtils.putIntoWhiteList with a null first argument, and redraws the strip. After
     * a 100 ms delay through mHandler, it scrolls the strip to its right end.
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

    private static final int REQ_CODE_COLLEAGUES = 0X666;
    private static final int REQ_CODE_ORGSEARCH = 0X678;

    /**
     * Reuses one fragment instance across calls. commitAllowingStateLoss lets the replace go
     * through even after the activity state was saved, but the change is lost if that state is
     * later restored.
     */
    public void switchToDepartmentAndRole() {
        if (mDepartmentAndRoleFragment == null) {
            mDepartmentAndRoleFragment = new DepartmentAndRoleFragment();
        }
        fragmentManager.beginTransaction().replace(R.id.orgstructure_content_fragment, mDepartmentAndRoleFragment).commitAllowingStateLoss();
    }


    /**
     * Copies the entries into the activity's own list, so later changes to the caller's collection
     * are not seen here; a null argument throws.
     */
    public void setList(List<OrganizationStructureEntity> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    /**
     * Same copy-in semantics as setList; putAll throws NullPointerException on a null map.
     */
    public void setForWhiteAndBlackMap(Map<Long, Object> map) {
        forWhiteAndBlackMap.clear();
        forWhiteAndBlackMap.putAll(map);
    }

    /**
     * Indexes only OrganizationStructureEntity items by id and skips colleague entries; when two
     * items share an id, the later one wins. Both maps are replaced, not merged, on every call.
     */
    public void getWhiteAndBlackMap() {
        whiteOrgMap = new HashMap();
        for (Object obj : whiteList) {
            if (obj instanceof OrganizationStructureEntity) {
                whiteOrgMap.put(((OrganizationStructureEntity) obj).getId(), obj);
            }
        }
        blackOrgMap = new HashMap();
        for (Object obj : blackList) {
            if (obj instanceof OrganizationStructureEntity) {
                blackOrgMap.put(((OrganizationStructureEntity) obj).getId(), obj);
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

    /**
     * Returns the live list, not a copy, so a caller's changes are what confirm sends back.
     */
    public List getWhiteList() {
        return whiteList;
    }

    /**
     * Replaces the contents in place, keeping the same list object that earlier callers of
     * getWhiteList still hold.
     */
    public void setWhiteList(List list) {
        whiteList.clear();
        whiteList.addAll(list);
    }

    public List getBlackList() {
        return blackList;
    }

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
     * Posts the visibility change through mHandler instead of applying it at once. Hiding also
     * removes the search bar, while showing restores it only when canJumpColleagues is true. For
     * example, hide=false with canJumpColleagues=false ends with confirm visible and search gone.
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

                if (canJumpColleagues && !hide) {
                    headCenterSearchView.setVisibility(View.VISIBLE);
                } else if (!canJumpColleagues) {
                    headCenterSearchView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; the two request codes are handled identically.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_COLLEAGUES:
                    // A missing list extra leaves that list untouched, so a result carrying only
                    // whiteList keeps the current blackList.
                    if (data != null) {
                        if (data.getParcelableArrayListExtra("whiteList") != null) {
                            whiteList.clear();
                            whiteList.addAll(data.getParcelableArrayListExtra("whiteList"));
                        }
                        if (data.getParcelableArrayListExtra("blackList") != null) {
                            blackList.clear();
                            blackList.addAll(data.getParcelableArrayListExtra("blackList"));
                        }
                        if (mDepartmentAndRoleFragment != null) {
                            mDepartmentAndRoleFragment.updateWhiteAndBlackList(whiteList, blackList);
                            // Only in single-select org mode are the fragment's tree state and
                            // adapter refreshed as well.
                            if (orgIsRadio) {
                                mDepartmentAndRoleFragment.updateTreeState();
                                mDepartmentAndRoleFragment.updateAdapter();
                            }
                        }
                    }
                    // Runs even when data is null, so the strip and ancestor chains are refreshed
                    // on every OK result.
                    updateDisplayList();
                    // clickSubmit lets the child screen confirm for the user, and the activity
                    // returns at once. No separate ancestor pass is needed because
                    // updateDisplayList has just run one.
                    if (data != null && data.getBooleanExtra("clickSubmit", false)) {
                        intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
                        intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                case REQ_CODE_ORGSEARCH:
                    if (data != null) {
                        if (data.getParcelableArrayListExtra("whiteList") != null) {
                            whiteList.clear();
                            whiteList.addAll(data.getParcelableArrayListExtra("whiteList"));
                        }
                        if (data.getParcelableArrayListExtra("blackList") != null) {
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
                        intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
                        intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * For each blacklisted organization or colleague entity, clears its stored ancestor list and
     * refills it through getAllParentId; other item types are left alone. Clearing first keeps
     * repeated calls from appending the same ids twice.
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
     * Appends the parent id of obj, looks that id up in forWhiteAndBlackMap, and recurses on the
     * result, stopping when the lookup returns null. Example: an item with parent 5, where the map
     * holds 5 -> a node with parent 2 and has no key 2, yields ["5", "2"]. The last id is added
     * even though it has no entry, and objects of any other type add nothing and end the walk.
     */
    public List getAllParentId(List<String> parentsIdList, Object obj) {
        if (obj == null) {
            return parentsIdList;
        }
        if (obj instanceof OrganizationStructureEntity) {
            parentsIdList.add(String.valueOf(((OrganizationStructureEntity) obj).getParent()));
            // getParent() is used as the map key directly, so it must box to a Long for the walk
            // to continue.
            Object o = forWhiteAndBlackMap.get(((OrganizationStructureEntity) obj).getParent());
            parentsIdList = getAllParentId(parentsIdList, o);
        } else if (obj instanceof OrgColleaguesEntity) {
            parentsIdList.add(String.valueOf(((OrgColleaguesEntity) obj).getParentId()));
            // Colleague parent ids go through Long.valueOf to match the Long keys of the map.
            Object o = forWhiteAndBlackMap.get(Long.valueOf(((OrgColleaguesEntity) obj).getParentId()));
            parentsIdList = getAllParentId(parentsIdList, o);
        }
        return parentsIdList;
    }

    @Override
    public void Back() {
        // Returns RESULT_CANCELED with no data, discarding the selection made here.
        setResult(RESULT_CANCELED);
        finish();
    }
}
