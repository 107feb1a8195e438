/*
 * Builds a dialog from the time_picker_library layout with two TimePickers, and reports both
 * chosen times through ISelectedTime when OK is tapped. The setters only store values, and
 * onCreateDialog reads them when the dialog is built. They must therefore be called before the
 * dialog is shown, and later changes do not reach a dialog that is already open. The colour
 * setters take colour resource ids, not colour values.
 */
package com.draterel.screenaway.uis.custom_views;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.draterel.screenaway.R;

/**
 * A dialog with a start and an end time picker. OK hands both times, in 24-hour form, to the
 * listener; Cancel closes it.
 */
public class TimePickerLibrary extends DialogFragment {

    /**
     * Hours run from 0 to 23 whatever mIs24HourView is, because TimePicker reports its hour in
     * 24-hour form. An end earlier than the start is passed on unchanged.
     */
    public interface ISelectedTime {
        void onSelectedTime(int startHour, int startMinute, int endHour, int endMinute);
    }

    /**
     * Must be set before OK is tapped, because the OK handler calls it directly.
     */
    private ISelectedTime mTimeListener;
    /**
     * Zero by default, which gives square corners.
     */
    private int mRadiusDialog;
    private boolean mIs24HourView;
    private int mColorBackgroundHeader = R.color.colorPrimary;
    private int mColorTextButton = R.color.colorPrimary;

    public TimePickerLibrary() {
    }

    public static TimePickerLibrary newInstance() {
        return new TimePickerLibrary();
    }

    public void setTimeListener(ISelectedTime timeListener) {
        mTimeListener = timeListener;
    }

    /**
     * The corner radius of the dialog, in dp.
     */
    public void setRadiusDialog(int radius) {
        mRadiusDialog = radius;
    }

    public void setIs24HourView(boolean is24HourView) {
        mIs24HourView = is24HourView;
    }

    public void setColorBackgroundHeader(int colorRes) {
        mColorBackgroundHeader = colorRes;
    }

    public void setColorTextButton(int colorRes) {
        mColorTextButton = colorRes;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_picker_library);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // Converts the dp radius to pixels for this screen; for example, 10 dp at a density of 2
        // gives 20 px.
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mRadiusDialog,
                getResources().getDisplayMetrics()));
        dialog.getWindow().setBackgroundDrawable(background);

        TextView header = dialog.findViewById(R.id.tv_time_picker_header);
        header.setBackgroundColor(getResources().getColor(mColorBackgroundHeader));
        TimePicker startPicker = dialog.findViewById(R.id.tp_start_time);
        TimePicker endPicker = dialog.findViewById(R.id.tp_end_time);
        startPicker.setIs24HourView(mIs24HourView);
        endPicker.setIs24HourView(mIs24HourView);

        Button btnOk = dialog.findViewById(R.id.btn_time_ok);
        Button btnCancel = dialog.findViewById(R.id.btn_time_cancel);
        btnOk.setTextColor(getResources().getColor(mColorTextButton));
        btnCancel.setTextColor(getResources().getColor(mColorTextButton));
        btnOk.setOnClickListener(v -> {
            mTimeListener.onSelectedTime(startPicker.getCurrentHour(), startPicker.getCurrentMinute(),
                    endPicker.getCurrentHour(), endPicker.getCurrentMinute());
            // The listener runs before the dialog closes, so it receives the values the pickers
            // showed when OK was tapped.
            dismiss();
        });
        btnCancel.setOnClickListener(v -> dismiss());
        return dialog;
    }
}
