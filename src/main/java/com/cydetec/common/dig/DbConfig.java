package com.cydetec.common.dig;

/**
 * DESC: 数据库常量配置表
 */
public interface DbConfig {
    ////*********  其他常量配置   ********////
    /**
     * 一次读取数据库的行数
     */
    int MAX_COUNT_READ_DIFF_ONCE = 1200;
}
