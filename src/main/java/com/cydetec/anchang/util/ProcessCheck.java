/*
 * Identifies which of the app's processes the code runs in. A static initializer reads the process
 * name once and takes the part from its last ':'. It maps that suffix to an id: none or ":" to 1
 * (UI), ":pushservice" to 2, ":coreservice" to 3 and ":leakcanary" to 4. The is*Process checks
 * compare that cached id, while isMainProcess reads the name again and compares it with the
 * package name. An unrecognized suffix yields -1 in release builds but throws in debug builds,
 * which fails the class's static initialization.
 */
package com.cydetec.anchang.util;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.system.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProcessCheck {
    /**
     * The PROC_* values match the ids processSuffixToProcessId returns. The is*Process methods
     * compare against the same numbers written as literals.
     */
    private static final int PROC_CORE = 3;
    private static final int PROC_LEAK_CANARY = 4;
    private static final int PROC_PUSH = 2;
    private static final int PROC_UI = 1;
    private static final int PROC_UNKNOWN = -1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = ProcessCheck.class.getSimpleName();
    /**
     * Set once in the static block and not changed afterwards.
     */
    private static int sThisProcessId;
    private static String sThisProcessName;

    /**
     * CLASS retention keeps the annotation in class files, but it cannot be seen through
     * reflection at run time.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface ProcessId {
    }

    static {
        sThisProcessName = AppUtil.getProcessName();
        // A null name becomes empty. An empty name has no ':' and so maps to the UI id 1.
        if (sThisProcessName == null) {
            sThisProcessName = "";
        }
        // 58 is the char code of ':'. For "pkg:pushservice" the suffix is ":pushservice", colon
        // included.
        int colonIndex = sThisProcessName.lastIndexOf(58);
        sThisProcessId = processSuffixToProcessId(colonIndex == -1 ? ":" : sThisProcessName.substring(colonIndex));
    }

    public static String currentProcessName() {
        return sThisProcessName;
    }

    public static int currentProcessId() {
        return sThisProcessId;
    }

    public static boolean isUiProcess() {
        // True for the process without a suffix, whatever its name, since any name lacking ':'
        // counts as UI.
        return sThisProcessId == 1;
    }

    public static boolean isMainProcess(Context context) {
        // Does not use the cached id. It fetches the process name again and is true only when that
        // name equals the package name exactly; an empty or null name gives false.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5798, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String processName = AppUtil.getProcessName();
        if (TextUtils.isEmpty(processName) || !processName.equals(context.getPackageName())) {
            return false;
        }
        return true;
    }

    public static boolean isPushProcess() {
        return sThisProcessId == 2;
    }

    public static boolean isCoreProcess() {
        return sThisProcessId == 3;
    }

    public static boolean isLeakCanaryProcess() {
        return sThisProcessId == 4;
    }

    private static int processSuffixToProcessId(String processSuffix) {
        char matchedSuffix;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{processSuffix}, null, changeQuickRedirect, true, 5799, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Two steps: this hashCode switch picks a candidate and equals confirms it, storing index
        // 0 to 3, or 65535 for no match. The second switch then turns the index into the id.
        switch (processSuffix.hashCode()) {
            case -1222865476:
                if (processSuffix.equals(":coreservice")) {
                    matchedSuffix = 2;
                    break;
                }
                matchedSuffix = 65535;
                break;
            case 58:
                if (processSuffix.equals(":")) {
                    matchedSuffix = 0;
                    break;
                }
                matchedSuffix = 65535;
                break;
            case 1892872565:
                if (processSuffix.equals(":leakcanary")) {
                    matchedSuffix = 3;
                    break;
                }
                matchedSuffix = 65535;
                break;
            case -866501151:
                if (processSuffix.equals(":pushservice")) {
                    matchedSuffix = 1;
                    break;
                }
                matchedSuffix = 65535;
                break;
            default:
                matchedSuffix = 65535;
                break;
        }
        switch (matchedSuffix) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            default:
                // In a debug build an unknown suffix throws. Because this runs from the static
                // block, the first use of ProcessCheck fails with ExceptionInInitializerError.
                if (!DebugEnv.isDebug()) {
                    return -1;
                }
                Logg.w(TAG, "Unknown process id: " + processSuffix);
                RuntimeException exception = new RuntimeException("Unknown process id: " + processSuffix);
                throw exception;
        }
    }
}
