package com.lanlador.im.module.response;

/**
 * 群信息变更
 */
public class GroupInformationChangeData {
}
