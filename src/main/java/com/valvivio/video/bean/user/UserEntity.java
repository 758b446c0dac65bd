package com.valvivio.video.bean.user;

/**
 * A user in a list (friends, managers, card): the public profile plus the remark the current user gave, and the pinyin index and selection used by pickers.
 */
public class UserEntity extends BaseUserEntity {
    private String remarks;
    private String pinyin;
    private String sortLetter;
    private boolean selected;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
