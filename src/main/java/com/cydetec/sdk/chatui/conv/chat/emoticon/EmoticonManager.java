package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;

import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.init.ContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The GIF stickers kept on the device: each one is the file emoticon/&lt;bag id&gt;/&lt;emoticon id&gt;.gif under the
 * app's external files (or, without external storage, its files) directory, where FileDownloadService saves
 * the ones that arrive in messages. The default set, which every device has, is the emoji of Unicode's Emoticons
 * block (U+1F600 to U+1F64F): the panel's emoji keys insert them into the input as text.
 */
public class EmoticonManager {
    /**
     * Created on first use; getInstance is synchronized, so only one instance is ever made.
     */
    private static EmoticonManager sInstance;

    private final File mRootDir;

    private EmoticonManager(Context context) {
        // getExternalFilesDir gives null without external storage, and the app's own files
        // directory is used then.
        File base = context.getExternalFilesDir(null);
        mRootDir = new File(base != null ? base : context.getFilesDir(), "emoticon");
    }

    public static synchronized EmoticonManager getInstance() {
        if (sInstance == null) {
            sInstance = new EmoticonManager(ContextHolder.appContext());
        }
        return sInstance;
    }

    public File getExternalGifEmoticonFilePath(int bagId, int emoticonId) {
        File bagDir = new File(mRootDir, String.valueOf(bagId));
        // Every lookup creates the bag's directory; its result is not checked.
        bagDir.mkdirs();
        return new File(bagDir, emoticonId + ".gif");
    }

    /** The default set: one bean per emoji, its text in pngPath and name (as EmojiEmoticonItem and sendEmoji read it). */
    public List<GifEmoticonManageBean> getEmojiList() {
        List<GifEmoticonManageBean> list = new ArrayList<>();
        // Both ends are included: 0x50 = 80 emoji, each a surrogate pair of two chars.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            String emoji = new String(Character.toChars(codePoint));
            list.add(new GifEmoticonManageBean(codePoint, -1, emoji, emoji, null, null));
        }
        return list;
    }

    /** The stickers on disk, by bag and then emoticon id. */
    public List<GifEmoticonManageBean> getStickerList() {
        List<GifEmoticonManageBean> list = new ArrayList<>();
        File[] bags = mRootDir.listFiles();
        if (bags == null) {
            return list;
        }
        // File sorts by path text, so the order is textual: 10.gif comes before 2.gif.
        Arrays.sort(bags);
        for (File bag : bags) {
            File[] gifs = bag.listFiles();
            if (gifs == null) {
                continue;
            }
            Arrays.sort(gifs);
            for (File gif : gifs) {
                String name = gif.getName();
                // Other files are skipped, as are names or bag directories that don't parse as
                // integers.
                if (!name.endsWith(".gif")) {
                    continue;
                }
                try {
                    int id = Integer.parseInt(name.substring(0, name.length() - 4));
                    int bagId = Integer.parseInt(bag.getName());
                    list.add(new GifEmoticonManageBean(id, bagId, name, gif.getAbsolutePath(), gif.getAbsolutePath(), gif.getAbsolutePath()));
                } catch (NumberFormatException e) {
                    // not a sticker file
                }
            }
        }
        return list;
    }
}
