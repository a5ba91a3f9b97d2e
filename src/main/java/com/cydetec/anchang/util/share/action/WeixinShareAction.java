/*
 * Builds WeChat SDK share requests for text, a file or an image, and sends each one to the chat
 * scene. The constructor creates the IWXAPI against the application instance and registers the app
 * id, so an instance can send as soon as it exists. Each share method wraps its payload in a
 * WXMediaMessage and puts that into a SendMessageToWX.Req. The request carries the current time in
 * milliseconds as its transaction id and goes out through sendReq.
 */
package com.cydetec.anchang.util.share.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.util.FileUtils;
import com.cydetec.anchang.util.ImageUtils;
import com.cydetec.anchang.util.share.builder.FileAction;
import com.cydetec.anchang.util.share.builder.ImageAction;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WeixinShareAction {
    public static final String WEIXIN_APP_ID="YOUR_WEIXIN_APP_ID";
    private IWXAPI mApi;
    //发送到聊天界面
    private int mTargetScene=0;
    private File mFile;
    /**
     * Edge length in pixels of the square thumbnail. The image is scaled to 150 by 150 whatever
     * its aspect ratio.
     */
    private static final int THUMB_SIZE=150;

    public WeixinShareAction(){
        regToWx();
    }

    private void regToWx() {
        // 通过WXAPIFactory工厂，获得IWXAPI的实例
        mApi = WXAPIFactory.createWXAPI(MyApplication.getInstance(), WEIXIN_APP_ID, true);
        // 将该app注册到微信
        mApi.registerApp(WEIXIN_APP_ID);
    }

    public IWXAPI getApi() {
        return mApi;
    }

    /** 分享文本 */
    public void shareTextAction(String text) {
        // The same text serves as both the payload and the message description.
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = mTargetScene;
        mApi.sendReq(req);
    }

    /** 分享文件 */
    public void shareFileAction(FileAction fileAction) {
        WXFileObject fileObject = new WXFileObject();
        // Both sources are checked in turn, not as alternatives. When fileName and fileData are
        // both set, the written copy's path overrides an existing filePath. If neither applies,
        // the file object's path stays unset.
        if(!TextUtils.isEmpty(fileAction.filePath) && new File(fileAction.filePath).exists()){
            //如果文件本身存在,则直接设置文件路径
            fileObject.filePath = fileAction.filePath;
        }
        if(!TextUtils.isEmpty(fileAction.fileName) && fileAction.fileData !=null){
            //保存数据到文件,并设置文件路径
            mFile= FileUtils.writerFile(fileAction.fileData,fileAction.fileName);
            fileObject.filePath=mFile.getPath();
        }
        WXMediaMessage mediaMessage=new WXMediaMessage();
        mediaMessage.mediaObject=fileObject;
        // An empty or null title leaves the message title unset.
        if(!TextUtils.isEmpty(fileAction.title)){
            //如果有标题就把标题设置到Title
            mediaMessage.title=fileAction.title;
        }
        SendMessageToWX.Req req=new SendMessageToWX.Req();
        req.transaction=String.valueOf(System.currentTimeMillis());
        req.message=mediaMessage;
        req.scene=mTargetScene;
        mApi.sendReq(req);

    }

    /** 分享图片 */
    public void shareImageAction(ImageAction imageAction) {
        WXMediaMessage msg = new WXMediaMessage();
        Bitmap bmp= null;
        WXImageObject imgObj=new WXImageObject();
        // An existing path is passed by reference and decoded from disk for the thumbnail.
        // Otherwise the raw bytes are embedded in the image object and decoded from memory.
        if(!TextUtils.isEmpty(imageAction.imagePath) && new File(imageAction.imagePath).exists()){
            //如果文件本身存在,则直接设置文件路径
            imgObj.setImagePath(imageAction.imagePath);
            bmp = BitmapFactory.decodeFile(imageAction.imagePath);
        }else if(imageAction.imageData !=null){
            //保存数据到文件,并设置图片数据
            mFile= FileUtils.writerFile(imageAction.imageData,System.currentTimeMillis()+".png");
            imgObj.imageData=imageAction.imageData;
            bmp = BitmapFactory.decodeByteArray(imageAction.imageData,0,imageAction.imageData.length);
        }
        msg.mediaObject=imgObj;

        // No decodable bitmap means no request is sent at all. This happens when the path is
        // missing and imageData is null, or when the bytes or file do not decode as an image.
        if(bmp==null){
            return;
        }
        // The source is decoded at full size only to produce this thumbnail, which is then
        // compressed into thumbData.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        // 尺寸相同时返回的是原图,不能回收
        if(thumbBmp!=bmp){
            bmp.recycle();
        }
        //设置缩略图
        msg.thumbData = ImageUtils.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req=new SendMessageToWX.Req();
        req.transaction=String.valueOf(System.currentTimeMillis());
        req.message=msg;
        req.scene=mTargetScene;
        mApi.sendReq(req);
    }
}
