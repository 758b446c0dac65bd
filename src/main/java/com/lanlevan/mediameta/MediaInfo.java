/*
 * Base media record with a raw type code and dimensions; getMediaType maps 0 to PIC, 1 to VIDEO,
 * and anything else to UNKNOW.
 */
package com.lanlevan.mediameta;

public class MediaInfo {

	protected int _mediaType;
	protected int width;
	protected int height;
	protected MediaType mediaType;

	int getHeight() {
		return height;
	}

	public MediaType getMediaType() {
		switch (_mediaType) {
			case 0:
				return MediaType.PIC;
			case 1:
				return MediaType.VIDEO;
			default:
				return MediaType.UNKNOW;
		}
	}

}
