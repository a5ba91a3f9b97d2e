/*
 * Builds a permission request, splits the named permissions into granted and missing ones, and
 * calls back at once when nothing is missing. Otherwise a headless RequestFragment carries the
 * callback, the already-granted list and the missing names. The fragment asks the system in
 * onCreate, merges the answers into granted and denied lists, removes itself and then calls back.
 */
package com.torneza.ljpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: with(activity).requestPermissions(...).onCallBack(...).begin() asks for the ones not
 * yet granted and reports which were granted and which denied.
 */
public class LjPermissionUtil {
    private static final String TAG = "LjPermissionUtil";
    private static final int REQUEST_CODE = 0x4c4a;
    private final FragmentActivity mActivity;
    /**
     * Empty until requestPermissions() is called, so begin() without it finds nothing missing and
     * calls back with two empty lists.
     */
    private String[] mPermissions = new String[0];
    private PermissionCallBack mCallBack;

    /**
     * Called at most once per begin(), with the lists for that request.
     */
    public interface PermissionCallBack {
        void onPermissionResult(List<String> grantedList, List<String> deniedList);
    }

    private LjPermissionUtil(FragmentActivity activity) {
        mActivity = activity;
    }

    public static LjPermissionUtil with(FragmentActivity activity) {
        return new LjPermissionUtil(activity);
    }

    public LjPermissionUtil requestPermissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public LjPermissionUtil onCallBack(PermissionCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    /** Asks for the permissions and reports to the callback. */
    public void begin() {
        PermissionCallBack callBack = mCallBack;
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        // Permissions already held are reported as granted without asking again; only the rest go
        // to the system dialog.
        for (String permission : mPermissions) {
            (hasPermission(mActivity, permission) ? granted : missing).add(permission);
        }
        // With nothing missing, the callback runs synchronously inside begin() with an empty
        // denied list.
        if (missing.isEmpty()) {
            callBack.onPermissionResult(granted, new ArrayList<String>());
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mCallBack = callBack;
        fragment.mGranted = granted;
        fragment.mMissing = missing.toArray(new String[0]);
        // commitNowAllowingStateLoss runs the add synchronously instead of queueing it, and does
        // not throw if the activity state is already saved.
        mActivity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
    }

    /**
     * True only if every named permission is granted; with no names the loop does nothing and it
     * returns true.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void openSettingPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class RequestFragment extends Fragment {
        PermissionCallBack mCallBack;
        List<String> mGranted;
        String[] mMissing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only a fragment set up by begin() has mMissing, so a recreated one issues no
            // request.
            if (mMissing != null) {
                requestPermissions(mMissing, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // A fragment the system recreated has none of begin()'s fields: it removes itself and reports to no one.
            List<String> granted = mGranted == null ? new ArrayList<String>() : new ArrayList<>(mGranted);
            List<String> denied = new ArrayList<>();
            // permissions and grantResults are parallel; an interrupted request can deliver them
            // empty, leaving denied empty and granted holding only the earlier grants.
            for (int i = 0; i < permissions.length; i++) {
                (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
            }
            // Removal is requested before the callback runs; commitAllowingStateLoss queues it and
            // tolerates a saved activity state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (mCallBack != null) {
                mCallBack.onPermissionResult(granted, denied);
            }
        }
    }
}
