/*
 * Callbacks through which a date picker reports a yyyyMMdd date or a cancel.
 */
package net.dordavio.tennisscoreandcard;

public interface DatePickerListener {
    // 日付選択のリスナー
    void selectDate(String date);
    // 日付選択のキャンセル
    void cancelDate();
}
