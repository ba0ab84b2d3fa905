/*
 * A mutable pair filled by BalanceApi.getBalance, whose type field receives the account status
 * string.
 */
package com.jalrodex.TQR.accountcodelib.model.body;

/** 余额与账户状态（type "2" 为提现申请中）。 */
public class ApiResult {
    public String balance;
    public String type;

    public ApiResult(String balance, String type) {
        this.balance = balance;
        this.type = type;
    }
}
