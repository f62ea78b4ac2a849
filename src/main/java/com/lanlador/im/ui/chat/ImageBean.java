/*
 * Holds an image's url and its index in the preview list, used to open that image.
 */
package com.lanlador.im.ui.chat;

public class ImageBean {

    public String url; // 图片链接地址
    public int index; // 图片浏览时的索引index

    public ImageBean(String url) {
        this.url = url;
    }


}
