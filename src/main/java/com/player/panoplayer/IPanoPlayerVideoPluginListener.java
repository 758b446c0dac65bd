/*
 * Callbacks a video plugin sends to its host: status switches, errors with a text description,
 * seek completion, progress as duration, position and buffer integers, creation, and updated
 * playback statistics.
 */
package com.player.panoplayer;

import tv.danmaku.ijk.media.player.StatisticsData;

public interface IPanoPlayerVideoPluginListener {

	/**
	 * 插件当前的播放状态的切换
	 */
	void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus status);
	
	/**
	 * 插件状态发生错误的时候 
	 */
	void PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus error,String description);
	
	/**
	 * 插件进行了SEEK操作，完成了SEEK
	 */
	void PluginVideoOnSeekFinished();
	
	/**
	 * 插件播放进度发生改变
	 */
	void PluginVideoOnProgressChanged(int duration, int position, int buffer);
	
	/**
	 * 插件创建成功
	 */
	void PluginVideoOnInit();
	
	/**
	 * 插件统计信息发生改变
	 */
	void PluginVideoOnStatisticsChanged(StatisticsData value);
}
