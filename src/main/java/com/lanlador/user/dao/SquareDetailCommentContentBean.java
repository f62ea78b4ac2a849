package com.lanlador.user.dao;

/**
 * One reply under a square comment. The reply adapter reads no field of it yet.
 */
public class SquareDetailCommentContentBean {
}
