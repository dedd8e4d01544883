/*
 * Converts between a config string of '='-separated entries and a list of Slot objects. rebase
 * parses the string, gives slots 3, 4 and 5 a new label prefix and writes the list back.
 * formatDuration turns seconds into mm:ss.
 */
package com.lanvator.cartoon.util;

import com.lanvator.cartoon.model.Slot;

import java.util.ArrayList;
import java.util.List;

public class SegmentCodec {

	public static List<Slot> parse(String configString) {
		List<Slot> slots = new ArrayList<Slot>();

		// 9-20#25#/0.png-1-0=9-19#25#/0.png-8-0=3-9#25#/0.png-8-0=3-11#25#/0.png-8-0=
		String[] slotConfigList = configString.split("=");

		for (String slotConfig : slotConfigList) {
			// 9-20#25#/0.png-1-0 or 3-10#31#/0.png-4-0
			String[] slotConfigArrItem = slotConfig.split("-");

			Slot slot = new Slot(Integer.parseInt(slotConfigArrItem[0]),
					slotConfigArrItem[1], Integer.parseInt(slotConfigArrItem[2]));
			slots.add(slot);
		}
		return slots;
	}

	public static List<Slot> applyPrefix(int prefix, List<Slot> slots) {
		String newPrefix = prefix + "#";

		for (Slot s : slots) {
			switch (s.getIndex()) {
			case 3:
			case 4:
			case 5:
				String oldUrl = s.getLabel();
				// Text up to the first '#' is swapped, so prefix 7 turns "10#31#/0.png" into
				// "7#31#/0.png". With no '#', indexOf gives -1 and the whole label follows "7#".
				int startIndex = oldUrl.indexOf("#");
				String newUrl = newPrefix + oldUrl.substring(startIndex + 1);

				s.setLabel(newUrl);
				break;
			}
		}

		return slots;
	}

	public static String serialize(List<Slot> slots) {
		// An empty list leaves this null.
		String configString = null;

		for (int i = 0; i < slots.size(); i++) {
			Slot s = slots.get(i);

			String slotConfig = s.getIndex() + "-" + s.getLabel() + "-" + s.getCount();
			if (i != 0)
				configString += "=" + slotConfig;
			else
				configString = slotConfig;
		}
		return configString;
	}

	public static String rebase(int originId, String configString) {
		List<Slot> slots = SegmentCodec.parse(configString);
		List<Slot> newSlots = SegmentCodec.applyPrefix(originId, slots);

		return SegmentCodec.serialize(newSlots);
	}

	public static String formatDuration(int time) {

		// Hours are dropped by % 3600: 3725 leaves 125 seconds, giving "02:05".
		String minute = String.valueOf(time % 3600 / 60);
		String second = String.valueOf(time % 3600 % 60);

		String result = "";
		result += minute.length() != 2 ? "0" + minute + ":" : minute + ":";
		result += second.length() == 2 ? second : "0" + second;

		return result;

	}

}
