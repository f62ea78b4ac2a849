/*
 * Changes the tableName stored on SchoolCalendar's @Entity annotation at runtime by reaching into
 * the annotation proxy through reflection.
 */
package com.lanlador.db;

import androidx.room.Entity;

import com.lanlador.db.schoolCalendar.entity.SchoolCalendar;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;

public class DBUtils {
    public static void setTableName(String name) {
        // A RuntimeException is thrown when getAnnotation finds no @Entity on SchoolCalendar, so
        // nothing is rewritten in that case.
        Entity entity = (Entity) SchoolCalendar.class.getAnnotation(Entity.class);
        if (entity == null) {
            throw new RuntimeException("please add @Table for Test");
        }

        // Rewrites the tableName value held by the annotation's proxy handler
        InvocationHandler h = Proxy.getInvocationHandler(entity);
        Field f = null;
        Map map = null;
        try {
            // Reads the handler's private memberValues map after making it accessible, so the put
            // below changes the value the annotation reports for tableName.
            f = h.getClass().getDeclaredField("memberValues");
            f.setAccessible(true);
            map = (Map) f.get(h);
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("tableName", name);

    }
}
