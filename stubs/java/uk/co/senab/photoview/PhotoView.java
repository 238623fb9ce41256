package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView: a plain ImageView (no pinch zoom here).
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
