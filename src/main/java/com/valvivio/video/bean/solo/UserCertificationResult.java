/*
 * Response wrapper whose retinfo is a small nested ResultEntity carrying one boolean, is_cert, on
 * top of BaseEntity.
 */
package com.valvivio.video.bean.solo;

import com.valvivio.video.chat_new.base.BaseEntity;

public class UserCertificationResult extends BaseEntity {
    private ResultEntity retinfo;

    public ResultEntity getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(ResultEntity retinfo) {
        this.retinfo = retinfo;
    }

    public static class ResultEntity {
        /**
         * Defaults to false until setIs_cert is called.
         */
        private boolean is_cert;

        public boolean isIs_cert() {
            return is_cert;
        }

        public void setIs_cert(boolean is_cert) {
            this.is_cert = is_cert;
        }
    }
}
