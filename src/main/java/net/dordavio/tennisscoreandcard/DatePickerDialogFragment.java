/*
 * Shows a date picker that opens at a date passed in as the "date" argument in yyyyMMdd form. It
 * reports the chosen date back in the same form, or reports a cancel, to the hosting activity
 * through DatePickerListener.
 */
package net.dordavio.tennisscoreandcard;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

/**
 * 日付選択ダイアログクラス
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    // データの定義
    // リスナーの定義
    private DatePickerListener _listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // メインアクティビティへの連携はアクティビティのリスナーインターフェースで実施
        _listener = (DatePickerListener) this.getActivity();

        // 引数の取得
        Bundle args = getArguments();

        // 選択日付の取得(yyyyMMdd)
        String dateStr = args.getString("date");
        // The host activity must implement DatePickerListener or the cast above throws, and "date"
        // must hold at least eight digits. One is subtracted from the month because the picker
        // counts months from 0, so the text 03 becomes 2.
        int year = Integer.parseInt(dateStr.substring(0,4));
        int month = Integer.parseInt(dateStr.substring(4,6)) -1;
        int day = Integer.parseInt(dateStr.substring(6,8));

        // 選択日付でダイアログを生成
        return new DatePickerDialog(this.getActivity(), DatePickerDialog.THEME_HOLO_DARK, this,  year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // 日付の生成
        String yearStr = String.valueOf(year);
        // Each part is prefixed with "00" and only its last two characters are kept, so month
        // index 2 gives "003" and then "03", and day 15 gives "0015" and then "15".
        String monthStr = "00"+(month+1);
        int monthLength = monthStr.length();
        monthStr = monthStr.substring(monthLength-2,monthLength);
        String dayStr = "00"+day;
        int dayLength = dayStr.length();
        dayStr = dayStr.substring(dayLength-2,dayLength);
        String selectDate = yearStr+monthStr+dayStr;
        // 選択された日付で設定し直す
        _listener.selectDate(selectDate);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // キャンセルをアクティビティに通知
        _listener.cancelDate();
    }

}
