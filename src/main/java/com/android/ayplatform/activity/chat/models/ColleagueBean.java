/*
 * Data holder for a colleague list: recent members, plus all users grouped under letters. Each
 * group carries its letter, a count and its members as AtMemberBean.MemberBean entries.
 */
package com.android.ayplatform.activity.chat.models;

import java.util.List;

public class ColleagueBean {
    /**
     * A view-type constant with value -1.
     */
    public static final int EMPTY_VIEW_TYPE = -1;
    private List<AllUserBean> allUsers;
    private List<AtMemberBean.MemberBean> recent;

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

    /**
     * One letter group. count is stored on its own and is not computed from list in this class.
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
