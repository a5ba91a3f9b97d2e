/*
 * Data model for a project's recommendation info: descriptive text fields, sell tags, attachments,
 * incentive policies and the available company categories. StimulationsInfo carries one policy's
 * text and its category values as integers. PlatformEnumsInfo describes one category and also
 * holds its tag's selection state for the adapters.
 */
package com.cydetec.anchang.activity.project.xmd;

import com.cydetec.anchang.entity.Attatchment;
import com.cydetec.common.android.lib_webview.gson.Ignore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class XmdInfo {
    public RecommendInfo recommend_info;

    public static class RecommendInfo {
        public String id;
        public String project_id;
        public String ctime;
        public String mtime;
        public String education;
        public String entertainment;
        public String medical;
        public String traffic;
        public String park;
        public String other;
        public String summary;
        public String operator_id;
        public String operator_name;
        public String slogan;
        public List<String> sell_tags;
        public String attachment;
        public String stimulate;
        public List<StimulationsInfo> stimulations; // 激励政策
        public Attatchments attatchments;
        public List<PlatformEnumsInfo> platform_enums;
    }

    // 激励政策
    public static class StimulationsInfo{
        public String text; // 政策
        public List<Integer> platform; // 公司类别，整数数组
    }

    public static class Attatchments{
        public List<Attatchment> recommend;
    }

    public static class PlatformEnumsInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int value;
        public String platform_text;
        /**
         * View state: -1 by default, then set to 0 or 1 by the adapters. Only 1 counts as chosen.
         */
        @Ignore
        public int selected = -1;

        public PlatformEnumsInfo(){
        }

        public PlatformEnumsInfo(int value, String platform_text, int selected){
            this.value = value;
            this.platform_text = platform_text;
            this.selected = selected;
        }

        /**
         * Returns a separate object with the same three fields, so each policy row can toggle its
         * own selection without touching the template or other rows.
         */
        public PlatformEnumsInfo copy(){
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4372,
                    new Class[0], PlatformEnumsInfo.class);
            if (result.isSupported) {
                return (PlatformEnumsInfo) result.result;
            }
            final PlatformEnumsInfo info = new PlatformEnumsInfo();
            info.value = value;
            info.platform_text = platform_text;
            info.selected = selected;
            return info;
        }
    }
}
