/*
 * Guesses a media type from the file extension, ignoring case: jpg is PIC, mov and mp4 are VIDEO,
 * and anything else is UNKNOW.
 */
package com.lanlevan.mediameta;

class MediaUtils {

	static MediaType getMediaType(String path) {
		MediaType ret = MediaType.UNKNOW;
		if (null == path) {
			return ret;
		}
		path = path.trim();
		int index = path.lastIndexOf('.');
		// With no dot, index is -1 and the whole trimmed path becomes the suffix, so a bare "mp4"
		// counts as VIDEO.
		if (index == path.length() - 1) {
			// 点在最后一位时没有后缀
			return ret;
		}

		String suffix = path.substring(index + 1, path.length()).toLowerCase();
		if ("jpg".equalsIgnoreCase(suffix)) {
			ret = MediaType.PIC;
		} else if ("mov".equalsIgnoreCase(suffix)) {
			ret = MediaType.VIDEO;
		} else if ("mp4".equalsIgnoreCase(suffix)) {
			ret = MediaType.VIDEO;
		}
		return ret;
	}
}
