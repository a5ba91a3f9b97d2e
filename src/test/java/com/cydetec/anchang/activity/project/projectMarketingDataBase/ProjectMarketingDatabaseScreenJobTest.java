/*
 * Drives the project marketing database screen against the fake back end. Setup seeds four project
 * file records, of which three are pictures and one of those may not be forwarded. The test opens
 * the activity for project "1", moves to the second page and waits for its fragment to load two
 * files. It then presses the header submit button and checks that the chooser intent carries only
 * the forwardable pictures as a JSON array. Last, it starts the chooser with that same intent and
 * taps rows to check the ticked count.
 */
package com.cydetec.anchang.activity.project.projectMarketingDataBase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.entity.MarketingFileListEntity;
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

import java.lang.reflect.Field;
import java.util.List;

import backend.BackendServer;

/**
 * 营销资料库: the picture tab lists the project's pictures, 分享 offers only those that may be forwarded, and the
 * chooser counts the ones ticked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ProjectMarketingDatabaseScreenJobTest {
    /**
     * Created fresh in logIn and stopped in stopServer. file() writes into its store, so it must
     * be assigned before any file() call.
     */
    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        // BaseActivity posts on EventBus: a fresh default bus each test.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        // The server must be up before the file() calls below, which add records to server.store.
        server = BackendSession.start("1000000000001001");
        // Type "0" is the one pdf. The three jpgs are type "1", and the second of them has
        // forward_tag "0". That leaves two forwardable pictures, and the first added of these is
        // the one the test expects first.
        file("0", "户型图", "pdf", "1");
        file("1", "沙盘", "jpg", "1");
        file("1", "内部价目表", "jpg", "0");
        file("1", "样板间", "jpg", "1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pictureTabSharesOnlyForwardablePictures() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectMarketingDatabaseActivity.class).putExtra("projectId", "1");
        ProjectMarketingDatabaseActivity activity = Robolectric.buildActivity(ProjectMarketingDatabaseActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.activity_marketing_database_viewpager)).setCurrentItem(1);
        // Polls until both fragments exist and the second, cast to
        // ProjectMarketingDatabaseFragment, holds two files. Without the wait, the share button
        // would act on an empty list.
        BackendSession.idleUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 2
                && ((ProjectMarketingDatabaseFragment) activity.getSupportFragmentManager().getFragments().get(1)).getFileList().size() == 2);

        activity.findViewById(R.id.header_submit).performClick();
        // Robolectric records the intent the button started instead of launching it.
        // getNextStartedActivity hands that intent back for inspection.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectMarketPhotoChooseActivity.class.getName(), started.getComponent().getClassName());
        // The chooser receives its pictures in the "photofile" extra as a JSON string, which
        // fastjson parses back into FileBean objects.
        List<MarketingFileListEntity.FileBean> offered = JSON.parseArray(started.getStringExtra("photofile"), MarketingFileListEntity.FileBean.class);
        // Two entries: the jpg with forward_tag "0" is left out, and so is the pdf. The first
        // entry follows the order the records were added.
        assertEquals(2, offered.size());
        assertEquals("沙盘", offered.get(0).getName());

        // The chooser counts the pictures ticked, the one just tapped included.
        ProjectMarketPhotoChooseActivity chooser = Robolectric.buildActivity(ProjectMarketPhotoChooseActivity.class, started).setup().get();
        ListView pictures = chooser.findViewById(R.id.fragment_files_list);
        TextView count = chooser.findViewById(R.id.tv_choose_count);
        // Trace of the count: tapping row 0 gives one ticked, tapping row 1 gives two ("已选2张"),
        // and tapping row 0 again unticks it, which leaves one.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        assertEquals("已选2张", count.getText().toString());
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        assertEquals("已选1张", count.getText().toString());
    }

    /**
     * Builds one project_files record for project "1" and adds it to the store with "id" as its
     * key field. file_url is derived from the name and extension, for example "uploads/" + name +
     * ".jpg". The size and counters are the same for every file.
     */
    private void file(String type, String name, String ext, String forward) {
        JsonObject file = new JsonObject();
        file.addProperty("project_id", "1");
        file.addProperty("file_type", type);
        file.addProperty("name", name);
        file.addProperty("ext_name", ext);
        file.addProperty("file_url", "uploads/" + name + "." + ext);
        file.addProperty("forward_tag", forward);
        file.addProperty("file_size", "2048");
        file.addProperty("view_count", "3");
        file.addProperty("like_count", "1");
        file.addProperty("forward_count", "0");
        file.addProperty("operator_name", "张伟");
        file.addProperty("ctime", "2026-12-01");
        server.store.add("project_files", "id", file);
    }
}
