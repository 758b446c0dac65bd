package com.valvivio.video.bean.socket;

/**
 * A package-private base holding the level and status numbers shared by every chat user entry.
 * Public subclasses expose its public getters, which getNewComments and getWatchingUser copy into
 * their UI objects.
 */
class ChatUserLevelEntity {

    private int alvl;
    /**
     * Read through isIls and copied into the live-stealth flag by getWatchingUser; defaults to
     * false.
     */
    private boolean ils;
    private int lvl;
    private int nl;
    private int v;
    private int vlvl;

    public int getAlvl() {
        return alvl;
    }

    public int getLvl() {
        return lvl;
    }

    public int getNl() {
        return nl;
    }

    public int getV() {
        return v;
    }

    public int getVlvl() {
        return vlvl;
    }

    public boolean isIls() {
        return ils;
    }

    public void setAlvl(int alvl) {
        this.alvl = alvl;
    }

    public void setIls(boolean ils) {
        this.ils = ils;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    public void setNl(int nl) {
        this.nl = nl;
    }

    public void setV(int v) {
        this.v = v;
    }

    public void setVlvl(int vlvl) {
        this.vlvl = vlvl;
    }
}
