/*
 * Carries the outcome of one HttpUtils request: the caller's what tag, the server code and
 * message, the parsed data and the raw response text. Results built locally for failures use code
 * -1.
 */
package baselibrary.karision.com.baselibrary.model;

/**
 * HttpUtils 的结果: errcode为200表示成功
 */
public class HttpResultNew implements IBaseModel {
    // 请求时传入的标识
    public int what;
    private final int errcode;
    private final String msg;
    private final Object data;
    // 服务器返回的原文
    private final String responseMsg;

    public HttpResultNew(int what, int errcode, String msg, Object data, String responseMsg) {
        this.what = what;
        this.errcode = errcode;
        this.msg = msg;
        this.data = data;
        this.responseMsg = responseMsg;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Callers cast this to the dataClass they passed to post; it is null on every -1 result.
     */
    public Object getData() {
        return data;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
