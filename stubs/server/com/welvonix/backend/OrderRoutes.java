package com.welvonix.backend;

// Backend replacement (a stand-in for the app's server): the order routes (staffTransaction/*,
// transaction!*, rest!*, distribution!*, Carbutler!*, UploadFile!*) go here, registered into
// BackendServer.routes (and BackendServer.open for those sent without sso).

public class OrderRoutes {
	public static void register(BackendServer b) {
	}
}
