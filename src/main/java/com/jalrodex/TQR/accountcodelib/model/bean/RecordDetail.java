/*
 * A plain field holder for one list row; amounts, type and status are all kept as strings.
 */
package com.jalrodex.TQR.accountcodelib.model.bean;

/** 充值或提现记录：type "2" 为提现（expense），其余为充值（income）；status 为处理状态。 */
public class RecordDetail {
    public String type;
    public String busName;
    public String expense;
    public String income;
    public String status;
}
