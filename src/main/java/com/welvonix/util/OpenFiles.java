/*
 * Builds intents for picking a gallery image and for opening the dialer with a number already
 * filled in; neither one places a call.
 */
package com.welvonix.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class OpenFiles {

	/** Picks a picture from the gallery; the result's data is a MediaStore image Uri. */
	public static Intent getChooseImageIntent() {
		return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	}

	public static Intent getDialIntent(String phone) {
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
	}
}
