/*
 * Shows the picture at the path given in the intent, above an add button. save copies that file
 * into the sticker directory of bag CUSTOM_BAG_ID under the lowest unused id. On success the
 * activity returns RESULT_CREATED and finishes; on failure it shows a toast and stays open.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes a picture from the gallery one of the user's own stickers: shows it, and on "add" copies it into
 * EmoticonManager's bag 0 under the next free id, then answers result 4, which closes the gallery.
 */
public class EmoticonCreateActivity extends ChatUiBaseActivity {
    /**
     * ChatNewEmoticonFragment compares a sticker's bag id with this value to draw it as the user's
     * own.
     */
    public static final int CUSTOM_BAG_ID = 0;
    public static final int RESULT_CREATED = 4;

    /**
     * Only the picture's path is passed; onCreate reads it back under the same key.
     */
    public static Intent getStartIntent(Context context, ImageItem item) {
        Intent intent = new Intent(context, EmoticonCreateActivity.class);
        intent.putExtra("image_path", item.getImagePath());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getIntent().getStringExtra("image_path");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        // A height of 0 with weight 1 makes the picture fill all the space above the button.
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button add = new Button(this);
        add.setText(R.string.chatui_emoticon_add);
        root.addView(add);
        setContentView(root);
        Glide.with(this).load(path).into(imageView);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure the screen stays open, so the user can tap add again.
                if (save(path)) {
                    setResult(RESULT_CREATED, new Intent());
                    finish();
                } else {
                    ToastUtil.toast(EmoticonCreateActivity.this, R.string.chatui_emoticon_add_failed);
                }
            }
        });
    }

    /**
     * Ids are tried upward from 1 until no file exists under that id. If 1.gif and 2.gif exist,
     * the new sticker becomes 3.gif. getExternalGifEmoticonFilePath also creates the bag directory
     * when it is missing.
     */
    private static boolean save(String path) {
        EmoticonManager manager = EmoticonManager.getInstance();
        int id = 1;
        while (manager.getExternalGifEmoticonFilePath(CUSTOM_BAG_ID, id).exists()) {
            id++;
        }
        File target = manager.getExternalGifEmoticonFilePath(CUSTOM_BAG_ID, id);
        // try-with-resources closes both streams whether the copy succeeds or fails.
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // The partly written file is removed, so getStickerList does not list it and its id is
            // free again.
            target.delete();
            return false;
        }
    }
}
