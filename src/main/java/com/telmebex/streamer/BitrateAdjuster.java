/*
 * Every two seconds, after a five-second delay, a timer reads the native average video frame
 * duration and maps it onto four levels passed to StreamController.setVideoFps: 50 at 4000 or
 * more, 100 from 2000, 300 from 200, and 500 below 200. When the reading falls out of a band, the
 * old level is kept until a lower threshold is crossed. Each tick then reports the native connect
 * status to the controller.
 */
package com.telmebex.streamer;

import com.telmebex.streamer.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BitrateAdjuster {
	private final static String TAG = "e";
	private AtomicBoolean running = new AtomicBoolean(false);
	private StreamController controller = null;
	private Timer timer;
	/**
	 * Holds the reading that last set or kept a level. It is -1 before the first tick, and that
	 * value makes every band's test pass, so the first reading always applies its level.
	 */
	private int lastDuration = -1;
	
	public BitrateAdjuster(StreamController controller, int savedFps) {
		this.controller = controller;
	}

	private void adjustBitrate() {
		/* Update encoder bitrate from the buffered video duration */
		int density = (int)FfmpegNdk.getVideoFrameDuration();
		if ( null == controller ){
			return;
		}
		
		if ( density >= 4000 ) {
			/* if last one was not >= 4000 */
			if ( lastDuration < 4000 || lastDuration == -1 ) {
				Log.i(TAG, "update encoder bitrate to 50, because video buffer duration was " + density);
				controller.setVideoFps(50);
			}
		} else if ( density >= 2000 ) {
			// Example: last reading 4500, now 3500. Neither test passes, so the else branch keeps
			// 4500 and level 50 stays. At 2800 the reading is below 3000 and the last one is at
			// least 4000, so the level switches to 100.
			if ( lastDuration < 4000 || density < 3000 ) {
				if ( lastDuration < 2000 || lastDuration >= 4000 || lastDuration == -1) {
					Log.i(TAG, "update encoder bitrate to 100, because video buffer duration was " + density);
					controller.setVideoFps(100);
				}
			} else {
				/* keep the previous level until the buffer falls below 3000 */
				density = lastDuration;
			}
		} else if ( density >= 200 ) {
			if ( lastDuration < 2000 || density < 1000) {
				if ( lastDuration < 200 || lastDuration >= 2000 || lastDuration == -1 ) {
					Log.i(TAG, "update encoder bitrate to 300, because video buffer duration was " + density);
					controller.setVideoFps(300);
				}
			} else {
				/* keep the previous level until the buffer falls below 1000 */
				density = lastDuration;
			}
		} else {
			if ( lastDuration < 200 || density < 50 ) {
				 // Only a drop from a higher band, or the first tick, sets 500; further readings
				 // below 200 send nothing.
				 if ( lastDuration >= 200 || lastDuration == -1 ) {
						Log.i(TAG, "update encoder bitrate to 500, because video buffer duration was " + density);
						controller.setVideoFps(500);
				}
			} else {
				/* keep the previous level until the buffer falls below 50 */
				density = lastDuration;
			}
		}
		lastDuration = density;
		controller.onEncoderState(FfmpegNdk.getConnectStatus());
	}
	
	/**
	 * Each call creates a new timer, and adjustBitrate runs on that timer's thread rather than the
	 * caller's.
	 */
	public void start() {
		final AtomicInteger seconds = new AtomicInteger(1);
		timer = new Timer();
	    timer.schedule(
	        new TimerTask() {
	        @Override
	        public void run() {
	            adjustBitrate();
	        }
	    }, 5000/*delay*/, 2000/*period*/);
	    running.set(true);		
	}
	
	public void stop() {
		if ( running.get() ) {
			timer.cancel();
		}
	}

}
