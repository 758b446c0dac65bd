package com.valvivio.video.bean.live_new;

/**
 * A day of the sign-in week: a normal day (type 1) with its reward (number), or the week's final prize
 * (type 2), and whether it is signed already.
 */
public class LiveSignEntity {
    private int type;
    private int number;
    private boolean signed;

    public LiveSignEntity(int type, int number, boolean signed) {
        this.type = type;
        this.number = number;
        this.signed = signed;
    }

    public int getType() {
        return type;
    }

    public int getNumber() {
        return number;
    }

    public boolean isSigned() {
        return signed;
    }
}
