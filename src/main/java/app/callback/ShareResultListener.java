package app.callback;

/**
 * 分享结果监听
 */
public interface ShareResultListener {

    /**
     * 分享结果
     * @param channel 渠道
     * @param status 状态
     */
    void onShareResult(int channel, int status);
}
