// Stand-in for Zhihu's Matisse picker (not served): how the picker loads an image into a view.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

	void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
