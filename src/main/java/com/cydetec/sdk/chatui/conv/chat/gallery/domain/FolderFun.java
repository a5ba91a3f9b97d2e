/*
 * Merges a list of images with a list of videos into one new list sorted newest first, and serves
 * as the combining function for the zip in GalleryUseCase. Videos are added only when the stored
 * video policy string equals "enable". Neither input list is modified. Before running their own
 * bodies, both this method and the comparator ask PatchProxy whether it supplies a result, and
 * return that result if so.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery.domain;

import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.functions.Func2;

public class FolderFun implements Func2<List<ImageItem>, List<ImageItem>, List<ImageItem>> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ImageItem> call(List<ImageItem> images, List<ImageItem> videos) {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // merge; otherwise the method falls through to the code below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{images, videos}, this, changeQuickRedirect, false, 10942, new Class[]{List.class, List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<ImageItem>) proxyResult.result;
        }
        List<ImageItem> mergeList = new ArrayList<>();
        mergeList.addAll(images);
        // Any policy value other than "enable", including "disable", leaves the videos out, so the
        // result holds images only.
        if (ChatUiSp.getInstance().getVideoPolicy().equals("enable")) {
            mergeList.addAll(videos);
        }

        Collections.sort(mergeList, new Comparator<ImageItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(ImageItem o1, ImageItem o2) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 10943, new Class[]{ImageItem.class, ImageItem.class}, Integer.TYPE);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                // The comparator gives descending date order: with o1 dated 100 and o2 dated 200,
                // signum(200 - 100) = 1, so o1 sorts after o2. Signum keeps the long difference
                // from being truncated to an int.
                return Long.signum(o2.getDate() - o1.getDate());
            }
        });
        return mergeList;
    }
}
