/*
 * Single shared, process-wide store for a white list, a black list and a map keyed by Long, all
 * reached through getInstance. The setters replace contents in place instead of swapping
 * references. Any list or map a caller got from a getter therefore stays the live cache and sees
 * later updates and clearAllCache.
 */
package com.android.ayplatform.activity.organizationstructure.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrgCache {

    private static final OrgCache INSTANCE = new OrgCache();

    private List whiteList = new ArrayList<>();
    private List blackList = new ArrayList<>();
    private HashMap<Long, Object> forWhiteAndBlackMap = new HashMap<>();

    public static OrgCache getInstance(){
        return INSTANCE;
    }

    private OrgCache(){

    }

    public List getWhiteList() {
        return whiteList;
    }

    /**
     * Copies into the existing list, so a null argument throws from addAll and leaves the list
     * already cleared.
     */
    public void setWhiteList(List white) {
        this.whiteList.clear();
        this.whiteList.addAll(white);
    }

    public List getBlackList() {
        return blackList;
    }

    public void setBlackList(List black) {
        this.blackList.clear();
        this.blackList.addAll(black);
    }

    /**
     * Returns the live map, so callers that mutate it change the shared cache directly.
     */
    public HashMap<Long, Object> getForWhiteAndBlackMap() {
        return forWhiteAndBlackMap;
    }

    public void setForWhiteAndBlackMap(HashMap<Long, Object> map) {
        forWhiteAndBlackMap.clear();
        forWhiteAndBlackMap.putAll(map);
    }

    public void clearAllCache(){
        whiteList.clear();
        blackList.clear();
        forWhiteAndBlackMap.clear();
    }
}
