/*
 * Maps lens coordinates through radial distortion polynomials whose coefficients come from the
 * first LenParam of the Image it was built with. GetDistortValue sends a radius to one of several
 * curves by a numeric type code. WidegetUV and getRealXY apply the quartic to whole points and
 * return (0,0) when the result leaves the valid range. WidegetXY uses only built-in constants.
 */
package com.player.util;

import android.graphics.PointF;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;

public class DistortiondataStruct {
    Image imgdata;
    float f;
    float max_dr;
    float maxangle;

    public DistortiondataStruct(Image image) {
        this.imgdata = image;
    }

    /**
     * The linear term 1 - a - b - c makes the curve map 0 to 0 and 1 to 1; with a = b = c = 0 it
     * is the identity.
     */
    public float GetDetuF4DistortValue(float f, LenParam lenParam) {
        float a = lenParam.a;
        float b = lenParam.b;
        float c = lenParam.c;
        return (a * f * f * f * f) + (b * f * f * f) + (c * f * f) + (1.0f - a - b - c) * f;
    }

    public float GetDetuTwinsDistortValue(float f, LenParam lenParam) {
        float a = lenParam.a;
        float b = lenParam.b;
        float c = lenParam.c;
        return (a * f * f * f * f) + (b * f * f * f) + (c * f * f) + (1.0f - a - b - c) * f;
    }

    /**
     * 2003 and 2005 return f unchanged, 2002 and 4001 use the same quartic, 2004 uses the scaled
     * curve, and any other code gives 0.
     */
    public float GetDistortValue(float f, int type, LenParam lenParam) {
        if (type == 2003) {
            return GetThetasDistortValue(f);
        }
        if (type == 2002) {
            return GetDetuTwinsDistortValue(f, lenParam);
        }
        if (type == 2004) {
            return GetInstaDistortValue(f, lenParam);
        }
        if (type == 2005) {
            return GetReal3DDistortValue(f);
        }
        if (type == 4001) {
            return GetDetuF4DistortValue(f, lenParam);
        }
        return 0.0f;
    }

    public float GetDistortValue(float f, LenParam lenParam) {
        return GetDetuTwinsDistortValue(f, lenParam);
    }

    /**
     * Here a, b and c are scaled by 1e-9, 1e-7 and 1e-6, d is the linear factor, and 0.0007 is
     * added, so f = 0 maps to 0.0007.
     */
    public float GetInstaDistortValue(float f, LenParam lenParam) {
        return (float) ((lenParam.a * Math.pow(10.0d, -9.0d) * Math.pow((double) f, 4.0d))
                + (lenParam.b * Math.pow(10.0d, -7.0d) * Math.pow((double) f, 3.0d))
                + (lenParam.c * Math.pow(10.0d, -6.0d) * Math.pow((double) f, 2.0d))
                + ((double) (lenParam.d * f))
                + 7.0E-4d);
    }

    public float GetReal3DDistortValue(float f) {
        return f;
    }

    public float GetThetasDistortValue(float f) {
        return f;
    }

    public PointF WidegetUV(float x, float y) {
        LenParam lenParam = this.imgdata.lenParam.get(0);
        double dx = (double) x;
        double dy = (double) y;
        double radius = Math.sqrt(dx * dx + dy * dy);
        double distorted = ((double) lenParam.a * Math.pow(radius, 4.0d))
                + ((double) lenParam.b * Math.pow(radius, 3.0d))
                + ((double) lenParam.c * Math.pow(radius, 2.0d))
                + ((double) (1.0f - lenParam.a - lenParam.b - lenParam.c) * radius);
        double u;
        double v;
        // When the curve gives 0 (as at the origin) there is no direction, so (0,0) gives (0.5,
        // 0.5). Otherwise the unit direction is scaled by the distorted radius, and halving plus
        // 0.5 maps [-1, 1] to [0, 1]. With a = b = c = 0, (1, 0) gives (1, 0.5).
        if (distorted == 0.0d) {
            u = (double) (x * 0.5f) + 0.5d;
            v = (double) (y * 0.5f);
        } else {
            double lengthSquared = x * x + y * y;
            u = (dx / Math.sqrt(lengthSquared) * distorted * 0.5d) + 0.5d;
            v = dy / Math.sqrt(lengthSquared) * distorted * 0.5d;
        }
        v = v + 0.5d;
        // Results outside the unit square come back as (0,0).
        if (!(u < 0.0d) && !(v < 0.0d) && !(u > 1.0d) && !(v > 1.0d)) {
            return new PointF((float) u, (float) v);
        }
        return new PointF(0.0f, 0.0f);
    }

    public PointF WidegetXY(float x, float y) {
        // Subtracts fixed per-axis offsets and divides by fixed per-axis scales. It then applies a
        // polynomial in r2 plus cross terms in nx and ny, and undoes the scaling. No LenParam is
        // read.
        double nx = ((double) x - 959.5d) / 1092.8187767925504d;
        double ny = ((double) y - 539.5d) / 1098.041582753248d;
        double r2 = (nx * nx) + (ny * ny);
        double radial = -0.39621526286889164d * r2 + 1.0d + 0.1722668142498849d * r2 * r2 + 0.03767705866388858d * r2 * r2 * r2;
        PointF pointF = new PointF();
        pointF.x = (float) ((nx * radial + 0.0001857767290172756d * ny + (r2 + nx * 2.0d * nx) * -0.00015746626014076842d) * 1092.8187767925504d + 959.5d);
        pointF.y = (float) ((radial * ny + (r2 + 2.0d * ny * ny) * 9.28883645086378e-05d + -0.00031493252028153685d * nx) * 1098.041582753248d + 539.5d);
        return pointF;
    }

    public PointF getRealXY(float x, float y) {
        LenParam lenParam = this.imgdata.lenParam.get(0);
        float centerX = lenParam.centerx;
        float centerY = lenParam.centery;
        // dr is truncated to an int before it is used as the normalizing radius.
        int radius = (int) (float) lenParam.dr;
        double dx = ((double) x - (double) centerX) / (double) radius;
        double dy = ((double) y - (double) centerY) / (double) radius;
        double r = Math.sqrt((dx * dx) + (dy * dy));
        float a = lenParam.a;
        float b = lenParam.b;
        float c = lenParam.c;
        // The same quartic in r, written as r times a cubic; scale = r / distorted moves the point
        // along its radius. With a = b = c = 0, distorted equals r, scale is 1 and the input point
        // comes back. At r = 0 the input is returned as is.
        double distorted = ((double) a * r * r * r + (double) b * r * r + (double) c * r + (double) (1.0f - a - b - c)) * r;
        if (distorted == 0.0d) {
            return new PointF(x, y);
        }
        double scale = Math.abs(r / distorted);
        double realX = (double) centerX + (dx * scale * radius);
        double realY = (double) centerY + (scale * dy * radius);
        // Accepted only within [0, width - 1) and [0, height - 1); anything else returns (0,0).
        if (!(realX < 0.0d) && !(realY < 0.0d)
                && !(realX >= this.imgdata.width - 1) && !(realY >= this.imgdata.height - 1)) {
            return new PointF((float) realX, (float) realY);
        }
        return new PointF(0.0f, 0.0f);
    }
}
