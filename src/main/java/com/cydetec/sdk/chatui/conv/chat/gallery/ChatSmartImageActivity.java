/*
 * Shows the image of a smart (assistant or robot) reply message full screen, with a send button
 * that sends that message into the current conversation. Callers start it through
 * startSmartImageActivity, which packs the message payload, type, attributes and statistics fields
 * into Intent extras. onCreate reads them back in initData, parses the JSON payload as an
 * ImageMsgBean to get the original image URL, and then initView loads that URL into a PhotoView.
 * The send button appears only after the image loads. Pressing it reports a statistics event,
 * posts a SmartAssistantNoticeItemClickEvent on EventBus, dispatches a scheme URL carrying the
 * message for mConvId, and closes the screen. Tapping the image also closes it.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.bean.MsgKernelElement;
import com.cydetec.sdk.chatui.conv.chat.event.SmartAssistantNoticeItemClickEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.FileUtils;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.view.photoview.PhotoView;
import com.cydetec.sdk.chatui.view.photoview.PhotoViewAttacher;
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 智能消息(AI人/机器人回复消息)的大图查看
 */
public class ChatSmartImageActivity extends ChatUiBaseActivity implements PhotoViewAttacher.OnViewTapListener{
    private PhotoView photoView;
    private String mImgUrl;
    private Bitmap currentBitmap;
    private TextView mSendtv;
    private String mId;
    private int mMsgType;
    private String mMsgPayload;
    private int mAnswerPosition;
    private String mMsgAttr;
    private long mAnswerMsgId;
    private String mBusinessId;
    private String mAnswerType;
    private int mViewType;
    private long mConvId;
    private String mSendEventId;

    /**
     * Extra keys written by startSmartImageActivity and read back by initData; both sides must use
     * the same constant, because a read under a different key just returns the default value.
     */
    private static final String ANSWER_SEND_EVENT_ID = "ANSWER_SEND_EVENT_ID";
    private static final String ANSWER_SEND_CONV_ID = "ANSWER_SEND_CONV_ID";

    private static final String ANSWER_MSG_PAYLOAD = "ANSWER_MSG_PAYLOAD";
    private static final String ANSWER_ID = "ANSWER_ID";
    private static final String ANSWER_MSG_TYPE = "ANSWER_MSG_TYPE";
    private static final String ANSWER_POSITION = "ANSWER_POSITION";
    private static final String ANSWER_MSG_ATTR = "ANSWER_MSG_ATTR";
    private static final String ANSWER_MESSAGE_ID = "ANSWER_MSG_ID";
    private static final String ANSWER_BUSINESS_ID = "ANSWER_BUSINESS_ID"; //疑问解答id
    private static final String ANSWER_ANSWER_TYPE = "ANSWER_ANSWER_TYPE"; //疑问解答类型
    private static final String ANSWER_ANSWER_VIEW_TYPE = "ANSWER_ANSWER_VIEW_TYPE"; //疑问解答view类型

    /**
     * Each argument becomes one Intent extra and none is checked here. msgPayload must be the JSON
     * of an ImageMsgBean, because initData takes the image URL from its original field.
     */
    public static void startSmartImageActivity(Context context,String sendEventId, String id, int msgType, String msgPayload,
                                               int pos, String msgAttr, long answerMsgId,
                                               String businessId, String answerType, int viewType,long convId) {
        Intent intent = new Intent(context, ChatSmartImageActivity.class);
        intent.putExtra(ANSWER_SEND_EVENT_ID, sendEventId); //用于消息点击事件统计sendEventId
        intent.putExtra(ANSWER_MSG_PAYLOAD, msgPayload); //用于回复选中后，点击发送按钮，需要对应的消息参数
        intent.putExtra(ANSWER_ID, id);
        intent.putExtra(ANSWER_MSG_TYPE, msgType);  //用于回复选中后，点击发送按钮，需要对应的消息参数
        intent.putExtra(ANSWER_POSITION, pos); //用于消息点击事件统计 position
        intent.putExtra(ANSWER_MSG_ATTR, msgAttr); //用于统计
        intent.putExtra(ANSWER_BUSINESS_ID, businessId); //用于统计
        intent.putExtra(ANSWER_ANSWER_TYPE, answerType); //用于统计
        intent.putExtra(ANSWER_MESSAGE_ID, answerMsgId); //用于统计
        intent.putExtra(ANSWER_ANSWER_VIEW_TYPE, viewType); //用于统计
        intent.putExtra(ANSWER_SEND_CONV_ID, convId); //发送消息需要的
        context.startActivity(intent);
    }

    @Override
    public int getStatusBarColor() {
        return R.color.chatui_bg_picture_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initData runs first because
        // initPhotoView needs mImgUrl to be filled.
        setContentView(R.layout.chatui_activity_chat_smart_image);
        initData();
        initView();
    }

    @Override
    public boolean isLightTheme() {
        return false;
    }

    private void initData() {
        mSendEventId = getIntent().getStringExtra(ANSWER_SEND_EVENT_ID);
        mMsgPayload = getIntent().getStringExtra(ANSWER_MSG_PAYLOAD);
        mId = getIntent().getStringExtra(ANSWER_ID);
        // Missing extras fall back to defaults: -2 for the message type, 0 for position, view type
        // and ids, and null for the strings.
        mMsgType = getIntent().getIntExtra(ANSWER_MSG_TYPE, -2);
        mAnswerPosition = getIntent().getIntExtra(ANSWER_POSITION, 0);
        mMsgAttr = getIntent().getStringExtra(ANSWER_MSG_ATTR);
        mAnswerMsgId = getIntent().getLongExtra(ANSWER_MESSAGE_ID, 0);
        mAnswerType = getIntent().getStringExtra(ANSWER_ANSWER_TYPE);
        mBusinessId = getIntent().getStringExtra(ANSWER_BUSINESS_ID);
        mViewType = getIntent().getIntExtra(ANSWER_ANSWER_VIEW_TYPE, 0);
        mConvId = getIntent().getLongExtra(ANSWER_SEND_CONV_ID, 0);

        // When the payload is absent or parses to null, mImgUrl stays null and that null is what
        // initPhotoView hands to the loader.
        ImageMsgBean imageMsgBean = JsonUtil.fromJson(mMsgPayload, ImageMsgBean.class);
        if (imageMsgBean != null) {
            mImgUrl = imageMsgBean.original;
        }
    }

    private void initView() {
        photoView = (PhotoView) findViewById(R.id.large_smart_img);
        mSendtv = (TextView) findViewById(R.id.tv_send_smart);
        initPhotoView();
        // The button stays hidden until the loader's onSucceed shows it, so sending is only
        // possible once the image is on screen.
        mSendtv.setVisibility(View.GONE);
        mSendtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps run in order: statistics report, EventBus post, scheme dispatch, then
                // finish. The two null arguments fill statistics slots this screen has no values
                // for.
                ChatUiSdk.getChatStatisticalAnalysisDependency().onSmartAssistantNoticeSendEvent(mSendEventId, mAnswerPosition, mId,null,null,
                        mAnswerMsgId,mAnswerType,mMsgType,mMsgAttr,mViewType,mBusinessId);
                EventBus.getDefault().post(new SmartAssistantNoticeItemClickEvent(mMsgType,mMsgPayload,mMsgAttr));
                // The message is wrapped in a MsgKernelElement, turned into JSON and URI-encoded
                // so that it fits as the im_msg_data query value. It is handed to the scheme
                // handler together with mConvId.
                SchemeUtil.handUrlSchemeClick(ChatSmartImageActivity.this, mConvId, null,
                        "lianjiaim://ljim/sendMsgToCurrentConv?im_msg_data=" +
                        Uri.encode(JsonUtil.toJson(new MsgKernelElement(mMsgType,mMsgPayload,mMsgAttr))), null);
                finish();
            }
        });
    }


    /**
     * 初始化大图
     */
    private void initPhotoView() {
        // A tap anywhere on the photo reaches onViewTap, which closes the screen.
        photoView.setOnViewTapListener(this);
        // The same placeholder drawable is passed for both the loading state and the failure
        // state.
        CydetecImageLoader.loadBitmap(mImgUrl, R.drawable.chatui_icon_gridview_picture_normal, R.drawable.chatui_icon_gridview_picture_normal, photoView,
                new CydetecImageLoader.Callback() {
                    @Override
                    public void onSucceed() {
                        // The bitmap is kept only when the loader left a BitmapDrawable in the
                        // view; any other drawable leaves currentBitmap unchanged.
                        Drawable d = photoView.getDrawable();
                        if (d != null && d instanceof BitmapDrawable)
                            currentBitmap = ((BitmapDrawable) d).getBitmap();
                        mSendtv.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        // On failure only a log line is written, and the send button stays hidden.
                        Logg.i(TAG, "init photo error: " + mImgUrl);
                    }
                });
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
    }

    /**
     * 将图片写入文件
     *
     * @return 图片文件的地址
     */
    private String saveImgFilePath() {
        File file = null;
        file = buildPhotoFile();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] buffer = baos.toByteArray();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(buffer);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        return file.getAbsolutePath();
    }

    /**
     * 创建文件路径
     */
    private File buildPhotoFile() {
        String sdcardPath = FileUtils.checkAndMkdirs(FileUtils.getPhoneExternalCamaraPhotosPath());
        return new File(sdcardPath, System.currentTimeMillis()
                + ".jpg");
    }
}
