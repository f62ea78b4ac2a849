/*
 * Reply to a group creation: a timestamp, a result flag and the new group's id, plus extras that
 * repeat the id with owner, name, type and two day counts.
 */
package com.lanlador.im.module.response;

/**
 * 创建群组回复
 */
public class GroupCreateIMResponse extends BaseRespond {
    public DataDao data;
    public static class DataDao {
        public long createTime;
        public int result; // 成功1，失败0
        public String groupId; // 群组id
        public ExtrasDao extras;
        public static class ExtrasDao {
            public String groupId;
            public String owner; //群主id
            public String name; //群名
            public String type; //群类型
            public int destroyTime; // 加入后，多少时间没发言被移出群（天）。
            public int startTime;//群创建到现在多少天。
        }
    }
}
