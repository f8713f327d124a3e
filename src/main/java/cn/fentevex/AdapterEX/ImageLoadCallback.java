/*
 * Image-loader listener that fades a picture in the first time its URI finishes loading. It
 * records that URI in the adapter's shared list, so later rebinds of the same picture show it
 * without animation.
 */
package cn.fentevex.AdapterEX;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class ImageLoadCallback extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

	final PictureGridAdapter adapter;
	
	ImageLoadCallback(PictureGridAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		// If no bitmap is passed, nothing is animated or recorded.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			// 只在图片第一次加载时做淡入动画
			boolean firstDisplay = !this.adapter.loadedUrls.contains(imageUri);
			if (firstDisplay) {
				// The fade lasts 500 ms and runs only when contains finds no earlier entry for
				// this URI.
				com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
				this.adapter.loadedUrls.add(imageUri);
			}
		}
	}

}
