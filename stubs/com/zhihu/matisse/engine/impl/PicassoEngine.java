// Stand-in for Zhihu's Matisse picker (not served): image loading through Picasso.
package com.zhihu.matisse.engine.impl;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zhihu.matisse.engine.ImageEngine;

public class PicassoEngine implements ImageEngine {

	@Override
	public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
		Picasso.with(context).load(uri).resize(resizeX, resizeY).centerInside().into(imageView);
	}
}
