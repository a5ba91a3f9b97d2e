/*
 * Holds one subscription report as parsed from the server, with the subscribers linked to it in
 * order_person; the adapter reads these fields to fill a row and to send a review decision.
 */
package com.cydetec.anchang.activity.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 认购报备bean
 */
public class SubscribeReportBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String id;                   //报备ID
    public String order_no;             //订单编号
    public String name;                 //客户姓名
    public String sex;                  //客户性别   男  女
    public String phone;                //客户手机号
    public String show_phone;           //展示用手机号
    public String status_text;          //状态文字描述
    public int status;                  //订单状态
    public String audit_time;           //审核时间
    public String order_pay_time;       //认购时间
    public String invalid_reason;       //无效原因
    public List<OrderPersonBean> order_person;//关联的认购人

    public boolean isFemale() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4517, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Returns true only when sex is exactly 女; calling equals on the literal means a null sex
        // returns false.
        return "女".equals(sex);
    }

    public static class OrderPersonBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;                 //认购人名称
        public String idcard;               //身份证号
        public String status_text;          //认购人状态描述
        public int status;                  //认购人状态 2 有效
        public boolean checked;             //是否被选中

        public boolean isValidOrder() {
            // Status 2 is the value the adapter treats as an approved subscriber and shows as
            // preselected on the valid tab.
            return 2 == status;
        }
    }
}
