/*
 * Holds no state; the no-argument constructor creates an empty instance.
 */
package com.lanlador.zkzx.center_campus.plugin;

public class ConstraintsMap {

    public ConstraintsMap(){
    }
}
