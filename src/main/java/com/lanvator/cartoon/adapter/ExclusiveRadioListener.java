/*
 * Makes the given radio buttons act as one exclusive group: the clicked button is checked and
 * every other one unchecked.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;
import android.widget.RadioButton;

class ExclusiveRadioListener implements View.OnClickListener {
    final RadioButton[] radioButtons;
    final ShortPlayAdapter adapter;

    ExclusiveRadioListener(ShortPlayAdapter adapter, RadioButton[] radioButtons) {
        this.adapter = adapter;
        this.radioButtons = radioButtons;
    }

    @Override
    public void onClick(View v) {
        int i = 0;
        while (i < this.radioButtons.length) {
            // Matched by identity, so a clicked view not in the array leaves all of them
            // unchecked.
            if (this.radioButtons[i] == v) {
                this.radioButtons[i].setChecked(true);
            } else {
                this.radioButtons[i].setChecked(false);
            }
            i++;
        }
    }
}
