/*
 * Singleton helper for runtime storage permissions. requestPermissions builds a list of three
 * permissions, keeps only the ones not yet granted, and either asks the system for them or reports
 * success at once. requestResult is given the system's answer for that request. It splits denials
 * into ones that can be asked again and ones marked "don't ask again", then calls
 * onPermissionFail, onPermissionReject or onPermissionSuccess. Both methods overwrite the shared
 * static permission list, so requestResult is expected to follow a requestPermissions call.
 */
package com.example.resoucemanager.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.example.resoucemanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具
 *
 */

public class PermissionUtil {
    private static final String TAG = PermissionUtil.class.getSimpleName();
    /**
     * Filled lazily with the needed permissions, then replaced by the denied subset, and reset by
     * requestResult to the permissions denied in the last answer. Once a request is fully granted
     * it stays an empty, non-null list, so a later requestPermissions checks nothing and goes
     * straight to onPermissionSuccess.
     */
    private static List<String> mListPermissions;

    /**
     * The nested class is initialized on the first getInstance call, which creates the single
     * instance once.
     */
    static class PermissionUtilHolder {
        private static final PermissionUtil mPermissionUtil = new PermissionUtil();
    }

    /**
     * 需要判断的权限
     */
    private static final String BLUETOOTH = Manifest.permission.BLUETOOTH;
    /**
     * Apart from the three storage entries, these constants are used only to filter names in
     * requestResult.
     */
    private static final String BLUETOOTH_ADMIN = Manifest.permission.BLUETOOTH_ADMIN;
    private static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String MANAGE_DOCUMENTS = "android.permission.MANAGE_DOCUMENTS";
    private static final String MOUNT_UNMOUNT_FILESYSTEMS = "android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
    private static final String ACCESS_NETWORK_STATE = Manifest.permission.ACCESS_NETWORK_STATE;
    private static final String WAKE_LOCK = Manifest.permission.WAKE_LOCK;
    private static final String VIBRATE = Manifest.permission.VIBRATE;
    private static final String INTERNET = Manifest.permission.INTERNET;
    private static final String ACCESS_WIFI_STATE = Manifest.permission.ACCESS_WIFI_STATE;
    private static final String CHANGE_WIFI_MULTICAST_STATE = Manifest.permission.CHANGE_WIFI_MULTICAST_STATE;
    private static final String GET_TASKS = "android.permission.GET_TASKS";

    public static PermissionUtil getInstance() {
        return PermissionUtilHolder.mPermissionUtil;
    }

    // 私有的构造函数
    private PermissionUtil() {

    }

    /**
     * 权限回调
     */
    public interface PermissionCallBack {
        void onPermissionSuccess();

        void onPermissionFail();

        void onPermissionReject(String failNameStr);
    }

    /**
     * 拼需要判断的权限
     *
     * @param needPermissions 需要判断的权限
     */
    private void addAllNeedPermissions(List<String> needPermissions) {
        // Only these three permissions are ever checked or requested.
        needPermissions.add(READ_EXTERNAL_STORAGE);
        needPermissions.add(WRITE_EXTERNAL_STORAGE);
        needPermissions.add(MANAGE_DOCUMENTS);
    }

    /**
     * 判断版本是否高于6.0
     *
     * @return boolean
     */
    public boolean isOverMarshmallow() {
        // API 23 is where runtime permission checks begin.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * 获取当前没有通过的权限
     *
     * @param activity    activity
     * @param permissions 权限
     * @return list
     */
    @TargetApi(Build.VERSION_CODES.M)
    public List<String> findDeniedPermissions(Activity activity, List<String> permissions) {
        // Keeps the input order and returns a new list. An empty input gives an empty result.
        List<String> deniedPermissions = new ArrayList<>();
        for (String value : permissions) {
            if (activity.checkSelfPermission(value) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(value);
            }
        }
        return deniedPermissions;
    }

    /**
     * 申请权限
     *
     * @param activity    activity
     * @param requestCode requestCode
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(Activity activity, int requestCode, PermissionCallBack
            permissionCallBack) {
        Log.e(TAG, "requestPermissions");
        // The list is filled before the version check, so it exists even on older versions.
        if (mListPermissions == null) {
            mListPermissions = new ArrayList<>();
            addAllNeedPermissions(mListPermissions);
        }
        // Below API 23 no callback is invoked at all.
        if (!isOverMarshmallow()) {
            Log.i(TAG, "版本低于6.0不需要申请权限!");
            return;
        }
        mListPermissions = findDeniedPermissions(activity, mListPermissions);
        if (mListPermissions != null && mListPermissions.size() > 0) {
            for (String value : mListPermissions) {
                Log.e(TAG, "deny permission value = " + value);
            }
            // The answer arrives in the Activity's onRequestPermissionsResult with this
            // requestCode, and the caller passes it on to requestResult. No callback runs on this
            // path until then.
            activity.requestPermissions(mListPermissions.toArray(new String[mListPermissions.size()])
                    , requestCode);
        } else {
            permissionCallBack.onPermissionSuccess();
            return;
        }
    }

    /**
     * 申请权限结果
     *
     * @param activity             activity
     * @param permissions          获得权限数组
     * @param grantResults         授权结果
     * @param permissionCallBack 回调
     */
    public void requestResult(Activity activity, String permissions[], int[] grantResults,
                              PermissionCallBack permissionCallBack) {
        // Starts the shared list afresh. It will hold every permission denied in this answer.
        mListPermissions = new ArrayList<>();
        List<String> rejectPermissionList = new ArrayList<>();//拒绝不再提示名单
        List<String> refusePermissionList = new ArrayList<>();//拒绝名单
        for (int index = 0; index < grantResults.length; index++) {
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                if (isOverMarshmallow()) {
                    // True means the user denied the permission but can still be asked again.
                    // False after "don't ask again" has been chosen.
                    boolean isRefuse = activity.shouldShowRequestPermissionRationale(permissions[index]);
                    mListPermissions.add(permissions[index]);
                    if (isRefuse) {
                        refusePermissionList.add(permissions[index]);
                    } else {
                        rejectPermissionList.add(permissions[index]);
                    }
                }
            }
        }
        // A plain refusal takes precedence. Example: READ refused plus WRITE marked "don't ask
        // again" produces onPermissionFail, not onPermissionReject.
        if (refusePermissionList.size() > 0) {
            permissionCallBack.onPermissionFail();
        } else if (rejectPermissionList.size() > 0) {
            for (int index = 0; index < rejectPermissionList.size(); index++) {
                Log.e(TAG, "requestResult: rejectPermissions[" + index + "]" + rejectPermissionList.get(index));
            }
            // Keeps only names that match a known constant, in the order rejected. Any other name
            // is dropped.
            List<String> demandPermissionList = new ArrayList<>();
            for (int index = 0; index < rejectPermissionList.size(); index++) {
                String value = rejectPermissionList.get(index);
                if (BLUETOOTH.equals(value)) {
                    demandPermissionList.add(BLUETOOTH);
                } else if (BLUETOOTH_ADMIN.equals(value)) {
                    demandPermissionList.add(BLUETOOTH_ADMIN);
                } else if (READ_EXTERNAL_STORAGE.equals(value)) {
                    demandPermissionList.add(READ_EXTERNAL_STORAGE);
                } else if (WRITE_EXTERNAL_STORAGE.equals(value)) {
                    demandPermissionList.add(WRITE_EXTERNAL_STORAGE);
                } else if (MANAGE_DOCUMENTS.equals(value)) {
                    demandPermissionList.add(MANAGE_DOCUMENTS);
                } else if (MOUNT_UNMOUNT_FILESYSTEMS.equals(value)) {
                    demandPermissionList.add(MOUNT_UNMOUNT_FILESYSTEMS);
                } else if (ACCESS_NETWORK_STATE.equals(value)) {
                    demandPermissionList.add(ACCESS_NETWORK_STATE);
                } else if (VIBRATE.equals(value)) {
                    demandPermissionList.add(VIBRATE);
                } else if (ACCESS_WIFI_STATE.equals(value)) {
                    demandPermissionList.add(ACCESS_WIFI_STATE);
                } else if (CHANGE_WIFI_MULTICAST_STATE.equals(value)) {
                    demandPermissionList.add(CHANGE_WIFI_MULTICAST_STATE);
                } else if (GET_TASKS.equals(value)) {
                    demandPermissionList.add(GET_TASKS);
                }
            }
            // Turns the list into a display string. Example: "[A, B]" becomes "A、 B", with the
            // space after the comma kept.
            String failRejectStr = demandPermissionList.toString().replace("[", "").replace("]", "").replace(",", "、");
            permissionCallBack.onPermissionReject(activity.getString(R.string.app_name));
        } else {
            // Reached when nothing was denied, which includes an empty grantResults array.
            permissionCallBack.onPermissionSuccess();
        }
    }
}
