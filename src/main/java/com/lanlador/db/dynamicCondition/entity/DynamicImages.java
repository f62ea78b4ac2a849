/*
 * Room type converter between the `Image` list of `DynamicCondition` and a JSON string column,
 * with Gson doing both directions.
 */
package com.lanlador.db.dynamicCondition.entity;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DynamicImages {

    @TypeConverter
    public static List<DynamicCondition.Image> StringToObject(String string) {
        Gson gson = new Gson();
        List<DynamicCondition.Image> objectList = gson.fromJson(string, new TypeToken<List<DynamicCondition.Image>>() {}.getType());
        return objectList;
    }

    @TypeConverter
    public static String ObjectToString(List<DynamicCondition.Image> objectList) {
        Gson gson = new Gson();
        String string = gson.toJson(objectList,new TypeToken<List<DynamicCondition.Image>>() {}.getType());
        return string;
    }
}
