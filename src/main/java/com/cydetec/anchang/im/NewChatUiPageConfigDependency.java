/*
 * Forces the group-modification switch on and leaves every other page switch to the SDK default.
 */
package com.cydetec.anchang.im;

import com.cydetec.sdk.chatui.dependency.impl.DefaultChatUiPageConfigDependency;

public class NewChatUiPageConfigDependency extends DefaultChatUiPageConfigDependency {

    private static final String CAPABLE_OF_MODIFY_GROUP_BOOLEAN = "chatui.group.capable_of_modify_group.boolean";

    @Override
    public boolean getPageSwitchConfig(String configName, boolean defaultConfigValue) {
        // For example, the CAPABLE_OF_MODIFY_GROUP_BOOLEAN name returns true even when
        // defaultConfigValue is false, while any other name gets the parent's answer.
        switch (configName) {
            case CAPABLE_OF_MODIFY_GROUP_BOOLEAN:
                // 修改这个配置来改变群管理员是否可以修改群名称
                return true;
            default:
                return super.getPageSwitchConfig(configName, defaultConfigValue);
        }
    }
}
