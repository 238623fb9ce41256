package com.yanzhenjie.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for AndPermission: requests answered from Android's own permission check (see
 * PermissionRequest). A denied permission counts as always denied when Android says no rationale
 * is to be shown for it (the user chose not to be asked again).
 */
public class AndPermission {

	public static PermissionRequest with(Activity activity) {
		return new PermissionRequest(activity);
	}

	public static PermissionRequest with(Fragment fragment) {
		return new PermissionRequest(fragment.getActivity());
	}

	public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
		for (String permission : deniedPermissions) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasAlwaysDeniedPermission(Activity activity, String... deniedPermissions) {
		return hasAlwaysDeniedPermission(activity, Arrays.asList(deniedPermissions));
	}

	public static SettingService permissionSetting(Activity activity) {
		return new SettingService(activity);
	}
}
