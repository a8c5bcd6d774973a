/*
 * Runs compute on AsyncTask's background thread and stores either its value or the thrown
 * exception. Then, on the UI thread, it routes to onSuccess or onError and finally to onDone.
 */
package app.task;

import android.os.AsyncTask;

/**
 *  支持在后台线程运算一个结果
 */
public abstract class BackgroundTask<T> extends AsyncTask<Void, Integer, T>{
    public T result;
    public Exception error;

    @Override
    public T doInBackground(Void... params) {
        // Exceptions are captured in error rather than thrown, and result is cleared, so
        // onPostExecute can tell the two outcomes apart.
        try {
            this.result = compute();
            this.error = null;
        } catch (Exception e) {
            this.result = null;
            this.error = e;
        }
        return getResult();
    }

    /**
     * 后台运算
     * @return 运算结果
     */
    public abstract T compute() throws Exception;


    /**
     * 获取结果
     */
    public T getResult() {
        return result;
    }

    /**
     * 通知异常
     */
    public void onError(Exception t) {}

    /**
     * 此方法成功或者异常都会通知
     */
    public void onDone() {}

    /**
     * 通知成功
     */
    public void onSuccess(T result) {}

    @Override
    public void onPostExecute(T result) {
        // An exception thrown by onSuccess or onError is only printed; onDone still runs.
        try{
            if (this.error == null) {
                onSuccess(result);
            } else {
                onError(this.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onDone();
        }
    }
}
