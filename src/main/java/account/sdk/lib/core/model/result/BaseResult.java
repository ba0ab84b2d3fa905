/*
 * Exposes the gateway reply's code, message and data list read-only; nothing in this class assigns
 * them, so they stay null until filled.
 */
package account.sdk.lib.core.model.result;

import java.util.List;

/** 网关应答：code 为 "00000" 时成功，data 为结果列表。 */
public class BaseResult<T> {
    private String code;
    private String message;
    private List<T> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }
}
