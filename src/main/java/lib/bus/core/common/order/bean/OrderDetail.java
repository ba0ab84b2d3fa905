/*
 * Plain public string fields; amount and payState are not parsed here.
 */
package lib.bus.core.common.order.bean;

/** 一次乘车的订单：线路、金额（元）、支付状态（"2" 为支付成功）、时间与订单号。 */
public class OrderDetail {
    public String busName;
    public String amount;
    public String payState;
    public String time;
    public String orderNo;
}
