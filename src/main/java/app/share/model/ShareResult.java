/*
 * Plain holder for a share channel, a status code and a message. Its fields are public and
 * mutable, and the getters simply return them.
 */
package app.share.model;

/**
 * 分享结果（渠道、状态、描述）
 */
public class ShareResult {
    public int channel;
    public int status;
    public String message;

    public ShareResult(int channel, int status, String message) {
        this.channel = channel;
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getChannel() {
        return channel;
    }
}
