/*
 * Extends camera metadata with a server IP string, as returned for live URLs.
 */
package com.lanlevan.mediameta;

public class LiveMediaInfo extends CameraMediaInfo {
	private String serverIp;

	public String getServerIp() {
		return serverIp;
	}
}
