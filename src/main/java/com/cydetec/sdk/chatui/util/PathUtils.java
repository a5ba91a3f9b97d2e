package com.cydetec.sdk.chatui.util;

/**
 * The chat UI's paths (chat files, camera photos) under the name the chat screen uses; FileUtils holds them.
 */
public class PathUtils extends FileUtils {
}
