/*
 * Static bitmap helpers that work independently of each other: toRoundBitmap crops to a circle,
 * decodeSampledBitmapFromFile limits decoding memory, and readPictureDegree pairs with
 * rotateBitmap to turn a photo upright from its EXIF orientation.
 */
package com.wu.simon.zhongke.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Bitmap helpers for the avatar: round crop, sampled decoding, and fixing a photo's rotation.
 */
public class ImageUtils {

    /**
     * Returns the largest centred circle of bitmap, outside it transparent.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: a 400x300 bitmap gives size 300, left 50 and top 0, so the middle 300x300
        // square is used.
        int size = Math.min(width, height);
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The circle is drawn first; SRC_IN then keeps the bitmap's pixels only where that circle
        // has alpha, leaving the corners transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * Decodes the file at path, sampled down by a power of two while both sides stay at least
     * reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        // Example: a 4000x3000 file with 500x500 requested: the halves 2000 and 1500 pass at 1 and
        // 2, at 4 the height gives 375 < 500, so inSampleSize is 4 and about 1000x750 is decoded.
        // A zero or negative request keeps 1.
        while (reqWidth > 0 && reqHeight > 0
                && halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns the rotation (0, 90, 180 or 270) recorded in the picture's EXIF orientation.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as normal; flipped or transposed orientations also fall to 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file counts as no rotation.
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns bitmap turned clockwise by degree.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // For null or 0 the same instance comes back, not a copy.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths the result; for 90 or 270 the width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
