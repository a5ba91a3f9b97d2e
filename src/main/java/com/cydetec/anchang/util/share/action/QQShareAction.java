/*
 * Shares images to QQ through the SDK instance that the constructor creates for the given
 * activity. shareImageAction builds a parameter Bundle that points at an image file on disk. When
 * no usable path is given, it first writes the image bytes to a new PNG file named after the
 * current time. It then hands the Bundle to shareToQQ, whose listener removes that written copy
 * once the share completes.
 */
package com.cydetec.anchang.util.share.action;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.anchang.util.FileUtils;
import com.cydetec.anchang.util.share.builder.FileAction;
import com.cydetec.anchang.util.share.builder.ImageAction;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

public class QQShareAction{
    private Activity mActivity;
    public static final String QQ_APP_ID="YOUR_QQ_APP_ID";
    private Tencent mTencent;
    /**
     * Holds the PNG written from imageData so that onComplete can delete it after the share.
     */
    private File mFile;

    public QQShareAction(Activity pActivity){
        mActivity=pActivity;
        mTencent=Tencent.createInstance(QQ_APP_ID,mActivity);
    }

    public void shareTextAction(String text) {

    }

    public void shareFileAction(FileAction fileAction) {

    }

    public void shareImageAction(ImageAction imageAction) {
        Bundle params=new Bundle();
        // 分享类型: 纯图片
        params.putInt("req_type", 5);
        // An existing local path takes precedence over the byte array. If the path is empty or
        // absent on disk and imageData is null, no image location is put into the Bundle.
        if(!TextUtils.isEmpty(imageAction.imagePath) && new File(imageAction.imagePath).exists()){
            //如果本地存在文件,则直接设置本地路径
            params.putString("imageLocalUrl",imageAction.imagePath);
        }else if(imageAction.imageData !=null){
            //把数据写入文件中供分享用
            mFile= FileUtils.writerFile(imageAction.imageData,System.currentTimeMillis()+".png");
            params.putString("imageLocalUrl",mFile.getPath());
        }
        mTencent.shareToQQ(mActivity,params,new IUiListener(){
            @Override
            public void onComplete(Object response) {
                // Only a file that was written and still exists is deleted. A share from an
                // existing imagePath writes nothing here.
                if(mFile!=null && mFile.exists()){
                    mFile.delete();
                }
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }
}
