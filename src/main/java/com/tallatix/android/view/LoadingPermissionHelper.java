/*
 * Runs the runtime permission flow for LoadingActivity over three permissions. checkPermissions
 * takes one of three paths: it reports that everything is already held, shows a rationale with a
 * LoadingPermissionRequest the user can proceed with or cancel, or requests the permissions
 * directly. onRequestPermissionsResult then turns the system's answer for the shared request code
 * into a granted, denied or never-ask-again callback on the activity.
 */
package com.tallatix.android.view;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LoadingPermissionHelper {

	/** 权限列表 */
	private static final String[] PERMISSIONS = {
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.READ_PHONE_STATE,
		Manifest.permission.ACCESS_COARSE_LOCATION};
	
	/** 权限请求码 */
	private static final int permissionRequestCode = 1;
	
	/**
	 * Static helpers only, so the constructor is private and empty.
	 */
	private LoadingPermissionHelper() {
		
	}

	/**
	 * 检查并请求权限
	 */
	static void checkPermissions(LoadingActivity activity) {
	    // Every listed permission must be held to take this path; one missing permission sends
	    // control to the rationale or request branch.
	    if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {// 已拥有权限
	    	activity.onStoragePermissionGranted();
	    } else {
	        if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {// 向用户说明为何需要此权限
	        	activity.showPermissionRationale(new LoadingPermissionRequest(activity));
	        } else {
	            // The same code is matched in onRequestPermissionsResult, which ignores results
	            // carrying any other code.
	            ActivityCompat.requestPermissions(activity, PERMISSIONS, permissionRequestCode);// 请求权限
	        }
	    }
	}
	
	/**
	 * 请求权限回调
	 */
	static void onRequestPermissionsResult(LoadingActivity activity, int requestCode, int[] grantResults) {
	    switch (requestCode) {
	        case permissionRequestCode:
	            if (PermissionUtils.verifyPermissions(grantResults)) {// 授权 & 继续
	                activity.onStoragePermissionGranted();
	            } else {// 没有授权
	                // After a refusal, having no rationale to show is read as never-ask-again;
	                // otherwise it counts as a plain denial.
	                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {// 用户选择了不再询问
	                    activity.onNeverAskAgain();
	                } else {// 用户拒绝了权限
	                    activity.onPermissionDenied();
	                }
	            }
	            break;
	        default:
	            break;
	    }
	}
	
	/**
	 * 请求权限回调
	 */
	private static final class LoadingPermissionRequest implements PermissionRequest {

	    /**
	     * Held weakly so a pending rationale does not keep the activity alive; proceed and cancel
	     * do nothing once it has been collected.
	     */
	    private final WeakReference<LoadingActivity> activityRef;
	
	    private LoadingPermissionRequest(LoadingActivity activity) {
	        this.activityRef = new WeakReference<>(activity);
	    }
	
	    @Override
	    /** 允许请求权限 */
	    public void proceed() {
	        LoadingActivity activity = activityRef.get();
	        if (activity == null) {
	        	return;
	        }
	        ActivityCompat.requestPermissions(activity, PERMISSIONS, permissionRequestCode);
	    }
	
	    @Override
	    /** 取消请求权限 */
	    public void cancel() {
	        LoadingActivity activity = activityRef.get();
	        if (activity == null) {
	        	return;
	        }
	        activity.onPermissionDenied();
	    }
	}
	
}
