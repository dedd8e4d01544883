/*
 * Picks the role part (body, hair, face, brows, eyes, nose, mouth, ornament or feature) or body
 * sex that best fits a piece of text, by counting which of each candidate's key strings occur in
 * it. Each part matcher loads its candidates from SpeechRoleDao, copies them into a RolePart list
 * and passes them to matchFromList. That method chooses keyword-plus-proximity matching or plain
 * feature-key counting. Scores are kept in the nested holder classes and ranked by this package's
 * ascending comparators, so the winner is the last element after sorting, and -1 means no match or
 * a failure.
 */
package com.lanvator.imaging;

import com.lanvator.database.SpeechRoleDao;
import com.lanvator.database.SpeechRoleDao.RoleBody;
import com.lanvator.database.SpeechRoleDao.RolePart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchHelper {
	/**
	 * 按身体的性别关键字匹配
	 *
	 * @param text
	 *            要比较的文字
	 * @return id
	 */
	public static int matchSex(String text) {
		int result = -1;
		try {
			List<RoleBody> bodies = SpeechRoleDao.loadBodies();
			List<ScoredTag> scoreList = new ArrayList<ScoredTag>();

			// Each body earns one point per non-empty sex key found in text, so at most 3. The
			// result is the matched body's sex (RoleCreator stores it as the role's sex).
			for (RoleBody tag : bodies) {
				ScoredTag stag = new ScoredTag();
				stag.setId(tag.getSex());
				if (tag.getSexKey1() != null && !"".equals(tag.getSexKey1())) {
					if (text.contains(tag.getSexKey1())) {
						stag.addScore(1);
					}
				}
				if (tag.getSexKey2() != null && !"".equals(tag.getSexKey2())) {
					if (text.contains(tag.getSexKey2())) {
						stag.addScore(1);
					}
				}
				if (tag.getSexKey3() != null && !"".equals(tag.getSexKey3())) {
					if (text.contains(tag.getSexKey3())) {
						stag.addScore(1);
					}
				}
				if (stag.getScore() > 0) {
					scoreList.add(stag);
				}
			}
			if (scoreList.size() > 0) {
				Collections.sort(scoreList, new ScoredTagComparator());
				// Collections.sort is stable and ascending, so the last element has the top score
				// and, among equal scores, is the body that came latest in the loaded list.
				// Example: scores 2, 3, 3 pick the second 3.
				result = scoreList.get(scoreList.size() - 1).getId();
			} else {
				result = -1;
			}
		} catch (Exception e) {
			// A failure, such as the DAO throwing, is reported the same way as no match.
			result = -1;
		}
		return result;
	}

	/**
	 * 按性别匹配
	 *
	 * @param text
	 *            要比较的文字
	 * @return id
	 */
	public static int matchBody(String text, int gender, boolean moreSearch) {
		int result = -1;
		try {
			List bodies = SpeechRoleDao
					.loadBodiesBySex(gender);

			// The raw DAO list is copied into a RolePart list. The other part matchers repeat this
			// load, copy and match pattern, and each turns any exception into -1.
			List<RolePart> parts = new ArrayList<RolePart>(bodies);
			result = matchFromList(text, parts, moreSearch);
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	/**
	 * 按性别匹配发型
	 *
	 * @param text
	 *            要比较的文字
	 * @return id
	 */
	public static int matchHair(String text, int gender, boolean moreSearch) {
		int result = -1;
		try {
			List hairs = SpeechRoleDao.loadHairsBySex(gender);

			List<RolePart> parts = new ArrayList<RolePart>(hairs);
			result = matchFromList(text, parts, moreSearch);
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	/**
	 * 匹配脸型
	 *
	 * @param text
	 *            要比较的文字
	 * @return id
	 */
	public static int matchFace(String text, boolean moreSearch) {
		int result = -1;
		try {
			// Faces, brows, eyes, noses, mouths and ornaments load with no sex filter, unlike
			// bodies, hairs and features.
			List faces = SpeechRoleDao.loadFaces();

			List<RolePart> parts = new ArrayList<RolePart>(faces);
			result = matchFromList(text, parts, moreSearch);
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	/**
	 * 匹配眉毛
	 *
	 * @param text
	 *            要比较的文字
	 * @return id
	 */
	public static int matchBrows(String text, boolean moreSearch) {
		int result = -1;
		try {
			List brows = SpeechRoleDao.loadBrows();

			List<RolePart> parts = new ArrayList<RolePart>(brows);
			result = matchFromList(text, parts, moreSearch);
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	/**
	 * 匹配眼睛
	 *
	 * @param text
	 *            要比较的文字
	 * @return id
	 */
	public static int matchEyes(String text, boolean moreSearch) {
		int result = -1;
		try {
			List eyes = SpeechRoleDao.loadEyes();

			List<RolePart> parts = new ArrayList<RolePart>(eyes);
			result = matchFromList(text, parts, moreSearch);
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	/**
	 * 匹配鼻子
	 *
	 * @param text
	 *            要比较的文字
	 * @return id
	 */
	public static int matchNose(String text, boolean moreSearch) {
		int result = -1;
		try {
			List noses = SpeechRoleDao.loadNoses();

			List<RolePart> parts = new ArrayList<RolePart>(noses);
			result = matchFromList(text, parts, moreSearch);
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	/**
	 * 匹配嘴巴
	 *
	 * @param text
	 *            要比较的文字
	 * @return id
	 */
	public static int matchMouth(String text, boolean moreSearch) {
		int result = -1;
		try {
			List mouthes = SpeechRoleDao.loadMouths();

			List<RolePart> parts = new ArrayList<RolePart>(mouthes);
			result = matchFromList(text, parts, moreSearch);
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	/**
	 * 匹配饰品
	 *
	 * @param text
	 *            要比较的文字
	 * @return id
	 */
	public static int matchOrnament(String text, boolean moreSearch) {
		int result = -1;
		try {
			List ornaments = SpeechRoleDao.loadOrnaments();

			List<RolePart> parts = new ArrayList<RolePart>(ornaments);
			result = matchFromList(text, parts, moreSearch);
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	/**
	 * 根据实拍性别特征比较
	 *
	 * @param text
	 *            要比较的文字
	 * @param sex
	 *            性别
	 * @return result
	 */
	public static int matchFeature(String text, int sex, boolean moreSearch) {
		int result = -1;
		try {
			List features = SpeechRoleDao
					.loadFeaturesBySex(sex);

			List<RolePart> parts = new ArrayList<RolePart>(features);
			result = matchFromList(text, parts, moreSearch);
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	/**
	 * 从list的values中匹配值
	 *
	 * @param text
	 *            要比较的文字
	 * @param parts
	 *            values的list
	 * @param moreSearch
	 *            优化查询方式（true：关键字命中率，false：多因子扫描查询即次匹配）
	 * @return id
	 */
	private static int matchFromList(String text, List<RolePart> parts,
			boolean moreSearch) {
		int ret = -1;

		// moreSearch false runs matchKeywords (type keys, then the nearness of feature keys); true
		// runs matchScored (feature keys only). Each gets a fresh copy of the list.
		if (!moreSearch) {
			ret = matchKeywords(text, new ArrayList<RolePart>(parts));
		} else {
			ret = matchScored(text, new ArrayList<RolePart>(parts));
		}
		return ret;
	}

	/**
	 * 找出关键字命中率
	 *
	 * @param text
	 *            要比较的文字
	 * @return id
	 */
	private static int matchKeywords(String text, List<RolePart> parts) {
		int ret = -1;
		// Stage one: a part qualifies when at least one of its three type keys occurs in text. It
		// records which ones matched and carries its four feature keys into stage two.
		List<KeywordEntry> scoreList = new ArrayList<KeywordEntry>();

		for (RolePart part : parts) {
			KeywordEntry sp = new KeywordEntry();
			sp.setId(part.getId());
			if (part.getTypeKey1() != null && !"".equals(part.getTypeKey1())) {
				if (text.contains(part.getTypeKey1())) {
					sp.addKeyword(part.getTypeKey1());
				}
			}
			if (part.getTypeKey2() != null && !"".equals(part.getTypeKey2())) {
				if (text.contains(part.getTypeKey2())) {
					sp.addKeyword(part.getTypeKey2());
				}
			}
			if (part.getTypeKey3() != null && !"".equals(part.getTypeKey3())) {
				if (text.contains(part.getTypeKey3())) {
					sp.addKeyword(part.getTypeKey3());
				}
			}
			// Feature keys are stored only for qualifying parts; a part with no type-key hit is
			// dropped.
			if (sp.getKeywordCount() > 0) {
				sp.setNameKeyword(part.getFeatureKey1());
				sp.setAliasKeyword(part.getFeatureKey2());
				sp.setTagKeyword(part.getFeatureKey3());
				sp.setExtraKeyword(part.getFeatureKey4());
				scoreList.add(sp);
			}
		}
		if (scoreList.size() > 0) {
			// 按命中的关键字数量排序
			Collections.sort(scoreList, new KeywordEntryComparator());

			// Ascending order puts the highest keyword count last; that part's id is the fallback
			// if no proximity score is found.
			int maxScoreIndex = scoreList.size() - 1;
			KeywordEntry tempKe = scoreList.get(maxScoreIndex);
			ret = tempKe.getId();
			int keywordCount = tempKe.getKeywordCount();
			List<ScoredId> scoredIdList = new ArrayList<ScoredId>();

			// Stage two walks down from the top and stops at the first entry with a lower count,
			// so only the parts tied for the most type-key hits are scored.
			for (int i = maxScoreIndex; i >= 0; i--) {
				KeywordEntry ke = scoreList.get(i);
				if (ke.getKeywordCount() == keywordCount) {
					ScoredId si = new ScoredId();
					si.setId(ke.getId());

					// 逐个
					// 判断关键字出现的位置
					for (String k : ke.getKeywords()) {
						if (k == null || "".equals(k)) {
							continue;
						}
						int nameKeywordPosition = -1;
						int aliasKeywordPosition = -1;
						int tagKeywordPosition = -1;
						int keywordPosition = -1;
						int extraKeywordPosition = -1;

						if (ke.getNameKeyword() != null
								&& !"".equals(ke.getNameKeyword())) {
							nameKeywordPosition = text.indexOf(ke
									.getNameKeyword());
							// k was found by contains() in stage one, so this position is never
							// -1; only the feature position needs the >= 0 check.
							keywordPosition = text.indexOf(k);
							// An absent feature key (-1) never scores. Example: k of
							// length 1 at 5 and a feature at 8 gives distance 3 ≤ 1+3, so +1.
							if (nameKeywordPosition >= 0) {
								if ((Math.abs(keywordPosition
										- nameKeywordPosition)) <= (k.length() + 3)) {
									si.addScore(1);
								}
							}
						}
						if (ke.getAliasKeyword() != null
								&& !"".equals(ke.getAliasKeyword())) {
							aliasKeywordPosition = text.indexOf(ke
									.getAliasKeyword());
							keywordPosition = text.indexOf(k);
							if (aliasKeywordPosition >= 0) {
								if ((Math.abs(keywordPosition
										- aliasKeywordPosition)) <= (k.length() + 3)) {
									si.addScore(1);
								}
							}
						}
						if (ke.getTagKeyword() != null
								&& !"".equals(ke.getTagKeyword())) {
							tagKeywordPosition = text.indexOf(ke
									.getTagKeyword());
							keywordPosition = text.indexOf(k);
							if (tagKeywordPosition >= 0) {
								if ((Math.abs(keywordPosition
										- tagKeywordPosition)) <= (k.length() + 3)) {
									si.addScore(1);
								}
							}
						}
						if (ke.getExtraKeyword() != null
								&& !"".equals(ke.getExtraKeyword())) {
							extraKeywordPosition = text.indexOf(ke
									.getExtraKeyword());
							keywordPosition = text.indexOf(k);
							if (extraKeywordPosition >= 0) {
								if ((Math.abs(keywordPosition
										- extraKeywordPosition)) <= (k.length() + 3)) {
									si.addScore(1);
								}
							}
						}
					}

					if (si.getScore().intValue() > 0) {
						scoredIdList.add(si);
					}
				} else {
					break;
				}
			}

			if (scoredIdList.size() > 0) {
				// scoredIdList was filled from the top down, so it holds the tied parts in reverse
				// list order. After the stable ascending sort, the last element has the highest
				// proximity score and, on a tie, is the earliest of them in the loaded list.
				// Example: tied parts A then B, both scoring 2, give A.
				Collections.sort(scoredIdList, new ScoredIdComparator());

				ret = (scoredIdList.get(scoredIdList.size() - 1).getId());
			}
		}
		// If no tied part scored, ret keeps the stage-one fallback, the tied part that came latest
		// in the list.
		return ret;
	}

	/**
	 * 从list的values中匹配值
	 *
	 * @param text
	 *            要比较的文字
	 * @param parts
	 *            values的list
	 * @return id
	 */
	public static int matchScored(String text, List<RolePart> parts) {
		// One point per feature key contained in text, so a kept part scores 1 to 4. The highest
		// wins, and a tie goes to the part latest in the list through the same stable ascending
		// sort.
		List<ScoredId> scoreList = new ArrayList<ScoredId>();

		// Unlike the wrappers, this method catches nothing, so a null text with any non-empty key
		// throws to the caller.
		for (RolePart part : parts) {
			ScoredId sid = new ScoredId();
			sid.setId(part.getId());
			if (part.getFeatureKey1() != null
					&& !"".equals(part.getFeatureKey1())) {
				if (text.contains(part.getFeatureKey1())) {
					sid.addScore(1);
				}
			}
			if (part.getFeatureKey2() != null
					&& !"".equals(part.getFeatureKey2())) {
				if (text.contains(part.getFeatureKey2())) {
					sid.addScore(1);
				}
			}
			if (part.getFeatureKey3() != null
					&& !"".equals(part.getFeatureKey3())) {
				if (text.contains(part.getFeatureKey3())) {
					sid.addScore(1);
				}
			}
			if (part.getFeatureKey4() != null
					&& !"".equals(part.getFeatureKey4())) {
				if (text.contains(part.getFeatureKey4())) {
					sid.addScore(1);
				}
			}
			if (sid.getScore() > 0) {
				scoreList.add(sid);
			}
		}
		int ret = -1;
		if (scoreList.size() > 0) {
			Collections.sort(scoreList, new ScoredIdOrderComparator());

			ret = scoreList.get(scoreList.size() - 1).getId();
		}
		return ret;
	}

	 /**
	  * Score holder for matchSex: id carries the body's sex value and score counts matched sex
	  * keys. getScore returns an Integer so ScoredTagComparator can use compareTo.
	  */
	 public static class ScoredTag {
		private int id;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		private int score = 0;

		public Integer getScore() {
			return score;
		}

		public void addScore(int score) {
			this.score += score;
		}
	}

	/**
	 * Score holder for both matching stages; score starts at 0 and only grows through addScore.
	 */
	public static class ScoredId {
		private int id;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		private int score = 0;

		public Integer getScore() {
			return score;
		}

		public void addScore(int score) {
			this.score += score;
		}
	}

	/**
	 * Stage-one record for matchKeywords: keywords holds the type keys found in text, in key order
	 * 1 to 3, and the four feature-key fields hold featureKey1 to featureKey4 of the same part for
	 * the proximity check.
	 */
	public static class KeywordEntry {
		private int id;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		/**
		 * Derived from the keyword list, so it always equals the number of addKeyword calls.
		 */
		public Integer getKeywordCount() {
			return getKeywords().size();
		}

		/**
		 * getKeywords returns this live list, so changes made by a caller alter the count.
		 */
		private List<String> keywords = new ArrayList<String>();

		public List<String> getKeywords() {
			return keywords;
		}

		public void addKeyword(String keyword) {
			this.keywords.add(keyword);
		}

		private String nameKeyword;

		public String getNameKeyword() {
			return nameKeyword;
		}

		public void setNameKeyword(String nameKeyword) {
			this.nameKeyword = nameKeyword;
		}

		private String aliasKeyword;

		public String getAliasKeyword() {
			return aliasKeyword;
		}

		public void setAliasKeyword(String aliasKeyword) {
			this.aliasKeyword = aliasKeyword;
		}

		private String tagKeyword;

		public String getTagKeyword() {
			return tagKeyword;
		}

		public void setTagKeyword(String tagKeyword) {
			this.tagKeyword = tagKeyword;
		}

		private String extraKeyword;

		public String getExtraKeyword() {
			return extraKeyword;
		}

		public void setExtraKeyword(String extraKeyword) {
			this.extraKeyword = extraKeyword;
		}
	}
}
