/*
 * Orders ScoredTag entries by ascending score so that matchSex can take its winning body from the
 * end of the sorted list.
 */
package com.lanvator.imaging;

import com.lanvator.imaging.MatchHelper.ScoredTag;

import java.util.Comparator;

final class ScoredTagComparator implements Comparator {
	public int compare(Object first, Object second) {
		return compareByScore((ScoredTag) first, (ScoredTag) second);
	}

	public int compareByScore(ScoredTag player1, ScoredTag player2) {
		return player1.getScore().compareTo(player2.getScore());
	}
}
