/*
 * Event payload wrapping a list of contacts; the no-argument constructor leaves the list null.
 */
package com.lanlador.im.module.evenBean;

import com.lanlador.im.dao.ContactDao;

import java.util.List;

/**
 * 通讯录 搜索过滤
 */
public class ContactSearchEven {

    public List<ContactDao> datas;

    public ContactSearchEven(){}

    public ContactSearchEven(List<ContactDao> datas){
        this.datas = datas;
    }
}
