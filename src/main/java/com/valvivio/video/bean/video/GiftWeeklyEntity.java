package com.valvivio.video.bean.video;

import java.io.Serializable;

/**
 * The anchor's place in the weekly gift ranking: score, rank, and the distance to the first, previous and next anchors.
 */
public class GiftWeeklyEntity implements Serializable {
    private String name;
    private String gift_icon;
    private boolean is_display;
    private long rank_score;
    private int current_rank;
    private long compare_first;
    private long compare_prev;
    private long compare_next;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGift_icon() {
        return gift_icon;
    }

    public void setGift_icon(String gift_icon) {
        this.gift_icon = gift_icon;
    }

    public boolean getIs_display() {
        return is_display;
    }

    public void setIs_display(boolean is_display) {
        this.is_display = is_display;
    }

    public long getRank_score() {
        return rank_score;
    }

    public void setRank_score(long rank_score) {
        this.rank_score = rank_score;
    }

    public int getCurrent_rank() {
        return current_rank;
    }

    public void setCurrent_rank(int current_rank) {
        this.current_rank = current_rank;
    }

    public long getCompare_first() {
        return compare_first;
    }

    public void setCompare_first(long compare_first) {
        this.compare_first = compare_first;
    }

    public long getCompare_prev() {
        return compare_prev;
    }

    public void setCompare_prev(long compare_prev) {
        this.compare_prev = compare_prev;
    }

    public long getCompare_next() {
        return compare_next;
    }

    public void setCompare_next(long compare_next) {
        this.compare_next = compare_next;
    }

}
