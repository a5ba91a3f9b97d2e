/*
 * Drives the 项目动态 screens under Robolectric against a per-test BackendServer. One test follows a
 * news item from the edit form (a refused save, then publishing with a picture) through the list,
 * its detail and the detail's 更多 menu back into the editor. The other checks that a sensitive word
 * seeded in the store blocks saving. Each screen is built by hand from the intent the previous one
 * started, and every asynchronous step is awaited with BackendSession.idleUntil before asserting.
 * Results are checked in the project_events store and the served attachment.
 */
package com.cydetec.anchang.activity.project.projectNews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import backend.BackendServer;

/**
 * 项目动态: a news item without a title is refused; one with a picture is published, kept, listed, opened in its
 * detail (its type by name) and edited from the detail's 更多 menu, keeping its type; one with a blocking sensitive word is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ProjectNewsJobTest {
    /**
     * Started in logIn and stopped in stopServer; tests seed sensitive_words and read
     * project_events from its store.
     */
    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        // Resets EventBus's static default instance so each test's activities get a new bus.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newsWithAPictureIsPublishedAndListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectNewsEditActivity.class).putExtra("projectId", "1");
        ProjectNewsEditActivity edit = Robolectric.buildActivity(ProjectNewsEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_queue_reason)).setText("本周六样板间正式开放");
        edit.findViewById(R.id.btn_project_news_edit_confirm).performClick();
        // A body without a title is refused on the click itself, so the toast is read without
        // waiting.
        assertEquals("未填写动态标题", com.cydetec.anchang.activity.Toasts.latest());

        // Any bytes would do: the served attachment is later compared to them byte for byte.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "news.jpg");
        Files.write(file.toPath(), picture);
        // The picture's path is added to the editor's photo list directly, bypassing any picker.
        edit.project_news_edit_photo_list.add(file.getPath());
        ((EditText) edit.findViewById(R.id.et_project_news_edit_title)).setText("样板间开放");
        ((RadioButton) edit.findViewById(R.id.rb_news_edit_type_2)).setChecked(true);
        ((CheckBox) edit.findViewById(R.id.box_apply_groupbuy_transfer_money2)).setChecked(true);
        edit.findViewById(R.id.btn_project_news_edit_confirm).performClick();
        BackendSession.idleUntil(edit::isFinishing);

        JsonObject stored = server.store.list("project_events").get(0);
        assertEquals("样板间开放", stored.get("title").getAsString());
        assertEquals("2", stored.get("type").getAsString());
        // The attachment's file_url must be fetchable: its content is read back over a URL
        // connection and compared to the picture.
        String url = stored.getAsJsonArray("attatchments").get(0).getAsJsonObject().get("file_url").getAsString();
        try (InputStream kept = new URL(url).openStream()) {
            assertArrayEquals(picture, kept.readAllBytes());
        }

        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), ProjectNewsListActivity.class).putExtra("projectId", "1");
        ProjectNewsListActivity list = Robolectric.buildActivity(ProjectNewsListActivity.class, listIntent).setup().get();
        ListView rows = list.findViewById(R.id.list_activity_project_item_news);
        BackendSession.idleUntil(() -> rows.getAdapter().getCount() == 1);
        // The list row shows the title in the view with this id.
        TextView title = rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_activity_project_detail_news_type);
        assertEquals("样板间开放", title.getText().toString());

        // The row opens its detail, which shows the title and one view per picture.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // getNextStartedActivity only yields the intent; the detail is built from it explicitly.
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        ProjectNewsDetailActivity detail = Robolectric.buildActivity(ProjectNewsDetailActivity.class, detailIntent).setup().get();
        LinearLayout pictures = detail.findViewById(R.id.ll_sell);
        // The picture views are filled asynchronously; one picture must give exactly one child.
        BackendSession.idleUntil(() -> pictures.getChildCount() == 1);
        assertEquals(1, pictures.getChildCount());
        // The title is prefixed with the type's name in brackets, so type "2" gives "[调价通知]"
        // before the title.
        assertEquals("[调价通知]样板间开放", ((TextView) detail.findViewById(R.id.tv_activity_project_news_detail_title)).getText().toString());

        // 更多 offers 分享 and 编辑 (the item is shared with customers); 编辑 opens the editor with the item.
        detail.findViewById(R.id.header_submit).performClick();
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Idling the main looper lets the popup's menu list lay out before its child's height is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("更多", ((TextView) more.findViewById(R.id.tv_show_time_title)).getText().toString());
        ListView menu = more.findViewById(R.id.list_status);
        // Index 1 is the 编辑 entry; a positive height shows it is actually displayed before it is
        // clicked.
        assertTrue(menu.getChildAt(1).getHeight() > 0);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        ProjectNewsEditActivity again = Robolectric.buildActivity(ProjectNewsEditActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText newTitle = again.findViewById(R.id.et_project_news_edit_title);
        // The editor loads the item asynchronously; a non-empty title shows it arrived before it
        // is overwritten.
        BackendSession.idleUntil(() -> newTitle.getText().length() > 0);
        newTitle.setText("样板间周日开放");
        again.findViewById(R.id.btn_project_news_edit_confirm).performClick();
        BackendSession.idleUntil(again::isFinishing);
        // Still one record: editing from the detail updates the item instead of adding another.
        assertEquals(1, server.store.list("project_events").size());
        assertEquals("样板间周日开放", server.store.list("project_events").get(0).get("title").getAsString());
        assertEquals("2", server.store.list("project_events").get(0).get("type").getAsString()); // read back by its name
    }

    @Test
    public void newsWithABlockingSensitiveWordIsNotSaved() throws Exception {
        // A sensitive word with level 1 is seeded in the store before the editor opens.
        JsonObject word = new JsonObject();
        word.addProperty("word", "最便宜");
        word.addProperty("level", 1);
        word.addProperty("category", "广告法");
        server.store.add("sensitive_words", "id", word);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectNewsEditActivity.class).putExtra("projectId", "1");
        ProjectNewsEditActivity edit = Robolectric.buildActivity(ProjectNewsEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_project_news_edit_title)).setText("全城最便宜");
        ((EditText) edit.findViewById(R.id.et_queue_reason)).setText("本周六样板间正式开放");
        edit.findViewById(R.id.btn_project_news_edit_confirm).performClick();
        // The progress bar is itself a dialog, so it is excluded to make the wait end on the
        // message dialog.
        BackendSession.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != edit.progressbar);

        assertEquals("无法保存，删除敏感词后才可保存", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertTrue(server.store.list("project_events").isEmpty());
        // The refused save leaves the store empty and keeps the editor open.
        assertFalse(edit.isFinishing());
    }
}
