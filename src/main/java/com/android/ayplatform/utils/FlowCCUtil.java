/*
 * Builds the list of CC recipients as hand-assembled JSON text. getCCAssigned writes one checked
 * object per organization entity or colleague. For an organization with a non-empty blacklist, it
 * embeds under "blacklist" the unchecked objects produced by getCCBlackListAssigned. Names go
 * through escapeJson, while ids, types and parent ids are inserted as they are. Each object is
 * written with a trailing comma, which is removed or replaced after the loop.
 */
package com.android.ayplatform.utils;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import java.util.List;

public class FlowCCUtil {

    /**
     * Elements that are neither entity type are skipped, and colleagues always get the type
     * "member".
     */
    public static StringBuffer getCCAssigned(List ccList) {
        StringBuffer assigned = new StringBuffer();
        assigned.append("[");
        for (Object obj : ccList) {
            if (obj instanceof OrganizationStructureEntity) {
                if (((OrganizationStructureEntity) obj).getBlackList() != null && ((OrganizationStructureEntity) obj).getBlackList().size() > 0) {
                    assigned.append("{\"checked\":true,\"id\":\"" + ((OrganizationStructureEntity) obj).getId() + "\",\"type\":\"" + ((OrganizationStructureEntity) obj).getType()
                            + "\",\"blacklist\":[" + getCCBlackListAssigned(((OrganizationStructureEntity) obj).getBlackList()).toString() + "],\"name\":\"" + escapeJson(((OrganizationStructureEntity) obj).getName()) + "\""
                            + ",\"parent_id\":\"" + ((OrganizationStructureEntity) obj).getParent() + "\"},");
                } else {
                    assigned.append("{\"checked\":true,\"id\":\"" + ((OrganizationStructureEntity) obj).getId() + "\",\"type\":\"" + ((OrganizationStructureEntity) obj).getType()
                            + "\",\"name\":\"" + escapeJson(((OrganizationStructureEntity) obj).getName()) + "\""
                            + ",\"parent_id\":\"" + ((OrganizationStructureEntity) obj).getParent() + "\"},");
                }
            } else if (obj instanceof OrgColleaguesEntity) {
                assigned.append("{\"checked\":true,\"id\":\"" + ((OrgColleaguesEntity) obj).getId() + "\",\"type\":\"member\",\"name\":\"" + escapeJson(((OrgColleaguesEntity) obj).getName()) + "\""
                        + ",\"parent_id\":\"" + ((OrgColleaguesEntity) obj).getParentId() + "\"},");
            }
        }
        // A length above 1 means at least one object was written and the last character is its
        // comma. Example: "[{...}," becomes "[{...}]", while an empty or unmatched list gives
        // "[]".
        if (assigned.length() > 1) {
            assigned.replace(assigned.length() - 1, assigned.length(), "]");
        } else {
            // 没有任何条目时保留"["并补上"]"
            assigned.append("]");
        }
        return assigned;
    }

    /**
     * Returns the objects joined by commas with no surrounding brackets, because the caller wraps
     * them; getCCAssigned only calls it with a non-empty blacklist.
     */
    public static StringBuffer getCCBlackListAssigned(List list) {
        StringBuffer assigned = new StringBuffer();
        for (Object obj : list) {
            if (obj instanceof OrgColleaguesEntity) {
                assigned.append("{\"checked\":false,\"id\":\"" + ((OrgColleaguesEntity) obj).getId() + "\",\"type\":\"member\",\"name\":\"" + escapeJson(((OrgColleaguesEntity) obj).getName()) + "\""
                        + ",\"parent_id\":\"" + ((OrgColleaguesEntity) obj).getParentId() + "\"},");
            } else if (obj instanceof OrganizationStructureEntity) {
                assigned.append("{\"checked\":false,\"id\":\"" + ((OrganizationStructureEntity) obj).getId() + "\",\"type\":\"" + ((OrganizationStructureEntity) obj).getType()
                        + "\",\"name\":\"" + escapeJson(((OrganizationStructureEntity) obj).getName()) + "\""
                        + ",\"parent_id\":\"" + ((OrganizationStructureEntity) obj).getParent() + "\"},");
            }
        }
        assigned.replace(assigned.length() - 1, assigned.length(), "");
        return assigned;
    }

    /**
     * Serializes the text form of value as a JSON string literal with fastjson, then strips the
     * enclosing quotes, leaving only the escaped content. Example: a"b becomes a\"b, and a null
     * value becomes the text null.
     */
    private static String escapeJson(Object value) {
        String quoted = JSON.toJSONString(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }
}
