/*
 * Static helpers for a byte-per-cell grid map: a colour lookup table for cell flag bits,
 * conversions from grid cells to view coordinates, and routines that find the bounding box of
 * non-empty cells, widen it symmetrically and copy it out. applyContentBounds combines
 * findContentBounds with the photo view attacher for a 200 by 200 map.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;

import com.github.chrisbanes.photoview.t;
import com.soltavan.roundball.model.GyroBean;

/**
 * 一些关于图像处理的工具类方法
 */
public class ImageUtils {

    private static final int PALETTE_EDGE = 0xFFFEBB6C;
    private static final int PALETTE_CENTER = 0xFFFEBB6C;
    private static final int PALETTE_EMPTY = 0x00000000;
    private static final int PALETTE_FILL = 0xFFFEBB6C;
    private static final int PALETTE_ROW = 0xFFFEBB6C;
    private static final int PALETTE_DOT = 0xFFF4DED8;
    private static final int PALETTE_GRID = 0xFFFEBB6C;
    private static final int PALETTE_BLANK = 0x00000000;

    private ImageUtils() {}

    /**
     * The table is indexed by a cell's low seven bits; bits are tested in a fixed priority (0x40,
     * 0x08, 0x04, 0x20, both low bits, 0x02, 0x01) and the first match wins. Example: 0x24 has
     * 0x04 set, which outranks 0x20, so it gets PALETTE_FILL rather than PALETTE_EMPTY.
     */
    public static int[] buildColorTable() {
        int[] colorTable = new int[128];
        for (int i = 0; i < colorTable.length; i++) {
            if ((i & 0x40) == 0x40) {
                colorTable[i] = PALETTE_EDGE;
            } else if ((i & 0x08) == 0x08) {
                colorTable[i] = PALETTE_CENTER;
            } else if ((i & 0x04) == 0x04) {
                colorTable[i] = PALETTE_FILL;
            } else if ((i & 0x20) == 0x20) {
                colorTable[i] = PALETTE_EMPTY;
            } else if ((i & 0x03) == 0x03) {
                colorTable[i] = PALETTE_ROW;
            } else if ((i & 0x02) == 0x02) {
                colorTable[i] = PALETTE_DOT;
            } else if ((i & 0x01) == 0x01) {
                colorTable[i] = PALETTE_GRID;
            } else {
                colorTable[i] = PALETTE_BLANK;
            }
        }
        return colorTable;
    }

    /**
     * 将网格点（取格子中心）映射为oldViewRect内的坐标，结果再除以zoom。
     */
    public static void mapPointToNormalized(RectF oldViewRect, int newViewWidth, int newViewHeight, Point layMap, PointF nmzdFinal, float zoom) {
        // The extra half cell puts the point at the cell centre. Example: cell x 10 of 200 over a
        // rect at left 0 with width 400 gives (0.05 + 0.0025) * 400 = 21, before dividing by zoom.
        float originViewX = oldViewRect.left + (layMap.x / (float) newViewWidth + 0.5f / newViewWidth) * oldViewRect.width();
        float originViewY = oldViewRect.top + (layMap.y / (float) newViewHeight + 0.5f / newViewHeight) * oldViewRect.height();
        nmzdFinal.set(originViewX / zoom, originViewY / zoom);
    }

    public static void mapPointWithOffset(RectF oldViewRect, int newViewWidth, int newViewHeight, Point layMap, PointF nmzdFinal, float XOffset, float YOffset) {
        // Works like mapPointToNormalized, but the caller chooses the offset inside the cell (0.5
        // is the centre) and there is no zoom division.
        float originViewX = oldViewRect.left + (layMap.x / (float) newViewWidth + XOffset / newViewWidth) * oldViewRect.width();
        float originViewY = oldViewRect.top + (layMap.y / (float) newViewHeight + YOffset / newViewHeight) * oldViewRect.height();
        nmzdFinal.set(originViewX, originViewY);
    }

    @Nullable
    public static Rect findContentBounds(byte[] datas, int width, byte emptyElm) {
        // -1 marks an edge not found yet; the method returns null only when every byte equals
        // emptyElm. Edges are found in the order top, left, bottom, right, and each scan relies on
        // the edges found before it.
        Rect newRect = new Rect(-1, -1, -1, -1);
        int n = datas.length / width;
        for (int i = 0; i < datas.length; i++)
            if (datas[i] != emptyElm) {
                newRect.top = i / width;
                break;
            }
        if (newRect.top == -1)
            return null;
        // Columns are scanned left to right, each downward from the top row, so the first column
        // holding data gives left.
        topLoop:
        for (int i = 0; i < width; i++) {
            int index = newRect.top * width + i;
            while (index < datas.length) {
                if (datas[index] != emptyElm) {
                    newRect.left = index % width;
                    break topLoop;
                }
                index += width;
            }
        }
        bottomLoop:
        for (int i = n - 1; i >= 0; i--) {
            int valueStartIndex = i * width;
            int index = newRect.left + valueStartIndex;
            int max = valueStartIndex + width;
            while (index < max) {
                if (datas[index] != emptyElm) {
                    newRect.bottom = index / width;
                    break bottomLoop;
                } else
                    index++;
            }
        }
        // Columns are scanned right to left between the bottom and top rows; the first non-empty
        // cell sets right and returns.
        for (int i = width - 1; i >= 0; i--) {
            int index = newRect.bottom * width + i;
            int min = newRect.top * width + i;
            while (index >= min) {
                if (datas[index] != emptyElm) {
                    newRect.right = index % width;
                    return newRect;
                }
                index -= width;
            }
        }
        return newRect;
    }

    /**
     * Widens the rect so it is symmetric about the grid centre and never shrinks it. Example:
     * width 200, left 10, right 150: 199 - 10 = 189 > 150, so right becomes 189.
     */
    public static Rect mirrorRect(Rect originRect, int width, int height) {
        int rightBound = (width - 1);
        int bottomBound = (height - 1);
        Rect newRect = new Rect(originRect);
        //水平方向：扩展左边界或右边界，使矩形左右对称。
        if (rightBound - newRect.left > newRect.right)
            newRect.right = rightBound - newRect.left;
        else
            newRect.left = rightBound - newRect.right;
        //垂直方向：扩展上边界或下边界，使矩形上下对称。
        if (bottomBound - newRect.top > newRect.bottom)
            newRect.bottom = bottomBound - newRect.top;
        else
            newRect.top = bottomBound - newRect.bottom;
        return newRect;
    }


    /**
     * Copies an inclusive rect row by row from a row-major array with pitch bytes per row.
     * Example: left 10, right 19, top 5, bottom 9 gives a 10 by 5 result of 50 bytes.
     */
    public static byte[] cropBytes(byte[] source, int pitch, Rect crop) {
        int newW = crop.right - crop.left + 1;
        int newH = crop.bottom - crop.top + 1;
        int newSize = newW * newH;
        byte[] newDatas = new byte[newSize];
        for (int i = 0; i < newH; i++) {
            System.arraycopy(/*original*/source, /*originStart*/(i + crop.top) * pitch + crop.left,
                    /*new*/newDatas,/*newStart*/i * newW,/*length*/newW);
        }
        return newDatas;
    }

    /**
     * 根据数据中非空部分的边界，让视图优先显示有数据的区域。
     */
    public static void applyContentBounds(t ptAttacher, GyroBean gyroData) {
        // Only a full 200 by 200 grid of 40000 bytes is handled; anything else returns without
        // touching the attacher.
        if (gyroData == null || gyroData.getDatas() == null || gyroData.getDatas().length != 40000)
            return;
        Rect mainRect = ImageUtils.findContentBounds(gyroData.getDatas(), 200, (byte) 0x00);
        if (mainRect == null) {
            ptAttacher.a(1, 1, 0, 0);
        } else {
            float dim = 200.0F;
            // Right and bottom are inclusive cells, so 1 is added to each; columns 20 to 79 become
            // 0.1 to 0.4.
            ptAttacher.a(
                    mainRect.left / dim,
                    mainRect.top / dim,
                    (mainRect.right + 1) / dim,
                    (mainRect.bottom + 1) / dim);
        }

    }
}
