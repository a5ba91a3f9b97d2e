/*
 * Runs SearchCustomerActivity against the back end and its analytics endpoints, and searches twice
 * through the search box's editor action. The first search uses a full number in the default mode;
 * the second uses only the tail, after the mode is switched through the label's popup. The search
 * helper fills the box, fires IME_ACTION_SEARCH and waits for the result list to become visible.
 * firstRow then reads the name line of the first data row.
 */
package com.cydetec.anchang.activity.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * 客户搜索 on its screen (SearchCustomerActivity): the first search takes the number whole (全号) and finds the
 * customer; 尾号 picked from the mode label's popup finds the same customer by the phone's last digits.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchCustomerJobTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
        // Analytics are pointed at the same server, so the screen's tracking calls have somewhere
        // to go.
        BackendSession.startAnalytics(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aWholeNumberAndThenATailFindTheCustomer() throws Exception {
        SearchCustomerActivity screen = Robolectric.buildActivity(SearchCustomerActivity.class).setup().get();
        TextView mode = screen.findViewById(R.id.tv_search_tell_full_or_tail);
        assertEquals("全号", mode.getText().toString());
        // A positive height shows the mode label was laid out and can be clicked.
        assertTrue(mode.getHeight() > 0);
        ListView list = screen.findViewById(R.id.fragment_customer_list);

        search(screen, "13700001111");
        assertEquals("孙先生/13700001111", firstRow(list));

        mode.performClick();
        // The popup is taken from the application's shadow as the most recently shown one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_search_tail_mode).performClick();
        assertEquals("尾号", mode.getText().toString());
        search(screen, "1111");
        assertEquals("孙先生/13700001111", firstRow(list));
    }

    /** The name line of the first result row (row 0 is the list's header). */
    private static String firstRow(ListView list) {
        // Adapter position 1 is the first data row. The row is built through the adapter rather
        // than read from the screen.
        View row = list.getAdapter().getView(1, null, list);
        return ((TextView) row.findViewById(R.id.tv_search_costomer_name)).getText().toString();
    }

    private static void search(SearchCustomerActivity screen, String keyword) throws InterruptedException {
        EditText box = screen.findViewById(R.id.et_search_costomer);
        ListView list = screen.findViewById(R.id.fragment_customer_list);
        box.setText(keyword);
        // This dispatches the editor action the keyboard's search key would send, which is what
        // starts the query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // At most three rounds of idleUntil. The loop ends as soon as the list is visible, so a
        // quick reply costs a single wait. If the list is still hidden after three rounds, the
        // helper returns and the row assertion fails.
        for (int i = 0; i < 3 && list.getVisibility() != View.VISIBLE; i++) {
            BackendSession.idleUntil(() -> list.getVisibility() == View.VISIBLE); // the first send may take a while
        }
    }
}
