/*
 * Plain data holder for a colleague list. allUsers groups MemberBean entries under a letter with a
 * count, and recent holds a separate flat list. No method derives one value from another.
 */
package com.galveza.component_chat.models;

import java.util.List;

public class ColleagueBean {

    private List<AllUserBean> allUsers;

    public List<AllUserBean> getAllUsers() {
        return allUsers;
    }

    public void setAllUsers(List<AllUserBean> allUsers) {
        this.allUsers = allUsers;
    }

    public List<AtMemberBean.MemberBean> getRecent() {
        return recent;
    }

    public void setRecent(List<AtMemberBean.MemberBean> recent) {
        this.recent = recent;
    }

    private List<AtMemberBean.MemberBean> recent;
    public static final int EMPTY_VIEW_TYPE = -1;

    /**
     * count is stored as given; nothing here keeps it equal to list.size().
     */
    public static class AllUserBean {
        private String letter;
        private int count;
        private List<AtMemberBean.MemberBean> list;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<AtMemberBean.MemberBean> getList() {
            return list;
        }

        public void setList(List<AtMemberBean.MemberBean> list) {
            this.list = list;
        }
    }
}
