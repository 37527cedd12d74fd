// Stand-in for xUtils3's org.xutils.ex.HttpException: a non-2xx answer, with its code and body.
package org.xutils.ex;

public class HttpException extends Exception {

    private final int code;
    private final String result;

    public HttpException(int code, String result) {
        super("HTTP " + code);
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
