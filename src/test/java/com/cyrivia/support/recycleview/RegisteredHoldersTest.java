/*
 * Two holder classes are registered one at a time on a RecyclerViewAdapter over the items "a" and
 * "b". The test checks that item 1 gets view type 0, the type its name gives to the first holder
 * registered.
 */
package com.cyrivia.support.recycleview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** RecyclerViewAdapter: row holders registered at runtime, and the one each item is bound with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisteredHoldersTest {

    /**
     * Inherits all of its binding, so it differs from the first registered holder only by class.
     */
    public static class OtherHolder extends PagingTest.Holder {
        public OtherHolder(View itemView) {
            super(itemView);
        }
    }

    @Test
    public void holdersRegisteredOneByOneBindEachItemWithTheFirst() {
        RecyclerViewAdapter<String> adapter = new RecyclerViewAdapter<String>(RuntimeEnvironment.getApplication())
                .register(PagingTest.Holder.class).register(OtherHolder.class);
        adapter.initList(Arrays.asList("a", "b"));

        // Item "b" still gets type 0 even though a second holder has been registered after the
        // first.
        assertEquals(0, adapter.getItemViewType(1));
    }
}
