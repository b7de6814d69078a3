/*
 * Stand-in for the RongCloud IM SDK (not served here): a discussion (an old kind of group) with its members.
 */
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Discussion {

    private String id;
    private String name;
    private List<String> memberIdList = new ArrayList<>();

    public Discussion(String id, String name, List<String> memberIdList) {
        this.id = id;
        this.name = name;
        if (memberIdList != null) this.memberIdList = memberIdList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getMemberIdList() {
        return memberIdList;
    }
}
