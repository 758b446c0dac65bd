/*
 * Enumerates camera models and lens layouts, each paired with the integer code that
 * CameraMediaInfo maps back to it.
 */
package com.lanlevan.mediameta;

public enum CameraId {

	Sphere800(1), SphereS(2), 

	Twin_01(10), Twin_02(11), Twin_03(12),Liveman_D1(13),Dragon(14),NIX(15),

	F4(100),F4_Pro(101),

	OneFishEye(200),// 单鱼
	TwoFishEye(201),//双鱼
	FourFishEye(202),//四鱼

	UnKnow(0), // 未知
	;

	private int id;
	CameraId(int id) {
		this.id = id;
	}
}
