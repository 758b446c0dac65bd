/*
 * Holds a list of message items on top of BaseEntityArray, nested three levels deep: each
 * ItemsEntity has a time string, an isfollow int and a ContentEntity. ContentEntity has a type int
 * and a DataEntity, and DataEntity holds the user's profile fields, text, follow state and a local
 * selection flag. All nested classes are static, so each can be built on its own without an
 * enclosing instance, unlike the inner classes in NewMessageGroupEntityArray.
 */
package com.valvivio.video.bean;

import java.util.List;

public class NewMessageItemEntityArray extends BaseEntityArray {

    private List<ItemsEntity> items;

    public List<ItemsEntity> getItems() {
        return items;
    }

    public void setItems(List<ItemsEntity> items) {
        this.items = items;
    }

    /**
     * TYPE_TEXT, TYPE_PICTURE and TYPE_FOLLOW are declared on ItemsEntity, but ItemsEntity has no
     * type field; the only type field in this nesting sits on ContentEntity, reached as
     * getContent().getType(), and getContent() is null until setContent runs.
     */
    public static class ItemsEntity {

        public static final int TYPE_TEXT = 0;
        public static final int TYPE_PICTURE = 1;
        public static final int TYPE_FOLLOW = 2;

        private String time;

        private ContentEntity content;
        /**
         * isfollow lives on the item and followed on DataEntity; both are ints, set separately,
         * and nothing here keeps them in step.
         */
        private int isfollow;

        public ContentEntity getContent() {
            return content;
        }

        public int getIsfollow() {
            return isfollow;
        }

        public String getTime() {
            return time;
        }

        public void setContent(ContentEntity content) {
            this.content = content;
        }

        public void setIsfollow(int isfollow) {
            this.isfollow = isfollow;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public static class ContentEntity {
            private int type;

            /**
             * data is null until setData runs, so reading its fields through getData() needs a
             * null check on entries whose data was never set.
             */
            private DataEntity data;

            public DataEntity getData() {
                return data;
            }

            public int getType() {
                return type;
            }

            public void setData(DataEntity data) {
                this.data = data;
            }

            public void setType(int type) {
                this.type = type;
            }

            public static class DataEntity {
                private int vip;
                private String name;
                private String nickname;
                private String logourl;
                private String remarks;
                private String text;
                private String signature;
                /**
                 * gender is held as a String, not a number or enum, so callers compare text
                 * values.
                 */
                private String gender;
                private int followed;
                /**
                 * The only boolean in DataEntity, defaulting to false; its accessors are
                 * isSelected and setSelected rather than names built from the field.
                 */
                private boolean isSelected;

                public int getFollowed() {
                    return followed;
                }

                public String getGender() {
                    return gender;
                }

                public String getLogourl() {
                    return logourl;
                }

                public String getName() {
                    return name;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getRemarks() {
                    return remarks;
                }

                public String getSignature() {
                    return signature;
                }

                public String getText() {
                    return text;
                }

                public int getVip() {
                    return vip;
                }

                public boolean isSelected() {
                    return isSelected;
                }

                public void setFollowed(int followed) {
                    this.followed = followed;
                }

                public void setGender(String gender) {
                    this.gender = gender;
                }

                public void setLogourl(String logourl) {
                    this.logourl = logourl;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setRemarks(String remarks) {
                    this.remarks = remarks;
                }

                public void setSelected(boolean selected) {
                    isSelected = selected;
                }

                public void setSignature(String signature) {
                    this.signature = signature;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public void setVip(int vip) {
                    this.vip = vip;
                }
            }
        }
    }
}
