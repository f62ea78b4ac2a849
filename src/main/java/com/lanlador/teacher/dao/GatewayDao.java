/*
 * Holds one entry's id, image path, name and description, all set once through the constructor.
 */
package com.lanlador.teacher.dao;

public class GatewayDao {
    public int id;
    public String imagePath;
    public String name;
    public String describe;

    public GatewayDao(int id, String imagePath, String name, String describe) {
        this.id = id;
        this.imagePath = imagePath;
        this.name = name;
        this.describe = describe;
    }
}
