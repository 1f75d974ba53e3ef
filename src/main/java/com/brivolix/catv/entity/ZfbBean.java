package com.brivolix.catv.entity;

/**
 * aliAppPay's answer: data is the order info handed to Alipay.
 */
public class ZfbBean extends ResultBean<String> {
}
