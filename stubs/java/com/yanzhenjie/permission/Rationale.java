package com.yanzhenjie.permission;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for AndPermission's Rationale: explains denied permissions before asking again.
 */
public interface Rationale {
	void showRationale(Context context, List<String> permissions, RequestExecutor executor);
}
