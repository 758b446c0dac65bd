package com.valvivio.video.bean.pk;

import java.io.Serializable;

/**
 * Progress of the punishment phase after a PK.
 */
public class PunishScoreEntity implements Serializable {
    private int punishCurrentScore;
    private int punishMaxScore;

    public int getPunishCurrentScore() {
        return punishCurrentScore;
    }

    public void setPunishCurrentScore(int punishCurrentScore) {
        this.punishCurrentScore = punishCurrentScore;
    }

    public int getPunishMaxScore() {
        return punishMaxScore;
    }

    public void setPunishMaxScore(int punishMaxScore) {
        this.punishMaxScore = punishMaxScore;
    }

}
