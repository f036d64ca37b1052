/*
 * Keeps a partner service running by binding to the class other() returns and restarting it when
 * the binding is lost. onStartCommand binds, onServiceDisconnected starts the partner and binds
 * again, and START_STICKY asks the system to recreate this service after it is killed. Binding
 * clients get a KeepAliveBinder whose getName reports the running class, so a subclass reports its
 * own name.
 */
package com.gz.carinsurancebusiness.service.live.course;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 保活服务：与另一个服务(本服务对应 RemoteService)通过 KeepAliveBinder 互相绑定，对方断开时重新启动并绑定对方
 */
public class LocalService extends Service {

    /** 互相守护的另一个服务 */
    protected Class<? extends Service> other() {
        return RemoteService.class;
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            startService(new Intent(LocalService.this, other()));
            bindOther();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new KeepAliveBinder.Stub() {
            @Override
            public String getName() {
                return LocalService.this.getClass().getName();
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindOther();
        return START_STICKY;
    }

    private void bindOther() {
        // Only BIND_IMPORTANT is passed, without BIND_AUTO_CREATE, so binding alone does not
        // create the partner; the startService call in onServiceDisconnected does.
        bindService(new Intent(this, other()), mConnection, Context.BIND_IMPORTANT);
    }

    @Override
    public void onDestroy() {
        unbindService(mConnection);
        super.onDestroy();
    }
}
