/*
 * Static helpers over organization entities: linking a flat list into parent/child references, and
 * sorting lists in place by level and order or by id.
 */
package com.android.ayplatform.activity.organizationstructure.utils;

import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrgStructureUtil {

    private OrgStructureUtil() {

    }

    // 将一个OrganizationStructureEntity 的list 数据 转为树形结构，其中的 data ,parentData 都含有list数据
    public static List<OrganizationStructureEntity> buildTree(List<OrganizationStructureEntity> treeList) {
        // Indexes nodes by id; with duplicate ids the later entry replaces the earlier, which is
        // then missing from the result.
        Map<Long, OrganizationStructureEntity> map = new HashMap<>();
        for (OrganizationStructureEntity entity : treeList) {
            map.put(entity.getId(), entity);
        }
        // Links each node to its parent in both directions. A node whose parent id is not in the
        // list stays unlinked and acts as a root. Both getData() and getParentData() must already
        // return non-null lists.
        for (OrganizationStructureEntity e : treeList) {
            if (map.containsKey(e.getParent())) {
                map.get(e.getParent()).getData().add(e);
                e.getParentData().add(map.get(e.getParent()));
            }
        }

        // Returns every node, roots and children alike, in HashMap iteration order rather than
        // input order.
        List list = new ArrayList();
        Iterator<Map.Entry<Long, OrganizationStructureEntity>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = iter.next();
            list.add(entry.getValue());
        }

        return list;
    }

    public static void sortByLevel(List<OrganizationStructureEntity> sortList) {
        // Ascending by level, then ascending by order within a level; for example (level 1, order
        // 3) sorts before (level 2, order 1).
        Collections.sort(sortList, new Comparator<OrganizationStructureEntity>() {
            @Override
            public int compare(OrganizationStructureEntity lhs, OrganizationStructureEntity rhs) {
                int i = 0;
                if (lhs.getLevel() == rhs.getLevel()) {
                    if (lhs.getOrder() == rhs.getOrder()) {
                        i = 0;
                    } else {
                        i = (lhs.getOrder() - rhs.getOrder() > 0 ? 1 : -1);
                    }
                } else {
                    i = (lhs.getLevel() - rhs.getLevel() > 0 ? 1 : -1);
                }
                return i;
            }
        });
    }

    /**
     * Same as sortByLevel but with levels descending, so (level 2, order 1) precedes (level 1,
     * order 3); order within a level stays ascending.
     */
    public static void sortByLevelDown(List<OrganizationStructureEntity> sortList) {
        Collections.sort(sortList, new Comparator<OrganizationStructureEntity>() {
            @Override
            public int compare(OrganizationStructureEntity lhs, OrganizationStructureEntity rhs) {
                int i = 0;
                if (lhs.getLevel() == rhs.getLevel()) {
                    if (lhs.getOrder() == rhs.getOrder()) {
                        i = 0;
                    } else {
                        i = (lhs.getOrder() - rhs.getOrder() > 0 ? 1 : -1);
                    }
                } else {
                    i = (lhs.getLevel() - rhs.getLevel() > 0 ? -1
                            : 1);
                }
                return i;
            }
        });
    }

    /**
     * Despite the name, orders by getId() in its natural order; a null id on the left side throws.
     */
    public static void sortByName(List<OrgColleaguesEntity> sortList) {
        Collections.sort(sortList, new Comparator<OrgColleaguesEntity>() {
            @Override
            public int compare(OrgColleaguesEntity lhs, OrgColleaguesEntity rhs) {
                return lhs.getId().compareTo(rhs.getId());
            }
        });
    }

}
