/*
 * Plain data holder for one module entry read from the package.config asset and shown by
 * PackageConfigItem.
 */
package com.cydetec.anchang.config;

public class PackageConfigBean {

	/**
	 * 模块名称
	 */
	public String name;

	/**
	 * 模块版本
	 */
	public String version;

	/**
	 * 分支
	 */
	public String branch;

	/**
	 * 编译类型
	 */
	public String buildtype;

	/**
	 * commitid
	 */
	public String latest_version;
}
