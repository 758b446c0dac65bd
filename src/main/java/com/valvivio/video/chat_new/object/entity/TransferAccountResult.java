/*
 * Response wrapper for a transfer: it extends BaseEntity and carries a nested Bean in retinfo that
 * holds an order number and a remaining balance.
 */
package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.chat_new.base.BaseEntity;

public class TransferAccountResult extends BaseEntity {
    private Bean retinfo;

    public TransferAccountResult() {
    }

    public Bean getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(Bean retinfo) {
        this.retinfo = retinfo;
    }

    /**
     * Static nested class, so it can be created without an outer TransferAccountResult instance;
     * its fields keep their snake_case names in the accessors.
     */
    public static class Bean {
        private String order_no;
        /**
         * Held as a long, so values beyond the int range still fit.
         */
        private long remain_ecoin;

        public Bean() {
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public long getRemain_ecoin() {
            return remain_ecoin;
        }

        public void setRemain_ecoin(long remain_ecoin) {
            this.remain_ecoin = remain_ecoin;
        }
    }
}
