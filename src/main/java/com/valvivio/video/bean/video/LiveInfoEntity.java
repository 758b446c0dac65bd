package com.valvivio.video.bean.video;

import com.valvivio.video.bean.TopicEntity;
import java.io.Serializable;
import java.util.List;

/**
 * What the server prepares for a new live: its id, push and play addresses, share page, chat servers, counters, the watch permissions and topics offered, and title suggestions.
 */
public class LiveInfoEntity implements Serializable {
    private String vid;
    private String live_url;
    private String getliveurl;
    private String share_url;
    private String play_url;
    private String upload_thumb_url;
    private String extra;
    private int vc_enabled;
    private String anchor_mall;
    private boolean allowMic;
    private String chat_server_ip;
    private String chat_server_port;
    private String hcs_ip;
    private String hcs_port;
    private int watch_count;
    private int like_count;
    private int comment_count;
    private java.util.ArrayList<Integer> permissionList;
    private List<TopicEntity> topics = new java.util.ArrayList<>();
    private SelectTitle select_titles;
    private LuckyGiftPoolEntity luck_pool_info;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getGetliveurl() {
        return getliveurl;
    }

    public void setGetliveurl(String getliveurl) {
        this.getliveurl = getliveurl;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getUpload_thumb_url() {
        return upload_thumb_url;
    }

    public void setUpload_thumb_url(String upload_thumb_url) {
        this.upload_thumb_url = upload_thumb_url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getVc_enabled() {
        return vc_enabled;
    }

    public void setVc_enabled(int vc_enabled) {
        this.vc_enabled = vc_enabled;
    }

    public String getAnchor_mall() {
        return anchor_mall;
    }

    public void setAnchor_mall(String anchor_mall) {
        this.anchor_mall = anchor_mall;
    }

    public boolean isAllowMic() {
        return allowMic;
    }

    public void setAllowMic(boolean allowMic) {
        this.allowMic = allowMic;
    }

    public String getChat_server_ip() {
        return chat_server_ip;
    }

    public void setChat_server_ip(String chat_server_ip) {
        this.chat_server_ip = chat_server_ip;
    }

    public String getChat_server_port() {
        return chat_server_port;
    }

    public void setChat_server_port(String chat_server_port) {
        this.chat_server_port = chat_server_port;
    }

    public String getHcs_ip() {
        return hcs_ip;
    }

    public void setHcs_ip(String hcs_ip) {
        this.hcs_ip = hcs_ip;
    }

    public String getHcs_port() {
        return hcs_port;
    }

    public void setHcs_port(String hcs_port) {
        this.hcs_port = hcs_port;
    }

    public int getWatch_count() {
        return watch_count;
    }

    public void setWatch_count(int watch_count) {
        this.watch_count = watch_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public java.util.ArrayList<Integer> getPermissionList() {
        return permissionList;
    }

    public void setPermissionList(java.util.ArrayList<Integer> permissionList) {
        this.permissionList = permissionList;
    }

    public List<TopicEntity> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicEntity> topics) {
        this.topics = topics;
    }

    public SelectTitle getSelect_titles() {
        return select_titles;
    }

    public void setSelect_titles(SelectTitle select_titles) {
        this.select_titles = select_titles;
    }

    public LuckyGiftPoolEntity getLuck_pool_info() {
        return luck_pool_info;
    }

    public void setLuck_pool_info(LuckyGiftPoolEntity luck_pool_info) {
        this.luck_pool_info = luck_pool_info;
    }

    /** Title suggestions for the live; "%s" in a title stands for the nickname. */
    public static class SelectTitle implements Serializable {
        private String nickname;
        private List<String> titles;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public List<String> getTitles() {
            return titles;
        }

        public void setTitles(List<String> titles) {
            this.titles = titles;
        }
    }

}
