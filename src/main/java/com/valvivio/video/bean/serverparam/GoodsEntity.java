package com.valvivio.video.bean.serverparam;

import java.io.Serializable;

/**
 * A gift (or prop) of the gift panel as the server lists it: price and currency, animation, the levels it needs, and whether it is selected.
 */
public class GoodsEntity implements Serializable {
    private long id;
    private int did;
    private String name;
    private String pic;
    private String ani;
    private int anitype;
    private int cost;
    private int costtype;
    private int type;
    private int level;
    private int evolve_num;
    private String evolve_ani;
    private int evolve_anitype;
    private int noble_level;
    private int guardian_level;
    private int guardian_type;
    private boolean checked;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAni() {
        return ani;
    }

    public void setAni(String ani) {
        this.ani = ani;
    }

    public int getAnitype() {
        return anitype;
    }

    public void setAnitype(int anitype) {
        this.anitype = anitype;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getCosttype() {
        return costtype;
    }

    public void setCosttype(int costtype) {
        this.costtype = costtype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getEvolve_num() {
        return evolve_num;
    }

    public void setEvolve_num(int evolve_num) {
        this.evolve_num = evolve_num;
    }

    public String getEvolve_ani() {
        return evolve_ani;
    }

    public void setEvolve_ani(String evolve_ani) {
        this.evolve_ani = evolve_ani;
    }

    public int getEvolve_anitype() {
        return evolve_anitype;
    }

    public void setEvolve_anitype(int evolve_anitype) {
        this.evolve_anitype = evolve_anitype;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public int getGuardian_level() {
        return guardian_level;
    }

    public void setGuardian_level(int guardian_level) {
        this.guardian_level = guardian_level;
    }

    public int getGuardian_type() {
        return guardian_type;
    }

    public void setGuardian_type(int guardian_type) {
        this.guardian_type = guardian_type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
