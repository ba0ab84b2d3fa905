/*
 * Read-only holder: every field is a String with a getter and no setter, so callers must parse
 * qrCount to use it as a number.
 */
package tqr.ridecode.lib.sdk.model.entity;

/** 发卡机构信息：信息串、机构号、发卡时间、可生码次数与机构签名。 */
public class CardIssuingInfo {
    private String issuingInfo;
    private String issuerId;
    private String issueTime;
    private String qrCount;
    private String signature;

    public String getIssuingInfo() {
        return issuingInfo;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public String getQrCount() {
        return qrCount;
    }

    public String getSignature() {
        return signature;
    }
}
