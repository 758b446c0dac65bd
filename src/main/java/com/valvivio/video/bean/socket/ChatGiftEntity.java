/*
 * Describes one gift event from the chat socket: who sent it, which gift or item, how many, and
 * how its fly-in animation is placed. Type codes are kept as constants. The ten-argument
 * constructor builds one from sender and gift details, while the empty constructor leaves every
 * field for the setters. toString prints the sender and gift fields and anitype, but not cost,
 * costtype, ls, aud, type or the distance fields.
 */
package com.valvivio.video.bean.socket;

/**
 * 礼物实体
 *
 */

public class ChatGiftEntity {
    /**
     * 类型：表情、礼物、游戏
     */
    public static final int GIFT_TOOL = 6;
    /**
     * GIFT_GAME (3) and GIFT_TYPE_GAME (9) are different codes, so code that matches a type must
     * pick the right one.
     */
    public static final int GIFT_GAME = 3;
    public static final int GIFT_TYPE_EXPRESSION = 0;
    public static final int GIFT_TYPE_GIFT = 2; //正常送出的礼物
    public static final int GIFT_TYPE_GUARD = 8; //守护送出的礼物
    public static final int GIFT_TYPE_NOBLE = 7; //贵族送出的礼物
    public static final int GIFT_TYPE_GAME = 9; //游戏内发出的礼物
    private String aud; //暂无意义
    private int cost; //独立调用送礼,领取和快捷购买接口才会有，其余送礼均不会有
    private int costtype; //0:乐币,1:贡献点
    private int distance_bottom; //礼物飞的动画离底部距离，默认为90
    private int distance_left; //礼物飞的动画离左边距离，默认为0
    private int distance_right; //礼物飞的动画离右边距离，默认为0
    private boolean ls; //true：静态图；false：动态图，默认是false
    private int anitype; //0：无效果；其他：表示道具礼物相应特效状态
    private String nm; //玩家id
    private String nk; //昵称
    private String ulg; //玩家头像id
    private long gdid; //礼物id或道具id
    /**
     * Compare gtp against GIFT_TOOL rather than repeating the literal 6.
     */
    private int gtp; //礼物类型：6表示道具，其他暂时没有
    private String gnm; //礼物或道具名称
    private int gcnt; //礼物或道具数量
    private String goodsPicUrl; //礼物或道具图片
    private String goodsAniUrl; //礼物或道具动画id
    private int type; //机器人礼物：表示机器人的id，否则值为0


    /**
     * Sets only the sender, anitype and gift fields. cost, costtype, the three distance fields,
     * ls, aud and type keep their Java defaults (0, false or null) until their setters are called.
     */
    public ChatGiftEntity(String nm, int anitype, String nk, String ulg, long gdid, int gtp, String gnm, int gcnt, String goodsPicUrl, String goodsAniUrl) {
        this.nm = nm;
        this.anitype = anitype;
        this.nk = nk;
        this.ulg = ulg;
        this.gdid = gdid;
        this.gtp = gtp;
        this.gnm = gnm;
        this.gcnt = gcnt;
        this.goodsPicUrl = goodsPicUrl;
        this.goodsAniUrl = goodsAniUrl;
    }

    /**
     * Leaves every field at its Java default (null, 0 or false), so all values must come from the
     * setters.
     */
    public ChatGiftEntity() {
    }

    public int getAnitype() {
        return anitype;
    }

    public String getAud() {
        return aud;
    }

    public int getCost() {
        return cost;
    }

    public int getCosttype() {
        return costtype;
    }

    public int getDistance_bottom() {
        return distance_bottom;
    }

    public int getDistance_left() {
        return distance_left;
    }

    public int getDistance_right() {
        return distance_right;
    }

    public int getGcnt() {
        return gcnt;
    }

    public long getGdid() {
        return gdid;
    }

    public String getGnm() {
        return gnm;
    }

    public String getGoodsAniUrl() {
        return goodsAniUrl;
    }

    public String getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public int getGtp() {
        return gtp;
    }

    public String getNk() {
        return nk;
    }

    public String getNm() {
        return nm;
    }

    public int getType() {
        return type;
    }

    public String getUlg() {
        return ulg;
    }

    /**
     * The boolean follows bean naming, so its getter is isLs rather than getLs.
     */
    public boolean isLs() {
        return ls;
    }

    public void setAnitype(int anitype) {
        this.anitype = anitype;
    }

    public void setAud(String aud) {
        this.aud = aud;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setCosttype(int costtype) {
        this.costtype = costtype;
    }

    public void setDistance_bottom(int distance_bottom) {
        this.distance_bottom = distance_bottom;
    }

    public void setDistance_left(int distance_left) {
        this.distance_left = distance_left;
    }

    public void setDistance_right(int distance_right) {
        this.distance_right = distance_right;
    }

    public void setGcnt(int gcnt) {
        this.gcnt = gcnt;
    }

    public void setGdid(long gdid) {
        this.gdid = gdid;
    }

    public void setGnm(String gnm) {
        this.gnm = gnm;
    }

    public void setGoodsAniUrl(String goodsAniUrl) {
        this.goodsAniUrl = goodsAniUrl;
    }

    public void setGoodsPicUrl(String goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }

    public void setGtp(int gtp) {
        this.gtp = gtp;
    }

    public void setLs(boolean ls) {
        this.ls = ls;
    }

    public void setNk(String nk) {
        this.nk = nk;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUlg(String ulg) {
        this.ulg = ulg;
    }

    @Override
    public String toString() {
        // Fields that this string leaves out cannot be checked from its output.
        return "ChatGiftEntity{" +
                "nm='" + nm + '\'' +
                ", nk='" + nk + '\'' +
                ", ulg='" + ulg + '\'' +
                ", gdid=" + gdid +
                ", gtp=" + gtp +
                ", gnm='" + gnm + '\'' +
                ", gcnt=" + gcnt +
                ", goodsPicUrl='" + goodsPicUrl + '\'' +
                ", goodsAniUrl='" + goodsAniUrl + '\'' +
                ", anitype=" + anitype +
                '}';
    }
}
