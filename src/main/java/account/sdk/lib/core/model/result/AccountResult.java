/*
 * Gateway reply whose data list holds AccountInfo entries.
 */
package account.sdk.lib.core.model.result;

import account.sdk.lib.core.model.bean.AccountInfo;

public class AccountResult extends BaseResult<AccountInfo> {
}
