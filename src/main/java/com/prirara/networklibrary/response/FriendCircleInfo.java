/*
 * One feed item: a content object plus a type code string, which getType_2 turns into the nested
 * FriendCircleContentType enum.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class FriendCircleInfo extends Content implements Serializable {

    private FriendCircleContentInfo content;
    private String type;

    public final FriendCircleContentInfo getContent() {
        return content;
    }

    public final String getType() {
        return type;
    }

    public final void setContent(FriendCircleContentInfo content) {
        this.content = content;
    }

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Maps "0", "1" and "2" to LIVE, VIDEO and NOTICE. A null type or any other code, such as "3",
     * falls to UNKNOWN rather than null.
     */
    public final FriendCircleContentType getType_2() {
        String type = this.type;
        if (null != type) {
            switch (type) {
                case "0":
                    return FriendCircleContentType.LIVE;

                case "1":
                    return FriendCircleContentType.VIDEO;

                case "2":
                    return FriendCircleContentType.NOTICE;
            }
        }
        return FriendCircleContentType.UNKNOWN;
    }

    public enum FriendCircleContentType {

        /**
         * UNKNOWN is the fallback, so getType_2 never returns null.
         */
        UNKNOWN,
        LIVE,
        VIDEO,
        NOTICE

    }

}
