package com.garnetro.permissionslibrary.listener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 请求权限回调接口
 */
public interface OnRequestPermissionsListener extends Serializable {

    /**
     * 许可权回调
     *
     * @param requestCode           请求码
     * @param permissionsAuthorized 已授权的权限
     */
    void onPermissionsAuthorized(int requestCode, ArrayList<String> permissionsAuthorized);

    /**
     * 未授权权限回调
     *
     * @param requestCode            请求码
     * @param permissionsUnauthorize 没有权限
     */
    void onPermissionsNoAuthorization(int requestCode, ArrayList<String> permissionsUnauthorize);
}
