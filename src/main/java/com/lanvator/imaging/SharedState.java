/*
 * Holds app-wide mutable values in public static fields: a role sex, an orientation, and color
 * arrays and RoleItem lists keyed by integer.
 */
package com.lanvator.imaging;

import com.lanvator.cartoon.model.RoleItem;

import java.util.HashMap;
import java.util.List;

public class SharedState {
	public static int roleSex;
	public static int orientation;

	public static HashMap<Integer, int[]> colorPalettes = new HashMap<Integer, int[]>();

	public static HashMap<Integer, List<RoleItem>> partLists = new HashMap<Integer, List<RoleItem>>();
}
