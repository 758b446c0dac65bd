/*
 * Parses a "5_"-tagged string for a single lens: dr and its center, then the source image size,
 * the image degree and the a, b, c coefficients. On a null string, a wrong tag or fewer than 10
 * tokens it returns false and leaves the image unchanged. Otherwise it appends one lens without
 * clearing existing ones.
 */
package com.player.data.panoramas.deviceparse;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;
import com.player.util.PLMath;

import java.text.ParseException;

//DetuSpheresParse 用于自定义球的解析
//"5_" dr cx cy originwidth originheight degree a b c
public class DetuSpheresParse implements IDeviceParse {

    @Override
    public boolean parse(Image imageData, String datastr) throws ParseException {
        LenParam lenParam = new LenParam();
        if (datastr == null)
            return false;
        if (!datastr.startsWith("5_"))
            return false;
        String strtag[] = datastr.split("_");
        // Ten tokens means the tag plus nine values at indices 1 to 9.
        if (strtag.length < 10)
            return false;
        lenParam.dr = PLMath.string2Int(strtag[1]);
        lenParam.centerx = PLMath.string2Int(strtag[2]);
        lenParam.centery = PLMath.string2Int(strtag[3]);
        imageData.originwidth = PLMath.string2Int(strtag[4]);
        imageData.originheight = PLMath.string2Int(strtag[5]);
        imageData.degree = PLMath.string2Float(strtag[6]);
        lenParam.a = PLMath.string2Float(strtag[7]);
        lenParam.b = PLMath.string2Float(strtag[8]);
        lenParam.c = PLMath.string2Float(strtag[9]);
        imageData.lenParam.add(lenParam);
        String d="Sphere800 info_data parse success,LenParam: "+lenParam.toString();
        return true;
    }
}
