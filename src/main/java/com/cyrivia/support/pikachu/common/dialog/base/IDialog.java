/*
 * Something that is shown and dismissed like a dialog.
 */
package com.cyrivia.support.pikachu.common.dialog.base;

public interface IDialog {
    void show();

    void dismiss();
}
