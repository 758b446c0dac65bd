/*
 * Parsers fill an Image from one tagged string, returning whether it matched.
 */
package com.player.data.panoramas.deviceparse;

import com.player.data.panoramas.Image;

import java.text.ParseException;

public interface IDeviceParse {
    public boolean parse(Image imageData, String datastr) throws ParseException;
}
