// Stand-in for the long-screenshot stitching library (com.zfw.screenshot.utils): finds the rows two frames share and joins them without the repeat.
package com.zfw.screenshot.utils;

import android.graphics.Bitmap;

public final class SewUtils {
    /** 每个颜色通道允许的差值 */
    private static final int CHANNEL_TOLERANCE = 12;
    /** 一行里允许超出容差的像素比例（光标闪烁等） */
    private static final int MISMATCH_PER_MILLE = 10;

    private SewUtils() {}

    /**
     * 重叠行数：最大的 k，使 bm1 底部的 k 行与 bm2 顶部的 k 行相同（在容差内），比较前 w 列；没有重叠返回 0。
     */
    public static int compare(Bitmap bm1, Bitmap bm2, int h1, int h2, int w) {
        int[] p1 = new int[w * h1];
        int[] p2 = new int[w * h2];
        bm1.getPixels(p1, 0, w, 0, 0, w, h1);
        bm2.getPixels(p2, 0, w, 0, 0, w, h2);
        // 先按每行的亮度和筛掉不可能的 k，再逐像素核对
        long[] s1 = rowSums(p1, w, h1);
        long[] s2 = rowSums(p2, w, h2);
        long sumTolerance = (long) w * CHANNEL_TOLERANCE * 3;
        int maxMismatch = w * MISMATCH_PER_MILLE / 1000;
        for (int k = Math.min(h1, h2); k > 0; k--) {
            int top = h1 - k;
            boolean same = true;
            for (int r = 0; r < k && same; r++) {
                same = Math.abs(s1[top + r] - s2[r]) <= sumTolerance;
            }
            for (int r = 0; r < k && same; r++) {
                same = rowsMatch(p1, (top + r) * w, p2, r * w, w, maxMismatch);
            }
            if (same) return k;
        }
        return 0;
    }

    /**
     * target 的 [0, h1) 行取 bmp1 的 [0, h1) 行，[h1, targetHeight) 行取 bmp2 的 [overlap, h2) 行。
     */
    public static void merge(Bitmap target, Bitmap bmp1, Bitmap bmp2, int targetHeight, int h1, int h2,
                             int overlap, int width) {
        int[] rows = new int[width * h1];
        bmp1.getPixels(rows, 0, width, 0, 0, width, h1);
        target.setPixels(rows, 0, width, 0, 0, width, h1);
        int rest = Math.min(h2 - overlap, targetHeight - h1);
        if (rest <= 0) return;
        rows = new int[width * rest];
        bmp2.getPixels(rows, 0, width, 0, overlap, width, rest);
        target.setPixels(rows, 0, width, 0, h1, width, rest);
    }

    private static long[] rowSums(int[] pixels, int w, int h) {
        long[] sums = new long[h];
        for (int y = 0; y < h; y++) {
            long s = 0;
            for (int i = y * w, end = i + w; i < end; i++) {
                int p = pixels[i];
                s += ((p >> 16) & 0xff) + ((p >> 8) & 0xff) + (p & 0xff);
            }
            sums[y] = s;
        }
        return sums;
    }

    private static boolean rowsMatch(int[] a, int offA, int[] b, int offB, int w, int maxMismatch) {
        int mismatch = 0;
        for (int x = 0; x < w; x++) {
            int p = a[offA + x];
            int q = b[offB + x];
            if (p == q) continue;
            if (Math.abs(((p >> 16) & 0xff) - ((q >> 16) & 0xff)) > CHANNEL_TOLERANCE
                    || Math.abs(((p >> 8) & 0xff) - ((q >> 8) & 0xff)) > CHANNEL_TOLERANCE
                    || Math.abs((p & 0xff) - (q & 0xff)) > CHANNEL_TOLERANCE) {
                if (++mismatch > maxMismatch) return false;
            }
        }
        return true;
    }
}
