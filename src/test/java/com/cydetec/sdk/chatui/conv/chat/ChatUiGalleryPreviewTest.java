/*
 * Builds a list of two images that are both marked selected and opens GalleryPreviewActivity under
 * Robolectric with the intent from its own builder. It then reads the counter views, clicks the
 * selector and the send button, and inspects the result that ShadowActivity recorded.
 */
package com.cydetec.sdk.chatui.conv.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** The picked-images preview: all start selected, a tap on the selector drops the current one, send returns them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatUiGalleryPreviewTest {

    @Test
    public void deselectingTheCurrentImageAndSending() {
        // Both items start selected, which is why the selected counter reads "2" before any click.
        ArrayList<ImageItem> images = new ArrayList<>();
        for (String path : new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"}) {
            ImageItem item = new ImageItem();
            item.setImagePath(path);
            item.setSelected(true);
            images.add(item);
        }
        // Start index 0 makes /sdcard/a.jpg the current image, so the selector click acts on it
        // and it comes back first in the result list.
        Intent intent = GalleryPreviewActivity.buildChatImagePreviewIntent(RuntimeEnvironment.getApplication(), images, 0);
        // setup() runs create, start and resume, so the layout exists before findViewById is
        // called.
        GalleryPreviewActivity activity = Robolectric.buildActivity(GalleryPreviewActivity.class, intent).setup().get();

        TextView selected = activity.findViewById(R.id.tv_selected_num);
        assertEquals("2", selected.getText().toString());
        assertEquals("/2", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());

        // A click on the selector clears the current image's flag, so the counter drops from 2 to
        // 1.
        activity.findViewById(R.id.btn_select).performClick();
        assertEquals("1", selected.getText().toString());

        activity.findViewById(R.id.tv_send).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(GalleryPreviewActivity.SEND, shadow.getResultCode());
        // The "data" extra returns the whole list, including the deselected item; index 0 is a.jpg
        // with its flag cleared.
        ArrayList<ImageItem> back = shadow.getResultIntent().getParcelableArrayListExtra("data");
        assertFalse(back.get(0).isSelected());
        // One image is still selected, so the counter stays visible.
        assertEquals(View.VISIBLE, selected.getVisibility());
    }
}
