// Stands in for the JPush Android SDK's JCommonService (see JPushInterface): the service the app subclasses so the
// push SDK can run in its process. Plain stand-in: it does nothing and cannot be bound.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
