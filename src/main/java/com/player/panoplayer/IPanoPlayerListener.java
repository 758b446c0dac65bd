package com.player.panoplayer;

import com.player.data.panoramas.PanoramaData;

/**
 * PanoPlayer主要事件监听的接口
 * 
 * 
 *
 */
public interface IPanoPlayerListener {
	
	/**
	 * 加载图片的时候触发
	 * 
	 */
	void PanoPlayOnLoading();
	
	/**
	 * 加载图片完毕的时候触发
	 * 
	 */
	void PanoPlayOnLoaded();
	
	/**
	 * 发生错误的时候触发
	 * 
	 */
	void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode code);
	
	/**
	 * 即将转入新的一个全景或者从其他全景点转入当前全景点
	 * 
	 */
	void PanoPlayOnEnter(PanoramaData panorama);
	
	/**
	 * 即将离开当前全景点
	 * 
	 */
	void PanoPlayOnLeave(PanoramaData panorama);
}
