/*
 * Records the voice chosen in the language popup on the row's ChoiceInfo and refreshes the list.
 * It closes the popup, finds or creates the ChoiceInfo under the row index as text, maps the
 * checked radio button's id to one of six LangType values, and puts the ChoiceInfo in choiceMap
 * only when it was new.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.lanvator.view.R;

class VoiceTypeClickListener implements View.OnClickListener {
    final ShortPlayAdapter adapter;
    final int position;
    final RadioButton[] radioButtons;
    final PopupWindow showLang;

    VoiceTypeClickListener(ShortPlayAdapter adapter, PopupWindow showLang, int position, RadioButton[] radioButtons) {
        this.adapter = adapter;
        this.showLang = showLang;
        this.position = position;
        this.radioButtons = radioButtons;
    }

    @Override
    public void onClick(View v) {
        int i = 0;
        this.showLang.dismiss();
        ShortPlayAdapter.ChoiceInfo currentInfo;
        if (this.adapter.choiceMap.containsKey(new StringBuilder().append(this.position).append("").toString())) {
            currentInfo = (ShortPlayAdapter.ChoiceInfo) this.adapter.choiceMap.get(this.position + "");
        } else {
            currentInfo = this.adapter.new ChoiceInfo();
        }
        // 0 means no button is checked; resource ids are never 0, so no case matches and lang
        // keeps its old value.
        int id = 0;
        while (i < this.radioButtons.length) {
            // If several are checked, the last in array order wins.
            if (this.radioButtons[i].isChecked()) {
                id = this.radioButtons[i].getId();
            }
            i++;
        }
        switch (id) {
            case R.id.radiobutton1:
                currentInfo.lang = ShortPlayAdapter.LangType.PutongFemale;
                break;
            case R.id.radiobutton2:
                currentInfo.lang = ShortPlayAdapter.LangType.PutongMale;
                break;
            case R.id.radiobutton3:
                currentInfo.lang = ShortPlayAdapter.LangType.GuangdongFemale;
                break;
            case R.id.radiobutton4:
                currentInfo.lang = ShortPlayAdapter.LangType.TaiwanFemale;
                break;
            case R.id.radiobutton5:
                currentInfo.lang = ShortPlayAdapter.LangType.DongbeiFemale;
                break;
            case R.id.radiobutton6:
                currentInfo.lang = ShortPlayAdapter.LangType.SichuanFemale;
                break;
        }
        // An existing ChoiceInfo was edited in place, so only a new one is put, e.g. under key "4"
        // for row 4.
        if (!this.adapter.choiceMap.containsKey(this.position + "")) {
            this.adapter.choiceMap.put(this.position + "", currentInfo);
        }
        this.adapter.notifyDataSetChanged();
    }
}
