/*
 * Stand-in for Meituan Robust's hot-fix redirect (com.meituan.robust), which no registry serves.
 * Written from the project's callers only: each instrumented class holds a static field of this type,
 * which a loaded patch would set. No patch is ever installed here, so the fields stay null.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodKey, Object[] args);

    Object accessDispatch(String methodKey, Object[] args);
}
