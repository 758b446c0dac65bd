package com.valvivio.video.bean.user;

/**
 * A user of a gift (rice roll) ranking: place, amount given, and whether hidden in lists.
 */
public class RankUserEntity extends BaseUserEntity {
    private int rank;
    private long riceroll;
    private int list_stealth;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getRiceroll() {
        return riceroll;
    }

    public void setRiceroll(long riceroll) {
        this.riceroll = riceroll;
    }

    public int getList_stealth() {
        return list_stealth;
    }

    public void setList_stealth(int list_stealth) {
        this.list_stealth = list_stealth;
    }

}
