package com.briviria.arch.themvp.model;

/**
 * 模型层接口
 */
public interface IModel {

}
