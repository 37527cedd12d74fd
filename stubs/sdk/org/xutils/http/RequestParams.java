// Stand-in for xUtils3's org.xutils.http.RequestParams: a URL with query, body and file params.
package org.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final String uri;
    private final List<String[]> queryParams = new ArrayList<>();
    private final List<String[]> bodyParams = new ArrayList<>();
    private final List<Object[]> fileParams = new ArrayList<>();
    private boolean multipart;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** 带文件的请求以 multipart/form-data 发出 */
    public void addBodyParameter(String name, File file) {
        fileParams.add(new Object[]{name, file});
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public boolean isMultipart() {
        return multipart || !fileParams.isEmpty();
    }

    public List<String[]> getQueryStringParams() {
        return queryParams;
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    public List<Object[]> getFileParams() {
        return fileParams;
    }
}
