/*
 * A field holder; balance and status are strings, so callers compare status as text.
 */
package com.jalrodex.TQR.accountcodelib.model.body;

/** 账户信息：账户号、卡号、余额（元）与状态（"1" 正常，"2" 提现中）。 */
public class AccountInfoBody {
    public String accountNo;
    public String ecardNo;
    public String balance;
    public String status;
}
