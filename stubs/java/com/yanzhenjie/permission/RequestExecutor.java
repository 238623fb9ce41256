package com.yanzhenjie.permission;

/**
 * Stand-in for AndPermission's RequestExecutor: a rationale goes on with the request, or cancels it.
 */
public interface RequestExecutor {
	void execute();

	void cancel();
}
