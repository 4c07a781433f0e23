/*
 * Draws a robot's travelled track from GyroBean point arrays onto a 1024×1024 canvas bitmap, and
 * in parallel onto a 257×257 map bitmap whose drawing is gated by a draw limit. updateTrack
 * converts each byte coordinate to canvas pixels, strokes segments and dots, then copies the
 * canvas into contoursBitmap, which onDraw paints under the zoom matrix. The photo view's matrix
 * callback `a` stores the visible rect and matrix, and updateMarks maps the newest point into view
 * space for the pulsing cyan marker. onDraw invalidates itself while a last point exists, so the
 * pulse keeps animating.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.GyroBean;
import app.common.core.map.MapSaver;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;

import java.util.Date;

/**
 * 绘制tct地图
 */

public class GyroMarkView extends PhotoView implements com.github.chrisbanes.photoview.i {

    private final int canvasSide = 1024; // 画布尺寸

    private final int maxAlpha = 255;

    private final int markAlpha = 102;

    private Paint fillPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint gridPaint = new Paint();
    private Paint pointPaint = new Paint();

    private Bitmap chargeIcon;
    private PointF markPosition = new PointF();
    private PointF chargePosition = new PointF();
    private float radius;
    private float markOffset;

    private RectF mapRect;
    private long pulseDuration = 2000;

    private Matrix drawMatrix = new Matrix();
    private float[] matrixValues = new float[9];
    private int[] pixels = new int[1 * 1024 * 1024];
    private int[] palette = ImageUtils.buildColorTable();
    private int pointNum;

    private final int pointRadius = 4;
    private final int strokeSize = 8;

    private MapSaver contourHelper;
    private boolean drawBorder = false;         // 是否绘制轮廓线

    private Date date;

    private byte[] pointXs;
    private byte[] pointYs;
    private Bitmap canvasBitmap;
    private Bitmap contoursBitmap;
    private Bitmap mapBitmap;
    private Point lastPoint;         // 最后的点

    // 清扫整理时间
    private int clearTime = 0;
    private Point endPoint;           // 充电座

    private int drawLimit;            // 绘制限度值
    private int unusedCounter;        // 暂时不使用

    private Point firstPoint = new Point();

    public GyroMarkView(Context context) {
        super(context);
        initPaints();
    }

    public GyroMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public GyroMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private float pulse(long duration) {
        return (float) Math.abs(1 - phase(duration) * 2);
    }

    private void createBitmaps() {
        canvasBitmap = Bitmap.createBitmap(canvasSide, canvasSide, Config.ARGB_8888);
        // mapBitmap holds one pixel per byte coordinate, and 255 minus any byte always falls
        // within 0..255.
        mapBitmap = Bitmap.createBitmap(257, 257, Config.RGB_565);
    }

    private void initPaints() {

        // Marker radius in pixels; at density 2 this is 8 px.
        radius = getResources().getDisplayMetrics().density * pointRadius;
        // Upward shift for the charge marker, 2.25 point radii; at density 2 this is 18 px.
        markOffset = getResources().getDisplayMetrics().density * pointRadius * 2.25f;

        // The colour int carries no alpha byte, so setAlpha must follow setColor or the line would
        // be fully transparent.
        linePaint.setColor(0x5BABFD);
        linePaint.setStrokeWidth(strokeSize);
        linePaint.setStrokeCap(Cap.ROUND);
        linePaint.setAlpha(maxAlpha);


        // The white is likewise set without alpha, and the setAlpha call below restores full
        // opacity.
        pointPaint.setColor(0xffffff);
        pointPaint.setStrokeWidth(0);
        pointPaint.setAlpha(maxAlpha);


        fillPaint.setColor(Color.RED);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1);

        chargeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.img_gyro_charge);

        createBitmaps();
        contourHelper = new MapSaver(getContext());
    }

    private void updateMarks() {
        if (lastPoint != null && mapRect != null) {

            ImageUtils.mapPointWithOffset(mapRect, canvasSide, canvasSide, lastPoint, markPosition, 0.5f, 0.5f);
            // 这个值，第一次为空 , lastPoint 在 updateTrack 中被赋值
        }

        if (endPoint != null && mapRect != null) {
            ImageUtils.mapPointWithOffset(mapRect, canvasSide, canvasSide, endPoint, chargePosition, 0.5f, 0.5f);
            // The charge icon is lifted by markOffset, so it sits above the mapped point rather
            // than centred on it.
            chargePosition.set(chargePosition.x, chargePosition.y - markOffset);
        }

        invalidate();
    }

    /**
     * Skips the update when either array is null, the two lengths differ, or the count is not
     * positive.
     */
    public void updateTrack(GyroBean gyroBean, boolean homeFinished, int radarStatus) {
        byte[] pointXs = gyroBean.getPointX();
        byte[] pointYs = gyroBean.getPointY();
        int pointNum = gyroBean.getPointNum();

        if (pointXs == null || pointYs == null || pointXs.length != pointYs.length || pointNum <= 0) {
            return;
        }

        // 点的个数变化， 画布需要重新绘制
        if (this.pointNum != pointNum) {
            // A smaller count is a new track, so it also gets fresh bitmaps. With an unchanged
            // count, the track is drawn over the existing bitmaps.
            createBitmaps();
        }

        // A new Point is created on every update, so the null check further down always passes.
        lastPoint = new Point();

        this.pointXs = pointXs;
        this.pointYs = pointYs;

        this.pointNum = pointNum;

        Canvas canvas = new Canvas(canvasBitmap);
        Canvas canvasMap = new Canvas(mapBitmap);

        // drawLimit starts at 0 and grows only here or in the homeFinished branch, so until one of
        // them fires no segment is drawn onto mapBitmap.
        if (!RobotUtil.isActive(radarStatus)) {
            drawLimit = this.pointNum;
            clearTime = gyroBean.getTime();
        }

        if (homeFinished) {
            drawLimit = this.pointNum;
            clearTime = gyroBean.getTime();
        }

        // Each step joins point i-1 to point i, so a single point draws nothing in this loop.
        for (int i = 1; i < this.pointNum; i++) {
            // X and Y are swapped and mirrored: map x comes from 255 minus the Y byte, and map y
            // from 255 minus the X byte.
            int beforeMapPointX = 255 - (int) (pointYs[i - 1] & 0xFF);
            int beforeMapPointy = 255 - (int) (pointXs[i - 1] & 0xFF);
            int nowMapPointX = 255 - (int) (pointYs[i] & 0xFF);
            int nowMapPointY = 255 - (int) (pointXs[i] & 0xFF);

            // 转换为画布坐标
            int lastPointOfScreenX = 8 + (255 - (int) (pointYs[i - 1] & 0xFF)) * 4;
            // Canvas position is 8 plus four times the mirrored byte; for example byte 128 gives
            // 255-128=127, then 8+508=516.
            int lastPointOfScreenY = 8 + (255 - (int) (pointXs[i - 1] & 0xFF)) * 4;
            int nowPointOfScreenX = 8 + (255 - (int) (pointYs[i] & 0xFF)) * 4;
            int nowPointOfScreenY = 8 + (255 - (int) (pointXs[i] & 0xFF)) * 4;

            if (this.pointNum == 1) {
                firstPoint.x = lastPointOfScreenX;
                firstPoint.y = lastPointOfScreenY;
            } else if (i == (this.pointNum - 1)) {
                firstPoint.x = nowPointOfScreenX;
                firstPoint.y = nowPointOfScreenY;
            }

            // A repeated point draws only a dot, since a zero-length line would show nothing.
            if (lastPointOfScreenX == nowPointOfScreenX && lastPointOfScreenY == nowPointOfScreenY) {
                canvas.drawCircle(lastPointOfScreenX, lastPointOfScreenY, pointRadius, linePaint);
                // The same limit applies in both branches, so mapBitmap only receives points up to
                // the count seen when the robot was inactive or had finished homing.
                if (i <= drawLimit) {
                    canvasMap.drawPoint(beforeMapPointX, beforeMapPointy, pointPaint);
                }
            } else {
                canvas.drawLine(lastPointOfScreenX, lastPointOfScreenY, nowPointOfScreenX, nowPointOfScreenY, linePaint);
                canvas.drawCircle(lastPointOfScreenX, lastPointOfScreenY, pointRadius, linePaint);
                canvas.drawCircle(nowPointOfScreenX, nowPointOfScreenY, pointRadius, linePaint);
                if (i <= drawLimit) {
                    canvasMap.drawLine(beforeMapPointX, beforeMapPointy, nowMapPointX, nowMapPointY, pointPaint);
                    canvasMap.drawPoint(nowMapPointX, nowMapPointY, pointPaint);
                }

            }
        }
        if (lastPoint != null) {
            // The marker position uses the last array element, which may differ from index
            // pointNum-1 if the arrays are longer than pointNum.
            lastPoint.set(8 + (255 - (int) (pointYs[pointYs.length - 1] & 0xFF)) * 4, 8 + (255 - (int) (pointXs[pointXs.length - 1] & 0xFF)) * 4);
        }

        // Fewer than three points leaves contoursBitmap as it was, so nothing new appears in
        // onDraw.
        if (this.pointNum > 2) {
            contoursBitmap = canvasBitmap.copy(Config.ARGB_8888, true);

            if (drawBorder) {
                // With border drawing on, the copy is handed to MapSaver and the bitmap shown is
                // replaced by its contour result.
                contourHelper.setSource(contoursBitmap);

                getContoursBitmap();
            }
        }

        updateMarks();
    }

    public int getClearTime() {
        return clearTime;
    }

    /**
     * 获得轮廓图(描边图)
     */
    public void getContoursBitmap() {
        setContoursBitmap(contourHelper.getContours());
    }

    public Point getFirstPoint() {
        return firstPoint;
    }

    public Bitmap getMapBitmap() {
        // Returns null until at least one segment exists, i.e. two points.
        if (pointNum < 2) return null;
        Logger.d("返回地图数据", "开始计算面积");
        return mapBitmap;
    }

    public int getPointNum() {
        return pointNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // The track is drawn in bitmap space under the zoom matrix, while the marker below is
        // drawn in view space because markPosition is already mapped.
        canvas.concat(drawMatrix);
        if (contoursBitmap != null) {
            canvas.drawBitmap(contoursBitmap, 0, 0, linePaint);
        }
        canvas.restore();

        if (lastPoint != null) {
            drawPulse(canvas, markPosition, Color.CYAN);
            drawPoint(canvas, markPosition, Color.CYAN);
            // Calling invalidate from onDraw redraws every frame, which drives the pulse
            // animation.
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void a(RectF newRect, Matrix newMatrix) {
        // Matrix callback from the photo view; the rect is copied into a field that is reused.
        if (mapRect == null) {
            mapRect = new RectF();
        }
        mapRect.set(newRect);

        // An identity matrix is treated as null, and Matrix.set(null) resets drawMatrix to
        // identity, so both cases end the same way.
        if (newMatrix != null && newMatrix.isIdentity()) {
            newMatrix = null;
        }

        if ((newMatrix == null && !drawMatrix.isIdentity())
                || (newMatrix != null && !drawMatrix.equals(newMatrix))) {
            drawMatrix.set(newMatrix);
            // matrixValues caches scale and translation for drawGrid.
            drawMatrix.getValues(matrixValues);
        }
        updateMarks();
    }

    private void drawCharge(Canvas canvas, PointF point) {
        fillPaint.setAlpha(maxAlpha);
        canvas.drawBitmap(chargeIcon, point.x - chargeIcon.getWidth() / 2, point.y - chargeIcon.getHeight() / 2,
                fillPaint);
    }

    private void drawPoint(Canvas canvas, PointF point, int color) {
        fillPaint.setColor(color);
        canvas.drawCircle(point.x, point.y, radius, fillPaint);
    }

    private void drawPulse(Canvas canvas, PointF point, int color) {
        float pulse = pulse(pulseDuration);
        fillPaint.setColor(color);
        fillPaint.setAlpha(markAlpha);
        // The radius swings from r up to 2r over each cycle as the pulse value moves between 0 and
        // 1.
        canvas.drawCircle(point.x, point.y, radius + pulse * radius, fillPaint);
    }


    /**
     * Phase runs from 0 to just under 1 over each duration of wall-clock time; at 500 ms into a
     * 2000 ms cycle it is 0.25, and pulse then gives |1-0.5| = 0.5.
     */
    private float phase(long duration) {
        long millis = System.currentTimeMillis();
        millis %= duration;
        return (float) millis / duration;
    }

    private void drawGrid(Canvas canvas) {

        // The grid step is the current scale, so one grid cell matches one unscaled unit.
        float minorTicksWidth = matrixValues[Matrix.MSCALE_X];
        gridPaint.setStrokeWidth(minorTicksWidth / 100);

        int viewW = getWidth();
        int viewH = getHeight();

        // A positive modulo puts the first line inside the view; a translation of -250 at scale
        // 100 gives (-50+100)%100 = 50.
        float gridPositionX = (matrixValues[Matrix.MTRANS_X] % minorTicksWidth + minorTicksWidth) % minorTicksWidth;

        while (gridPositionX <= viewW) {
            canvas.drawLine(gridPositionX, 0, gridPositionX, viewH, gridPaint);
            gridPositionX += minorTicksWidth;
        }

        float gridPositionY = (matrixValues[Matrix.MTRANS_Y] % minorTicksWidth + minorTicksWidth) % minorTicksWidth;

        while (gridPositionY <= viewH) {
            canvas.drawLine(0, gridPositionY, viewW, gridPositionY, gridPaint);
            gridPositionY += minorTicksWidth;
        }
    }

    public void setContoursBitmap(Bitmap contoursBitmap) {
        this.contoursBitmap = contoursBitmap;
    }

    public void setIfDrawBorder(boolean isDrawBorder) {
        this.drawBorder = isDrawBorder;
    }

    public int getSide() {
        return canvasSide;
    }
}
