package com.valvivio.video.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's noble (VIP) state and the noble levels on sale: the current level, when it ends, whether it is
 * renewed (continued = 1), and for each level its price, rebate and privileges (nodes).
 */
public class VipCenterBean implements Serializable {
    private int noble_level;
    private String noble_end_time;
    private int continued;
    private List<NobleList> noble_list;

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public String getNoble_end_time() {
        return noble_end_time;
    }

    public void setNoble_end_time(String noble_end_time) {
        this.noble_end_time = noble_end_time;
    }

    public int getContinued() {
        return continued;
    }

    public void setContinued(int continued) {
        this.continued = continued;
    }

    public List<NobleList> getNoble_list() {
        return noble_list;
    }

    public void setNoble_list(List<NobleList> noble_list) {
        this.noble_list = noble_list;
    }

    /** A noble level on sale. */
    public static class NobleList implements Serializable {
        private String name;
        private int noble_level;
        private int ecoin;
        private int rebate_ecoin;
        private List<NodesBean> nodes;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNoble_level() {
            return noble_level;
        }

        public void setNoble_level(int noble_level) {
            this.noble_level = noble_level;
        }

        public int getEcoin() {
            return ecoin;
        }

        public void setEcoin(int ecoin) {
            this.ecoin = ecoin;
        }

        public int getRebate_ecoin() {
            return rebate_ecoin;
        }

        public void setRebate_ecoin(int rebate_ecoin) {
            this.rebate_ecoin = rebate_ecoin;
        }

        public List<NodesBean> getNodes() {
            return nodes;
        }

        public void setNodes(List<NodesBean> nodes) {
            this.nodes = nodes;
        }

        /** A privilege of the level: its key (e.g. join_room_tips), title, description, and whether it is included. */
        public static class NodesBean implements Serializable {
            private String pkey;
            private String title;
            private String desc;
            private boolean show;

            public String getPkey() {
                return pkey;
            }

            public void setPkey(String pkey) {
                this.pkey = pkey;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }
        }
    }
}
