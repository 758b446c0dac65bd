package com.valvivio.video.bean.user;

import java.io.Serializable;

/**
 * A reason one can report a user for.
 */
public class ReportInfoEntity implements Serializable {
    private int id;
    private String report_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReport_name() {
        return report_name;
    }

    public void setReport_name(String report_name) {
        this.report_name = report_name;
    }

}
