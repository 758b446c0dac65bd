/*
 * Refines a known circle (center cx, cy and radius dr) against edges found in a picture, and
 * offers helpers to draw circles and points on bitmaps and to save a bitmap as a JPEG. A public
 * entry point turns a Bitmap into an OpenCV Mat and passes it to the 360 or the other search,
 * chosen by a device value. Each search shrinks the image to 640 columns, runs blur, morphology
 * and Canny, and collects contours in the shared contours field. It then keeps contours whose
 * enclosing circle lies near the reference center, picks the one whose least-squares radius is
 * closest to the reference, and refits on that contour's convex hull. The result is scaled back to
 * full resolution and falls back to the reference when it strays too far; every search releases
 * the Mat it is given.
 */
package com.player.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import com.player.data.panoramas.Image;
import com.player.util.structs.CircleStruct;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class GLGetCircle {
    List<Point> points = new ArrayList<>();
    /**
     * Contours of the search in progress; each search replaces this list at its start and empties
     * it before a normal return, so it holds nothing useful between calls.
     */
    private List<MatOfPoint> contours;
    /**
     * Row count of the 640-wide working image, set by three of the searches and used in their
     * radius thresholds; the 360 search that takes a CircleStruct uses its own local value
     * instead.
     */
    private int height;

    /**
     * Returns a view that shares pixel data with mat, so writes through the result change mat; the
     * rectangle at (x, y) with size w by h must lie inside mat.
     */
    public static Mat GetRoi(Mat mat, int x, int y, int w, int h) {
        Rect roi = new Rect(x, y, w, h);
        Mat roiMat = new Mat(mat, roi);
        return roiMat;
    }

    /**
     * Fits a circle to every point of one contour; the index is passed through to
     * fitCircleToPoints.
     */
    private CircleStruct fitCircleFromContour(int index, MatOfPoint cnt) {
        CircleStruct circleStruct = null;
        Point[] points = cnt.toArray();
        circleStruct = fitCircleToPoints(index, points);
        return circleStruct;
    }

    /**
     * Draws an unfilled, anti-aliased ring; an immutable input is first copied to a mutable
     * ARGB_8888 bitmap, so callers must use the returned bitmap, because the original stays
     * unchanged in that case.
     */
    public static Bitmap drawCircle(Bitmap bitmap, float cx, float cy, float r, int strokeWidth, int strokeColor) {

        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(cx, cy, r, paint);
        return bitmap;
    }

    /**
     * Writes the bitmap as "zz/<filename><yyyy-MM-dd_HH-mm-ss>.jpg" under external storage; the US
     * locale keeps the timestamp digits ASCII on every device.
     */
    public static void saveBitmap(Bitmap bitmap, String filename) {
        String strDateTime = filename + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).
                format(new Date(System.currentTimeMillis())) + ".jpg";
        FileOutputStream out = null;
        try {
            // mkdirs creates any missing parent directories; its result is not checked, so a
            // directory that cannot be made only shows up as an exception when the file is
            // written.
            File bmpfile = new File(Environment.getExternalStorageDirectory(), "zz");
            if (!bmpfile.exists()) {
                bmpfile.mkdirs();
            }
            File file = new File(bmpfile, strDateTime);
            file.createNewFile();
            out = new FileOutputStream(file);
            // JPEG at quality 90 on a 0 to 100 scale; any alpha in the bitmap is lost, since JPEG
            // has no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks every point in the list with an 8-pixel red dot; like drawCircle, it returns a copy
     * when the input is immutable.
     */
    public Bitmap drawPoint(Bitmap bitmap, List<Point> point) {

        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(8);
        for (int i = 0; i < point.size(); i++) {
            canvas.drawPoint((float) point.get(i).x, (float) point.get(i).y, paint);
        }
        return bitmap;
    }

    /**
     * 360 search around a caller-supplied reference circle; precision is the full-resolution
     * tolerance for the center search and for the final fallback. The caller's src Mat is released
     * inside, so it must not be used afterwards.
     */
    public CircleStruct findBestCircleFrom360Image(CircleStruct circleStruct, Mat src, int width, int height, int height_1, int precision) {
        long star = System.currentTimeMillis();
        contours = new ArrayList<MatOfPoint>();
        // Scales so the working image is 640 columns wide, e.g. a 1920x1080 source gives a ratio
        // of 0.333 and a 640x360 image; all reference values below are moved into this scaled
        // space.
        float scaled_ratio = 640.0f / src.cols();
        Size Size = new Size(src.cols() * scaled_ratio, src.rows() * scaled_ratio);
        Mat image_scaled = new Mat(Size, src.type());
        Imgproc.resize(src, image_scaled, Size);
        src.release();

        float ref_rad = circleStruct.dr * scaled_ratio;
        // errand is the tolerance in scaled pixels, e.g. precision 30 with ratio 0.333 gives 10.
        float errand = precision * scaled_ratio;

        CircleStruct ref_cs = new CircleStruct();
        ref_cs.cx = circleStruct.cx * scaled_ratio;
        ref_cs.cy = circleStruct.cy * scaled_ratio;
        ref_cs.dr = circleStruct.dr * scaled_ratio;

        // Kept locally here, unlike the other searches, which store it in the height field.
        int scaledHeight = image_scaled.rows();
        Mat dst = new Mat();
        Mat hierarchy = new Mat();
        Imgproc.cvtColor(image_scaled, dst, Imgproc.COLOR_RGB2GRAY);
        image_scaled.release();
        // Blur removes noise, dilate then erode closes small dark gaps, and the low Canny
        // thresholds of 5 and 50 keep faint rim edges; the second blur widens thin edges so the
        // contours follow them as closed outlines.
        Imgproc.GaussianBlur(dst, dst, new Size(5, 5), 5);
        Imgproc.dilate(dst, dst, new Mat());
        Imgproc.erode(dst, dst, new Mat());
        Imgproc.Canny(dst, dst, 5, 50);
        Imgproc.GaussianBlur(dst, dst, new Size(5, 5), 5);
        // RETR_LIST returns every contour with no nesting, and CHAIN_APPROX_NONE keeps every
        // boundary pixel, which both the least-squares fit and the hull indices below rely on.
        Imgproc.findContours(dst, contours, hierarchy, Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_NONE);
        dst.release();

        float contour_min = 1e8f;
        CircleStruct min_cs = new CircleStruct();
        // The gate is the diagonal of a square of side errand, e.g. errand 10 gives about 14.14
        // scaled pixels.
        float total_dis = (float) Math.sqrt(2) * errand;
        int min_id = -1;
        for (int i = 0; i < contours.size(); i++) {
            Point center = new Point();
            float[] radius = new float[1];
            MatOfPoint2f tmp = new MatOfPoint2f();
            contours.get(i).convertTo(tmp, CvType.CV_32FC2);
            // The enclosing circle's center is used only to test closeness to the reference
            // center; the radius that gets compared comes from the least-squares fit.
            Imgproc.minEnclosingCircle(tmp, center, radius);
            float contour_to_mid = (float) Math.sqrt(
                    (center.x - ref_cs.cx) * (center.x - ref_cs.cx) +
                            (center.y - ref_cs.cy) * (center.y - ref_cs.cy));
            if (contour_to_mid < total_dis) {
                CircleStruct contour_cs = fitCircleFromContour(i, contours.get(i));
                // Keeps the contour whose fitted radius is closest to the reference radius;
                // because the test is strict, a later tie does not replace the earlier winner.
                if (Math.abs(contour_cs.dr - ref_rad) < contour_min) {
                    contour_min = Math.abs(contour_cs.dr - ref_rad);
                    String a = "tmp_min_cs.cx =" + (float) (contour_cs.cx / scaled_ratio) + "tmp_min_cs.cy =" + (float) (contour_cs.cy / scaled_ratio) + ",tmp_min_cs.dr=" + (float) (contour_cs.dr / scaled_ratio);
                    min_id = i;
                    min_cs = contour_cs;
                }
            }
        }
        // With no contours at all, the caller's own struct is returned unchanged, although src has
        // already been released.
        if (contours.size() == 0)
            return circleStruct;
        String a;
        {
            MatOfInt hull = new MatOfInt();

            // refit the circle on the convex hull points of the best contour
            if (min_id != -1) {
                // convexHull fills hull with indices into the contour's point array, not with
                // points, so they are mapped back through contourPoints below.
                Imgproc.convexHull(contours.get(min_id), hull);

                int[] hullIndex = hull.toArray();
                Point[] contourPoints = getContourPoints(contours.get(min_id));

                Point[] cntPoints = new Point[hullIndex.length];
                for (int num = 0; num < hullIndex.length; num++) {
                    cntPoints[num] = contourPoints[hullIndex[num]];
                }
                // Refitting on hull points alone drops inward dents of the edge, which would
                // otherwise pull the least-squares circle inward.
                CircleStruct cs = fitCircleToPoints(0, cntPoints);

                min_cs = cs;
            }

            // scaledHeight / 2 is integer division, e.g. 360 rows give 180; a radius above that is
            // trusted as is and only scaled back to full resolution.
            if (min_cs.dr > scaledHeight / 2) {
                min_cs.cx = min_cs.cx / scaled_ratio;
                min_cs.cy = min_cs.cy / scaled_ratio;
                min_cs.dr = min_cs.dr / scaled_ratio;
            } else {
                min_cs.dr = min_cs.dr / scaled_ratio;
                min_cs.cx = min_cs.cx / scaled_ratio;
                min_cs.cy = min_cs.cy / scaled_ratio;

                // The negated comparisons also send NaN coordinates to the fallback; on fallback
                // the returned object is the caller's circleStruct itself, not a copy.
                if (!(Math.abs(min_cs.cx - circleStruct.cx) < precision) || !(Math.abs(min_cs.cy - circleStruct.cy) < precision)) {
                    min_cs = circleStruct;
                }
                // A radius more than precision away from the reference is replaced by the
                // reference radius, while the fitted center is kept.
                if (Math.abs(circleStruct.dr - min_cs.dr) > precision) {
                    min_cs.dr = circleStruct.dr;
                }
            }
            hierarchy.release();
            // Empties the shared list so the contour Mats are not held until the next search.
            contours.removeAll(contours);

            long end = System.currentTimeMillis();
            a = "times=" + (end - star);
            return min_cs;
        }
    }

    /**
     * Converts the bitmap to a Mat and picks the 360 search when image.device is 360; the
     * reference circle and tolerance come from image inside the chosen search.
     */
    public CircleStruct findBestCircleFromImage(Bitmap bitmap, Image image, int width, int height) {

        Mat src = new Mat();

        Utils.bitmapToMat(bitmap, src);
        if (image.device == 360) {
            return findBestCircleFrom360Image(src, image, width, height);
        }
        return findBestCircleFromImage(src, image, width, height);
    }

    /**
     * Least-squares circle fit. With points (0,1), (1,0), (0,-1), (-1,0) the sums are x2 = y2 = 2
     * and all others 0, so a = c = 8 and b = d = e = 0, giving coef_a = coef_b = 0, coef_c = -1,
     * center (0,0) and r = 1. Fewer than three points returns an all-zero circle.
     */
    private CircleStruct fitCircleToPoints(int index, Point[] points) {
        CircleStruct circle_tmp = new CircleStruct();
        circle_tmp.cx = 0;
        circle_tmp.cy = 0;
        circle_tmp.dr = 0;
        //拟合圆最少三个点
        if (points.length < 3)
            return circle_tmp;

        //使用最小二乘法
        //经过最小二乘法， 可以得到表示最合适的圆的线性方程式
        double sum_x = 0.0f, sum_y = 0.0f;
        double sum_x2 = 0.0f, sum_y2 = 0.0f, sum_x3 = 0.0f, sum_y3 = 0.0f;
        double sum_xy = 0.0f, sum_xy2 = 0.0f, sum_x2y = 0.0f;
        for (int i = 0; i < points.length; i++) {
            sum_x = sum_x + points[i].x;
            sum_y = sum_y + points[i].y;
            sum_x2 = sum_x2 + points[i].x * points[i].x;
            sum_y2 = sum_y2 + points[i].y * points[i].y;
            sum_x3 = sum_x3 + points[i].x * points[i].x * points[i].x;
            sum_y3 = sum_y3 + points[i].y * points[i].y * points[i].y;
            sum_xy = sum_xy + points[i].x * points[i].y;
            sum_xy2 = sum_xy2 + points[i].x * points[i].y * points[i].y;
            sum_x2y = sum_x2y + points[i].x * points[i].x * points[i].y;
        }
        double a = 0.0f, b = 0.0f, c = 0.0f, d = 0.0f, e = 0.0f;
        int count = points.length;
        {
            // a, b and c form the count-scaled covariance matrix of x and y, and d and e the
            // matching right-hand sides; collinear points make c*a - b*b zero, so the divisions
            // below yield infinite or NaN values.
            a = count * sum_x2 - sum_x * sum_x;
            b = count * sum_xy - sum_x * sum_y;
            c = count * sum_y2 - sum_y * sum_y;
            d = count * sum_x3 + count * sum_xy2 - (sum_x2 + sum_y2) * sum_x;
            e = count * sum_x2y + count * sum_y3 - (sum_x2 + sum_y2) * sum_y;
        }
        // circle equation: x^2 + y^2 + coef_a * x + coef_b * y + coef_c = 0
        double coef_a = (e * b - d * c) / (c * a - b * b);
        double coef_b = (e * a - d * b) / (b * b - c * a);
        // Derived from the mean of x^2 + y^2 + coef_a*x + coef_b*y + coef_c = 0 over all points.
        double coef_c = -(sum_x * coef_a + sum_y * coef_b + sum_x2 + sum_y2) / count;

        // Completing the square gives the center (-coef_a/2, -coef_b/2).
        double x = coef_a / -2;
        double y = coef_b / -2;
        // r = sqrt(coef_a^2 + coef_b^2 - 4*coef_c)/2; a negative value under the root gives NaN.
        double r = Math.sqrt(coef_a * coef_a + coef_b * coef_b - 4 * coef_c) / 2;

        circle_tmp.cx = (float) x;
        circle_tmp.cy = (float) y;
        circle_tmp.dr = (float) r;

        return circle_tmp;
    }

    /**
     * Forwards the bitmap's own width and height as width and height; the caller's width arrives
     * as height_1 and the caller's height as precision in the chosen search.
     */
    public CircleStruct findBestCircleFromImage(int device, Bitmap bitmap, CircleStruct circleStruct, int width, int height) {
        Mat src = new Mat();

        Utils.bitmapToMat(bitmap, src);
        if (device == 360) {
            return findBestCircleFrom360Image(circleStruct, src, bitmap.getWidth(), bitmap.getHeight(), width, height);
        }
        return findBestCircleFromImage(circleStruct, src, bitmap.getWidth(), bitmap.getHeight(), width, height);
    }

    /**
     * Non-360 search around a caller-supplied reference; besides the closest-radius contour, it
     * tracks a second candidate that must fit vertically inside the image, and it clamps the
     * result to the height parameter.
     */
    public CircleStruct findBestCircleFromImage(CircleStruct circleStruct, Mat src, int width, int height, int height_1, int precision) {
        long star = System.currentTimeMillis();
        contours = new ArrayList<MatOfPoint>();
        float scaled_ratio = 640.0f / src.cols();
        Size Size = new Size(src.cols() * scaled_ratio, src.rows() * scaled_ratio);
        Mat image_scaled = new Mat(Size, src.type());
        Imgproc.resize(src, image_scaled, Size);
        src.release();

        float ref_rad = circleStruct.dr * scaled_ratio;
        float errand = precision * scaled_ratio;

        CircleStruct ref_cs = new CircleStruct();
        ref_cs.cx = circleStruct.cx * scaled_ratio;
        ref_cs.cy = circleStruct.cy * scaled_ratio;
        ref_cs.dr = circleStruct.dr * scaled_ratio;

        // The scaled row count feeds the diameter test and the radius threshold below.
        this.height = image_scaled.rows();
        Mat dst = new Mat();
        Mat hierarchy = new Mat();
        Imgproc.cvtColor(image_scaled, dst, Imgproc.COLOR_RGB2GRAY);
        image_scaled.release();
        Imgproc.GaussianBlur(dst, dst, new Size(5, 5), 5);
        Imgproc.dilate(dst, dst, new Mat());
        Imgproc.erode(dst, dst, new Mat());
        Imgproc.Canny(dst, dst, 5, 50);
        Imgproc.GaussianBlur(dst, dst, new Size(5, 5), 5);
        Imgproc.findContours(dst, contours, hierarchy, Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_NONE);
        dst.release();

        float contour_min = 1e8f;
        CircleStruct min_cs = new CircleStruct();
        float total_dis = (float) Math.sqrt(2) * errand;
        int min_id = -1;

        // The second candidate: the closest radius among contours whose fitted diameter is less
        // than the scaled height.
        int min_id_y = -1;
        CircleStruct min_cs_y = new CircleStruct();
        float contour_min_y_dr = 1e8f;
        for (int i = 0; i < contours.size(); i++) {
            Point center = new Point();
            float[] radius = new float[1];
            MatOfPoint2f tmp = new MatOfPoint2f();
            contours.get(i).convertTo(tmp, CvType.CV_32FC2);
            Imgproc.minEnclosingCircle(tmp, center, radius);
            float contour_to_mid = (float) Math.sqrt(
                    (center.x - ref_cs.cx) * (center.x - ref_cs.cx) +
                            (center.y - ref_cs.cy) * (center.y - ref_cs.cy));
            if (contour_to_mid < total_dis) {
                CircleStruct contour_cs = fitCircleFromContour(i, contours.get(i));
                if (Math.abs(contour_cs.dr - ref_rad) < contour_min) {
                    contour_min = Math.abs(contour_cs.dr - ref_rad);
                    String a = "tmp_min_cs.cx =" + (float) (contour_cs.cx / scaled_ratio) + "tmp_min_cs.cy =" + (float) (contour_cs.cy / scaled_ratio) + ",tmp_min_cs.dr=" + (float) (contour_cs.dr / scaled_ratio);
                    min_id = i;
                    min_cs = contour_cs;
                }
                if (Math.abs(contour_cs.dr - ref_rad) < contour_min_y_dr) {
                    // With 360 scaled rows, only fitted radii below 180 qualify.
                    if (2 * contour_cs.dr < this.height) {
                        contour_min_y_dr = Math.abs(contour_cs.dr - ref_rad);
                        min_cs_y = contour_cs;
                        String a = "min_cs.cx =" + (float) (min_cs_y.cx / scaled_ratio) + "min_cs.cy =" + (float) (min_cs_y.cy / scaled_ratio) + ",min_cs.dr=" + (float) (min_cs_y.dr / scaled_ratio);
                        min_id_y = i;
                    }
                }
            }
        }
        if (contours.size() == 0)
            return circleStruct;
        String a;
        {

            // A candidate with a radius under 5 scaled pixels is treated as no candidate, so the
            // unconstrained best contour and its index are used instead.
            if (min_cs_y.dr < 5) {
                min_cs_y = min_cs;
                min_id_y = min_id;
            }

            MatOfInt hull = new MatOfInt();

            // refit the circle on the convex hull points of the chosen contour
            if (min_id_y != -1) {

                Imgproc.convexHull(contours.get(min_id_y), hull);

                int[] hullIndex = hull.toArray();
                Point[] contourPoints = getContourPoints(contours.get(min_id_y));
                Point[] cntPoints = new Point[hullIndex.length];
                for (int num = 0; num < hullIndex.length; num++) {
                    cntPoints[num] = contourPoints[hullIndex[num]];
                }
                CircleStruct cs = fitCircleToPoints(0, cntPoints);

                min_cs_y = cs;
            }

            // The threshold here is a third of the scaled height, e.g. 360 rows give 120, lower
            // than the half used by the 360 searches.
            if (min_cs_y.dr > this.height / 3) {
                min_cs_y.cx = min_cs_y.cx / scaled_ratio;
                min_cs_y.cy = min_cs_y.cy / scaled_ratio;
                min_cs_y.dr = min_cs_y.dr / scaled_ratio;
            } else {
                min_cs_y.dr = min_cs_y.dr / scaled_ratio;
                min_cs_y.cx = min_cs_y.cx / scaled_ratio;
                min_cs_y.cy = min_cs_y.cy / scaled_ratio;

                // As in the 360 search, NaN or far-off centers fall back to the caller's struct,
                // so the clamping below may then rewrite that struct's dr.
                if (!(Math.abs(min_cs_y.cx - circleStruct.cx) < precision) || !(Math.abs(min_cs_y.cy - circleStruct.cy) < precision)) {
                    min_cs_y = circleStruct;
                }
                if (Math.abs(circleStruct.dr - min_cs_y.dr) > precision) {
                    min_cs_y.dr = circleStruct.dr;
                }
            }
            // Shrinks the radius so the circle stays within rows 0 to height, e.g. cy 500 and dr
            // 600 become dr 500, and with height 900 the second test then cuts dr to 400.
            if (min_cs_y.cy - min_cs_y.dr <= 0)
                min_cs_y.dr = min_cs_y.cy;
            if (min_cs_y.cy + min_cs_y.dr >= height)
                min_cs_y.dr = height - min_cs_y.cy;
            hierarchy.release();
            contours.removeAll(contours);

            long end = System.currentTimeMillis();
            a = "times=" + (end - star);
            return min_cs_y;
        }
    }

    /**
     * Copies the contour's points into an array whose order matches the indices returned by
     * convexHull.
     */
    private Point[] getContourPoints(MatOfPoint contour) {
        return contour.toArray();
    }

    /**
     * 360 search whose reference circle is the first lenParam entry of image; the height parameter
     * serves as the full-resolution tolerance, both for the center gate and for the fallback.
     */
    public CircleStruct findBestCircleFrom360Image(Mat src, Image image, int width, int height) {
        long star = System.currentTimeMillis();
        contours = new ArrayList<>();

        CircleStruct circleStruct = new CircleStruct();
        float scaled_ratio = 640.0f / src.cols();
        circleStruct.cx = image.lenParam.get(0).centerx;
        circleStruct.cy = image.lenParam.get(0).centery;
        circleStruct.dr = image.lenParam.get(0).dr;

        Size Size = new Size(src.cols() * scaled_ratio, src.rows() * scaled_ratio);
        Mat image_scaled = new Mat(Size, src.type());
        Imgproc.resize(src, image_scaled, Size);
        src.release();

        float ref_rad = circleStruct.dr * scaled_ratio;
        // The tolerance here scales the height parameter, e.g. height 60 with ratio 0.333 gives
        // errand 20 and a gate of about 28.3.
        float errand = height * scaled_ratio;

        CircleStruct ref_cs = new CircleStruct();
        ref_cs.cx = circleStruct.cx * scaled_ratio;
        ref_cs.cy = circleStruct.cy * scaled_ratio;
        ref_cs.dr = circleStruct.dr * scaled_ratio;

        this.height = image_scaled.rows();
        Mat dst = new Mat();
        Mat hierarchy = new Mat();
        Imgproc.cvtColor(image_scaled, dst, Imgproc.COLOR_RGB2GRAY);
        image_scaled.release();
        Imgproc.GaussianBlur(dst, dst, new Size(5, 5), 5);
        Imgproc.dilate(dst, dst, new Mat());
        Imgproc.erode(dst, dst, new Mat());
        Imgproc.Canny(dst, dst, 5, 50);
        Imgproc.GaussianBlur(dst, dst, new Size(5, 5), 5);
        Imgproc.findContours(dst, contours, hierarchy,
                Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_NONE);
        dst.release();
        int min_id = -1;
        float contour_min = 1e8f;
        CircleStruct min_cs = new CircleStruct();
        float total_dis = (float) Math.sqrt(2) * errand;
        for (int i = 0; i < contours.size(); i++) {
            Point center = new Point();
            float[] radius = new float[1];
            MatOfPoint2f tmp = new MatOfPoint2f();
            contours.get(i).convertTo(tmp, CvType.CV_32FC2);
            Imgproc.minEnclosingCircle(tmp, center, radius);
            float contour_to_mid = (float) Math.sqrt(
                    (center.x - ref_cs.cx) * (center.x - ref_cs.cx) +
                            (center.y - ref_cs.cy) * (center.y - ref_cs.cy));
            if (contour_to_mid < total_dis) {
                CircleStruct contour_cs = fitCircleFromContour(i, contours.get(i));
                if (Math.abs(contour_cs.dr - ref_rad) < contour_min) {
                    contour_min = Math.abs(contour_cs.dr - ref_rad);
                    String a = "tmp_min_cs.cx =" + (float) (contour_cs.cx / scaled_ratio) + "tmp_min_cs.cy =" + (float) (contour_cs.cy / scaled_ratio) + ",tmp_min_cs.dr=" + (float) (contour_cs.dr / scaled_ratio);
                    min_id = i;
                    min_cs = contour_cs;
                }
            }
        }
        // With no contours, the new struct built from lenParam is returned, so the image's data is
        // not modified.
        if (contours.size() == 0)
            return circleStruct;
        MatOfInt hull = new MatOfInt();
        String a;

        // refit the circle on the convex hull points of the best contour
        if (min_id != -1) {
            Imgproc.convexHull(contours.get(min_id), hull);

            int[] hullIndex = hull.toArray();
            Point[] contourPoints = getContourPoints(contours.get(min_id));
            Point[] cntPoints = new Point[hullIndex.length];
            for (int num = 0; num < hullIndex.length; num++) {
                cntPoints[num] = contourPoints[hullIndex[num]];
            }
            CircleStruct cs = fitCircleToPoints(0, cntPoints);

            min_cs = cs;
        }

        // Half of the scaled height, using integer division as above.
        if (min_cs.dr > this.height / 2) {
            min_cs.cx = min_cs.cx / scaled_ratio;
            min_cs.cy = min_cs.cy / scaled_ratio;
            min_cs.dr = min_cs.dr / scaled_ratio;
        } else {
            a = "best_cs.cx =" + circleStruct.cx + "best_cs.cy =" + circleStruct.cy + ",best_cs.dr=" + circleStruct.dr + ",width=" + image.width + ",height=" + image.height;
            min_cs.dr = min_cs.dr / scaled_ratio;
            min_cs.cx = min_cs.cx / scaled_ratio;
            min_cs.cy = min_cs.cy / scaled_ratio;

            // Fallback tolerance is the height parameter; on fallback the result is the struct
            // built from lenParam.
            if (!(Math.abs(min_cs.cx - circleStruct.cx) < height) || !(Math.abs(min_cs.cy - circleStruct.cy) < height)) {
                min_cs = circleStruct;
            }
            if (Math.abs(circleStruct.dr - min_cs.dr) > height) {
                min_cs.dr = circleStruct.dr;
            }
        }
        hierarchy.release();
        contours.removeAll(contours);
        long end = System.currentTimeMillis();
        a = "best_cs.cx =" + min_cs.cx + "best_cs.cy =" + min_cs.cy + ",best_cs.dr=" + min_cs.dr + ",width=" + image.width + ",height=" + image.height + "public_errand" + height;
        a = "times=" + (end - star);
        return min_cs;
    }

    /**
     * Non-360 search using image's first lenParam entry as reference, the height parameter as
     * tolerance, and image.height for clamping.
     */
    public CircleStruct findBestCircleFromImage(Mat src, Image image, int width, int height) {
        long star = System.currentTimeMillis();
        contours = new ArrayList<MatOfPoint>();
        CircleStruct circleStruct = new CircleStruct();
        float scaled_ratio = 640.0f / src.cols();
        circleStruct.cx = image.lenParam.get(0).centerx;
        circleStruct.cy = image.lenParam.get(0).centery;
        circleStruct.dr = image.lenParam.get(0).dr;

        Size Size = new Size(src.cols() * scaled_ratio, src.rows() * scaled_ratio);
        Mat image_scaled = new Mat(Size, src.type());
        Imgproc.resize(src, image_scaled, Size);
        src.release();

        float ref_rad = circleStruct.dr * scaled_ratio;
        // Same scaling of the height parameter into a gate as in the 360 Image search.
        float errand = height * scaled_ratio;

        CircleStruct ref_cs = new CircleStruct();
        ref_cs.cx = circleStruct.cx * scaled_ratio;
        ref_cs.cy = circleStruct.cy * scaled_ratio;
        ref_cs.dr = circleStruct.dr * scaled_ratio;

        this.height = image_scaled.rows();
        Mat dst = new Mat();
        Mat hierarchy = new Mat();
        Imgproc.cvtColor(image_scaled, dst, Imgproc.COLOR_RGB2GRAY);
        image_scaled.release();
        Imgproc.GaussianBlur(dst, dst, new Size(5, 5), 5);
        Imgproc.dilate(dst, dst, new Mat());
        Imgproc.erode(dst, dst, new Mat());
        Imgproc.Canny(dst, dst, 5, 50);
        Imgproc.GaussianBlur(dst, dst, new Size(5, 5), 5);
        Imgproc.findContours(dst, contours, hierarchy,
                Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_NONE);
        dst.release();
        int min_id = -1;
        float contour_min = 1e8f;
        CircleStruct min_cs = new CircleStruct();
        float total_dis = (float) Math.sqrt(2) * errand;

        int min_id_y = -1;
        CircleStruct min_cs_y = new CircleStruct();
        float contour_min_y_dr = 1e8f;
        for (int i = 0; i < contours.size(); i++) {
            Point center = new Point();
            float[] radius = new float[1];
            MatOfPoint2f tmp = new MatOfPoint2f();
            contours.get(i).convertTo(tmp, CvType.CV_32FC2);
            Imgproc.minEnclosingCircle(tmp, center, radius);
            float contour_to_mid = (float) Math.sqrt(
                    (center.x - ref_cs.cx) * (center.x - ref_cs.cx) +
                            (center.y - ref_cs.cy) * (center.y - ref_cs.cy));
            if (contour_to_mid < total_dis) {
                CircleStruct contour_cs = fitCircleFromContour(i, contours.get(i));
                if (Math.abs(contour_cs.dr - ref_rad) < contour_min) {
                    contour_min = Math.abs(contour_cs.dr - ref_rad);
                    String a = "tmp_min_cs.cx =" + (float) (contour_cs.cx / scaled_ratio) + "tmp_min_cs.cy =" + (float) (contour_cs.cy / scaled_ratio) + ",tmp_min_cs.dr=" + (float) (contour_cs.dr / scaled_ratio);
                    min_id = i;
                    min_cs = contour_cs;
                }
                if (Math.abs(contour_cs.dr - ref_rad) < contour_min_y_dr) {
                    // Same diameter limit as in the reference-struct search, against the scaled
                    // row count.
                    if (2 * contour_cs.dr < this.height) {
                        contour_min_y_dr = Math.abs(contour_cs.dr - ref_rad);
                        min_cs_y = contour_cs;
                        String a = "min_cs.cx =" + (float) (min_cs_y.cx / scaled_ratio) + "min_cs.cy =" + (float) (min_cs_y.cy / scaled_ratio) + ",min_cs.dr=" + (float) (min_cs_y.dr / scaled_ratio);
                        min_id_y = i;
                    }
                }
            }
        }
        if (contours.size() == 0)
            return circleStruct;
        String a;

        // Falls back to the unconstrained best contour when the constrained candidate's radius is
        // under 5.
        if (min_cs_y.dr < 5) {
            min_cs_y = min_cs;
            min_id_y = min_id;
        }

        MatOfInt hull = new MatOfInt();

        // refit the circle on the convex hull points of the chosen contour
        if (min_id_y != -1) {

            Imgproc.convexHull(contours.get(min_id_y), hull);

            int[] hullIndex = hull.toArray();
            Point[] contourPoints = getContourPoints(contours.get(min_id_y));
            Point[] cntPoints = new Point[hullIndex.length];
            for (int num = 0; num < hullIndex.length; num++) {
                cntPoints[num] = contourPoints[hullIndex[num]];
            }
            CircleStruct cs = fitCircleToPoints(0, cntPoints);
            min_cs_y = cs;
        }

        // Radii above a third of the scaled rows skip the fallback checks and are only rescaled.
        if (min_cs_y.dr > this.height / 3) {
            min_cs_y.cx = min_cs_y.cx / scaled_ratio;
            min_cs_y.cy = min_cs_y.cy / scaled_ratio;
            min_cs_y.dr = min_cs_y.dr / scaled_ratio;
        } else {
            a = "best_cs.cx =" + circleStruct.cx + "best_cs.cy =" + circleStruct.cy + ",best_cs.dr=" + circleStruct.dr + ",width=" + image.width + ",height=" + image.height;
            min_cs_y.dr = min_cs_y.dr / scaled_ratio;
            min_cs_y.cx = min_cs_y.cx / scaled_ratio;
            min_cs_y.cy = min_cs_y.cy / scaled_ratio;

            if (!(Math.abs(min_cs_y.cx - circleStruct.cx) < height) || !(Math.abs(min_cs_y.cy - circleStruct.cy) < height)) {
                min_cs_y = circleStruct;
            }
            if (Math.abs(circleStruct.dr - min_cs_y.dr) > height) {
                min_cs_y.dr = circleStruct.dr;
            }
        }
        // Clamps the radius so the circle stays within rows 0 to image.height, e.g. cy 300 with dr
        // 350 gives dr 300.
        if (min_cs_y.cy - min_cs_y.dr <= 0) {
            min_cs_y.dr = min_cs_y.cy;
        }
        if (min_cs_y.cy + min_cs_y.dr >= image.height) {
            min_cs_y.dr = image.height - min_cs_y.cy;
        }
        hierarchy.release();
        contours.removeAll(contours);

        long end = System.currentTimeMillis();
        a = "best_cs.cx =" + min_cs_y.cx + "best_cs.cy =" + min_cs_y.cy + ",best_cs.dr=" + min_cs_y.dr + ",width=" + image.width + ",height=" + image.height + "public_errand" + height;
        a = "times=" + (end - star);
        return min_cs_y;
    }

    /**
     * Marks every fifth point of the array with a 3-pixel red dot, returning a copy when the input
     * is immutable.
     */
    public Bitmap drawPoint(Bitmap bitmap, Point[] point) {

        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3);
        // Stepping by 5 draws indices 0, 5, 10 and so on, e.g. 12 points give dots at 0, 5 and 10.
        for (int i = 0; i < point.length; i = i + 5) {
            canvas.drawPoint((float) point[i].x, (float) point[i].y, paint);

        }
        return bitmap;
    }
}
