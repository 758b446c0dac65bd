/*
 * Parses a two-lens string that starts with the digit 2 and contains underscores, appending a left
 * and a right lens to the image. Only the per-lens dr, center, yaw, pitch and roll and the source
 * size come from tokens 1–14. Degree, mask degree, the a–e coefficients and rz = -90 are fixed
 * here whatever the input. The lens list is not cleared first.
 */
package com.player.data.panoramas.deviceparse;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;
import com.player.util.PLMath;

import java.text.ParseException;

public class Insta360Parse implements IDeviceParse {
    @Override
    public boolean parse(Image imageData, String datastr) throws ParseException {
        if (datastr == null)
            return false;
        // Only the first character is checked, so "2_…" and "20_…" both pass. The label is then
        // parsed from the whole first token.
        if (!datastr.startsWith("2")) {
            return false;
        }
        String strtag[] = null;
        // With no underscore, strtag stays null and the method returns false.
        if(datastr.contains("_")){
            strtag = datastr.split("_");
        }
        if (strtag == null || strtag.length < 15)
            return false;
        {

            LenParam lenParamL = new LenParam();
            LenParam lenParamR = new LenParam();

            imageData.label = PLMath.string2Int(strtag[0]);
            lenParamL.dr = PLMath.string2Int(strtag[1]);
            lenParamL.centerx = PLMath.string2Int(strtag[2]);
            lenParamL.centery = PLMath.string2Int(strtag[3]);
            lenParamL.yaw = PLMath.string2Float(strtag[4]);
            lenParamL.pitch = PLMath.string2Float(strtag[5]);
            lenParamL.roll = PLMath.string2Float(strtag[6]);

            lenParamR.dr = PLMath.string2Int(strtag[7]);
            lenParamR.centerx = PLMath.string2Int(strtag[8]);
            lenParamR.centery = PLMath.string2Int(strtag[9]);
            lenParamR.yaw = PLMath.string2Float(strtag[10]);
            lenParamR.pitch = PLMath.string2Float(strtag[11]);
            lenParamR.roll = PLMath.string2Float(strtag[12]);

            imageData.originwidth = PLMath.string2Int(strtag[13]);
            imageData.originheight = PLMath.string2Int(strtag[14]);

            imageData.degree = 236f;
            imageData.maskdegree =192f;

            lenParamL.a = 1.014f;
            lenParamR.a = 1.014f;
            lenParamL.b = -5.955f;
            lenParamR.b = -5.955f;
            lenParamL.c = 8.474f;
            lenParamR.c = 8.474f;
            lenParamL.d = 0.0183f;
            lenParamR.d = 0.0183f;
            lenParamL.e = 0.0007f;
            lenParamR.e = 0.0007f;

            imageData.lenParam.add(lenParamL);
            imageData.lenParam.add(lenParamR);
            // In fisheye mode with device 360, GLGesture treats rz of -90 as the rotated case:
            // drags change yaw more slowly and without clamping, and pinches go to a fisheye
            // animation.
            imageData.rz=-90;

        }
        return true;
    }

}
