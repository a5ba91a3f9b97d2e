/*
 * Feeds BeanCheckUtil.check raw reply bodies and pins the code it returns for each: 0 for a
 * success, 4 for an errno in the token range, 3 for any other numeric errno, 2 for a body whose
 * errno is a string, and 1 for a body that is not JSON.
 */
package com.cydetec.anchang.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cydetec.anchang.entity.Root;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** BeanCheckUtil.check sorts every reply of the older API before a screen reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeanCheckTest {

    @Test
    public void repliesAreSortedIntoOkExpiredTokenServerErrorAndBadBodies() {
        assertEquals(0, BeanCheckUtil.check("{\"errno\":0,\"error\":\"\",\"data\":{\"total\":1}}", Root.class));
        // 100000..100009: the login token is no longer valid
        assertEquals(4, BeanCheckUtil.check("{\"errno\":100000,\"error\":\"登录失效\"}", Root.class));
        assertEquals(4, BeanCheckUtil.check("{\"errno\":100009,\"error\":\"登录失效\"}", Root.class));
        // 100010 is just past the token range, so it falls to the general error code 3.
        assertEquals(3, BeanCheckUtil.check("{\"errno\":100010,\"error\":\"参数错误\"}", Root.class));
        assertEquals(3, BeanCheckUtil.check("{\"errno\":1,\"error\":\"参数错误\"}", Root.class));
        // errno as text is not trusted
        assertEquals(2, BeanCheckUtil.check("{\"errno\":\"0\"}", Root.class));
        // An HTML page cannot be parsed at all, which gets a different code from a parsable body
        // with a bad errno.
        assertEquals(1, BeanCheckUtil.check("<html>502</html>", Root.class));
    }
}
