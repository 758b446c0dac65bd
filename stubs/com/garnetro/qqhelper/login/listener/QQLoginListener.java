// Stands in for the garnetro QQ helper SDK's sign-in listener (see QQHelper).
package com.garnetro.qqhelper.login.listener;

import com.garnetro.qqhelper.login.model.QQLoginInfo;

public interface QQLoginListener {

    void onStart();

    void onCancel();

    void onFailed();

    void onError(Integer errorCode, String errorMessage, String errorDetail);

    void onSuccess(QQLoginInfo info);
}
