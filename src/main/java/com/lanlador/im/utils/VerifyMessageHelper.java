/*
 * Exposes paged reads of verification messages through one instance built on the first getInstance
 * call, creating a new VerifyMessageTable for each query and returning its list unchanged.
 */
package com.lanlador.im.utils;

import com.lanlador.im.dao.VerifyMessageDao;
import com.lanlador.im.db.VerifyMessageTable;

import java.util.List;

public class VerifyMessageHelper {

    private VerifyMessageHelper(){}

    public static VerifyMessageHelper getInstance(){
        return Inner.INSTANCE;
    }

    private static class Inner{
        static VerifyMessageHelper INSTANCE = new VerifyMessageHelper();
    }

    public List<VerifyMessageDao> quaryVerifyMessage(int startIndex , int results){
        return new VerifyMessageTable().getVerifyMessages(startIndex,results);
    }
}
