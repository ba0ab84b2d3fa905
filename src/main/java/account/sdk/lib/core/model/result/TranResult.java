package account.sdk.lib.core.model.result;

import base.service.client.api.model.response.TranRecordResult;

/** 乘车交易记录的一页。 */
public class TranResult extends BaseResult<TranRecordResult> {
}
