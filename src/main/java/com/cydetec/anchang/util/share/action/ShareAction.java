/*
 * Collects share content and a target platform through chained setters, then share() dispatches to
 * a platform helper. Each with-method, setPlatform and setDisPlayList returns this, so calls chain
 * before share(). Platform helpers are created lazily on first use and then reused, so one
 * ShareAction registers with each SDK at most once. When several kinds of content are set, each
 * platform picks the kind it uses; unset content stays null.
 */
package com.cydetec.anchang.util.share.action;

import android.app.Activity;

import com.cydetec.anchang.util.share.builder.FileAction;
import com.cydetec.anchang.util.share.builder.ImageAction;
import com.cydetec.anchang.util.share.builder.SharePlatform;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    /**
     * Kept only for getPlatformList; share() never reads it.
     */
    private List<Integer> mPlatformList=new ArrayList<>();
    private String mText;
    private FileAction mFileAction;
    private ImageAction mImageAction;
    private WeixinShareAction mWeixinShareAction;
    private QQShareAction mQQShareAction;
    /**
     * Defaults to 0, which matches no SharePlatform constant, so share() does nothing until
     * setPlatform is called with a listed code.
     */
    private int mPlatform;
    private Activity mActivity;

    public ShareAction(Activity pActivity){
        mActivity=pActivity;
    }

    /**
     * Set display list of share medias
     */
    public ShareAction setDisPlayList(List<Integer> displayList) {
        // Stores the caller's list itself rather than a copy, so later changes by the caller show
        // through getPlatformList.
        this.mPlatformList = displayList;
        return this;
    }

    /**
     * get display list of share medias
     */
    public List<Integer> getPlatformList() {
        return this.mPlatformList;
    }

    public ShareAction setPlatform(int platform){
        mPlatform=platform;
        return this;
    }

    public ShareAction withText(String pText){
        mText=pText;
        return this;
    }

    public ShareAction withFile(FileAction pFileAction){
        mFileAction=pFileAction;
        return this;
    }

    public ShareAction withImage(ImageAction pImageAction){
        mImageAction=pImageAction;
        return this;
    }

    public void share(){
        switch (mPlatform){
            case SharePlatform.WEIXIN:
                weixinShare();
                break;
            case SharePlatform.WEIXIN_CIRCLE:
                break;
            case SharePlatform.QQ:
                qqShare();
                break;
        }
    }

    private void weixinShare(){
        if(mWeixinShareAction==null){
            mWeixinShareAction=new WeixinShareAction();
        }
        // File content takes precedence over image content, and image content over text, when
        // several are set.
        if(mFileAction !=null){
            mWeixinShareAction.shareFileAction(mFileAction);
        }else if(mImageAction !=null){
            mWeixinShareAction.shareImageAction(mImageAction);

        }else if(mText !=null){
            mWeixinShareAction.shareTextAction(mText);
        }
    }

    private void qqShare(){
        if(mQQShareAction==null){
            // The QQ helper needs the activity given to this ShareAction's constructor.
            mQQShareAction=new QQShareAction(mActivity);
        }
        // Only image content reaches QQ; text and file content set here are not passed on.
        if(mImageAction !=null){
            mQQShareAction.shareImageAction(mImageAction);
        }
    }
}
