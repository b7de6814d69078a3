package com.altano.coreflow.jiugang;

import java.util.List;

/**
 * The confirmation of a post's core risks sent back to the server: the post record (zbid) and the
 * confirmed risk items.
 */
public class SubmitEntity {

    public static class DataBean {
        private int zbid;
        private List<ItemBean> item;

        public int getZbid() {
            return zbid;
        }

        public void setZbid(int zbid) {
            this.zbid = zbid;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public void setItem(List<ItemBean> item) {
            this.item = item;
        }

        /** One confirmed risk item; two beans of the same item are equal, so an unchecked item can be removed. */
        public static class ItemBean {
            private int id;
            private String status;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            @Override
            public boolean equals(Object o) {
                return o instanceof ItemBean && ((ItemBean) o).id == id;
            }

            @Override
            public int hashCode() {
                return id;
            }
        }
    }
}
