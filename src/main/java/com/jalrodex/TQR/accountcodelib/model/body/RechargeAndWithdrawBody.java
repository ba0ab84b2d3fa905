/*
 * A plain holder for one page of records; the total count is kept as a string.
 */
package com.jalrodex.TQR.accountcodelib.model.body;

import com.jalrodex.TQR.accountcodelib.model.bean.RecordDetail;

import java.util.List;

/** 一页充值、提现记录与记录总数。 */
public class RechargeAndWithdrawBody {
    public List<RecordDetail> records;
    public String total;
}
