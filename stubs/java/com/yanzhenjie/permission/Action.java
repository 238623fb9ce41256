package com.yanzhenjie.permission;

import java.util.List;

/**
 * Stand-in for AndPermission's Action: told the permissions granted, or those denied.
 */
public interface Action {
	void onAction(List<String> permissions);
}
