/*
 * Serializable holder for a single order id, with a static helper that turns a list of OrderIdBean
 * into a list of this type.
 */
package com.norririx.MoveStation_Android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单ID子实体类
 *
 */
public class OrderIdBean_1 implements Serializable {
    String orderId;


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Builds a new list with one OrderIdBean_1 per input bean, copying only orderId and keeping
     * the order, e.g. two input beans give two entries; a null input returns an empty list, never
     * null.
     */
    public static ArrayList<OrderIdBean_1> getList(ArrayList<OrderIdBean> orderIdBeans) {
        ArrayList<OrderIdBean_1> orderIdBeans_1 = new ArrayList<OrderIdBean_1>();
        if (orderIdBeans != null) {
            for (OrderIdBean bean : orderIdBeans) {
                OrderIdBean_1 bean_1 = new OrderIdBean_1();
                bean_1.setOrderId(bean.getOrderId());
                orderIdBeans_1.add(bean_1);
            }
            return orderIdBeans_1;
        } else {
            return orderIdBeans_1;

        }
    }
}
