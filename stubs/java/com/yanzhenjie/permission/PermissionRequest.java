package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for AndPermission's request chain. No system dialog is shown here: start() answers
 * from Android's permission check, all granted -> onGranted, else onDenied with the denied ones.
 * When Android says to explain a denied permission and a rationale is set, the rationale is shown
 * first; its execute() checks again, its cancel() answers denied.
 */
public class PermissionRequest implements RequestExecutor {
	private final Activity activity;
	private List<String> permissions = new ArrayList<String>();
	private Rationale rationale;
	private Action granted;
	private Action denied;

	PermissionRequest(Activity activity) {
		this.activity = activity;
	}

	public PermissionRequest permission(String... permissions) {
		this.permissions = Arrays.asList(permissions);
		return this;
	}

	public PermissionRequest rationale(Rationale rationale) {
		this.rationale = rationale;
		return this;
	}

	public PermissionRequest onGranted(Action granted) {
		this.granted = granted;
		return this;
	}

	public PermissionRequest onDenied(Action denied) {
		this.denied = denied;
		return this;
	}

	public void start() {
		List<String> deniedList = deniedPermissions();
		for (String permission : deniedList) {
			if (rationale != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				rationale.showRationale(activity, deniedList, this);
				return;
			}
		}
		execute();
	}

	@Override
	public void execute() {
		List<String> deniedList = deniedPermissions();
		if (deniedList.isEmpty() && granted != null) {
			granted.onAction(permissions);
		} else if (!deniedList.isEmpty() && denied != null) {
			denied.onAction(deniedList);
		}
	}

	@Override
	public void cancel() {
		if (denied != null) {
			denied.onAction(deniedPermissions());
		}
	}

	private List<String> deniedPermissions() {
		List<String> deniedList = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				deniedList.add(permission);
			}
		}
		return deniedList;
	}
}
