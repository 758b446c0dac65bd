/*
 * Parses an "F4_"-tagged calibration string into four lens records and appends them to the image
 * in the order U, B, D, F. Each lens takes six consecutive tokens: dr, centerx and centery as
 * ints, then yaw, pitch and roll as floats. After the four lenses come the image's degree and
 * three coefficients a, b and c, which all four lenses share. On a null string, a wrong tag or too
 * few tokens it returns false without touching the image. The existing lenParam list is not
 * cleared, so parsing twice leaves eight entries.
 */
package com.player.data.panoramas.deviceparse;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;
import com.player.util.PLMath;

import java.text.ParseException;

public class DetuF4Parse implements IDeviceParse {
//F4_dr_centx_centy_yaw_pitch_roll_dr_centx_centy_yaw_pitch_roll_dr_centx_centy_yaw_pitch_roll_dr_centx_centy_yaw_pitch_roll_
// degree_a_b_c

    @Override
    public boolean parse(Image imageData, String data) throws ParseException {
        if (data == null)
            return false;
        if (!data.startsWith("F4_"))
            return false;
        String strtag[] = data.split("_");
        // 29 is the tag, plus 4 lenses × 6 fields, plus degree and a, b, c. String.split drops
        // trailing empty tokens, so a trailing underscore adds nothing to the count, and tokens
        // past index 28 are ignored.
        if (strtag.length < 29)
            return false;
        LenParam lenParamU=new LenParam();
        LenParam lenParamB=new LenParam();
        LenParam lenParamD=new LenParam();
        LenParam lenParamF=new LenParam();

        lenParamU.dr = PLMath.string2Int(strtag[1]);
        lenParamU.centerx = PLMath.string2Int(strtag[2]);
        lenParamU.centery = PLMath.string2Int(strtag[3]);
        lenParamU.yaw = PLMath.string2Float(strtag[4]);
        lenParamU.pitch = PLMath.string2Float(strtag[5]);
        lenParamU.roll = PLMath.string2Float(strtag[6]);


        lenParamB.dr = PLMath.string2Int(strtag[7]);
        lenParamB.centerx = PLMath.string2Int(strtag[8]);
        lenParamB.centery = PLMath.string2Int(strtag[9]);
        lenParamB.yaw = PLMath.string2Float(strtag[10]);
        lenParamB.pitch = PLMath.string2Float(strtag[11]);
        lenParamB.roll = PLMath.string2Float(strtag[12]);


        lenParamD.dr = PLMath.string2Int(strtag[13]);
        lenParamD.centerx = PLMath.string2Int(strtag[14]);
        lenParamD.centery = PLMath.string2Int(strtag[15]);
        lenParamD.yaw = PLMath.string2Float(strtag[16]);
        lenParamD.pitch = PLMath.string2Float(strtag[17]);
        lenParamD.roll = PLMath.string2Float(strtag[18]);

        lenParamF.dr = PLMath.string2Int(strtag[19]);
        lenParamF.centerx = PLMath.string2Int(strtag[20]);
        lenParamF.centery = PLMath.string2Int(strtag[21]);
        lenParamF.yaw = PLMath.string2Float(strtag[22]);
        lenParamF.pitch = PLMath.string2Float(strtag[23]);
        lenParamF.roll = PLMath.string2Float(strtag[24]);

        imageData.degree = PLMath.string2Float(strtag[25]);
        // The shared coefficients are primitives copied into each lens, so later changing one
        // lens's a leaves the others as they are.
        float a = PLMath.string2Float(strtag[26]);
        lenParamU.a=a;
        lenParamB.a=a;
        lenParamD.a=a;
        lenParamF.a=a;

        float b = PLMath.string2Float(strtag[27]);
        lenParamU.b=b;
        lenParamB.b=b;
        lenParamD.b=b;
        lenParamF.b=b;

        float c = PLMath.string2Float(strtag[28]);
        lenParamU.c=c;
        lenParamB.c=c;
        lenParamD.c=c;
        lenParamF.c=c;

        imageData.lenParam.add(lenParamU);
        imageData.lenParam.add(lenParamB);
        imageData.lenParam.add(lenParamD);
        imageData.lenParam.add(lenParamF);
        return true;
    }
}
