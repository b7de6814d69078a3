/*
 * Alias that hands back the shared LoadingDialogManager singleton unchanged.
 */
package com.velnetor.rylib.dialog;

/**
 * 加载框（与 LoadingDialogManager 同一个）
 */
public class DialogDisplay {

    public static LoadingDialogManager getInstance() {
        return LoadingDialogManager.getInstance();
    }
}
