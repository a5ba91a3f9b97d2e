package com.cydetec.sdk.chatui.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.dependency.IChatUiBusinessDependency;
import com.cydetec.sdk.chatui.dependency.IChatUserInfoDependency;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatConvListDependency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The business dependency the builder makes: each call goes to the part given for it, else the defaults. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatUiDependencyBuilderTest {

    @Test
    public void givenPartsAnswerAndTheRestKeepsTheDefaults() {
        final List<String> profiles = new ArrayList<>();
        ChatUiBusinessDependencyBuilder builder = new ChatUiBusinessDependencyBuilder();
        builder.setChatUserInfoDependency(new IChatUserInfoDependency() {
            @Override
            public MyInfoBean getMyInfo() {
                return new MyInfoBean("1001", "Zhang Wei", null);
            }

            @Override
            public void jumpToUserProfilePage(Context activityContext, String userId, int userType) {
                profiles.add(userId);
            }
        });
        builder.setChatConfigDependency((name, defaultValue) -> "chatui.group.capable_of_modify_group.boolean".equals(name));
        IChatUiBusinessDependency dependency = builder.build();

        assertEquals("1001", dependency.getMyInfo().userId);
        dependency.getChatJumpActivityDependency().jumpToUserProfileActivity(RuntimeEnvironment.getApplication(), "1002", 1);
        assertEquals("1002", profiles.get(0));
        assertTrue(dependency.getChatUiPageConfigDependency().getPageSwitchConfig("chatui.group.capable_of_modify_group.boolean", false));
        assertFalse(dependency.getChatUiPageConfigDependency().getPageSwitchConfig("other", true));

        assertTrue(dependency.getChatFunctionItems().isEmpty());
        assertNull(dependency.getChatActivityTitleBar(null, null, false, null));
        assertTrue(dependency.getChatConvListDependency() instanceof DefaultChatConvListDependency);
    }
}
