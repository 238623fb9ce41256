/*
 * Shows a dialog naming the refused permissions, with one button that opens this app's page in the
 * system settings.
 */
package com.welvonix.custom.permissionutil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/**
 * 权限被永久拒绝时, 提示用户到系统设置中的应用详情页开启.
 */
public class PermissionSetting {

	/**
	 * Used both to build the dialog and to start the settings screen.
	 */
	private final Context context;

	public PermissionSetting(Context context) {
		this.context = context;
	}

	public void showSetting(List<String> permissions) {
		// Not cancelable; the cancel button has a null listener, so it only closes the dialog.
		new AlertDialog.Builder(context)
				.setCancelable(false)
				.setTitle("权限被拒绝")
				.setMessage("请在设置中开启以下权限：\n" + CommonRationale.permissionNames(permissions))
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The package URI is built from this app's own package name, which picks
						// the details page that opens.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", context.getPackageName(), null));
						context.startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
