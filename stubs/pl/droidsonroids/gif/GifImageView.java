// Stand-in for android-gif-drawable's GifImageView (served only as an AAR with native code that
// cannot load here): an ImageView that shows a GifDrawable like any other drawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
