/*
 * Shows a still wide-angle image on a GLWideAngleSphere. SetPanoData builds a new model, selects
 * it on the player and queues the image URL for loading. Model updates are posted as RenderTasks
 * on the player's event list instead of being made directly in the callbacks.
 */
package com.player.panoplayer.plugin;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.player.control.RenderTask;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.render.GLWideAngleSphere;
import com.player.util.PLImageLoaderQueue;
import com.player.util.QueueImageLoadingListener;

public class WideAngleImgPLugin extends Plugin implements QueueImageLoadingListener {

	GLWideAngleSphere model;

	public WideAngleImgPLugin(PanoPlayer player) {
		super(player);
	}

	@Override
	public void DisablePlugin() {
		super.DisablePlugin();
	}

	@Override
	public void EnablePlugin() {
		super.EnablePlugin();
	}

	boolean isinit=false;

	@Override
	public void SetPanoData(PanoramaData data) {
		super.SetPanoData(data);
		panoramaData = data;
		// Reset so the first bitmap passed to setShowImage fully sets up the new model.
		isinit=false;
		model = new GLWideAngleSphere();
		this.panoplayer.setMode(this.model);
		PLImageLoaderQueue queue = new PLImageLoaderQueue(this);
		queue.addqueue(panoramaData.image.url);
		queue.start();
	}

	@Override
	public void onLoadingComplete(final String imageUri, View view,
			final Bitmap loadedImage) {

		String ilog = "imageUri loaded" + imageUri;

		this.panoplayer.events.add(new RenderTask() {
			@Override
			public void run() {
				// An empty or null URI is ignored, and a load for a URL other than the current
				// image is dropped, for example one that finishes after SetPanoData has switched
				// images.
				if (imageUri == null || imageUri.isEmpty()) {
					return;
				}
				if (imageUri.equals(panoramaData.image.url)) {
					model.setPhoto(loadedImage);
					model.setImage(panoramaData.image);
					model.setContext(context);
				}
			}
		});
		// The notification is sent right away, before the posted task has applied the photo.
		panoplayer.notifyPanoOnLoaded();
	}

	@Override
	public void onLoadingError(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void setShowImage(final Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		if (model != null) {
			this.panoplayer.events.add(new RenderTask() {
				public void run() {
					if (!isinit) {
						isinit = true;
						model.setPhoto(bitmap);
						model.setImage(panoramaData.image);
						model.setContext(context);
					} else {
						model.setPhoto(bitmap);
					}
					// The bitmap is recycled once the model has it, so the caller must not use it
					// after setShowImage.
					bitmap.recycle();
				}
			});

		}

	}

}
