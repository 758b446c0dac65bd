package com.garnetro.qqhelper;

import com.garnetro.qqhelper.login.model.QQLoginInfo;

/** Test-only: the QQ sign-in stand-in grants the next login with this user (the app's code cannot reach this). */
public final class QQSignInGrant {
    private QQSignInGrant() {
    }

    public static void grantNextLogin(QQLoginInfo user) {
        QQHelper.grantedLogin = user;
    }
}
