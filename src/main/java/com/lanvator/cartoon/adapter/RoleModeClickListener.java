/*
 * Applies the role mode chosen in the roles popup to the row's ChoiceInfo and refreshes the list.
 * Default clears the custom names and values; Random gathers preset, extra and user-saved role
 * names and writes a comma-separated pick of them into customNames; Custom joins the adapter's
 * edit-text contents with commas. The ChoiceInfo is found in choiceMap under the row index as text
 * and edited in place, and is put there only when new.
 */
package com.lanvator.cartoon.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.imaging.RoleCatalog;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class RoleModeClickListener implements View.OnClickListener {
    final ShortPlayAdapter adapter;
    final PopupWindow menu_roles;
    final int position;
    final RadioGroup rdgp_role_modes;
    final String[] roles;

    RoleModeClickListener(ShortPlayAdapter adapter, PopupWindow menu_roles, int position, RadioGroup rdgp_role_modes, String[] roles) {
        this.adapter = adapter;
        this.menu_roles = menu_roles;
        this.position = position;
        this.rdgp_role_modes = rdgp_role_modes;
        this.roles = roles;
    }

    @Override
    public void onClick(View v) {
        int i = 0;
        // Dismissed before any work, so the popup closes whichever mode is chosen.
        this.menu_roles.dismiss();
        ShortPlayAdapter.ChoiceInfo currentInfo;
        // Keys are the position as text, e.g. row 2 is "2".
        if (this.adapter.choiceMap.containsKey(new StringBuilder().append(this.position).append("").toString())) {
            currentInfo = (ShortPlayAdapter.ChoiceInfo) this.adapter.choiceMap.get(this.position + "");
        } else {
            currentInfo = this.adapter.new ChoiceInfo();
        }
        // An unmatched id, such as -1 when nothing is checked, changes no field, yet a new
        // ChoiceInfo is still stored below.
        switch (this.rdgp_role_modes.getCheckedRadioButtonId()) {
            case R.id.radiobutton1:
                currentInfo.role = ShortPlayAdapter.RoleType.Default;
                currentInfo.customNames = "";
                currentInfo.customValues = "";
                break;
            case R.id.radiobutton2:
                currentInfo.role = ShortPlayAdapter.RoleType.Random;
                // Candidates start with the catalog's preset roles, then its extra roles; names
                // the user saved come last.
                RoleCatalog catalog = new RoleCatalog(this.adapter.context);
                List<RoleCatalog.RoleItem> listRoles = new ArrayList();
                listRoles.addAll(catalog.getPresetRoles());
                listRoles.addAll(catalog.getExtraRoles());
                try {
                    String email;
                    // A userId of -1 selects the device id instead of the account email.
                    if (UserSession.userId == -1) {
                        email = UserSession.deviceId;
                    } else {
                        email = UserSession.email;
                    }
                    SQLiteDatabase db = DatabaseHelper.getDatabase();
                    // Any exception in this block is swallowed: reading stops there, but rows
                    // already added are kept.
                    Cursor c = db.rawQuery("select Name from tb_role where Email=?", new String[]{email});
                    // A null cursor skips reading; otherwise each row's Name is appended until
                    // moveToNext returns false.
                    while (c != null) {
                        if (!c.moveToNext()) {
                            break;
                        }
                        listRoles.add(new RoleCatalog.RoleItem().setName(c.getString(0)));
                    }
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                } catch (Exception e) {
                }
                // With no candidates, customNames keeps its previous value.
                if (!(listRoles == null || listRoles.size() == 0)) {
                    int counter = 0;
                    currentInfo.customNames = "";
                    // roles.length sets how many names are written; null or empty roles leaves
                    // customNames empty.
                    if (this.roles != null && this.roles.length > 0) {
                        List<Integer> randomList;
                        // When candidates don't outnumber slots, each is used once in list order,
                        // e.g. three candidates for five slots give "A,B,C"; the break then leaves
                        // the switch.
                        if (listRoles.size() <= this.roles.length) {
                            while (i < listRoles.size()) {
                                if (currentInfo.customNames.equals("")) {
                                    currentInfo.customNames = ((RoleCatalog.RoleItem) listRoles.get(i)).getName();
                                } else {
                                    currentInfo.customNames = new StringBuilder().append(currentInfo.customNames).append(",").append(((RoleCatalog.RoleItem) listRoles.get(i)).getName()).toString();
                                }
                                i++;
                            }
                            break;
                        }
                        // more roles than slots: pick a distinct random role name for each slot
                        Random random = new Random();
                        // randomList holds the indexes taken so far, including the first pick.
                        randomList = new ArrayList();
                        do {
                            int rand;
                            String current;
                            if (currentInfo.customNames.equals("")) {
                                rand = random.nextInt(listRoles.size());
                                currentInfo.customNames = ((RoleCatalog.RoleItem) listRoles.get(rand)).getName();
                                counter++;
                            } else {
                                // Redraws while the index is taken; candidates outnumber slots
                                // here, so a free index always remains.
                                do {
                                    rand = random.nextInt(listRoles.size());
                                    current = ((RoleCatalog.RoleItem) listRoles.get(rand)).getName();
                                } while (randomList.contains(rand));
                                // A null name joins as empty text, e.g. "A,,C".
                                if (current == null) {
                                    current = "";
                                }
                                currentInfo.customNames = new StringBuilder().append(currentInfo.customNames).append(",").append(current).toString();
                                counter++;
                            }
                            randomList.add(rand);
                        } while (counter < this.roles.length);
                        break;
                    }
                }
                break;
            case R.id.radiobutton3:
                // Custom joins every edit text in order, e.g. "Tom", "" and "Ann" give "Tom,,Ann";
                // customValues is left as it was.
                currentInfo.role = ShortPlayAdapter.RoleType.Custom;
                currentInfo.customNames = "";
                // With no editTexts array, customNames stays empty.
                if (this.adapter.editTexts != null) {
                    for (int iText = 0; iText < this.adapter.editTexts.length; iText++) {
                        ShortPlayAdapter.ChoiceInfo choiceInfo;
                        if (iText == 0) {
                            currentInfo.customNames = this.adapter.editTexts[iText].getText().toString();
                        } else {
                            choiceInfo = currentInfo;
                            choiceInfo.customNames = new StringBuilder().append(choiceInfo.customNames).append(",").append(this.adapter.editTexts[iText].getText().toString()).toString();
                        }
                    }
                    break;
                }
                break;
        }
        // An existing ChoiceInfo was already changed in place, so only a new one needs storing.
        if (!this.adapter.choiceMap.containsKey(this.position + "")) {
            this.adapter.choiceMap.put(this.position + "", currentInfo);
        }
        this.adapter.notifyDataSetChanged();
    }
}
