package com.lanlador.leader.dao;

/**
 * The leader home reads the same answer as the teacher home, so the teacher's class serves both.
 */
public class CenterAppDetailDao extends com.lanlador.teacher.dao.CenterAppDetailDao {
}
