/*
 * Builds and drives a checkable, expandable tree of departments and roles that the user picks
 * from, keeping the selection in white and black lists shared with the hosting
 * OrganizationStructureActivity. getOrgStucture fetches every node, and
 * OrganizationStructureDisplayAsyncTask applies the activity's flags and range filters, links the
 * nodes into a tree, computes levels and restores saved select states through updateTreeState.
 * onPostExecute hands the visible rows to the adapter along with the expand and select callbacks.
 * The inner classes then edit baseList, the entity states and the lists, pushing the lists back to
 * the activity after each change.
 */
package com.android.ayplatform.activity.organizationstructure.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.BaseFragment;
import com.android.ayplatform.activity.organizationstructure.ColleaguesActivity;
import com.android.ayplatform.activity.organizationstructure.OrganizationStructureActivity;
import com.android.ayplatform.activity.organizationstructure.adapter.OrganizationStructureAdapter;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.activity.organizationstructure.utils.OrgCache;
import com.android.ayplatform.activity.organizationstructure.utils.OrgStructureUtil;
import com.android.ayplatform.proce.interfImpl.OrganizationStructureServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Select states used below: 0 unselected, 1 selected, 2 a selected department with some descendant
 * not at 1, and 3 a node not fully selected that still has something chosen beneath it; in radio
 * mode 3 also marks every ancestor of the one chosen node.
 */
public class DepartmentAndRoleFragment extends BaseFragment {

    private ListView listview;
    /**
     * Every node of the tree, sorted by level, once the background task has run; the select logic
     * searches this list, not only the visible rows.
     */
    private List<OrganizationStructureEntity> list = new ArrayList<>();
    /**
     * Visible rows in display order, with a parent's expanded children inserted right after it;
     * row positions from the ListView index into this list.
     */
    private List<OrganizationStructureEntity> baseList = new ArrayList<>();
    private OrganizationStructureAdapter adapter;
    /**
     * These four maps are scratch space, replaced with new HashMaps by each caller before one of
     * the getSelectMap family fills them.
     */
    private Map<Long, OrganizationStructureEntity> deselectMap;
    private Map<Long, OrganizationStructureEntity> selectMap;
    private Map<Long, OrganizationStructureEntity> deselectParentMap;
    private Map<Long, OrganizationStructureEntity> selectParentMap;
    /**
     * Both lists only ever grow inside the recursive fillers, so callers assign fresh lists before
     * each count.
     */
    private List<OrganizationStructureEntity> allSelectChildrenList = new ArrayList<>();
    private List<OrganizationStructureEntity> allDeselectChildrenList = new ArrayList<>();
    /**
     * Collects the descendants to drop from baseList during packUp; packUp clears it before each
     * collapse.
     */
    private List<OrganizationStructureEntity> removeList = new ArrayList<>();
    /**
     * Parent id of every node in list, duplicates included, passed to the adapter.
     */
    private List<Long> allParentId = new ArrayList<>();
    private boolean canCheck = true;
    private boolean canCheckRole = true;
    private boolean canJumpColleagues = true;
    private boolean isRadio = false;
    private boolean orgIsRadio = false;

    /**
     * Raw lists holding both OrganizationStructureEntity and OrgColleaguesEntity objects, so every
     * reader checks instanceof before casting.
     */
    private List whiteList = new ArrayList();
    private List blackList = new ArrayList();
    /**
     * Copied from the activity and read only when the background task filters the nodes that can
     * be shown.
     */
    private List rangeWhiteList = new ArrayList();
    private List rangeBlackList = new ArrayList();

    /**
     * Ids of nodes allowed or hidden by the range lists, including the descendants and parents
     * added while filtering.
     */
    private Map<Long, Object> rangeWhiteMap = new HashMap();
    private Map<Long,Object> rangeBlackMap = new HashMap();

    private OrganizationStructureActivity mActivity;

    private ImageView nothingBg;

    /**
     * Passed to the activity's startActivityForResult, so the result is delivered to the activity
     * rather than to this fragment.
     */
    private static final int REQ_CODE_COLLEAGUES = 0x666;

    private boolean isFilter = true;

    /**
     * Kept so onDestroyView can cancel a load still running.
     */
    private OrganizationStructureDisplayAsyncTask displayAsyncTask;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_org_departmentandrole_layout);

        init();
        register();
    }

    /**
     * The flags and lists must be copied from the activity before getOrgStucture, because the task
     * it starts reads them off the UI thread.
     */
    private void init() {
        mActivity = (OrganizationStructureActivity) getBaseActivity();

        canCheck = mActivity.isCanCheck();
        canCheckRole = mActivity.isCanCheckRole();
        canJumpColleagues = mActivity.isCanJumpColleagues();
        isRadio = mActivity.isRadio();
        orgIsRadio = mActivity.isOrgIsRadio();

        // addAll copies the items into this fragment's own lists; later edits reach the activity
        // only through its setWhiteList and setBlackList calls.
        if (mActivity.getWhiteList() != null) {
            List list = mActivity.getWhiteList();
            whiteList.addAll(list);
        }
        if (mActivity.getBlackList() != null) {
            List list = mActivity.getBlackList();
            blackList.addAll(list);
        }
        if (mActivity.getRangeWhiteList() != null) {
            rangeWhiteList.addAll(mActivity.getRangeWhiteList());
        }
        if (mActivity.getRangeBlackList() != null) {
            rangeBlackList.addAll(mActivity.getRangeBlackList());
        }
        isFilter = mActivity.isFilter();

        nothingBg = (ImageView) findViewById(R.id.orgstructure_nothing_img);

        listview = (ListView) findViewById(R.id.orgstructure_listview);

        adapter = new OrganizationStructureAdapter(mActivity);
        listview.setAdapter(adapter);

        // Loads asynchronously; the tree appears when onPostExecute runs, not when this returns.
        getOrgStucture();
        mActivity.updateDisplayList();

    }

    /**
     * Replaces the contents but keeps the same list objects, so any holder of these lists sees the
     * new items; null arguments would make addAll throw.
     */
    public void updateWhiteAndBlackList(List white,List black) {
        whiteList.clear();
        blackList.clear();
        whiteList.addAll(white);
        blackList.addAll(black);
    }


    private void register() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转同级界面
                Intent intent = new Intent();
                // onPostExecute handed baseList to the adapter, and expand and packUp edit that
                // same list in place, so the clicked position matches this index.
                OrganizationStructureEntity item = baseList.get(position);
                if(item.isCanJumpColleagues()) {
                    intent.setClass(mActivity, ColleaguesActivity.class);
                    intent.putExtra("title", item.getName());
                    intent.putExtra("id", String.valueOf(item.getId()));

                    // Only the two known types set the extra; a node of any other type opens the
                    // screen without one.
                    if (item.getType().equals("department")) {
                        intent.putExtra("type", "department");
                    } else if (item.getType().equals("role")) {
                        intent.putExtra("type", "role");
                    }
                    intent.putExtra("isSelect", item.getSelectState());
                    intent.putExtra("isRadio", isRadio);

                    intent.putParcelableArrayListExtra("whiteList", (ArrayList) mActivity.getWhiteList());
                    intent.putParcelableArrayListExtra("blackList", (ArrayList) mActivity.getBlackList());
                    intent.putParcelableArrayListExtra("rangeWhiteList", (ArrayList) mActivity.getRangeWhiteList());
                    intent.putParcelableArrayListExtra("rangeBlackList", (ArrayList) mActivity.getRangeBlackList());
                    // The whole current lists go along, so the colleague screen starts from the
                    // same selection and range limits.
                    mActivity.startActivityForResult(intent, REQ_CODE_COLLEAGUES);
                }
            }
        });

    }

    /**
     * Counter filled by getParents; it must be reset to -1 before each call so a node with no
     * parents gets level 0.
     */
    private int parentNum;

    /**
     * Adds one per step while walking up through the first parent only. For a node under a parent
     * under a root, starting from -1 gives -1+1+1+1 = 2. A node with more than one parent is
     * measured along its first one only.
     */
    public void getParents(OrganizationStructureEntity e){
        parentNum++;
        if(e.getParentData().size() > 0){
            OrganizationStructureEntity entity = e.getParentData().get(0);
            getParents(entity);
        }
    }

    /**
     * On a non-empty reply the display task does the rest; an empty or null reply only shows the
     * empty image and hides the confirm button.
     */
    public void getOrgStucture() {
        OrganizationStructureServiceImpl.getAllOrgDepartmentsAndJobs(new AyResponseCallback<List<OrganizationStructureEntity>>() {
            @Override
            public void onSuccess(List<OrganizationStructureEntity> response) {
                if (response != null && response.size() != 0) {
                    hideConfirmButton(false);
                    displayAsyncTask = new OrganizationStructureDisplayAsyncTask(mActivity, response);
                    displayAsyncTask.execute();
                } else {
                    hideConfirmButton(true);
                }
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });
    }

    /**
     * Marks as collapsed, and gathers into removeList, every entry of l whose parent is one of the
     * removed nodes, then repeats over removeList so grandchildren are caught too. The
     * removeList.contains check stops a node being added twice and keeps the recursion finite.
     */
    public void removeAllChildrenForShrink(List<OrganizationStructureEntity> remove, List<OrganizationStructureEntity> l) {
        for (int i = 0; i < remove.size(); i++) {
            OrganizationStructureEntity entity1 = remove.get(i);
            for (OrganizationStructureEntity e : l) {
                if (entity1.getId() == e.getParent() && l.contains(e) && !removeList.contains(e)) {
                    e.setExpand(false);
                    removeList.add(e);
                    // The recursive call rescans the whole removeList from the start, so nodes
                    // found earlier are looked at again, but the contains check makes that
                    // harmless.
                    removeAllChildrenForShrink(removeList, l);
                }
            }
        }
    }


    /**
     * Puts every descendant, reached through getData, into selectMap keyed by id; the node itself
     * is not added, so callers add it themselves when they need it.
     */
    public void getSelectMap(OrganizationStructureEntity entity) {
        if(entity != null) {
            if( entity.getData() !=null && entity.getData().size() > 0){
                for (OrganizationStructureEntity e : entity.getData()) {
                    selectMap.put(e.getId(), e);
                    getSelectMap(e);
                }
            }
        }
    }

    /**
     * Same walk as getSelectMap, filling deselectMap instead.
     */
    public void getDeselectMap(OrganizationStructureEntity entity) {
        if(entity != null) {
            if(entity.getData() != null && entity.getData().size() > 0){
                for (OrganizationStructureEntity e : entity.getData()) {
                    deselectMap.put(e.getId(), e);
                    getDeselectMap(e);
                }

            }
        }
    }

    /**
     * Puts every ancestor, reached through all of getParentData at each step, into
     * selectParentMap.
     */
    public void getSelectParentMap(OrganizationStructureEntity entity) {
        if(entity != null){

            if(entity.getParentData() != null && entity.getParentData().size() > 0) {
                for (OrganizationStructureEntity e : entity.getParentData()) {
                    selectParentMap.put(e.getId(), e);

                    getSelectParentMap(e);
                }
            }

        }
    }

    /**
     * Same walk as getSelectParentMap, filling deselectParentMap.
     */
    public void getDeselectParentMap(OrganizationStructureEntity entity) {
        if(entity != null){
            if(entity.getParentData() != null && entity.getParentData().size() > 0) {
                for (OrganizationStructureEntity e : entity.getParentData()) {
                    deselectParentMap.put(e.getId(), e);
                    getDeselectParentMap(e);
                }

            }
        }
    }

    /**
     * Appends descendants at state 1 but walks only through children that are themselves at 1. So
     * its count equals getSelectMap's count only when every descendant is at 1: with children A at
     * 1 and B at 0, where B has one child, the map holds 3 and this list holds 1.
     */
    public void getAllChildrenSelectStateList(OrganizationStructureEntity entity){
        if(entity != null){
            if(entity.getData() != null && entity.getData().size() > 0){
                for(OrganizationStructureEntity e: entity.getData()){
                    if(e.getSelectState() == 1) {
                        allSelectChildrenList.add(e);
                        getAllChildrenSelectStateList(e);
                    }
                }
            }
        }
    }

    /**
     * Mirror of getAllChildrenSelectStateList for state 0, paired with getDeselectMap to tell
     * whether every descendant is unselected.
     */
    public void getAllChildrenDeselectStateList(OrganizationStructureEntity entity){
        if(entity != null){
            if(entity.getData() != null && entity.getData().size() > 0){
                for(OrganizationStructureEntity e: entity.getData()){
                    if(e.getSelectState() == 0) {
                        allDeselectChildrenList.add(e);
                        getAllChildrenDeselectStateList(e);
                    }
                }
            }
        }
    }


    /**
     * Follows first parents upward and returns the nearest ancestor of type department. If none is
     * found it returns the topmost ancestor it reached, and a node with no parents is returned
     * itself, which is how roots are handled by the select code.
     */
    public OrganizationStructureEntity getDepartmentParent(OrganizationStructureEntity e){
        if(e.getParentData().size() != 0 ){
            if(e.getParentData().get(0).getType().equals("department")){
                e = e.getParentData().get(0);
            }else{
                e = getDepartmentParent(e.getParentData().get(0));
            }
        }
        return e;
    }

    /**
     * Drops from both lists every colleague entry whose parent id, compared as a string, equals
     * this node's id, then pushes both lists to the activity.
     */
    private void deleteColleaguesUnderCurrentNode(OrganizationStructureEntity entity) {
        List<OrgColleaguesEntity> tempList = new ArrayList<>();
        for (Object obj : whiteList) {
            if (obj instanceof OrgColleaguesEntity) {
                if (((OrgColleaguesEntity) obj).getParentId().equals(String.valueOf(entity.getId()))) {
                    tempList.add(((OrgColleaguesEntity) obj));
                }
            }
        }
        whiteList.removeAll(tempList);
        mActivity.setWhiteList(whiteList);

        List<OrgColleaguesEntity> tempList2 = new ArrayList<>();
        for (Object obj : blackList) {
            if (obj instanceof OrgColleaguesEntity) {
                if (((OrgColleaguesEntity) obj).getParentId().equals(String.valueOf(entity.getId()))) {
                    tempList2.add(((OrgColleaguesEntity) obj));
                }
            }
        }
        blackList.removeAll(tempList2);
        mActivity.setBlackList(blackList);
    }

    private Map whiteOrgMap;
    private Map blackOrgMap;

    /**
     * Rebuilds id-to-entry maps from the current lists, skipping colleague entries. The values are
     * the very objects in the lists, so whiteList.remove(map value) removes the matching entry.
     * Both maps are stale as soon as a list changes, so callers rebuild them at the start of each
     * action.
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

    /**
     * Id to a stripped copy of each node (id, parents, type, name); these copies, not the tree
     * nodes, are what get added to the white and black lists.
     */
    private HashMap<Long, Object> forWhiteAndBlackMap;

    /**
     * Removes from the given list every node the range lists hide. Range black ids and their
     * descendants are always removed. When range white entries exist, only those, their
     * descendants, and the ancestors leading to them stay, and ancestors kept only as a path are
     * made uncheckable and unjumpable. It reads forWhiteAndBlackMap, so it must run after that map
     * is built.
     */
    public void hideEntityByRangeBlackList(List<OrganizationStructureEntity> organizationStructureEntityList) {
        // Descendants are found on a separate copy tree, so this lookup leaves the entities that
        // will be displayed unchanged.
        List<OrganizationStructureEntity> tempList = new ArrayList();
        for(OrganizationStructureEntity entity : organizationStructureEntityList){
            OrganizationStructureEntity entity1 = new OrganizationStructureEntity();
            entity1.setId(entity.getId());
            entity1.setParent_id(entity.getParent_id());
            entity1.setParent(entity.getParent());
            entity1.setType(entity.getType());
            entity1.setName(entity.getName());
            tempList.add(entity1);
        }
        List<OrganizationStructureEntity> tempTreeList = OrgStructureUtil.buildTree(tempList);
        Map<Long,OrganizationStructureEntity> organizationStructureEntityCopyMap = new HashMap();
        for(OrganizationStructureEntity entity:tempTreeList){
            organizationStructureEntityCopyMap.put(entity.getId(),entity);
        }
        Map<Long,OrganizationStructureEntity> organizationStructureEntityMap = new HashMap();
        for(OrganizationStructureEntity entity:organizationStructureEntityList){
            organizationStructureEntityMap.put(entity.getId(),entity);
        }
            // A black entry's own id and all its descendants' ids are marked hidden; an id missing
            // from the copy map adds only the entry's own id.
            for (Object obj : rangeBlackList) {
                if (obj instanceof OrganizationStructureEntity) {
                    rangeBlackMap.put(((OrganizationStructureEntity) obj).getId(), obj);
                    putAllDeleteChildrenToMap(organizationStructureEntityCopyMap.get(((OrganizationStructureEntity) obj).getId()));
                }
            }
        if (rangeWhiteList != null && rangeWhiteList.size() > 0) {
            for (Object obj : rangeWhiteList) {
                if (obj instanceof OrganizationStructureEntity) {
                    rangeWhiteMap.put(((OrganizationStructureEntity) obj).getId(), obj);
                    // Passing false stops a top-level role from pulling in its children, while
                    // departments bring in their whole subtree, roles below them included.
                    putAllAddChildrenToMap(organizationStructureEntityCopyMap.get(((OrganizationStructureEntity) obj).getId()),false);
                }
            }
            // A colleague in the range white list makes its parent node visible but not checkable.
            // A parent id that is not a number, or not in the maps, throws inside the try and that
            // colleague is skipped.
            for(Object obj :rangeWhiteList) {
                if (obj instanceof OrgColleaguesEntity) {
                    try {
                        Long parentId = Long.valueOf(((OrgColleaguesEntity) obj).getParentId());
                        OrganizationStructureEntity entityByColleague = (OrganizationStructureEntity) forWhiteAndBlackMap.get(parentId);
                        if (!rangeWhiteMap.containsKey(entityByColleague.getId())) {
                            OrganizationStructureEntity displayEntity = organizationStructureEntityMap.get(parentId);
                            displayEntity.setCanCheck(false);
                            rangeWhiteMap.put(entityByColleague.getId(), entityByColleague);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // A node survives only if it is range white or an already kept node named it as its
            // parent, so the walk depends on children coming before their parents in this order.
            OrgStructureUtil.sortByLevelDown(organizationStructureEntityList);
            Iterator<OrganizationStructureEntity> it = organizationStructureEntityList.iterator();
            List<Long> parentIds = new ArrayList<>();
            while (it.hasNext()) {
                OrganizationStructureEntity entity = it.next();
                long id = entity.getId();
                long parent = entity.getParent();
                // Example: white department D (id 5) under root R (id 1) with sibling S (id 6). D
                // is kept and records 1; S is removed because 6 was never recorded; R is kept
                // through the recorded 1 and, not being white itself, gets locked.
                if (rangeBlackMap.containsKey(id)) {
                    it.remove();
                } else {
                    //对于id已不存在的同级parentId需存到map每次看数据是否是存到的parentId否则移除
                    if(!parentIds.contains(id) && !rangeWhiteMap.containsKey(id)) {
                        it.remove();
                    }else{
                        if(rangeWhiteMap.containsKey(id)||parentIds.contains(id)){
                            if(!parentIds.contains(parent)){
                                parentIds.add(parent);
                            }
                        }
                        //展开同级选择界面点击id下部为白名单的父级则父级禁选，不算在白名单里且不可进入同级界面
                        if(parentIds.contains(id) && !rangeWhiteMap.containsKey(id)) {
                            entity.setCanCheck(false);
                            entity.setCanJumpColleagues(false);
                        }
                    }
                }
            }
        }else{
            // Without range white entries only the black ids are removed.
            Iterator<OrganizationStructureEntity> it = organizationStructureEntityList.iterator();
            while(it.hasNext()){
                if(rangeBlackMap.containsKey(it.next().getId())){
                    it.remove();
                }
            }
        }
    }
    /**
     * Adds every descendant of the node to rangeWhiteMap, but not the node itself. isForAdd is
     * false only at the top call, so only a top-level role skips its children; deeper calls always
     * pass true.
     */
    public void putAllAddChildrenToMap(OrganizationStructureEntity entity, boolean isForAdd){
        if(entity != null) {
            if( entity.getData() !=null && entity.getData().size() > 0){
                if(!isForAdd &&entity.getType().equals("role")){
                    return;
                }
                for (OrganizationStructureEntity e : entity.getData()) {
                    rangeWhiteMap.put(e.getId(), e);
                    putAllAddChildrenToMap(e,true);
                }
            }
        }
    }
    /**
     * Adds every descendant of the node to rangeBlackMap; the caller adds the node itself.
     */
    public void putAllDeleteChildrenToMap(OrganizationStructureEntity entity) {
        if(entity != null) {
            if( entity.getData() !=null && entity.getData().size() > 0){
                for (OrganizationStructureEntity e : entity.getData()) {
                    rangeBlackMap.put(e.getId(), e);
                    putAllDeleteChildrenToMap(e);
                }
            }
        }
    }

    /**回显时更新tree的Bean
     */
    @SuppressWarnings("unchecked")
    public void updateTreeState() {
        // Multi-select: restores states from the saved lists. Colleague entries are ignored, and
        // list entries no longer in the tree are skipped.
        if (!orgIsRadio) {
            List orgWhiteAndBlackList = new ArrayList();
            orgWhiteAndBlackList.addAll(whiteList);
            orgWhiteAndBlackList.addAll(blackList);
            for (Iterator iterator = orgWhiteAndBlackList.iterator(); iterator.hasNext(); ) {
                Object obj = iterator.next();
                if (obj instanceof OrgColleaguesEntity) {
                    iterator.remove();
                }
            }
            Map<Long, OrganizationStructureEntity> listMap = new HashMap<>();
            for (OrganizationStructureEntity entity : list) {
                listMap.put(entity.getId(), entity);
            }
            // Level and name are copied from the current tree onto the saved entries so the sort
            // below orders them by depth.
            for (Object obj : orgWhiteAndBlackList) {
                if (obj instanceof OrganizationStructureEntity) {
                    if(listMap.containsKey(((OrganizationStructureEntity) obj).getId())) {
                        ((OrganizationStructureEntity) obj).setLevel(listMap.get(((OrganizationStructureEntity) obj).getId()).getLevel());
                        ((OrganizationStructureEntity) obj).setName(listMap.get(((OrganizationStructureEntity) obj).getId()).getName());
                    }
                }
            }
            // Shallow entries are applied first, so a deeper white or black entry overrides what
            // its ancestor spread over it.
            OrgStructureUtil.sortByLevel(orgWhiteAndBlackList);
            getWhiteAndBlackMap();
            selectMap = new HashMap<>();
            deselectMap = new HashMap<>();
            for (int i = 0; i < orgWhiteAndBlackList.size(); i++) {
                OrganizationStructureEntity entity = listMap.get(((OrganizationStructureEntity) orgWhiteAndBlackList.get(i)).getId());
                // entries no longer present in the tree are skipped
                if (entity == null) {
                    continue;
                }
                if (whiteOrgMap.containsKey(entity.getId())) {
                    selectMap.clear();
                    selectMap.put(entity.getId(), entity);
                    // Only a department spreads its state to its descendants; a role entry sets
                    // just itself.
                    if (entity.getType().equals("department")) {
                        getSelectMap(entity);
                    }
                    for (Map.Entry<Long, OrganizationStructureEntity> entry : selectMap.entrySet()) {
                        entry.getValue().setSelectState(1);
                    }
                } else if (blackOrgMap.containsKey(entity.getId())) {
                    deselectMap.clear();
                    deselectMap.put(entity.getId(), entity);
                    if (entity.getType().equals("department")) {
                        getDeselectMap(entity);
                    }
                    for (Map.Entry<Long, OrganizationStructureEntity> entry : deselectMap.entrySet()) {
                        entry.getValue().setSelectState(0);
                    }
                }
            }
            // Second pass adds partial states. Example: white department A holds black role B; the
            // first pass sets A's subtree to 1 and then B to 0, so A's descendant count of 1
            // selected against 2 total turns A into 2.
            for (OrganizationStructureEntity entity : list) {
                if (entity.getSelectState() == 0) {
                    deselectMap = new HashMap<>();
                    getDeselectMap(entity);
                    allDeselectChildrenList = new ArrayList<>();
                    getAllChildrenDeselectStateList(entity);
                    if (deselectMap.size() != allDeselectChildrenList.size()) {
                        entity.setSelectState(3);
                    }
                } else if (entity.getSelectState() == 1) {
                    if (entity.getType().equals("department")) {
                        selectMap = new HashMap<>();
                        getSelectMap(entity);
                        allSelectChildrenList = new ArrayList<>();
                        getAllChildrenSelectStateList(entity);
                        if (selectMap.size() != allSelectChildrenList.size()) {
                            entity.setSelectState(2);
                        }
                    }
                }
            }
        }else{
            // Radio mode: only the first organisation entry in the white list counts; colleague
            // entries are dropped first.
            List orgWhiteList = new ArrayList();
            orgWhiteList.addAll(whiteList);
            for (Iterator iterator = orgWhiteList.iterator(); iterator.hasNext(); ) {
                Object obj = iterator.next();
                if (obj instanceof OrgColleaguesEntity) {
                    iterator.remove();
                }
            }
            if(orgWhiteList.size()>0) {
                Map<Long, OrganizationStructureEntity> listMap = new HashMap<>();
                for (OrganizationStructureEntity entity : list) {
                    listMap.put(entity.getId(), entity);
                }
                OrganizationStructureEntity entity = null;
                if (listMap.containsKey(((OrganizationStructureEntity) orgWhiteList.get(0)).getId())) {
                     entity= listMap.get(((OrganizationStructureEntity) orgWhiteList.get(0)).getId());
                }
                if(entity != null) {
                    entity.setSelectState(1);
                    selectParentMap = new HashMap<>();
                    getSelectParentMap(entity);
                    // Ancestors at 0 or 1 become 3, any other node but the chosen one is reset to
                    // 0, and an ancestor already at 2 or 3 keeps its state.
                    for (OrganizationStructureEntity e1 : list) {
                        if (selectParentMap.containsKey(e1.getId())) {
                            if (e1.getSelectState() == 0) {
                                e1.setSelectState(3);
                            } else if (e1.getSelectState() == 1) {
                                e1.setSelectState(3);
                            }
                        } else {
                            if(entity.getId() != e1.getId())
                                e1.setSelectState(0);
                        }
                    }
                }

            }else{
                // With no saved organisation entry, every node starts unselected.
                for(OrganizationStructureEntity entity: list){
                    entity.setSelectState(0);
                }
            }
        }
    }


    /**
     * Redraws the rows from the entity states already set, without rebuilding baseList.
     */
    public void updateAdapter() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Inserts the node's direct children right after it in baseList without notifying the adapter;
     * if the node is not in baseList, indexOf gives -1 and the children go to the front.
     */
    public void expandLevelNext(OrganizationStructureEntity entity) {
        List<OrganizationStructureEntity> expandList = new ArrayList<>();
        expandList.addAll(entity.getData());
        int index = baseList.indexOf(entity) + 1;
        baseList.addAll(index, expandList);
    }


    /**
     * Posted through mHandler instead of touching views directly, because the display task also
     * calls this from doInBackground, which runs off the UI thread.
     */
    public void hideConfirmButton(final boolean hide) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (hide) {
                    nothingBg.setVisibility(View.VISIBLE);
                } else {
                    nothingBg.setVisibility(View.GONE);
                }
                mActivity.hideConfirmButton(hide);
            }
        });
    }

    /**
     * Cancelling stops onPostExecute from running, so a load that finishes after the view is gone
     * does not touch the adapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (displayAsyncTask != null && !displayAsyncTask.isCancelled()) {
            displayAsyncTask.cancel(true);
        }
    }

    /**
     * Does all the list building in doInBackground and binds the result in onPostExecute. The
     * activity is held weakly and used only to hide the progress indicator.
     */
    class OrganizationStructureDisplayAsyncTask extends AsyncTask {
        WeakReference<BaseActivity> activity;
        List<OrganizationStructureEntity> organizationStructureEntities;

        public OrganizationStructureDisplayAsyncTask(BaseActivity activity, List<OrganizationStructureEntity> organizationStructureEntities) {
            this.activity = new WeakReference<BaseActivity>(activity);
            this.organizationStructureEntities = organizationStructureEntities;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Checkability comes from the activity's flags by type (roles use canCheckRole, all
            // others canCheck), and every node takes the same jump flag; range filtering may
            // override both later.
            forWhiteAndBlackMap = new HashMap<>();
            for (OrganizationStructureEntity entity : organizationStructureEntities) {
                if (entity.getType().equals("role")) {
                    entity.setCanCheck(canCheckRole);
                } else {
                    entity.setCanCheck(canCheck);
                }
                entity.setCanJumpColleagues(canJumpColleagues);

                OrganizationStructureEntity entity1 = new OrganizationStructureEntity();
                entity1.setId(entity.getId());
                entity1.setParent_id(entity.getParent_id());
                entity1.setParent(entity.getParent());
                entity1.setType(entity.getType());
                entity1.setName(entity.getName());
                forWhiteAndBlackMap.put(entity.getId(), entity1);
            }
            // The same map object is shared with the activity and the OrgCache singleton, so later
            // changes to it are seen by both.
            mActivity.setForWhiteAndBlackMap(forWhiteAndBlackMap);
            OrgCache.getInstance().setForWhiteAndBlackMap(forWhiteAndBlackMap);
            // Filtering removes hidden nodes from the list itself, so everything after this sees
            // only nodes that can be displayed.
            hideEntityByRangeBlackList(organizationStructureEntities);
            if (organizationStructureEntities != null && organizationStructureEntities.size() != 0) {
                hideConfirmButton(false);
            } else {
                hideConfirmButton(true);
            }
            // Each node's level is its depth along first parents, computed by getParents after
            // resetting parentNum to -1.
            List<OrganizationStructureEntity> treeList = OrgStructureUtil.buildTree(organizationStructureEntities);
            for(OrganizationStructureEntity entity:treeList){
                parentNum = -1;
                getParents(entity);
                entity.setLevel(parentNum);
            }
            OrgStructureUtil.sortByLevel(treeList);

            // Fresh lists replace the old ones, so the adapter keeps showing the previous baseList
            // until onPostExecute hands this one over.
            baseList = new ArrayList<>();
            list = new ArrayList<>();
            list.addAll(treeList);
            mActivity.setList(list);
            // Must run after list is filled and before rows are chosen, since it sets states on
            // the nodes in list.
            updateTreeState();
            allParentId = new ArrayList<>();
            for (OrganizationStructureEntity e : list) {
                allParentId.add(e.getParent());
            }
            // With several roots only the roots are shown, collapsed; with exactly one root it is
            // shown expanded with its direct children. Example: one root with three children gives
            // four rows.
            int levelZeroCount = 0;
            for (OrganizationStructureEntity base : list) {
                if (base.getLevel() == 0) {
                    levelZeroCount = levelZeroCount + 1;
                }
            }
            for (OrganizationStructureEntity base : list) {
                if (levelZeroCount > 1) {
                    if (base.getLevel() == 0) {
                        baseList.add(base);
                    }
                } else {
                    if (base.getLevel() == 0) {
                        baseList.add(base);
                        base.setExpand(true);

                        expandLevelNext(base);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            adapter.setList(baseList);
            adapter.setAllParentId(allParentId);
            adapter.setExpandOrPackUpImpl(new ExpandOrPackUpImpl());
            adapter.setSelectStateInterface(new SelectStateImpl());
            adapter.notifyDataSetChanged();
            if (activity.get() != null) {
                activity.get().hideProgress();
            }
        }
    }

    /**
     * Expands and collapses rows by editing baseList in place and then redrawing.
     */
    class ExpandOrPackUpImpl implements OrganizationStructureAdapter.ExpandOrPackUpInterface {

        /**
         * Same insertion as expandLevelNext, followed by a redraw; only direct children are added,
         * whatever their own expand flags say.
         */
        @Override
        public void expand(OrganizationStructureEntity entity) {
            List<OrganizationStructureEntity> expandList = new ArrayList<>();
            expandList.addAll(entity.getData());
            int index = baseList.indexOf(entity) + 1;
            baseList.addAll(index, expandList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void packUp(OrganizationStructureEntity entity) {
            // Every visible descendant is gathered and removed, so a collapsed parent hides its
            // whole subtree and all those rows are marked collapsed.
            removeList.clear();
            List<OrganizationStructureEntity> tempList = new ArrayList<>();
            tempList.add(entity);
            removeAllChildrenForShrink(tempList, baseList);
            baseList.removeAll(removeList);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Applies a check or uncheck by the user to the node states and the white and black lists,
     * then redraws and tells the activity to refresh its display list.
     */
    class SelectStateImpl implements OrganizationStructureAdapter.SelectStateInterface {

        /**
         * The maps are rebuilt first because the lists may have changed since the last action.
         */
        @Override
        public void select(OrganizationStructureEntity entity) {
            getWhiteAndBlackMap();
            if(!orgIsRadio) {
                // Only a department at 0 or 3 is selected here; one already at 1 or 2 changes
                // nothing before the ancestor pass.
                if (entity.getType().equals("department") && (entity.getSelectState() == 0 || entity.getSelectState() == 3)) {
                    entity.setSelectState(1);
                    selectMap = new HashMap<>();
                    getSelectMap(entity);
                    // Descendants already listed as white are removed from the list. They stay in
                    // the stale whiteOrgMap, so the loop below does not add them back.
                    for (Map.Entry<Long, OrganizationStructureEntity> entry : selectMap.entrySet()) {
                        if (whiteOrgMap.containsKey(entry.getValue().getId())) {
                            whiteList.remove(whiteOrgMap.get(entry.getValue().getId()));
                        }
                    }
                    selectMap.put(entity.getId(), entity);
                    for (OrganizationStructureEntity e : list) {
                        if (selectMap.containsKey(e.getId())) {
                            e.setSelectState(1);
                            if (!whiteOrgMap.containsKey(e.getId())) {
                                // A node is listed as white only when the nearest department above
                                // it is not selected, or when it is a root, whose
                                // getDepartmentParent is itself and is now 1. Example: selecting D
                                // under root R at state 3 adds D's copy; D's child C finds D at 1
                                // and is not listed. A department parent at 2 adds nothing.
                                if (getDepartmentParent(e).getSelectState() == 0 || getDepartmentParent(e).getSelectState() == 3) {
                                    whiteList.add(forWhiteAndBlackMap.get(e.getId()));
                                } else if (getDepartmentParent(e).getSelectState() == 1) {
                                    if (e.getLevel() == 0) {
                                        whiteList.add(forWhiteAndBlackMap.get(e.getId()));
                                    }
                                }
                            }
                            if (blackOrgMap.containsKey(e.getId())) {
                                blackList.remove(blackOrgMap.get(e.getId()));
                            }
                            deleteColleaguesUnderCurrentNode(e);
                        }
                    }
                    mActivity.setWhiteList(whiteList);
                    mActivity.setBlackList(blackList);
                } else if (entity.getType().equals("role") && (entity.getSelectState() == 0 || entity.getSelectState() == 3)) {
                    entity.setSelectState(1);
                    if (!whiteOrgMap.containsKey(entity.getId())) {
                        if (getDepartmentParent(entity).getSelectState() == 0 || getDepartmentParent(entity).getSelectState() == 3) {
                            whiteList.add(forWhiteAndBlackMap.get(entity.getId()));
                            mActivity.setWhiteList(whiteList);
                        } else if (getDepartmentParent(entity).getSelectState() == 1) {
                            if (entity.getLevel() == 0) {
                                whiteList.add(forWhiteAndBlackMap.get(entity.getId()));
                                mActivity.setWhiteList(whiteList);
                            }
                        }
                    }
                    if (blackOrgMap.containsKey(entity.getId())) {
                        blackList.remove(blackOrgMap.get(entity.getId()));
                        mActivity.setBlackList(blackList);
                    }
                    deleteColleaguesUnderCurrentNode(entity);
                }
                // Ancestors at 0 become 3, and a department at 2 returns to 1 once all its
                // descendants are at 1; ancestors already at 1 or 3 stay as they are.
                selectParentMap = new HashMap<>();
                getSelectParentMap(entity);
                for (OrganizationStructureEntity e : list) {
                    if (selectParentMap.containsKey(e.getId())) {
                        if (e.getSelectState() == 2 && e.getType().equals("department")) {
                            selectMap = new HashMap<>();
                            getSelectMap(e);
                            allSelectChildrenList = new ArrayList<>();
                            getAllChildrenSelectStateList(e);
                            if (selectMap.size() == allSelectChildrenList.size()) {
                                e.setSelectState(1);
                            }

                        } else if (e.getSelectState() == 0) {
                            e.setSelectState(3);
                        }
                    }
                }
            }else{
                // Radio mode: the chosen node becomes the only white entry, and clearing the list
                // also drops any colleague entries in it.
                entity.setSelectState(1);
                selectParentMap = new HashMap<>();
                getSelectParentMap(entity);
                for (OrganizationStructureEntity e1 : list) {
                    if (selectParentMap.containsKey(e1.getId())) {
                        if (e1.getSelectState() == 0) {
                            e1.setSelectState(3);
                        } else if (e1.getSelectState() == 1) {
                            e1.setSelectState(3);
                        }
                    } else {
                        if(entity.getId() != e1.getId())
                            e1.setSelectState(0);
                    }
                }
                whiteList.clear();
                whiteList.add(forWhiteAndBlackMap.get(entity.getId()));
                mActivity.setWhiteList(whiteList);
            }
            adapter.notifyDataSetChanged();
            mActivity.updateDisplayList();
        }

        /**
         * Unchecks a node. In multi-select mode, subtrees are reset and black entries added where
         * a selected department above still covers the node.
         */
        @Override
        public void unSelect(OrganizationStructureEntity entity) {
            getWhiteAndBlackMap();
            if(!orgIsRadio) {
                // The node and its whole subtree go to 0 and leave the white list.
                if (entity.getType().equals("department") && (entity.getSelectState() == 1 || entity.getSelectState() == 2)) {
                    entity.setSelectState(0);
                    deselectMap = new HashMap<>();
                    deselectParentMap = new HashMap<>();
                    deselectMap.put(entity.getId(), entity);
                    getDeselectMap(entity);
                    for (OrganizationStructureEntity e : list) {
                        if (deselectMap.containsKey(e.getId())) {
                            e.setSelectState(0);

                            if (whiteOrgMap.containsKey(e.getId())) {
                                whiteList.remove(whiteOrgMap.get(e.getId()));
                            }
                            // getDepartmentParent is read after the reset, so only nodes whose
                            // department above is still 1 or 2 are listed as black. Unchecking
                            // child department D under a selected root adds D; D's descendants see
                            // D at 0 and are not added; a root finds itself at 0 and is not added.
                            if (!blackOrgMap.containsKey(e.getId()) && (getDepartmentParent(e).getSelectState() == 1 || getDepartmentParent(e).getSelectState() == 2)) {
                                blackList.add(forWhiteAndBlackMap.get(e.getId()));
                            }
                            deleteColleaguesUnderCurrentNode(e);
                        }
                    }
                    mActivity.setWhiteList(whiteList);
                    mActivity.setBlackList(blackList);
                } else if (entity.getType().equals("role")) {
                    deselectMap = new HashMap<>();
                    getDeselectMap(entity);
                    allDeselectChildrenList = new ArrayList<>();
                    getAllChildrenDeselectStateList(entity);
                    if (deselectMap.size() != allDeselectChildrenList.size()) {
                        entity.setSelectState(3);
                    } else {
                        entity.setSelectState(0);
                    }
                    if (whiteOrgMap.containsKey(entity.getId())) {
                        whiteList.remove(whiteOrgMap.get(entity.getId()));
                        mActivity.setWhiteList(whiteList);
                    }
                    if (!blackOrgMap.containsKey(entity.getId()) && (getDepartmentParent(entity).getSelectState() == 1 || getDepartmentParent(entity).getSelectState() == 2)) {
                        blackList.add(forWhiteAndBlackMap.get(entity.getId()));
                        mActivity.setBlackList(blackList);
                    }
                    deleteColleaguesUnderCurrentNode(entity);
                }
                // getAllChildrenDeselectStateList only walks through nodes already at 0, so an
                // ancestor can drop back to 0 only after the nodes between it and the change have
                // done so; the loop relies on the sortByLevelDown order for that.
                deselectParentMap = new HashMap<>();
                getDeselectParentMap(entity);
                List<OrganizationStructureEntity> l = new ArrayList<>();
                l.addAll(list);
                OrgStructureUtil.sortByLevelDown(l);
                // An ancestor at 3 becomes 0 once its whole subtree is at 0; a selected department
                // becomes 2, while a selected role stays 1.
                for (OrganizationStructureEntity e : l) {
                    if (deselectParentMap.containsKey(e.getId())) {
                        if (e.getSelectState() == 3) {
                            deselectMap = new HashMap<>();
                            getDeselectMap(e);
                            allDeselectChildrenList = new ArrayList<>();
                            getAllChildrenDeselectStateList(e);
                            if (deselectMap.size() == allDeselectChildrenList.size()) {
                                e.setSelectState(0);
                            }

                        } else if (e.getSelectState() == 1) {
                            if (e.getType().equals("department")) {
                                e.setSelectState(2);
                            }

                        }
                    }
                }
            }else{
                // Radio mode: unchecking clears everything, including any colleague entries in the
                // white list.
                for(OrganizationStructureEntity e: list){
                    e.setSelectState(0);
                }
                whiteList.clear();
                mActivity.setWhiteList(whiteList);
            }
            adapter.notifyDataSetChanged();
            mActivity.updateDisplayList();
        }

    }
}
