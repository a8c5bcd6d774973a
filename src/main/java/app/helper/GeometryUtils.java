package app.helper;

import android.graphics.Point;
import android.graphics.RectF;

public class GeometryUtils {
    /**
     * 绕中心点旋转坐标.
     *
     * @param p 待旋转的坐标
     * @param cx 旋转中心点的 x 座标
     * @param cy 旋转中心点的 y 座标
     * @param angle 旋转角度(顺时针旋转)
     */
    public static void rotatePoint(Point p, float cx, float cy, float angle)
    {
        // Clockwise on screen, since y grows downward. At 90° around (0,0), (1,0) becomes (0,1).
        // The result is truncated to int.
        float s = (float) Math.sin(Math.toRadians(angle));
        float c = (float) Math.cos(Math.toRadians(angle));

        int newX = (int)(cx + (p.x - cx) * c - (p.y - cy) * s);
        int newY = (int)(cy + (p.y - cy) * c + (p.x - cx) * s);
        p.set(newX, newY);
    }

    /**
     * 绕中心点旋转矩形.
     *
     * @param r 待旋转的矩形
     * @param cx 旋转中心点的 x 座标
     * @param cy 旋转中心点的 y 座标
     * @param angle 旋转角度(顺时针旋转)
     */
    public static void rotateRect(RectF r, float cx, float cy, float angle)
    {
        float rx = r.centerX();
        float ry = r.centerY();

        float s = (float) Math.sin(Math.toRadians(angle));
        float c = (float) Math.cos(Math.toRadians(angle));

        float newX = cx + (rx - cx) * c - (ry - cy) * s;
        float newY = cy + (ry - cy) * c + (rx - cx) * s;

        // Only the centre moves; the rectangle keeps its size and stays axis-aligned.
        r.offset(newX - rx, newY - ry);
    }

    /**
     * 缩放矩形, 保持中心不变.
     * @param r 矩形
     * @param scale 缩放倍数
     */
    public static void scaleRect(RectF r, float scale){
        float w = r.width(), h = r.height();
        // Scale 2 on a width of 100 gives dw 50 on each side, so the width becomes 200.
        float dw = (scale * w - w) / 2, dh = (scale * h - h) / 2;
        r.left -= dw;
        r.top -= dh;
        r.right += dw;
        r.bottom += dh;
    }
}
