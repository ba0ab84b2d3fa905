/*
 * A single-field holder for the logon id of the payout account.
 */
package com.jalrodex.TQR.accountcodelib.model.body;

/** 提现到账的支付宝账户。 */
public class GetCustAlipayAcct {
    public String buyerLogonId;
}
