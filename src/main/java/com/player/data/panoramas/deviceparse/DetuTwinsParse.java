/*
 * Parses two-lens strings tagged 2, 3, 4 or 6 and replaces the image's lens list with a left and a
 * right lens. In every variant, tokens 1–12 hold both lenses and 13–14 the source size; the label
 * then decides what follows. Label 4 reads degree, mask degree and one c shared by both lenses.
 * Label 6 reads hd, ve, sg and st, then per-lens a, b, c, then degree and mask degree. Labels 2
 * and 3 read the pano size, degree and mask degree, and label 2 then overwrites the lens
 * coefficients with fixed values.
 */
package com.player.data.panoramas.deviceparse;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;
import com.player.util.PLMath;

import java.text.ParseException;

//DetuTwinsParse 用于双镜头参数的解析

public class DetuTwinsParse implements IDeviceParse {
@Override
public boolean parse(Image imageData, String datastr) throws ParseException {
    if (datastr == null)
        return false;
    if (!datastr.startsWith("2_")&&!datastr.startsWith("3_")&&!datastr.startsWith("4_")&&!datastr.startsWith("6_")) {
        return false;
    }
    String strtag[] = datastr.split("_");
    if (strtag.length < 18)
        return false;
    if ((int) PLMath.string2Float(strtag[0]) < 2)
        return false;
    int deviceLabel = PLMath.string2Int(strtag[0]);
    // Minimum token counts per label: label 6 reads up to index 26, label 4 up to 17, labels 2 and
    // 3 up to 18. For example, a "3_" string with 18 tokens passes the earlier check but fails
    // here.
    int requiredLength = deviceLabel == 6 ? 27 : (deviceLabel == 4 ? 18 : 19);
    if (strtag.length < requiredLength)
        return false;
    {
        // Removing the list from itself empties it, so a repeated parse replaces the pair instead
        // of appending. This runs only after every length check has passed.
        imageData.lenParam.removeAll(imageData.lenParam);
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

        if (imageData.label == 4) {
            imageData.degree = PLMath.string2Float(strtag[15]);
            imageData.maskdegree = PLMath.string2Float(strtag[16]);
        }  else if (imageData.label == 6) {
            imageData.hd = PLMath.string2Float(strtag[15]);
            imageData.ve = PLMath.string2Float(strtag[16]);
            imageData.sg = PLMath.string2Float(strtag[17]);
            imageData.st = PLMath.string2Float(strtag[18]);

            lenParamL.a = PLMath.string2Float(strtag[19]);
            lenParamL.b = PLMath.string2Float(strtag[20]);
            lenParamL.c = PLMath.string2Float(strtag[21]);

            lenParamR.a = PLMath.string2Float(strtag[22]);
            lenParamR.b = PLMath.string2Float(strtag[23]);
            lenParamR.c = PLMath.string2Float(strtag[24]);

            imageData.degree = PLMath.string2Float(strtag[25]);
            imageData.maskdegree = PLMath.string2Float(strtag[26]);
        }
        else {
            imageData.panow = PLMath.string2Int(strtag[15]);
            imageData.panoh = PLMath.string2Int(strtag[16]);
            imageData.degree = PLMath.string2Float(strtag[17]);
            imageData.maskdegree = PLMath.string2Float(strtag[18]);
        }

        // Labels 3 and 6 get no adjustment here; for label 3, a, b and c keep whatever a new
        // LenParam holds.
        switch (imageData.label) {
            case 2:
                lenParamL.a = 1.014f;
                lenParamR.a = 1.014f;
                lenParamL.b = -7.455f;
                lenParamR.b = -7.455f;
                lenParamL.c = 8.474f;
                lenParamR.c = 8.474f;
                lenParamL.d = 0.0183f;
                lenParamR.d = 0.0183f;
                lenParamL.e = 0.0007f;
                lenParamR.e = 0.0007f;
                break;
            case 4:
                // For label 4 only, token 17 is read as c. The other labels use index 17 for
                // degree or sg.
                lenParamL.c = PLMath.string2Float(strtag[17]);
                lenParamR.c = lenParamL.c;
                break;
        }
        // This runs for every label, but only label 6 sets sg and st above; the other labels
        // divide whatever values the image already held. Example: sg 960 with originheight 1920
        // becomes 0.5.
        imageData.sg /= imageData.originheight;
        imageData.st /= imageData.originwidth;

        imageData.lenParam.add(lenParamL);
        imageData.lenParam.add(lenParamR);
    }

    return true;
}
}
