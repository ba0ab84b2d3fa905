package account.sdk.lib.core.model.result;

import com.jalrodex.TQR.accountcodelib.model.body.RechargeAndWithdrawBody;

/** 充值、提现记录的一页。 */
public class RechargeRefundResult extends BaseResult<RechargeAndWithdrawBody> {
}
