/*
 * Cuts one source bitmap into two regions described by a "left|top|w|h" crop string and hands them
 * out one at a time. The constructor works out both rectangles. Each getter crops its region on
 * the first valid request and caches it. toggle() reads the shared flag that the getters set, so
 * repeated calls alternate between the two regions.
 */
package com.player.panoplayer.hotpot.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.player.util.DLog;
import com.player.util.PLMath;

import java.text.ParseException;

public class BitmapSwitcher {
	private static final String TAG = BitmapSwitcher.class.getSimpleName();
	/** 原始图 */
	private Bitmap bitmapSrc;
	/** 切图区域 */
	private Rect rectLeft;
	private Rect rectRight;
	
	private boolean toggle;
	private Bitmap bmpLeft;
	private Bitmap bmpRight;
	
	
	public BitmapSwitcher(Bitmap bitmap, String strCrop) {
		this.toggle = false;
		this.bitmapSrc = bitmap;
		
		String[] strs = strCrop.split("\\|");
		int left=0, top=0, width=0, height=0;
		try {
			left = PLMath.string2Int(strs[0]);
			top = PLMath.string2Int(strs[1]);
			width = PLMath.string2Int(strs[2]);
			height = PLMath.string2Int(strs[3]);
		} catch (ParseException e) {}
		// The third and fourth crop fields become the rect's right and bottom edges. If parsing
		// fails partway, the fields not yet read stay 0.
		this.rectLeft = new Rect(left, top, width, height);
		
		// When the source is exactly as wide as that field, the second region sits below the
		// first; otherwise it sits beside it. For example, a 100x200 bitmap with crop
		// "0|0|100|100" gives a second rect of (0,100,100,200).
		if( bitmap.getWidth() == width) {
			this.rectRight = new Rect(left, top + rectLeft.height(), 
					bitmap.getWidth(), bitmap.getHeight());
		} else {
			this.rectRight = new Rect(left + rectLeft.width(), top, 
					bitmap.getWidth(), bitmap.getHeight());
		}
	}

	
	/**
	 * 返回左侧切图
	 */
	public Bitmap getLeftBitmap() {
		int cropx = rectLeft.left;
		int cropy = rectLeft.top;
		// cropW holds the rect's height and cropH its width, and createBitmap below takes cropH as
		// the width argument.
		int cropW = rectLeft.height();
		int cropH = rectLeft.width();
		
		// An out-of-bounds region is only logged, and the cached bitmap is returned, which is null
		// on a first call.
		boolean iderr = cropx+cropH>bitmapSrc.getWidth() || cropy+cropW>bitmapSrc.getHeight();
		if( iderr ) {
			DLog.e(TAG, "Crop error : crop Size -->" + rectLeft.toString() 
				+ " \n Bitmap size---> height :" + bitmapSrc.getHeight() 
					+" & width :" + bitmapSrc.getWidth());
		} else if( bmpLeft==null && cropW>0 && cropH>0) {
			// The crop is built only once; later calls return the cached bitmap.
			Matrix matrix = new Matrix();
			bmpLeft = Bitmap.createBitmap(bitmapSrc, cropx, cropy, cropH, cropW, matrix, true);
		}
		// Setting the flag makes the next toggle() return the right region.
		toggle = true;
		return bmpLeft;
	}
	
	/**
	 * 返回右侧切图
	 */
	public Bitmap getRightBitmap() {
		int cropx = rectRight.left;
		int cropy = rectRight.top;
		int cropW = rectRight.height();
		int cropH = rectRight.width();
		
		boolean iderr = cropx+cropH>bitmapSrc.getWidth() || cropy+cropW>bitmapSrc.getHeight();
		if( iderr ) {
			DLog.e(TAG, "Crop error : crop Size -->" + rectRight.toString() 
				+ " \n Bitmap size---> height :" + bitmapSrc.getHeight() 
					+" & width :" + bitmapSrc.getWidth());
		} else if( cropW>0 && cropH>0 && bmpRight==null) {
			Matrix matrix = new Matrix();
			bmpRight = Bitmap.createBitmap(bitmapSrc, cropx, cropy, cropH, cropW, matrix, true);
		}
		// Clearing the flag makes the next toggle() return the left region again.
		toggle = false;
		return bmpRight;
	}
	
	public Bitmap getSrcBitmap() {
		return bitmapSrc;
	}
	
	
	/**
	 * 切换图,连播放和暂停显示的图标, 或者连左右两个热点图
	 * @return 返回当前切换图的位图
	 */
	public Bitmap toggle() {
		if( toggle )
			return getRightBitmap();
		else
			return getLeftBitmap();
	}
}
