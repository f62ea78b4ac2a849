/*
 * Pairs an image url with its index; Serializable lets it be passed as an Intent or Bundle extra.
 */
package com.lanlador.teacher.dao.dynamic;

import java.io.Serializable;

public class DynamicReleaseImage implements Serializable {

    public int index;
    public String url;
}
