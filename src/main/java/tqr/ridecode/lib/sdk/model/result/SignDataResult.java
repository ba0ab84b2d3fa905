/*
 * Adds one string field to CodeResult; code and message come from the parent class.
 */
package tqr.ridecode.lib.sdk.model.result;

/** 待签名数据：data 为请求字段的 JSON，signData 为待签名串。 */
public class SignDataResult extends CodeResult {
    private String signData;

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }
}
