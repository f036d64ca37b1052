/*
 * Inherits LocalService's behavior with other() pointing back at LocalService, so the two watch
 * each other.
 */
package com.gz.carinsurancebusiness.service.live.course;

import android.app.Service;

/**
 * 保活服务：运行在独立进程，与 LocalService 互相守护
 */
public class RemoteService extends LocalService {

    @Override
    protected Class<? extends Service> other() {
        return LocalService.class;
    }
}
