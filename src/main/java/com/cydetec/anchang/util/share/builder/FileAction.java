/*
 * Carries a file to share as a name plus bytes to write, or as an existing filePath, with an
 * optional title.
 */
package com.cydetec.anchang.util.share.builder;

/**
 * Description: 微信分享文件Actor
 */

public class FileAction {
    public String fileName;
    public byte[] fileData;
    public String filePath;
    public String title;

    public FileAction(String pFileName,byte[] pFileData,String pTitle){
        fileName=pFileName;
        fileData=pFileData;
        title=pTitle;
    }
}
