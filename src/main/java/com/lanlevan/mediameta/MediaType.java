package com.lanlevan.mediameta;

/**
 * 媒体类型
 */
public enum MediaType {
	/* 图片 */
	PIC,
	/* 视频 */
	VIDEO,
	/* 未知 */
	UNKNOW
}
