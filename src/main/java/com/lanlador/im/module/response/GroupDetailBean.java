package com.lanlador.im.module.response;

/**
 * 群详情
 */
public class GroupDetailBean {
}
