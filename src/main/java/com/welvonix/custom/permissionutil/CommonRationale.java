/*
 * Implements the permission library's Rationale: it shows a dialog listing the permissions, and
 * its two buttons either resume the pending request or cancel it.
 */
package com.welvonix.custom.permissionutil;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 权限说明: 被拒绝过的权限再次申请前, 说明用途, 继续申请或取消.
 */
public class CommonRationale implements Rationale {

	@Override
	public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
		// Not cancelable, so the dialog closes only through a button, and the executor always gets
		// either execute or cancel.
		new AlertDialog.Builder(context)
				.setCancelable(false)
				.setTitle("权限申请")
				.setMessage("需要以下权限才能继续使用该功能：\n" + permissionNames(permissions))
				.setPositiveButton("继续", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						executor.execute();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						executor.cancel();
					}
				})
				.show();
	}

	/**
	 * 权限的中文名, 每行一个
	 */
	static String permissionNames(List<String> permissions) {
		// Shared with PermissionSetting. Only the camera permission is renamed, and any other
		// permission is shown as its raw string. Each name ends with a newline, so [CAMERA, X]
		// gives "相机\nX\n", and an empty list adds no lines.
		StringBuilder names = new StringBuilder();
		for (String permission : permissions) {
			names.append(Manifest.permission.CAMERA.equals(permission) ? "相机" : permission).append('\n');
		}
		return names.toString();
	}
}
