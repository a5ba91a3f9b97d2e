/*
 * Stand-in for Meituan Robust's proxy answer (com.meituan.robust): isSupported tells the caller whether a patch
 * ran in place of its own body, result is what that patch returned.
 */
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
