/*
 * Holds the fields shared by server JSON replies; ResponseCallback parses each reply body into it
 * through JsonUtils to read the status code and message. The code is kept as text and converted to
 * an int only when read, with anything unusable read as -1.
 */
package app.network.http;

import app.util.StringUtils;

public class BaseResponse  {

    private String code;
    private String msg = "";
    private String version = "";
    private String errorMessage = "";
    private String costTime = "0";
    private boolean isLastPage;

    /**
     * Parses the stored text, so "200" yields 200, while null, blank or non-numeric text such as
     * "ok" yields -1, the same as an explicit -1.
     */
    public int getCode() {
        if (!StringUtils.isBlank(code)) {
            try {
                return Integer.parseInt(code);
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    public String getCostTime() {
        return costTime;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMessage() {
        return msg;
    }

    public String getVersion() {
        return version;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setCode(int code) {
        this.code = String.valueOf(code);
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
