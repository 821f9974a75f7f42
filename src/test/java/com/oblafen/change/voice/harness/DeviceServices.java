package com.oblafen.change.voice.harness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The device's part for the app's own services, which Robolectric leaves out: startService and bindService
 * create the service (onCreate), run onStartCommand, and hand onServiceConnected the binder the service's
 * onBind returns (Robolectric alone passes null); stopService and the last unbindService destroy it when nothing
 * else keeps it. The service work runs at once, in the caller's step. Services of other packages keep
 * Robolectric's behaviour. Installed for every Robolectric run by src/test/resources/robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class DeviceServices extends ShadowContextImpl {

    private static final class Running {
        final ServiceController<? extends Service> controller;
        final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();
        final List<ServiceConnection> connections = new ArrayList<>();
        boolean started;
        int startId;

        Running(ServiceController<? extends Service> controller) {
            this.controller = controller;
        }
    }

    private static final Map<ComponentName, Running> RUNNING = new LinkedHashMap<>();

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        ComponentName c = ownComponent(intent);
        if (c != null) {
            Running r = running(c, intent);
            r.started = true;
            r.controller.get().onStartCommand(intent, 0, ++r.startId);
        }
        return super.startService(intent);
    }

    @Implementation
    @Override
    protected ComponentName startForegroundService(Intent intent) {
        return startService(intent);
    }

    @Implementation
    @Override
    protected boolean stopService(Intent intent) {
        ComponentName c = ownComponent(intent);
        if (c != null && RUNNING.containsKey(c)) {
            Running r = RUNNING.get(c);
            r.started = false;
            destroyIfUnused(c, r);
        }
        return super.stopService(intent);
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName c = ownComponent(intent);
        if (c != null) {
            Running r = running(c, intent);
            Intent.FilterComparison key = new Intent.FilterComparison(intent);
            if (!r.binders.containsKey(key)) {
                r.binders.put(key, r.controller.get().onBind(intent));
            }
            r.connections.add(connection);
            // Robolectric hands these to onServiceConnected when it delivers the connection.
            shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, c, r.binders.get(key));
        }
        return super.bindService(intent, connection, flags);
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        super.unbindService(connection);
        for (Map.Entry<ComponentName, Running> e : new ArrayList<>(RUNNING.entrySet())) {
            if (e.getValue().connections.remove(connection) && e.getValue().connections.isEmpty()) {
                e.getValue().controller.get().onUnbind(null);
                destroyIfUnused(e.getKey(), e.getValue());
            }
        }
    }

    @Resetter
    public static void reset() {
        RUNNING.clear();
    }

    /** The running service of that class, or null. */
    public static Service running(Class<? extends Service> cls) {
        for (Running r : RUNNING.values()) {
            if (r.controller.get().getClass() == cls) {
                return r.controller.get();
            }
        }
        return null;
    }

    private static Running running(ComponentName c, Intent intent) {
        Running r = RUNNING.get(c);
        if (r != null && r.controller.get().getApplication() != app()) {
            // left by an earlier test's app (Robolectric runs no resetter of a configured shadow): it ends with it
            for (Running old : RUNNING.values()) {
                old.controller.get().onDestroy();
            }
            RUNNING.clear();
            r = null;
        }
        if (r == null) {
            Class<? extends Service> cls;
            try {
                cls = Class.forName(c.getClassName(), false, app().getClassLoader()).asSubclass(Service.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("no service class " + c.getClassName(), e);
            }
            r = new Running(Robolectric.buildService(cls, new Intent(intent).setComponent(c)));
            RUNNING.put(c, r);
            // onCreate at once but without running the main looper, which may be inside a fragment transaction
            r.controller.get().onCreate();
        }
        return r;
    }

    private static void destroyIfUnused(ComponentName c, Running r) {
        if (!r.started && r.connections.isEmpty()) {
            RUNNING.remove(c);
            r.controller.get().onDestroy();
        }
    }

    /** The component in this app that the intent names or resolves to, or null. */
    private static ComponentName ownComponent(Intent intent) {
        Application app = app();
        ComponentName c = intent.getComponent();
        if (c == null) {
            ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
            if (ri != null && ri.serviceInfo != null) {
                c = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
            }
        }
        return c != null && app.getPackageName().equals(c.getPackageName()) ? c : null;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
