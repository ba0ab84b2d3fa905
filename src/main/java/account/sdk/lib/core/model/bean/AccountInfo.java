package account.sdk.lib.core.model.bean;

import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;

/** 网关返回的账户信息，即页面读取的 AccountInfoBody。 */
public class AccountInfo extends AccountInfoBody {
}
