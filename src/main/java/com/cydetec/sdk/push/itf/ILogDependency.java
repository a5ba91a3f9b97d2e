package com.cydetec.sdk.push.itf;

/**
 * LogDependency的实现可以选择实现多个级别的log
 * 比如全部log、联调log、对外log等等
 */
public interface ILogDependency {
    /**
     * 记录一般错误
     *
     * @param tag       标签
     * @param message   信息
     * @param throwable 异常
     */
    void e(String tag, String message, Throwable throwable);

    /**
     * 记录一般信息
     *
     * @param tag     标签
     * @param message 信息
     */
    void i(String tag, String message);
}
