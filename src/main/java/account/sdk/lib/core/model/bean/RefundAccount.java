package account.sdk.lib.core.model.bean;

import com.jalrodex.TQR.accountcodelib.model.body.GetCustAlipayAcct;

/** 网关返回的提现（支付宝）账户，即页面读取的 GetCustAlipayAcct。 */
public class RefundAccount extends GetCustAlipayAcct {
}
