/*
 * Stand-in for the Xiaomi push SDK's XMPushService (com.xiaomi.push.service): the service that
 * holds the push connection; the push internals use it as their context.
 */
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
