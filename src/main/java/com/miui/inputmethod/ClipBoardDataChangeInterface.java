/*
 * Callback that hands updated clipboard content to a listener, one model per call.
 */
package com.miui.inputmethod;

public interface ClipBoardDataChangeInterface {
    void updateClipBoardData(ClipboardContentModel clipboardContentModel);
}
