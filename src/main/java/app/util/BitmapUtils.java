/*
 * Decodes image files into bitmaps that ask for the ALPHA_8 config. decodeSampledBitmap first
 * reads only the image bounds, passes them to calculateInSampleSize to pick a power-of-two
 * downsampling factor, and then decodes the pixels; decodeBitmap decodes at full size.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    /**
     * 计算图片压缩的比例（越大越小 如inSampleSize = 2, 缩放后为原来的 1/2）
     *
     * @param options   参数
     * @param reqWidth  目标的宽度
     * @param reqHeight 目标的高度
     * @return 图片压缩的比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The factor doubles while both halved dimensions divided by it still reach the target, so
        // the decoded size stays at or above the target. Example: 4000x3000 with target 2000x1500
        // gives ratios 2000 and 1500; factor 1 passes, factor 2 fails, so 2 is returned.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 选择宽和高中最小的比率作为inSampleSize的值,这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高
            while (heightRatio / inSampleSize >= reqHeight && widthRatio / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 从文件中加载一张合适的bitmap对象
     */
    public static Bitmap decodeSampledBitmap(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This is a bounds-only pass: no pixels are allocated, and only outWidth and outHeight are
        // filled in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 计算图片压缩比例
        options.inSampleSize = calculateInSampleSize(options, options.outWidth / (2), options.outHeight / (2));
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        BitmapFactory.decodeFile(path, options);
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        return BitmapFactory.decodeFile(path, options);
    }
}
