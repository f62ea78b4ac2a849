/*
 * Room type converter between the `SysCircle` list of `DynamicCondition` and a JSON string column.
 * Reading parses a JSON array back into typed objects, and writing turns the list into that same
 * array form.
 */
package com.lanlador.db.dynamicCondition.entity;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DynamicSysCircle {
    @TypeConverter
    public static List<DynamicCondition.SysCircle> stringToObject (String value) {
        Gson gson = new Gson();
        List<DynamicCondition.SysCircle> objects = gson.fromJson(value, new TypeToken<List<DynamicCondition.SysCircle>>(){}.getType());
        return objects;
    }

    @TypeConverter
    public static String ObjectToString(List<DynamicCondition.SysCircle> sysCircles) {
        Gson gson = new Gson();
        String strings = gson.toJson(sysCircles, new TypeToken<List<DynamicCondition.SysCircle>>() {}.getType());
        return strings;
    }
}
