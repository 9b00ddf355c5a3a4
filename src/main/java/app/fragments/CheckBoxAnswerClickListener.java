/*
 * Turns the checked state of up to five answer boxes into one integer, saves it under the current
 * question key in shared preferences and then asks the settings fragment to reapply its settings.
 * The key and the answer number are read through mutable Ref holders at click time, so values
 * changed after the listener was built are the ones used.
 */
package app.fragments;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import kotlin.jvm.internal.Ref;

public final class CheckBoxAnswerClickListener
    implements View.OnClickListener {

    public final int mode;

    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final CheckBox checkBox3;
    public final CheckBox checkBox4;
    public final Ref.IntRef answerNum;
    public final CheckBox checkBox5;
    public final SharedPreferences preferences;
    public final Ref.ObjectRef questionKey;
    public final SettingsFragment fragment;
    public final View view;

    public CheckBoxAnswerClickListener(CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, Ref.IntRef answerNum, CheckBox checkBox5, SharedPreferences preferences, Ref.ObjectRef questionKey, SettingsFragment fragment, View view, int mode) {
        this.mode = mode;
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
        this.checkBox3 = checkBox3;
        this.checkBox4 = checkBox4;
        this.answerNum = answerNum;
        this.checkBox5 = checkBox5;
        this.preferences = preferences;
        this.questionKey = questionKey;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {

        // Seçilen kutular basamak basamak birleştirilir (ör. 1 ve 3 -> 13)
        int selectedValue;
        // Boxes are tested in order 1 to 4 and each checked one appends its digit; e.g. boxes 2
        // and 4 give 0*10+2=2, then 2*10+4=24, and with no box checked 0 is stored.
        if (this.checkBox1.isChecked()) {
            selectedValue = 1;
        } else selectedValue = 0;

        if (this.checkBox2.isChecked()) {
            selectedValue = selectedValue * 10 + 2;
        }

        if (this.checkBox3.isChecked()) {
            selectedValue = selectedValue * 10 + 3;
        }

        if (this.checkBox4.isChecked()) {
            selectedValue = selectedValue * 10 + 4;
        }


        // answerNum 681-865 aralığındaysa beşinci kutu da hesaba katılır
        if (this.answerNum.element >= 681 && this.answerNum.element<=865) {
            // With all five boxes checked and an answer number of, say, 700, the value grows to
            // 1234 and then to 12345.
            if (this.checkBox5.isChecked()) {
                // The fifth box adds its digit 5 like the others, so a lone fifth box is saved as 5.
                selectedValue = selectedValue  * 10 + 5;
            }

        }


        // Editor ile saklanan veriyi kaydet
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt((String) this.questionKey.element, selectedValue);
        editor.apply();

        // apply updates the in-memory preferences at once, so any read of them made by
        // applySettings already sees the new value before the disk write finishes.
        fragment.applySettings(this.view);
    }
}
