/*
 * Callbacks for the OK and Cancel buttons of a dialog.
 */
package net.dordavio.tennisscoreandcard;

public interface DialogListener {
    // ダイアログボタンイベント
    void touchUpDialogButtonOK();
    void touchUpDialogButtonCancel();

}
