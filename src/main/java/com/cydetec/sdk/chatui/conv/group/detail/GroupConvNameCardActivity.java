/*
 * Shows a group's name and draws its share link as a QR code. The name comes straight from the
 * conversation in the Intent. The link is fetched from the IM SDK, encoded by ZXing into a square
 * bit matrix and turned into a black-and-white bitmap by toBitmap. A missing link and a failed
 * encoding both go through onError, so every failure ends in the same toast.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.ConvShareResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * A group's card: its name and the QR code of its share link, which others scan to join.
 */
public class GroupConvNameCardActivity extends ChatUiBaseActivity {
    /**
     * This is the width and height of the QR bitmap in pixels; the code is encoded at this size,
     * so toBitmap needs no scaling.
     */
    private static final int QR_SIZE = 480;

    public static Intent getStartIntent(Context context, ConvBean convBean) {
        return new Intent(context, GroupConvNameCardActivity.class)
                .putExtra(GroupConvModifyTitleActivity.EXTRA_CONV, convBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_group_name_card);
        // Reads the same extra key that getStartIntent writes.
        ConvBean conv = getIntent().getParcelableExtra(GroupConvModifyTitleActivity.EXTRA_CONV);
        if (conv == null) {
            finish();
            return;
        }
        ((TextView) findView(R.id.chatui_group_card_name)).setText(conv.name);
        final ImageView qrCode = findView(R.id.chatui_group_card_qrcode);
        IM.getInstance().fetchGroupConvShareInfo(conv.convId, new CallBackListener<BaseResponse<ConvShareResult>>() {
            @Override
            public void onResponse(BaseResponse<ConvShareResult> response) {
                if (response == null || response.data == null || response.data.qrcode_url == null) {
                    // An empty response is routed into onError so the user sees the failure toast
                    // rather than a blank image.
                    onError(new IMException(-1, "no share link"));
                    return;
                }
                try {
                    qrCode.setImageBitmap(toBitmap(response.data.qrcode_url));
                } catch (WriterException e) {
                    // The encoding failure is wrapped so it reaches the same toast as a network
                    // error.
                    onError(new IMException(e));
                }
            }

            @Override
            public void onError(IMException e) {
                ToastUtil.toast(GroupConvNameCardActivity.this, R.string.chatui_group_operation_failed);
            }
        });
    }

    static Bitmap toBitmap(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        // Holds one int colour per pixel, row by row: 480 × 480 = 230,400 entries.
        int[] pixels = new int[QR_SIZE * QR_SIZE];
        for (int y = 0; y < QR_SIZE; y++) {
            for (int x = 0; x < QR_SIZE; x++) {
                // In row-major order, the pixel at x = 3, y = 2 lands at 2 × 480 + 3 = 963; a set
                // module is black and the rest are white.
                pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
    }
}
