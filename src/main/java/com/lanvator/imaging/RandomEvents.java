/*
 * Shows a randomly chosen animated clip with an event's dialogue in a GifDialog, and uses
 * table-driven probabilities to decide whether an event fires at all. rollRandomEvent draws one
 * event from SmartAssistantDao's probability rows, gates a few event ids on user state, then calls
 * showRandomMovie and resets that event's probability. Event 15 instead starts RollTask, which
 * asks the server for the user's type off the UI thread and shows the clip with a chance set by
 * that type. Both static methods swallow every exception and OutOfMemoryError.
 */
package com.lanvator.imaging;

import android.content.Context;
import android.graphics.Movie;
import android.os.AsyncTask;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.database.SmartAssistantDao;
import com.lanvator.widgets.GifDialog;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class RandomEvents {

	/**
	 * 显示随机的动画
	 * 
	 * @param c
	 *            上下文
	 * @param event
	 *            事件类型
	 */
	public static void showRandomMovie(final Context c, final int event) {
		try {
			String dialogue = SmartAssistantDao.loadEventDialogue(event);

			List<Integer> actions = SmartAssistantDao.listActionIds();
			if (actions == null || actions.size() == 0) {
				return;
			} else {
				Random r = new Random();
				// nextInt(size) is uniform over 0..size-1, so each action id is equally likely.
				int actionIndex = r.nextInt(actions.size());
				int actionId = actions.get(actionIndex);

				byte[] movieData = SmartAssistantDao.loadActionMovie(actionId);
				// The clip bytes are decoded as an android.graphics.Movie; a null result from the
				// DAO shows nothing.
				if (movieData != null) {
					Movie movie = Movie.decodeByteArray(movieData, 0,
							movieData.length);
					if (c != null) {
						GifDialog.show(c, movie, dialogue);
					}
				}
			}
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}
	}

	/**
	 * 随机发送一个事件（根据事件表的概率）
	 * 
	 * @param event
	 *            事件类型
	 */
	public static void rollRandomEvent(Context c, final int event) {
		try {
			List<Map<String, Object>> maps = SmartAssistantDao
					.listEventProbabilities(event);

			Random r = new Random();
			// One draw in [0, 1) is matched against consecutive ranges built from each row's
			// probability. Example: rows 0.2 and 0.3 with a draw of 0.35 skip [0, 0.2) and pick
			// the second row from [0.2, 0.5); a draw of 0.6 falls past both and leaves eventValue
			// at 0.
			double realRand = r.nextDouble();
			int eventValue = 0;
			double beginScope = 0;

			for (int i = 0; i < maps.size(); i++) {
				double currentScope = Double.parseDouble(maps.get(i)
						.get("probability").toString());
				if (beginScope <= realRand
						&& realRand < (beginScope + currentScope)) {
					eventValue = Integer.parseInt(maps.get(i).get("id")
							.toString());

					break;
				} else {
					beginScope += currentScope;
				}
			}
			// 0 means the draw landed beyond the summed probabilities or the table was empty, so
			// nothing happens.
			if (eventValue == 0) {
				return;
			}
			// Event 7 is skipped when UserSession.gender is 1, event 8 is shown only when it is 1,
			// and event 12 only when the name-label preference is on.
			if (eventValue == 7) {
				if (UserSession.gender == 1) {
					return;
				}
			} else if (eventValue == 8) {
				if (UserSession.gender != 1) {
					return;
				}
			} else if (eventValue == 12) {
				// open(c) also replaces AppPreferences' static context and preferences with this
				// context's.
				if (!AppPreferences.open(c).isAddNameLabel()) {
					return;
				}
			} else if (eventValue == 15) {
				// Event 15 is handed to RollTask and returns early, so its probability is not
				// reset here.
				new RollTask(c).execute();
				return;
			}
			showRandomMovie(c, eventValue);
			// showRandomMovie swallows its own errors, so this reset runs even when no clip was
			// shown.
			SmartAssistantDao.resetEventProbability(eventValue);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}

	}

	/**
	 * 根据服务器上的用户类型随机显示动画
	 */
	public static class RollTask extends AsyncTask<Void, Void, String> {
		private Context context = null;

		public RollTask(Context c) {
			this.context = c;
		}

		/**
		 * 异步获取服务器上用户状态
		 * 
		 * @return 用户的状态
		 */
		@Override
		protected String doInBackground(Void... params) {
			// Runs on a background thread, so the network call stays off the UI thread.
			String userType = null;
			ApiResponse postResponse = null;

			// With no user secret, the response is treated as code 202, which yields a null type and
			// so no movie.
			if (UserSession.userSecret == null) {
				postResponse = new ApiResponse();
				postResponse.setCode(202);
			} else {
				try {
					postResponse = CartoonApi.getUserLoyaltyType(UserSession.userSecret);
				} catch (Exception e) {
				}
			}
			if (postResponse != null) {
				// Only code 200 yields a type; any other code, or a failed call, leaves null.
				if (postResponse.getCode() == 200) {
					userType = postResponse.getEntities();
				} else if (postResponse.getCode() == 202) {
				}
			}
			return userType;
		}

		/**
		 * 根据获取的用户类型随机发送事件
		 * 
		 * @param result
		 *            用户类型
		 */
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after doInBackground, which is where the dialog may be shown.
			rollFromResult(result);
		}

		protected void rollFromResult(String result) {
			if (result != null) {
				double p1 = 0;
				// Type 0 gives a 20% chance, 1 gives 10% and 2 gives 2%; any other number keeps p1
				// at 0, so no clip is shown. Example: type 1 with a draw of 0.05 shows the
				// event-15 clip.
				switch (Integer.parseInt(result)) {
				case 0:
					p1 = 0.2;
					break;
				case 1:
					p1 = 0.1;
					break;
				case 2:
					p1 = 0.02;
					break;
				}
				Random random = new Random();
				double r = random.nextDouble();
				if (r < p1) {
					RandomEvents.showRandomMovie(context, 15);
				}
			}

			super.onPostExecute(result);
		}

	}

}
