/*
 * One page of ride records; total is held as a string.
 */
package base.service.client.api.model.response;

import java.util.List;

import lib.bus.core.common.order.bean.OrderDetail;

/** 一页乘车记录与记录总数。 */
public class TranRecordResult {
    public List<OrderDetail> tranInfos;
    public String total;
}
