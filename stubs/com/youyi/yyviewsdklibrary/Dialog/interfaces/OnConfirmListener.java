/*
 * Stand-in for the youyi view SDK's dialog callback.
 */
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
