package com.prirara.ymlive.service;

import android.app.Application;
import android.content.Context;

/**
 * Stands in for the customer-service chat SDK behind the message list's service entry (group type 3): it is
 * set up with the app key, told who the signed-in user is, and opens the service conversation. The SDK can't
 * be had, so launch() opens nothing; the key and the user it was given are kept.
 */
public class MagicService {

    private static MagicService instance;

    private Application application;
    private String appKey;
    private String userId;
    private String phone;
    private String name;
    private String avatar;
    private String extra;

    private MagicService() {
    }

    public static synchronized MagicService getInstance(Context context) {
        if (instance == null) {
            instance = new MagicService();
        }
        return instance;
    }

    public void init(Application application, String appKey) {
        this.application = application;
        this.appKey = appKey;
    }

    /** Tells the service who is asking: id, phone number (without area code), nickname, avatar url, extra info. */
    public void login(String userId, String phone, String name, String avatar, String extra) {
        this.userId = userId;
        this.phone = phone;
        this.name = name;
        this.avatar = avatar;
        this.extra = extra;
    }

    /** Opens the customer-service conversation of the logged-in user. */
    public void launch() {
    }

    public String getAppKey() {
        return appKey;
    }

    public String getName() {
        return name;
    }
}
