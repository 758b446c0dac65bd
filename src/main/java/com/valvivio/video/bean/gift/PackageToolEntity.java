/*
 * Describes one tool in a user's package. It holds the fields read from the server, plus two
 * client-side fields: a checked flag and a chosen count. It also maps the tool's type code to a
 * string resource for its label.
 */
package com.valvivio.video.bean.gift;

import androidx.annotation.StringRes;

public class PackageToolEntity {

    private String      desc;
    private String      icon_url;
    private String      limit_end_time;
    private int         number;
    private String      target_value;
    private int         tool_id;
    private String      tool_name;
    private int type;
    /**
     * Starts false, so a new entity is unselected until setChecked is called.
     */
    private boolean checked = false;
    /**
     * Defaults to 1 rather than 0, so a fresh entity already counts one unit as chosen before any
     * setSelectedNumber call.
     */
    private int selectedNumber = 1;

    /**
     * Type codes compared against type in getTypeTextRes; each of the five maps to its own label
     * resource.
     */
    public static final int TYPE_GIFT = 1;
    public static final int TYPE_LIANGHAO = 2;
    public static final int TYPE_ZUOQI = 3;
    public static final int TYPE_OFFICIAL = 4;
    //电影票
    public static final int TYPE_FILM_TICKET = 5;


    public String getDesc() {
        return desc;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getLimit_end_time() {
        return limit_end_time;
    }

    public int getNumber() {
        return number;
    }

    public int getSelectedNumber() {
        return selectedNumber;
    }

    public String getTarget_value() {
        return target_value;
    }

    public int getTool_id() {
        return tool_id;
    }

    public String getTool_name() {
        return tool_name;
    }

    public int getType() {
        return type;
    }

    @StringRes
    public int getTypeTextRes() {
        if (type == TYPE_GIFT) {
            return 2131822580;
        } else if (type == TYPE_LIANGHAO) {
            return 2131822581;
        } else if (type == TYPE_ZUOQI) {
            return 2131822582;
        } else if (type == TYPE_FILM_TICKET) {
            return 2131822584;
        } else if (type == TYPE_OFFICIAL) {
            //官方赠送
            return 2131822583;
        }


        // Fallback label for unknown or unset type codes.
        return 2131822579;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setLimit_end_time(String limit_end_time) {
        this.limit_end_time = limit_end_time;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSelectedNumber(int selectedNumber) {
        this.selectedNumber = selectedNumber;
    }

    public void setTarget_value(String target_value) {
        this.target_value = target_value;
    }

    public void setTool_id(int tool_id) {
        this.tool_id = tool_id;
    }

    public void setTool_name(String tool_name) {
        this.tool_name = tool_name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
