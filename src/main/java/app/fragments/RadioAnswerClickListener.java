/*
 * Stores which of five radio buttons is selected as an answer number 1 to 5, or 0 when none is,
 * under the current question key in shared preferences, then has the settings fragment reapply its
 * settings for the captured view. The key is read from a shared Ref holder at each click, so a key
 * swapped after construction is the one written. The mode given at construction picks a switch
 * branch, but every branch, including the default, runs the same steps.
 */
package app.fragments;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;

import kotlin.jvm.internal.Ref;

public final class RadioAnswerClickListener
    implements View.OnClickListener {

    public final int mode;

    public final RadioButton button1;
    public final RadioButton button2;
    public final RadioButton button3;
    public final RadioButton button4;
    public final RadioButton button5;
    public final SharedPreferences preferences;
    public final Ref.ObjectRef questionKey;
    public final SettingsFragment fragment;
    public final View view;

    public RadioAnswerClickListener(RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4, RadioButton radioButton5, SharedPreferences pref, Ref.ObjectRef QcurrentKeyStr, SettingsFragment settingsFragment, View view, int mode) {
        this.mode = mode;

        this.button1 = radioButton1;
        this.button2 = radioButton2;
        this.button3 = radioButton3;
        this.button4 = radioButton4;
        this.button5 = radioButton5;

        this.preferences = pref;
        this.questionKey = QcurrentKeyStr;
        this.fragment = settingsFragment;
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        int mode = this.mode;
        int selectedValue;
        SharedPreferences.Editor editor;
        switch (mode) {
            case 0:
                // The chain stops at the first checked button in order 1 to 5, so if buttons 2 and
                // 4 were both checked, 2 would be saved.
                if (this.button1.isChecked()) {
                    selectedValue = 1;
                } else if (this.button2.isChecked()) {
                    selectedValue = 2;
                } else if (this.button3.isChecked()) {
                    selectedValue = 3;
                } else if (this.button4.isChecked()) {
                    selectedValue = 4;
                } else if (this.button5.isChecked()) {
                    selectedValue = 5;
                } else {
                    // Zero marks that no button is selected; it is stored like any other answer
                    // rather than removing the key.
                    selectedValue = 0;
                }
                // Editor ile saklanan veriyi kaydet
                editor = preferences.edit();
                // The cast expects the holder to contain a String; any other non-null type throws
                // ClassCastException here.
                editor.putInt((String) this.questionKey.element, selectedValue);
                editor.apply();
                // Runs after apply, whose in-memory update is immediate, so any read of the
                // preferences made by applySettings sees the new answer.
                fragment.applySettings(view);
                break;

            // Same selection and save as mode 0.
            case 1:
                if (this.button1.isChecked()) {
                    selectedValue = 1;
                } else if (this.button2.isChecked()) {
                    selectedValue = 2;
                } else if (this.button3.isChecked()) {
                    selectedValue = 3;
                } else if (this.button4.isChecked()) {
                    selectedValue = 4;
                } else if (this.button5.isChecked()) {
                    selectedValue = 5;
                } else {
                    selectedValue = 0;
                }
                // Editor ile saklanan veriyi kaydet
                editor = preferences.edit();
                editor.putInt((String) this.questionKey.element, selectedValue);
                editor.apply();
                fragment.applySettings(view);
                break;
            // Mode 2 also repeats the mode 0 steps unchanged.
            case 2:
                if (this.button1.isChecked()) {
                    selectedValue = 1;
                } else if (this.button2.isChecked()) {
                    selectedValue = 2;
                } else if (this.button3.isChecked()) {
                    selectedValue = 3;
                } else if (this.button4.isChecked()) {
                    selectedValue = 4;
                } else if (this.button5.isChecked()) {
                    selectedValue = 5;
                } else {
                    selectedValue = 0;
                }
                // Editor ile saklanan veriyi kaydet
                editor = preferences.edit();
                editor.putInt((String) this.questionKey.element, selectedValue);
                editor.apply();
                fragment.applySettings(view);
                break;

            // Any mode other than 0, 1 or 2 lands here and still saves the same way, so an
            // unexpected mode never skips the save.
            default:
                if (this.button1.isChecked()) {
                    selectedValue = 1;
                } else if (this.button2.isChecked()) {
                    selectedValue = 2;
                } else if (this.button3.isChecked()) {
                    selectedValue = 3;
                } else if (this.button4.isChecked()) {
                    selectedValue = 4;
                } else if (this.button5.isChecked()) {
                    selectedValue = 5;
                } else {
                    selectedValue = 0;
                }
                // Editor ile saklanan veriyi kaydet
                editor = preferences.edit();
                editor.putInt((String) this.questionKey.element, selectedValue);
                editor.apply();
                fragment.applySettings(view);
                break;
        }
    }
}
