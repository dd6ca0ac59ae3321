// Stand-in for the Vertifi check-image processing SDK (ImageProcessing), which isn't served.
// A small working check-image processor of our own: it crops the photo to the on-screen viewport, locates the
// check inside that crop (its four corners), maps those corners onto an upright image of a check's proportions,
// and draws a black-and-white image with a local-contrast threshold. Unusable input adds the SDK's error texts to
// the caller's list: SystemError (no image, or nothing bound), FramingError (viewport outside the photo),
// UndersizedImage (check too small in the photo), OutOfScale (not shaped like a check), CropError (no corners),
// TooDark / TooLight (no bright paper / no dark ink). It does not read the MICR line or the endorsement and does
// not judge focus, orientation or folded corners.
package com.vertifi.imageproc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public class ImageProcessing {
    // A personal check is 6 x 2.75 inches; drawn at 200 dpi.
    private static final int CHECK_WIDTH = 1200;
    private static final int CHECK_HEIGHT = 550;
    private static final float MIN_ASPECT = 1.5f;
    private static final float MAX_ASPECT = 3.2f;
    private static final int MIN_WIDTH = 480;
    private static final int MIN_HEIGHT = 200;
    // Located box: grid cells that differ this much from the background count as check.
    private static final int LOCATE_GRID = 256;
    private static final int LOCATE_DIFFERENCE = 32;
    // Black when a pixel is this many percent darker than the mean of its neighbourhood.
    private static final int THRESHOLD_PERCENT = 15;

    private final boolean mFront;
    private int[] mLuminance;
    private int mWidth;
    private int mHeight;

    public ImageProcessing(boolean front) {
        mFront = front;
    }

    /**
     * Crops {@code image} to {@code viewport} (given in the coordinates of {@code picture}, the full photo size) and
     * puts the corners of the check found inside the crop into {@code edgePoints}: top left, top right,
     * bottom right, bottom left. Returns the crop, or null with an error added.
     */
    public Bitmap onProcessImageCropLocate(Bitmap image, Point[] edgePoints, List<String> errors, Rect frontRect,
                                           Rect viewport, Rect picture) {
        if (image == null || image.getWidth() == 0 || image.getHeight() == 0) {
            errors.add("SystemError");
            return null;
        }
        Rect crop = new Rect(0, 0, image.getWidth(), image.getHeight());
        if (viewport != null && !viewport.isEmpty()) {
            float scaleX = picture != null && !picture.isEmpty() ? image.getWidth() / (float) picture.width() : 1f;
            float scaleY = picture != null && !picture.isEmpty() ? image.getHeight() / (float) picture.height() : 1f;
            Rect scaled = new Rect(Math.round(viewport.left * scaleX), Math.round(viewport.top * scaleY),
                    Math.round(viewport.right * scaleX), Math.round(viewport.bottom * scaleY));
            if (!crop.intersect(scaled)) {
                errors.add("FramingError");
                return null;
            }
        }
        // A new bitmap either way: the caller frees the photo once the crop is made.
        Bitmap cropped = crop.width() == image.getWidth() && crop.height() == image.getHeight()
                ? image.copy(Bitmap.Config.ARGB_8888, false)
                : Bitmap.createBitmap(image, crop.left, crop.top, crop.width(), crop.height());
        Rect check = locate(cropped);
        if (check.width() < MIN_WIDTH || check.height() < MIN_HEIGHT) {
            errors.add("UndersizedImage");
        } else {
            float aspect = check.width() / (float) check.height();
            if (aspect < MIN_ASPECT || aspect > MAX_ASPECT) {
                errors.add("OutOfScale");
            }
        }
        edgePoints[0] = new Point(check.left, check.top);
        edgePoints[1] = new Point(check.right, check.top);
        edgePoints[2] = new Point(check.right, check.bottom);
        edgePoints[3] = new Point(check.left, check.bottom);
        return cropped;
    }

    /**
     * Maps the quadrilateral of {@code edgePoints} in {@code image} onto an upright check image: the size of the
     * saved front image when one is given (so the back matches the front), else a 6 x 2.75 inch check at 200 dpi.
     */
    public Bitmap onProcessImageCropTransform(Bitmap image, Point[] edgePoints, List<String> errors, Rect frontRect) {
        if (image == null) {
            errors.add("SystemError");
            return null;
        }
        if (edgePoints == null || edgePoints.length < 4) {
            errors.add("CropError");
            return null;
        }
        float[] source = new float[8];
        for (int i = 0; i < 4; i++) {
            if (edgePoints[i] == null) {
                errors.add("CropError");
                return null;
            }
            source[2 * i] = edgePoints[i].x;
            source[2 * i + 1] = edgePoints[i].y;
        }
        int width = frontRect != null && !frontRect.isEmpty() ? frontRect.width() : CHECK_WIDTH;
        int height = frontRect != null && !frontRect.isEmpty() ? frontRect.height() : CHECK_HEIGHT;
        float[] target = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        if (!matrix.setPolyToPoly(source, 0, target, 0, 4)) {
            errors.add("CropError");
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(image, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** Takes the grey levels of the upright check image for the black-and-white step. */
    public void onProcessImageBWBindImage(Bitmap image) {
        if (image == null) {
            mLuminance = null;
            return;
        }
        mWidth = image.getWidth();
        mHeight = image.getHeight();
        int[] pixels = new int[mWidth * mHeight];
        image.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = luminance(pixels[i]);
        }
        mLuminance = pixels;
    }

    /**
     * Draws the bound image in black and white: a pixel is black when it is clearly darker than the mean of its
     * neighbourhood (1/16 of the width across). Adds TooDark when the image has no bright paper, and for the front
     * (which always carries print) TooLight when it has no dark ink; the image is returned either way.
     */
    public Bitmap onProcessImageBWDrawImageAuto(List<String> errors) {
        int[] lum = mLuminance;
        if (lum == null) {
            errors.add("SystemError");
            return null;
        }
        int[] histogram = new int[256];
        for (int value : lum) {
            histogram[value]++;
        }
        if (percentile(histogram, lum.length, 0.995) < 70) {
            errors.add("TooDark");
        } else if (mFront && percentile(histogram, lum.length, 0.005) > 190) {
            errors.add("TooLight");
        }

        int w = mWidth;
        int h = mHeight;
        long[] integral = new long[(w + 1) * (h + 1)];
        for (int y = 0; y < h; y++) {
            long row = 0;
            for (int x = 0; x < w; x++) {
                row += lum[y * w + x];
                integral[(y + 1) * (w + 1) + x + 1] = integral[y * (w + 1) + x + 1] + row;
            }
        }
        int half = Math.max(4, w / 32);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            int y0 = Math.max(0, y - half);
            int y1 = Math.min(h, y + half + 1);
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - half);
                int x1 = Math.min(w, x + half + 1);
                long sum = integral[y1 * (w + 1) + x1] - integral[y0 * (w + 1) + x1]
                        - integral[y1 * (w + 1) + x0] + integral[y0 * (w + 1) + x0];
                long count = (long) (x1 - x0) * (y1 - y0);
                boolean black = lum[y * w + x] * count * 100 < sum * (100 - THRESHOLD_PERCENT);
                out[y * w + x] = black ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Drops the bound image. */
    public void onProcessImageDestroy() {
        mLuminance = null;
        mWidth = 0;
        mHeight = 0;
    }

    /**
     * The box of rows and columns that differ from the crop's border (a check lying on a darker or lighter
     * surface). When none stands out, or the box is under a quarter of the crop, the check fills the whole crop.
     */
    private Rect locate(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        Rect whole = new Rect(0, 0, width, height);
        int step = Math.max(1, Math.max(width, height) / LOCATE_GRID);
        int columns = width / step;
        int rows = height / step;
        if (columns < 3 || rows < 3) {
            return whole;
        }
        int[][] grid = new int[rows][columns];
        long borderSum = 0;
        int borderCount = 0;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                grid[r][c] = luminance(image.getPixel(c * step, r * step));
                if (r == 0 || c == 0 || r == rows - 1 || c == columns - 1) {
                    borderSum += grid[r][c];
                    borderCount++;
                }
            }
        }
        int background = (int) (borderSum / borderCount);
        boolean[][] differs = new boolean[rows][columns];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                differs[r][c] = Math.abs(grid[r][c] - background) > LOCATE_DIFFERENCE;
            }
        }
        // The rows where a quarter of the crop differs, then the columns that mostly differ within those rows,
        // then the rows that mostly differ within those columns.
        int[] rowBand = band(differs, 0, rows, 0, columns, true, 4);
        if (rowBand == null) {
            return whole;
        }
        int[] columnBand = band(differs, rowBand[0], rowBand[1] + 1, 0, columns, false, 2);
        if (columnBand == null) {
            return whole;
        }
        rowBand = band(differs, 0, rows, columnBand[0], columnBand[1] + 1, true, 2);
        if (rowBand == null) {
            return whole;
        }
        int top = rowBand[0];
        int bottom = rowBand[1];
        int left = columnBand[0];
        int right = columnBand[1];
        Rect box = new Rect(left * step, top * step, Math.min(width, (right + 1) * step),
                Math.min(height, (bottom + 1) * step));
        return box.width() * (long) box.height() * 4 < width * (long) height ? whole : box;
    }

    /**
     * The first and last row (or column) in which more than 1/{@code divisor} of the cells within the other
     * dimension's range differ; null when none does.
     */
    private static int[] band(boolean[][] differs, int rowFrom, int rowTo, int columnFrom, int columnTo,
                              boolean byRow, int divisor) {
        int from = byRow ? rowFrom : columnFrom;
        int to = byRow ? rowTo : columnTo;
        int across = byRow ? columnTo - columnFrom : rowTo - rowFrom;
        int first = -1;
        int last = -1;
        for (int i = from; i < to; i++) {
            int hits = 0;
            for (int j = byRow ? columnFrom : rowFrom; j < (byRow ? columnTo : rowTo); j++) {
                if (byRow ? differs[i][j] : differs[j][i]) {
                    hits++;
                }
            }
            if (hits * divisor > across) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        return first < 0 ? null : new int[] {first, last};
    }

    private static int percentile(int[] histogram, int total, double fraction) {
        long wanted = (long) Math.ceil(total * fraction);
        long seen = 0;
        for (int value = 0; value < histogram.length; value++) {
            seen += histogram[value];
            if (seen >= wanted) {
                return value;
            }
        }
        return histogram.length - 1;
    }

    private static int luminance(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }
}
