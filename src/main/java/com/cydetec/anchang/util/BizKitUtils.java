/*
 * Supplies a fresh list holding one custom debug-tool kit whose label is "环境切换". Clicking the kit
 * opens ProjectModeActivity. Both obtainKits and the kit's click handler first offer the call to
 * PatchProxy.
 */
package com.cydetec.anchang.util;

import android.content.Context;
import android.content.Intent;

import com.didichuxing.doraemonkit.AbsBizKit;
import com.didichuxing.doraemonkit.kit.IKit;
import com.cydetec.anchang.config.ProjectModeActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class BizKitUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static List<IKit> obtainKits() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5650, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<IKit> kits = new ArrayList<>();
        //添加业务方自定义的Kit
        kits.add((new AbsBizKit() {

            @Override
            public void onClick(Context context) {
                if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5651, new Class[]{Context.class}, Void.TYPE).isSupported) {
                    return;
                }
                Intent intent = new Intent(context, ProjectModeActivity.class);
                // The given Context may not be an Activity, and Android needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public String getNameStr() {
                return "环境切换";
            }
        }));
        return kits;
    }
}
