/*
 * Response wrapper holding a code, a message and a list of issuing records; nothing here checks
 * that data is non-null.
 */
package tqr.ridecode.lib.sdk.model.response;

import java.util.List;

import tqr.ridecode.lib.sdk.model.entity.CardIssuingInfo;

public class CardInfoResponse {
    private String code;
    private String message;
    private List<CardIssuingInfo> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<CardIssuingInfo> getData() {
        return data;
    }
}
