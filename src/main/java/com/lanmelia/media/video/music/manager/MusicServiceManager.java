/*
 * Keeps one process-wide connection to MusicPlayerService. start() builds the intent once, binds,
 * then starts the service, as a foreground service from Android O up. The binding callback stores
 * the service in a static field that getService() hands out, and that field stays null until
 * onServiceConnected has run. stop() stops the service, unbinds and clears the field, and it
 * expects start() to have run first because the intent is created only there.
 */
package com.lanmelia.media.video.music.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.lanmelia.media.video.music.App;

public final class MusicServiceManager {
    private static MusicServiceManager instance;
    private static MusicPlayerService service;
    private static Intent serviceIntent;
    /**
     * Set as soon as bindService is called, not when the connection arrives, so a second start()
     * does not bind again.
     */
    private static boolean bound = false;

    public static MusicServiceManager getInstance() {
        if (instance == null) {
            instance = new MusicServiceManager();
        }
        return instance;
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is cast to the service's LocalBinder, so this only works for a service
            // running in this process.
            MusicServiceManager.service = ((MusicPlayerService.LocalBinder) service).getService();
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            MusicServiceManager.service = null;
            bound = false;
        }
    };

    public final void start() {
        if (serviceIntent == null) {
            serviceIntent = new Intent(App.instance, MusicPlayerService.class);
        }
        // bind() does nothing when bound is already true, so repeated start() calls only send the
        // start intent again.
        bind();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            App.instance.startForegroundService(serviceIntent);
        } else {
            App.instance.startService(serviceIntent);
        }
    }

    public static MusicPlayerService getService() {
        return service;
    }

    private void bind() {
        if (!bound) {
            App.instance.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
            bound = true;
        }
    }

    private void unbind() {
        if (bound) {
            App.instance.unbindService(connection);
            bound = false;
        }
    }

    /**
     * Each step has its own try so that a failing stopService still lets unbind run and the static
     * service reference still gets cleared.
     */
    public final void stop() {
        try {
            App.instance.stopService(serviceIntent);
        } catch (Exception ignored) {
        }
        try {
            unbind();
        } catch (Exception ignored) {
        }
        service = null;
    }
}
