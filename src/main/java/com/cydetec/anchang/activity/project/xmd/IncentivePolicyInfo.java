/*
 * One policy row: its text plus its own copy of the category options.
 */
package com.cydetec.anchang.activity.project.xmd;

import com.cydetec.anchang.activity.project.xmd.XmdInfo.PlatformEnumsInfo;

import java.util.List;

// 激励政策
public class IncentivePolicyInfo {
    public String text; // 政策
    public List<PlatformEnumsInfo> platformEnums;
}
