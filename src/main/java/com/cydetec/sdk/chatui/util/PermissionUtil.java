/*
 * Maps Android permission strings to the names users read for their kinds, for use in permission
 * prompts. Group holds the sets of permissions requested together. transformText walks the list
 * once and folds related permissions into one string resource. It passes unknown permissions
 * through as their raw string and drops duplicate names while keeping first-seen order.
 */
package com.cydetec.sdk.chatui.util;

import android.Manifest;
import android.content.Context;

import com.cydetec.sdk.chatui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Permission groups the chat UI asks for, and their names as the user reads them. */
public class PermissionUtil {

    public static class Group {
        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /**
     * The varargs are wrapped in a fixed-size list and handled by the List overload.
     */
    public static List<String> transformText(Context context, String... permissions) {
        return transformText(context, Arrays.asList(permissions));
    }

    /** One readable name per kind of permission (several location permissions give one "location"). */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        // A null list gives an empty, modifiable list rather than null.
        if (permissions == null) return names;
        for (String permission : permissions) {
            String name;
            // The string switch throws NullPointerException on a null entry, so entries must be
            // non-null.
            switch (permission) {
                case Manifest.permission.CAMERA:
                    name = context.getString(R.string.chatui_permission_name_camera);
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    name = context.getString(R.string.chatui_permission_name_microphone);
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    name = context.getString(R.string.chatui_permission_name_storage);
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    name = context.getString(R.string.chatui_permission_name_location);
                    break;
                default:
                    // An unmapped permission is shown as its raw constant, e.g.
                    // "android.permission.READ_CONTACTS".
                    name = permission;
            }
            // Example: [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, CAMERA] gives two names,
            // location then camera, because the second location permission maps to the same
            // string.
            if (!names.contains(name)) names.add(name);
        }
        return names;
    }
}
