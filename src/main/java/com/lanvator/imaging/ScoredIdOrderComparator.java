/*
 * Orders ScoredId entries by ascending score, the same rule as ScoredIdComparator; matchScored
 * sorts with it and takes the last entry.
 */
package com.lanvator.imaging;

import com.lanvator.imaging.MatchHelper.ScoredId;

import java.util.Comparator;

final class ScoredIdOrderComparator implements Comparator {
	public int compare(Object first, Object second) {
		return compareByScore((ScoredId) first, (ScoredId) second);
	}

	public int compareByScore(ScoredId player1, ScoredId player2) {
		return player1.getScore().compareTo(player2.getScore());
	}
}
