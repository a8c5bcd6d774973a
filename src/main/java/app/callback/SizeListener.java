package app.callback;

/**
 * 尺寸监听
 */
public interface SizeListener {

    /**
     * 尺寸变化
     * @param w 宽
     * @param h 高
     */
    void onResize(int w, int h);
}
