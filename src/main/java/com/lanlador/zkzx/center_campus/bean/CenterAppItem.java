/*
 * Serializable record for one app tile, holding a title, a drawable resource id, a router string
 * and the isNative flag; the constructor does not set id, so it stays 0.
 */
package com.lanlador.zkzx.center_campus.bean;

import java.io.Serializable;

public class CenterAppItem implements Serializable {
    public int id;
    public int isNative;
    public String title;
    public int drawable;
    public String router;

    public CenterAppItem(int isNative, String router, int drawable, String title) {
        this.title = title;
        this.drawable = drawable;
        this.isNative = isNative;
        this.router = router;
    }
}
