/* Stand-in for android-gif-drawable's GifImageView, whose native GIF decoder can't load on the JVM:
 * a plain ImageView that shows the GIF's first frame. */
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

/**
 * Never animates, unlike the library's view, which plays GIFs.
 */
public class GifImageView extends ImageView {
	public GifImageView(Context context) {
		super(context);
	}
}
