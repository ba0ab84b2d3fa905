/*
 * Mutable result with string code, message and data fields; SignDataResult extends it, so both
 * carry the same code and message.
 */
package tqr.ridecode.lib.sdk.model.result;

/** 生码结果：code "00000" 时 data 为二维码内容。 */
public class CodeResult {
    private String code;
    private String message;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
