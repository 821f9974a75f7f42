/*
 * Collects permission names for one context and starts a request for them. The names gathered by
 * addPermissions are copied into a fresh list at request time. When all of them are already
 * granted, the requester reports straight away. Otherwise PermissionFragment takes over with the
 * same requester and callback. A builder without its own requester falls back to one
 * DefaultPermissionRequester shared through a static field.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.common.CommonUtils;

public final class PermissionBuilder
{

    /**
     * Created by the first request that needs it, then reused by every later builder that has no
     * requester of its own.
     */
    public static PermissionRequester sharedRequester;
    public static Boolean sharedDebuggable;
    public List<String> permissions;
    public PermissionRequester requester;
    public Boolean debuggable;
    public final Context context;

    public PermissionBuilder(Context context)
    {
        this.context = context;
    }

    public PermissionBuilder addPermissions(List<String> list)
    {
        if (list.isEmpty())
            return this;
        // permissions stays null until a non-empty list arrives, and request copies it, so at
        // least one non-empty add must come before request; the first list is copied as given,
        // duplicates included.
        if (permissions == null)
        {
            permissions = new ArrayList<>(list);
            return this;
        }
        // Later lists add only names not yet held, keeping first-seen order: holding [A, B] and
        // adding [B, C] gives [A, B, C].
        for (String s : list)
        {
            if (permissions.contains(s))
                continue;
            permissions.add(s);
        }

        return this;
    }

    public PermissionBuilder addPermissions(String ... names)
    {
        addPermissions(CommonUtils.asList(names));
        return this;
    }

    /**
     * Asks for the permissions as VoiceChangeFragment does: all granted already goes straight to
     * callback.onGranted; otherwise PermissionFragment asks the system. context must be an activity.
     */
    public void request(PermissionCallback callback)
    {
        if (requester == null)
        {
            if (sharedRequester == null)
                sharedRequester = new DefaultPermissionRequester();
            requester = sharedRequester;
        }
        // The copy keeps later addPermissions calls from changing the list handed to a request
        // already started.
        ArrayList<String> requestList = new ArrayList<>(permissions);
        // When everything is granted, the same list goes in as both requested and already granted,
        // with true as the flag.
        if (PermissionHelper.isGrantedPermissions(context, requestList))
            requester.request((Activity) context, requestList, requestList, true, callback);
        else
            PermissionFragment.beginRequest((Activity) context, requestList, requester, callback);
    }


}
