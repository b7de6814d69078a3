/*
 * Data holder for the risk-info response: a message and status around a data object that carries
 * three header strings and the list of items. Each item has a string id and a display text. The
 * shown code reads only the getters, in RiskActivity and RiskAdapter.
 */
package com.altano.coreflow.jiugang;

import java.util.List;

public class RiskEntity {

    private DataBean data;
    private String message;
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        private String caijiren;
        private String gangweimingcheng;
        private String qiyemingcheng;
        /**
         * May be null; RiskActivity treats null as no items, shows the empty view and closes the
         * screen.
         */
        private List<ItemsBean> Items;

        public String getGangweimingcheng() {
            return gangweimingcheng;
        }

        public void setGangweimingcheng(String gangweimingcheng) {
            this.gangweimingcheng = gangweimingcheng;
        }

        public String getCaijiren() {
            return caijiren;
        }

        public void setCaijiren(String caijiren) {
            this.caijiren = caijiren;
        }

        public String getQiyemingcheng() {
            return qiyemingcheng;
        }

        public void setQiyemingcheng(String qiyemingcheng) {
            this.qiyemingcheng = qiyemingcheng;
        }

        public List<ItemsBean> getItems() {
            return Items;
        }

        public void setItems(List<ItemsBean> Items) {
            this.Items = Items;
        }

        public static class ItemsBean {

            /**
             * Held as a String, yet RiskActivity parses it with Integer.parseInt, so it must
             * contain a decimal integer.
             */
            private String id;
            /**
             * Text shown on each row by RiskAdapter.
             */
            private String querenneirong;

            public String getQuerenneirong() {
                return querenneirong;
            }

            public void setQuerenneirong(String querenneirong) {
                this.querenneirong = querenneirong;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
