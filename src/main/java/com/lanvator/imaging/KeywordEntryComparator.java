/*
 * Orders KeywordEntry records by ascending number of matched type keys, so matchKeywords finds the
 * entries with the most hits at the end.
 */
package com.lanvator.imaging;

import com.lanvator.imaging.MatchHelper.KeywordEntry;

import java.util.Comparator;

final class KeywordEntryComparator implements Comparator {
	public int compare(Object first, Object second) {
		return compareByHitCount((KeywordEntry) first, (KeywordEntry) second);
	}

	public int compareByHitCount(KeywordEntry player1, KeywordEntry player2) {
		return player1.getKeywordCount().compareTo(player2.getKeywordCount());
	}
}
