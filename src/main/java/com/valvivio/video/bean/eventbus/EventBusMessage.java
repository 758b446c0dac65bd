/*
 * Generic event passed around the app: an int code from the MSG_ constants says what happened,
 * with an optional payload object, an optional Runnable and a Bundle for extra values. The
 * constructors chain to the three-argument one, so payload and runnable default to null. Code,
 * payload and runnable can be replaced after construction. The Bundle reference is final, so only
 * its contents change.
 */
package com.valvivio.video.bean.eventbus;

import android.os.Bundle;

import java.io.Serializable;

public class EventBusMessage implements Serializable {
    /**
     * The codes run 1 to 44 with no gaps and none is 0. A new code needs an unused value, since
     * getWhat returns only this number and two constants sharing a value could not be told apart.
     */
    public static final int MSG_SHOW_HONE_TITLE_BAR = 1;
    public static final int MSG_HIDE_HONE_TITLE_BAR = 2;
    public static final int MSG_SHOW_HONE_TAB_BAR = 3;
    public static final int MSG_HIDE_HONE_TAB_BAR = 4;
    public static final int MSG_REFRESH_PERSONAL_IMAGE = 5;
    public static final int MSG_CONNECT_CHAT_SUCCESS = 6;
    public static final int MSG_PERSONAL_CHAT_CONTENT = 7;
    public static final int MSG_REFRESH_USER_INFO_FROM_CHAT = 8;
    public static final int MSG_REFRESH_USER_INFO_FROM_LIST = 9;
    public static final int MSG_REFRESH_CHAT_MESSAGE = 10;
    public static final int MSG_SOLO_ANCHOR_CANCEL = 11;
    public static final int MSG_SOLO_ANCHOR_ACCEPT = 12;
    public static final int MSG_SOLO_ANCHOR_ACCEPT_FOR_LIVE = 13;
    public static final int MSG_SOLO_ANCHOR_ACCEPT_ENTER_LIVE = 14;
    public static final int MSG_SOLO_USER_CALL = 15;
    public static final int MSG_SOLO_USER_CANCEL = 16;
    public static final int MSG_SOLO_USER_NO_MONEY = 17;
    public static final int MSG_SOLO_STOP = 18;
    public static final int MSG_SOLO_ANCHOR_REFUSE = 19;
    public static final int MSG_REFRESH_IMAGE_LIST = 20;
    public static final int MSG_REFRESH_LOGOUT = 21;
    public static final int MSG_ANCHOR_HEART_BEAT_STOP = 22;
    public static final int MSG_ANCHOR_START_SOLO_IN_LIVE = 23;
    public static final int MSG_ANCHOR_STOP_SOLO_IN_LIVE = 24;
    public static final int MSG_PRIVATE_LIST_ITEM_CHANGED = 25;
    public static final int MSG_PRIVATE_LIST_ITEM_ON_SCROLL_START = 26;
    public static final int MSG_PRIVATE_LIST_ITEM_ON_PAUSE = 27;
    public static final int MSG_SOLO_ANCHOR_START = 28;
    public static final int MSG_SOLO_ANCHOR_END = 29;
    public static final int MSG_HOT_SORT_SOLO = 30;
    public static final int MSG_GETPARAM_UPDATE_MAIN_PAGE = 31;
    public static final int MSG_GO_HOME_MAIN_PAGE_HOT = 32;
    public static final int MSG_UN_READ_MESSAGE = 33;
    public static final int MSG_REMOVE_NOTICE = 34;
    public static final int MSG_SUBSCRIBE_NOTICE = 35;
    public static final int MSG_ADD_NOTICE = 36;
    public static final int MSG_NETWORK_STATE_ENABLE = 37;
    public static final int MSG_FOLLOW_STATE_CHANGED = 38;
    public static final int MSG_TAB_MAIN_CHANGED = 39;
    public static final int MSG_TAB_FINDS_CHANGED = 40;
    public static final int MSG_TAB_FRIEND_CHANGED = 41;
    public static final int MSG_TAB_MY_CHANGED = 42;
    public static final int MSG_GUARD_MANAGER = 43;
    public static final int MSG_REFRESH_HOT_VIDEO = 44;

    private int mWhat;
    /**
     * Untyped payload; a reader has to cast it to whatever type the sender used for the given
     * code.
     */
    private Object mObject;
    /**
     * Only stored and returned; this class never runs it.
     */
    private Runnable mRunnable;
    /**
     * Created once per message. There is no setter, so extras are added by writing into the
     * instance from getBundle.
     */
    private final Bundle mBundles = new Bundle();

    public EventBusMessage(int what) {
        this(what, null);
    }

    public EventBusMessage(int what, Object obj) {
        this(what, obj, null);
    }

    public EventBusMessage(int what, Object obj, Runnable runnable) {
        mWhat = what;
        mObject = obj;
        mRunnable = runnable;
    }

    public int getWhat() {
        return mWhat;
    }

    public Object getObject() {
        return mObject;
    }

    public Runnable getRunnable() {
        return mRunnable;
    }

    public void setWhat(int what) {
        mWhat = what;
    }

    public void setObject(Object obj) {
        mObject = obj;
    }

    public void setRunnable(Runnable runnable) {
        this.mRunnable = runnable;
    }

    /**
     * Returns the live Bundle, not a copy, so changes made by one holder are seen by every other
     * holder of this message.
     */
    public Bundle getBundle() {
        return mBundles;
    }
}
