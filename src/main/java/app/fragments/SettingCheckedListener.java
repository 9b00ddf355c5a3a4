/*
 * Copies a switch's new checked state into SettingsFragment's static checked field, shared by
 * every instance, and then has the fragment reapply its settings for the view given at
 * construction.
 */
package app.fragments;

import android.view.View;
import android.widget.CompoundButton;

public final class SettingCheckedListener
    implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment fragment;
    public final View view;

    public SettingCheckedListener(SettingsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Durumu SettingsFragment.checked alanına aktar.
        SettingsFragment.checked = isChecked;

        // Ayarları Uygula
        this.fragment.applySettings(this.view);
    }
}
