package com.lanlador.im.module.response;

/**
 * 退群回复的内容
 */
public class GroupIMEixtContent {
}
