package com.cydetec.sdk.chatui.dependency;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention only: this annotation is never applied at runtime. It groups analytics
 * constants, and javac inlines every String constant into its callers, so changing a value
 * requires recompiling those callers.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ChatStatisticalAnalysisEvent {
    String PID_IM_APP = "im_app";

    /**
     * These are action values, separate from the EVENT_ ids below. Each id is a String of digits,
     * not an int, so it is passed and compared as text.
     */
    String ACTION_CLICK = "click";
    String ACTION_DOWNLOAD = "downlaod";
    String ACTION_DOWNLOAD_FAILED = "download_failed";
    String ACTION_UPLOAD = "upload";
    String ACTION_UPLOAD_FAILED = "upload_failed";

    //会话列表 快速定位未读会话 PID
    String EVENT_FAST_POSITION_UNREAD_CONV_CLICK = "22503";
    //会话列表 清理所有未读
    String EVENT_CLEAR_ALL_NOTIY_CONV_UNREAD_BTN_CLICK = "22504";
    //会话列表 清理所有未读 dialog 确认
    String EVENT_CLEAR_ALL_NOTIY_CONV_UNREAD_DIAOG_CONIRM_CLICK = "22505";
    //会话列表 账号会话 清理所有未读
    String EVENT_CLEAR_ACCOUNT_CONV_UNREAD_BTN_CLICK = "23070";
    //会话列表 账号会话 清理所有未读 dialog 确认
    String EVENT_CLEAR_ACCOUNT_CONV_UNREAD_DIAOG_CONIRM_CLICK = "23073";

    //会话消息项点击 PID
    String EVENT_ID_MSG_ITEM_CLICK = "12135";
    //会话项点击 PID
    String EVENT_ID_CONV_ITEM_CLICK = "12149";

    // 聊天消息转发
    String EVENT_ID_MSG_ITEM_RELAY = "26486";
    // 聊天消息撤销
    String EVENT_ID_MSG_ITEM_WITHDRAW = "26487";


    //聊天气泡展开收起功能 PID
    String EVENT_CHAT_MSG_COLLAPSED_CLICK = "21048";

    //智能助手预发提示 item 点击 PID
    String EVENT_ID_SMART_ASSISTANT_NOTICE_CLICK = "11665";
    //智能助手预发提示发送 PID
    String EVENT_ID_SMART_ASSISTANT_NOTICE_SEND = "13945";

    //消息文本里 电话点击 PID
    String EVENT_CHAT_TEXT_MSG_TEL_CLICK = "13676";

    //点击可折叠的账号会话项 PID
    String EVENT_ID_FOLDED_ACCOUNT_CONV_ITEM_CLICK = "22971";

    //聊天功能图标 PID
    String EVENT_CHAT_FUNC_ICON_CLICK = "12329";
    //聊天功能项 PID
    String EVENT_CHAT_FUNC_ITEM_CLICK = "12330";
    //表情 tab 点击 PID
    String EVENT_CHAT_EMOTION_TAB_CLICK = "16612";
    //聊天快捷功能点击 PID
    String EVENT_CHAT_QUICK_FUNC_ITEM_CLICK = "16059";

    //会话页 topbar 展现 PID
    String EVENT_CHAT_TOP_BAR_APPEAR = "12147";
    //会话页 topbar 点击 PID
    String EVENT_CHAT_TOP_BAR_CLICK = "12148";

    // 会话页 topbar 按钮 点击 PID
    String EVENT_CHAT_TOP_BAR_BTN_CLICK = "25805";
    // 会话页 topbar 关闭按钮 PID
    String EVENT_CHAT_TOP_BAR_CLOSE_BTN_CLICK = "25806";

    //语音传输失败 PID
    String EVENT_CHAT_VOICE_TRANSMIT_FAILED = "12332";
    //语音传输耗时 PID
    String EVENT_CHAT_VOICE_TRANSMIT_TIME_CONSUMING = "12331";

    //未开通 IM ，无法建立 IM 聊天 PID
    String EVENT_CHAT_WITHOUT_OPEN_IM_ERROR = "20050";

    //大卡片 底部按钮点击 PID
    String EVENT_IM_CARD_BUTTON_CLICK = "19994";

    //二次确认 发送消息点击
    String EVENT_CHAT_SECOND_CONFIRM_FAKE_MSG_SEND_CLICK = "20908";

    //消息 item 曝光
    String EVENT_MSG_ITEM_EXPOSURE = "24540";

    // 带详情链接的消息 点击 详情
    String EVENT_CHAT_RICH_TEXT_LINK_CLICK = "20294";

    //引导图标点击
    String EVENT_GUIDANCE_ICON_CLICK = "23125";

    //公众号列表页的 内容点击 PID
    String EVENT_ACCOUNT_FLOW_CONTENT_CLICK = "23207";
    //公众号列表页的 头像点击 PID
    String EVENT_ACCOUNT_FLOW_HEAD_CLICK = "23206";

    //公众号聊天页 列表图标点击  PID
    String EVENT_ACCOUNT_FLOW_LIST_ICON_CLICK = "23074";
    //公众号 接收消息 PID
    String EVENT_OFFICIAL_ACCOUNT_RECEIVE_MSG_CLICK = "23109";
    //公众号 置顶 PID
    String EVENT_OFFICIAL_ACCOUNT_STICK_TOP_CLICK = "23108";
    //公众号聊天页 设置   PID
    String EVENT_OFFICIAL_ACCOUNT_SETTING_CLICK = "23075";
    //选址搜索 PID
    String EVENT_LOCATION_SEARCH_CLICK = "23223";


    //系统富文本点击 PID
    String EVENT_SYSTEM_RICH_TEXT_CLICK = "17353";
    //小区标题点击 PID
    String EVENT_COMMUNITY_TITLE_CLICK = "17679";

    //转发 多选按钮点击 PID
    String EVENT_RELAY_MSG_MUTI_SELECTION_BUTTON_CLICK = "25966";
    //转发 对话框 Button 点击 PID
    String EVENT_RELAY_MSG_DIALOG_BUTTON_CLICK = "25967";
    //转发 搜索框点击 PID
    String EVENT_RELAY_MSG_SEARCH_BAR_CLICK = "25968";
    //转发 checkbox 点击 PID
    String EVENT_RELAY_MSG_CHECKBOX_CLICK = "25969";
    //转发 展开会话组 点击 PID
    String EVENT_RELAY_MSG_GROUP_EXPAND_CLICK = "25970";
    //转发 确认按钮 点击 PID
    String EVENT_RELAY_MSG_CONFIRM_BUTTON_CLICK = "25971";
    //转发错误 上报 PID
    String EVENT_RELAY_MSG_ERROR_UPLOAD = "25972";

    //公众号消息 曝光 PID
    String EVENT_ACCOUNT_FLOW_MSG_EXPOSURE = "26493";

    //消息选项 菜单 点击 PID
    String EVENT_MSG_OPTION_MENU_CLICK = "25018";
    //消息选项页 item 点击 PID
    String EVENT_MSG_OPTION_PAGE_ITEM_CLICK = "25382";
    //强提醒 点击
    String EVENT_STRONGE_REMIND_CLICK = "25108";
    // 强提醒 曝光
    String EVENT_STRONGE_REMIND_EXPOSURE = "25107";
    //消息选项页 强提醒 item 点击 PID
    String EVENT_STRONGE_REMIND_OPTION_PAGE_ITEM_CLICK = "25020";


    //进入会话设置页
    String EVENT_CONV_SETTING_PAGE_ENTER = "24403";
    //会话置顶开关  PID
    String EVENT_CONV_SETTING_PAGE_TOPPING_SWITCH = "24397";
    //屏蔽开关
    String EVENT_CONV_SETTING_PAGE_SHIELD_SWITCH = "24410";
    //屏蔽 对话框 confirm 按钮点击
    String EVENT_CONV_SETTING_PAGE_SHIELD_CONFIRM = "25853";
    //点击头像或者名称 进入个人详情
    String EVENT_CONV_SETTING_PAGE_USER_INFO_CLICK = "24396";
    //点击消息免打扰开关
    String EVENT_CONV_SETTING_PAGE_DISTURB_SWITCH = "24408";

    //用户卡片弹窗 条目点击 PID
    String EVENT_USER_CARD_DIALOG_ITEM_CLICK = "26488";
    //我的用户卡片 编辑 按钮点击 PID
    String EVENT_MY_USER_CARD_EDIT_CLICK = "26485";
    //编辑用户卡片 保存按钮点击 PID
    String EVENT_EDIT_USER_CARD_SAVE_CLICK = "26580";
    //我的用户卡片 发送按钮 PID
    String EVENT_MY_USER_CARD_SEND_CLICK = "26581";
    //新建用户卡片 保存按钮 PID
    String EVENT_CREATE_USER_CARD_SAVE_CLICK = "26484";
    //新建用户卡片 保存并发送 PID
    String EVENT_CREATE_USER_CARD_SAVE_AND_SEND_CLICK = "26489";

    //屏蔽开关点击 PID
    String EVENT_SET_BLOCKED_SWITCH_CLICK = "26491";
    //屏蔽 上传证据点击 PID
    String EVENT_SET_BLOCKED_UPLOAD_EVIDENCE_CLICK = "26492";


    //消息发送失败 PID
    String EVENT_MSG_SEND_FAILED = "24382";

    //离开会话页 PID
    String EVENT_USER_LEAVE_CONV_PAGE = "15269";
    //会话页活动 入口点击 PID
    String EVENT_POST_LOGIN_ACTIVITY_CLICK = "26041";
    //会话页活动 入口曝光 PID
    String EVENT_POST_LOGIN_ACTIVITY_EXPOSURE = "26045";
    //会话页活动 跳转聊天 PID
    String EVENT_POST_LOGIN_GO_TO_CHAT = "26046";

    //卡片 外部标签点击 PID
    String EVENT_CARD_EIGHT_EXTERNAL_LABEL_CLICK = "22012";
    //快捷添加联系人 弹窗 入口点击 PID
    String EVENT_QUICK_ADD_CONTACT_DIALOG_ENTRANCE_CLICK = "26758";
    //快捷添加联系人 弹窗 确认按钮点击 PID
    String EVENT_QUICK_ADD_CONTACT_DIALOG_CONFIRM_CLICK = "26759";

    // ---------V R--------V R--------V R--------V R--------V R--------
    //VR 带看消息卡片 展示 PID
    String EVENT_VR_ONLINE_PROMPT_APPEAR = "22826";
    //VR 带看消息卡片 点击 PID
    String EVENT_VR_ONLINE_PROMPT_CLICK = "22827";
    // ---------V R--------V R--------V R--------V R--------V R--------

    //开始录制视频
    String EVENT_ID_VIDEO_START_RECORD = "16617";

    //消息同步时长
    String EVENT_MSG_SYNC_DURATION = "26114";

    // ---------群组--------群组--------群组--------群组--------群组--------
    //群聊 点击退出并删除聊天
    String EVENT_DISMISS_GROUP_CONV_CLICK = "25809";
    //群聊 点击退出并删除聊天 确认弹窗 点击
    String EVENT_DISMISS_GROUP_CONV_DIALOG_CONFIRM_CLICK = "26071";
    // ---------群组--------群组--------群组--------群组--------群组--------


    // ---------标记--------标记--------标记--------标记--------标记--------
    //标记异常用户弹窗 提交 PID
    String EVENT_MARK_ABNORMAL_USER_DIALOG_SUBMIT = "25814";
    //标记异常用户弹窗 屏蔽按钮 PID
    String EVENT_MARK_ABNORMAL_USER_DIALOG_SHIELD = "25824";
    //标记异常用户弹窗 关闭按钮 PID
    String EVENT_MARK_ABNORMAL_USER_DIALOG_CLOSE = "25825";
    //标记异常用户弹窗 曝光 PID
    String EVENT_MARK_ABNORMAL_USER_DIALOG_EXPOSURE = "25842";

    //会话同步时长
    String EVENT_CONV_SYNC_DURATION = "26117";

    /**
     * Keys shared by the action interfaces that extend this one. Interface fields are implicitly
     * public static final, so subinterfaces inherit them without redeclaring.
     */
    interface IMBaseAction {
        String ACTION_CONV_ID = "conv_id";
        /**
         * Unlike most keys here, these two are camelCase strings, and the key is reported exactly
         * as written.
         */
        String ACTION_BUNDLENAME = "bundleName";
        String ACTION_BUNDLEIDENTIFIER = "bundleIdentifier";
        String ACTION_CLICK_UCID = "click_ucid";
        String ACTION_ACTION = "action";
        //用户身份切换 切换前用户身份
        String ACTION_SWITCH_TYPE = "switch_type";
    }

    interface TextMsgTelClickAction extends IMBaseAction {
        /**
         * Redeclaring a key with the same string hides IMBaseAction's field. Both must change
         * together, or references through the two types will report different keys.
         */
        String ACTION_CLICK_UCID = "click_ucid";
        String ACTION_CONV_TYPE = "conv_type";
        String ACTION_MSG_ID = "msg_id";
        String ACTION_MSG_TYPE = "msg_type";
        String ACTION_SEND_UCID = "send_ucid";
    }

    interface ConvItemClickAction extends IMBaseAction {
        /**
         * Hides the inherited action key with an identical string; keep the two in step.
         */
        String ACTION_ACTION = "action";
        String ACTION_CONV_TYPE = "conv_type";
        String ACTION_EN_NAME = "en_name";
        /**
         * Same hidden-field rule as click_ucid in TextMsgTelClickAction.
         */
        String ACTION_CLICK_UCID = "click_ucid";
        //当消息 item 是折叠 item 时,该 key 代表具体点击了折叠列表里面的哪一项的名称
        String ACTION_FOLD_NAME = "fold_name";
        //当消息 item 是折叠 item 时,该 key 代表具体点击了折叠列表里面的哪一项的 key
        String ACTION_FOLD_KEY = "fold_key";
    }

    interface MsgItemClickAction extends IMBaseAction {
        String ACTION_CONV_TYPE = "conv_type";
        String ACTION_EN_NAME = "en_name";
        String ACTION_MSG_ID = "msg_id";
        String ACTION_MSG_LOCAL_ID = "msg_local_id";
        String ACTION_MSG_TYPE = "msg_type";
        String ACTION_CLICK_URL = "click_url";
        /**
         * The key string is msg_attr, the same as ACTION_MSG_ATTR in other interfaces. Only the
         * constant name differs, so reports carry the same key either way.
         */
        String ACTION_MAG_ATTR = "msg_attr";
        //消息卡片/消息文本体
        String ACTION_PAYLOAD = "payload";
        /**
         * Hides the inherited click_ucid with an identical string.
         */
        String ACTION_CLICK_UCID = "click_ucid";
        String ACTION_FROM_UCID = "from_ucid";
    }

    /**
     * Exposure reports carry every MsgItemClickAction key plus exposure_ucid, so any key added to
     * the click interface also appears here.
     */
    interface MsgItemExposureAction extends MsgItemClickAction {
        String ACTION_EXPOSURE_UCID = "exposure_ucid";
    }

    interface ChatTopBarClickAndAppearAction extends IMBaseAction {
        /**
         * Hides IMBaseAction.ACTION_CLICK_UCID; the strings must stay identical.
         */
        String ACTION_CLICK_UCID = "click_ucid";
        String ACTION_SCHEME = "scheme";
        String ACTION_DESC = "desc";

        //按钮点击的 scheme
        String ACTION_BTN_SCHEME = "btn_scheme";

        //当 topbar appear 的时候 传 此值
        String ACTION_EXPOSURE_UCID = "exposure_ucid";
    }

    // 聊天功能图标及功能项点击
    interface ChatFuncIconAndItemClickAction extends IMBaseAction {
        /**
         * Hides the inherited click_ucid; keep the strings equal.
         */
        String ACTION_CLICK_UCID = "click_ucid";
        String ACTION_CONV_TYPE = "conv_type";
        String ACTION_FUNC_TYPE = "funcType";
        String ACTION_URL = "url";
    }

    // 语音传输失败
    interface ChatVoiceTransmitFailedAction extends IMBaseAction {
        String ACTION_CONV_TYPE = "conv_type";      //聊天对象
    }

    //语音传输耗时
    interface ChatVoiceTransmitTimeConsumingAction extends IMBaseAction {
        String ACTION_CONV_TYPE = "conv_type";      //聊天对象
        String ACTION_TIME_CONSUMING = "time_consuming";      //传输耗时
        String ACTION_FILE_SIZE = "file_size";    // 文件大小
        String ACTION_AUDIO_URL = "audio_url";     // 语音地址
    }

    // 离开会话页
    interface UserLeaveConvPageAction extends IMBaseAction {
        String ACTION_EN_NAME = "en_name";
        String ACTION_SEND_UCID = "send_ucid";
        String ACTION_CONV_TYPE = "conv_type";      //聊天对象
        String ACTION_LEAVE_TIME = "leave_time";      //离开时间
    }

    // 开始录制视频
    interface StartRecordVideoAction extends IMBaseAction {
        /**
         * Hides the inherited click_ucid; keep the strings equal.
         */
        String ACTION_CLICK_UCID = "click_ucid";
        String ACTION_CONV_TYPE = "conv_type";      //聊天对象
    }

    // 小区标题 点击
    interface ChatCommunityTitleClickAction extends IMBaseAction {
        String ACTION_CLICK_UCID = "click_ucid";
        String ACTION_TITLE = "title";
        String ACTION_CONV_TYPE = "conv_type";
    }

    // 大卡片 - 底部通用按钮 点击
    interface IMCardButtonClickAction extends IMBaseAction {
        /**
         * Adds only button_title; conv_id, action and the other shared keys come from
         * IMBaseAction.
         */
        String ACTION_BUTTON_TITLE = "button_title";
    }

    interface ChatSecondConfirmSendBtnClickAction extends IMBaseAction {
        /**
         * 会话用户id
         */
        String ACTION_CLICK_UCID = "click_ucid";
        /**
         * 会话ID
         */
        String ACTION_CONV_ID = "conv_id";
        String ACTION_ISSUE = "issue";
        String ACTION_PORT = "port";
    }

    interface UniveralCardNineListItemCLickAction extends IMBaseAction {
        String ACTION_MSG_PAYLOAD = "msg_payload";

        /**
         * conv_id and action redeclare inherited keys with the same strings; changing one side
         * alone splits the reported key.
         */
        String ACTION_CONV_ID = "conv_id";
        String ACTION_MSG_ID = "msg_id";
        String ACTION_MSG_ATTR = "msg_attr";
        String ACTION_ACTION = "action";
        String ACTION_ID = "id";
    }

    interface CardEightExternalLabelClickAction extends IMBaseAction {
        String ACTION_BUSINESS_ID = "business_id";
        String ACTION_MSG_ID = "msg_id";
        /**
         * 会话用户id
         */
        String ACTION_CLICK_UCID = "click_ucid";
    }

    //消息发送失败
    interface MsgSendFailedAction extends IMBaseAction {
        // 接收方 ucid
        String ACTION_SEND_UCID = "send_ucid";
        String ACTION_MSG_TYPE = "msg_type";
        /**
         * errorCode and errorMsg are camelCase and must be sent with that exact casing.
         */
        String ACTION_ERRORCODE = "errorCode";
        String ACTION_ERRORMSG = "errorMsg";
        // 消息体
        String ACTION_PAYLOAD = "payload";
    }

    //消息选项
    interface MsgOptionAction extends IMBaseAction {
        String ACTION_BEFORE_VALUE = "before_value";
        String ACTION_AFTER_VALUE = "after_value";
        String ACTION_ACTION = "action";
        String ACTION_CLICK_ITEM = "click_item";
        /**
         * Both exposure and click viewers are keyed here, so one interface serves the show and the
         * tap of an option.
         */
        String ACTION_EXPOSURE_UCID = "exposure_ucid";
        String ACTION_CLICK_UCID = "click_ucid";
    }

    //消息转发
    interface RelayMsgAction extends IMBaseAction {
        String ACTION_LEAVE_MESSAGE = "leave_message";
        String ACTION_GROUP_LIST = "im_list_group";
        String ACTION_SELECT_TARGET = "select_target";
        String ACTION_SHARE_TARGET = "share_target";
        String ACTION_SELECT_NUMBER = "select_number";
        String ACTION_ERRORMSG = "errorMsg";
        String ACTION_EXPOSURE_UCID = "exposure_ucid";
    }

    // --------------------------------  VR --------------------------------  VR main start --------------------------------  VR --------------------------------
    interface VROnlinePromptAppearAction extends IMBaseAction {
        /**
         * The appear keys are a subset of the click keys below. Click adds click_url, action and
         * click_ucid.
         */
        String ACTION_MSG_TYPE = "msg_type";
        String ACTION_MSG_ID = "msg_id";
        String ACTION_CONV_ID = "conv_id";
    }

    /**
     * conv_id, action and click_ucid repeat IMBaseAction's strings and hide those fields.
     */
    interface VROnlinePromptClickAction extends IMBaseAction {
        String ACTION_MSG_TYPE = "msg_type";
        String ACTION_MSG_ID = "msg_id";
        String ACTION_CONV_ID = "conv_id";
        String ACTION_CLICK_URL = "click_url";
        String ACTION_ACTION = "action";
        String ACTION_CLICK_UCID = "click_ucid";
    }
    // --------------------------------  VR --------------------------------  VR main end --------------------------------  VR --------------------------------

    // 智能助手预发提示 item 点击
    interface SmartAssistantNoticeItemClickAction {
        /**
         * Neither smart-assistant interface extends IMBaseAction, so conv_id, action and
         * click_ucid are not reachable through them. Their key strings do not follow the constant
         * names; for example, ACTION_MSG_ID reports massage_id, not msg_id. Always reference the
         * constant.
         */
        String ACTION_EN_NAME = "en_name";
        //单聊列表卡片ID
        String ACTION_MSG_ID = "massage_id";
        //单聊列表卡片类型   文本和卡片
        String ACTION_MSG_TYPE = "msg_type";
        //单聊列表卡片点击属于直发还是回填
        String ACTION_VIEW_TYPE = "view_type";
        //问题类型
        String ACTION_QUESTION_TYPE = "answer_type";
        //回复内容
        String ACTION_ANSWER_CONTENT = "answer_content";
        //回复id
        String ACTION_ANSWER_ID = "answer_id";
        //回复位置
        String ACTION_ANSWER_POSITION = "answer_positon";
        //事件label
        String ACTION_MSG_ATTR = "msg_attr";
        //文本和卡片事件相关id
        String ACTION_BUSINESS_ID = "business_id";
    }

    // 智能助手预发提示 发送
    interface SmartAssistantNoticeSendAction {
        //单聊列表卡片ID
        String ACTION_MSG_ID = "massage_id";
        //单聊列表卡片类型   文本和卡片
        String ACTION_MSG_TYPE = "msg_type";
        //单聊列表卡片点击属于直发还是回填
        String ACTION_VIEW_TYPE = "view_type";
        //问题类型
        String ACTION_QUESTION_TYPE = "answer_type";
        //回复内容
        String ACTION_ANSWER_CONTENT = "answer_content";
        //回复id
        String ACTION_ANSWER_ID = "answer_id";
        //回复位置
        String ACTION_ANSWER_POSITION = "answer_positon";
        //事件label
        String ACTION_MSG_ATTR = "msg_attr";
        //文本和卡片事件相关id
        String ACTION_BUSINESS_ID = "business_id";
        //是否修改提示内容
        String ACTION_IF_MODIFY = "if_modify";
        //修改后的提示内容
        String ACTION_MODIFY_CONTENT = "modify_content";
    }
}
