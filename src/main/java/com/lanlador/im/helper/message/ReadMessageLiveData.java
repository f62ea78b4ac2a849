/*
 * Turns a read-receipt notice into a flat list of records carrying only sender id and message id.
 * Unlike the other streams, values pass straight to LiveData with no storage and no flag check.
 */
package com.lanlador.im.helper.message;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanlador.im.dao.ChatContentDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReadMessageLiveData extends MutableLiveData<ChatContentDao> {

    /**
     * Plain pass-through; LiveData itself schedules the delivery on the main thread.
     */
    @Override
    public void postValue(ChatContentDao chatContentDao) {
        super.postValue(chatContentDao);
    }

    @Override
    public void setValue(ChatContentDao chatContentDao) {
        super.setValue(chatContentDao);
    }


    /**
     * data 的格式：
     * [
     * {"100001":["00000000000000000000000000000000"]}
     * ]
     *
     * @param object 收到的消息
     * @return 已读消息列表，data 不是数组时返回 null
     */
    public static List<ChatContentDao> fromAcceptReadMessageJSON(JSONObject object) {
        List<ChatContentDao> list = new ArrayList<>();
        if (!object.containsKey("data") || !(object.getJSONArray("data") instanceof JSONArray))
            return null;
        JSONArray array = object.getJSONArray("data");
        // Each element maps sender ids to arrays of message ids, and every id becomes one record:
        // {"a":["x","y"]} yields two records with src "a".
        for (int i = 0; i < array.size(); i++) {
            JSONObject object1 = array.getJSONObject(i);
            Set<Map.Entry<String, Object>> set = object1.entrySet();
            for (Map.Entry<String, Object> entry : set) {
                // Null or non-array values, empty keys and empty arrays are skipped; input where
                // everything is skipped returns an empty list, not null.
                if (null == entry.getValue() || !(entry.getValue() instanceof JSONArray))
                    continue;
                String src = entry.getKey();
                JSONArray array1 = (JSONArray) entry.getValue();
                if (TextUtils.isEmpty(src) || array1.size() <= 0)
                    continue;
                for (int j = 0; j < array1.size(); j++) {
                    // Only src and msgId are filled; other fields keep ChatContentDao defaults.
                    ChatContentDao dao = new ChatContentDao();
                    String msgId = array1.getString(j);
                    dao.src = src;
                    dao.msgId = msgId;
                    list.add(dao);
                }
            }
        }
        return list;
    }
}
