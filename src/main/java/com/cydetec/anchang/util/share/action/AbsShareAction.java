package com.cydetec.anchang.util.share.action;

import com.cydetec.anchang.util.share.builder.FileAction;

/**
 * Description: 抽象的分享处理类
 */

public abstract class AbsShareAction {
    /** 分享文件 */
    public abstract void shareFileAction(FileAction fileAction);
}
