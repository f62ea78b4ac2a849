/*
 * Base response shape holding a result code and message; isSuccess is true only when resultCode
 * equals "000000" exactly, so a null or any other code counts as failure.
 */
package com.lanlador.db;

public class BaseDao {

    //装备绑定查询
    public static String EQUIPMENT_BIND = "300001";

    //注册手机号
    public static String REGISTER_MOBILE = "300005";

    public String resultCode;
    public String message;

    public boolean isSuccess(){
        return "000000".equals(resultCode);
    }
}
