package com.lanvator.imaging;

import android.content.Context;

import com.lanvator.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The role names offered for a random cast: the preset roles and the extra roles of the app.
 */
public class RoleCatalog {

	private Context context;

	public RoleCatalog(Context context) {
		this.context = context;
	}

	public List<RoleItem> getPresetRoles() {
		return load(R.array.role_catalog_preset);
	}

	public List<RoleItem> getExtraRoles() {
		return load(R.array.role_catalog_extra);
	}

	private List<RoleItem> load(int arrayId) {
		List<RoleItem> roles = new ArrayList<RoleItem>();
		for (String name : context.getResources().getStringArray(arrayId)) {
			roles.add(new RoleItem().setName(name));
		}
		return roles;
	}

	public static class RoleItem {
		private String name;

		public RoleItem setName(String name) {
			this.name = name;
			return this;
		}

		public String getName() {
			return name;
		}
	}
}
