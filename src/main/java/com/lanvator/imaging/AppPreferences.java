/*
 * Keeps the app's settings in the private "lanvator" SharedPreferences file behind typed getters
 * and a chained editor. open() stores the context and the preferences in static fields and returns
 * a new, stateless instance, so every instance reads whatever the latest open() call set. Each
 * getter reads one key and falls back to a fixed default when the key is absent. Writes go through
 * edit(), which wraps a fresh Editor in PrefsEditor; its setters only stage values, and nothing
 * reaches the file until save() commits them.
 */
package com.lanvator.imaging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanvator.cartoon.digest.Crypto;

/**
 * Static wrapper over the "lanvator" preferences file. open() must run before any getter or edit(),
 * because they all read the static fields it sets.
 */
public class AppPreferences {
	/**
	 * Read only by getDeviceKey(), which takes the device IMEI from this context rather than from
	 * the preferences file.
	 */
	private static Context appContext = null;
	private static SharedPreferences prefs = null;

	/**
	 * 打开App的SharedPreferences
	 * 
	 * @param context
	 *            上下文
	 * @return App的SharedPreferences实例
	 */
	public static AppPreferences open(Context context) {
		// Both statics are replaced on every call, so a later open() with another context changes
		// what every existing instance reads.
		appContext = context;
		prefs = context.getSharedPreferences("lanvator", Context.MODE_PRIVATE);
		return new AppPreferences();
	}

	/**
	 * App的SharedPreferences.Editor类
	 * 
	 * @return SharedPreferences.Editor
	 */
	@SuppressLint("CommitPrefEdits")
	public PrefsEditor edit() {
		// Each call starts a new Editor, and values staged on it are written only when this
		// PrefsEditor's save() runs.
		return new PrefsEditor(prefs.edit());
	}

	/* ----------------------获取键值方法------------------------ */
	// 获取用户类型
	public int getUserType() {
		// -1 is returned until a user type has been saved.
		return prefs.getInt("user_type", -1);
	}

	// 获取用户Id (written as "user_id" at login; -1 while none is known)
	public int getUserId() {
		return prefs.getInt("user_id", -1);
	}

	// 获取邮箱
	public String getEmail() {
		return prefs.getString("email", null);
	}

	// 获取密码
	public String getPassword() {
		// The stored value is passed through Crypto.decode before it is returned; a missing key
		// stays null and skips decoding.
		String result = prefs.getString("password", null);
		if (result != null) {
			result = Crypto.decode(result);
		}
		return result;
	}

	// 获取暂停使用日期
	public String getStopDate() {
		return prefs.getString("stop_date", null);
	}

	// 获取昵称
	public String getNickname() {
		return prefs.getString("nickname", null);
	}

	// 获取是否为第一次启动
	public boolean isFirstStart() {
		// Defaults to true, so a fresh install reports a first start until setFirstStart(false)
		// has been saved.
		return prefs.getBoolean("first_start", true);
	}

	// 获取设备的Imei
	public String getDeviceKey() {
		// Not backed by the preferences file: delegates to DeviceUtil with the context saved by
		// open(), so open() must have run first.
		return DeviceUtil.getImei(appContext);
	}

	// 获取SingleFrame风格的Id
	public int getSingleFrameId() {
		return prefs.getInt("single_frame_id", -1);
	}

	// 获取ActionBg风格的Id
	public int getActionBgId() {
		return prefs.getInt("action_bg_id", -1);
	}

	// 获取DoubleBg风格的Id
	public int getDoubleBgId() {
		return prefs.getInt("double_bg_id", -1);
	}

	// 获取ManyBg风格的Id
	public int getManyBgId() {
		return prefs.getInt("many_bg_id", -1);
	}

	// 获取上次使用的组照Id
	public int getSceneId() {
		// Reads the "scence_id" key, the same spelling setSceneId writes, so both must change
		// together.
		return prefs.getInt("scence_id", -1);
	}

	// 获取上次使用的组照路径
	public String getScenePath() {
		return prefs.getString("scence_path", null);
	}

	// 获取当前RoleId
	public int getCurrentRoleId() {
		// Unlike the other id getters, the default here is 0, not -1.
		return prefs.getInt("currentRoleId", 0);
	}

	// 获取当前的实拍风格
	public String getCurrentShotModel() {
		return prefs.getString("current_shot_model", null);
	}

	// 获取摄像机是否已经启动
	public boolean isCameraStarted() {
		return prefs.getBoolean("camera_has_started", false);
	}

	// 获取是否发送过本地事件标志
	public boolean hasSentLocalFlag() {
		return prefs.getBoolean("has_sent_local_flag",
				false);
	}

	// 获取是否添加名牌
	public boolean isAddNameLabel() {
		// Defaults to true; RandomEvents checks this before it shows event 12.
		return prefs.getBoolean("add_name_label", true);
	}

	// 获取升级后的同步状态
	public boolean isAfterUpgradeSynced() {
		// Defaults to true when nothing has been written yet.
		return prefs.getBoolean("after_upgrade_synchro_state",
				true);
	}

	/* ----------------------以下为公开方式定义的方法-------------------------- */
	public class PrefsEditor {
		/**
		 * Staged changes live only in this Editor until save() commits them.
		 */
		private SharedPreferences.Editor editor;

		public PrefsEditor(SharedPreferences.Editor edit) {
			editor = edit;

		}

		// 设置用户类型
		public PrefsEditor setUserType(int userType) {
			editor.putInt("user_type", userType);
			// Every setter returns this, so calls can be chained before a single save().
			return this;
		}

		// 设置暂停使用日期
		public PrefsEditor setStopDate(String stopDate) {
			editor.putString("stop_date", stopDate);
			return this;
		}

		// 设置昵称
		public PrefsEditor setNickname(String nickname) {
			editor.putString("nickname", nickname);
			return this;
		}

		// 设置是否为第一次启动
		public PrefsEditor setFirstStart(boolean isFirstStart) {
			editor.putBoolean("first_start", isFirstStart);
			return this;
		}

		// 设置SingleFrame风格的Id
		public PrefsEditor setSingleFrameId(int singleFrameId) {
			editor.putInt("single_frame_id", singleFrameId);
			return this;
		}

		// 设置ActionBg风格的Id
		public PrefsEditor setActionBgId(int actionBgId) {
			editor.putInt("action_bg_id", actionBgId);
			return this;
		}

		// 设置DoubleBg风格的Id
		public PrefsEditor setDoubleBgId(int doubleBgId) {
			editor.putInt("double_bg_id", doubleBgId);
			return this;
		}

		// 设置ManyBg风格的Id
		public PrefsEditor setManyBgId(int manyBgId) {
			editor.putInt("many_bg_id", manyBgId);
			return this;
		}

		// 设置组照的Id
		public PrefsEditor setSceneId(int sceneId) {
			editor.putInt("scence_id", sceneId);
			return this;
		}

		// 设置组照的文件路径
		public PrefsEditor setScenePath(String scenePath) {
			editor.putString("scence_path", scenePath);
			return this;
		}

		// 设置当前的实拍风格
		public PrefsEditor setCurrentShotModel(String shotModel) {
			editor.putString("current_shot_model", shotModel);
			return this;
		}

		// 设置摄像机是否已启动
		public PrefsEditor setCameraHasStarted(boolean value) {
			editor.putBoolean("camera_has_started", value);
			return this;
		}

		// 设置是否发送过本地事件标志
		public PrefsEditor setHasSentLocalFlag(boolean hasSentLocalFlag) {
			editor.putBoolean("has_sent_local_flag",
					hasSentLocalFlag);
			return this;
		}

		// 设置是否添加名牌
		public PrefsEditor setAddNameLabel(boolean addNameLabel) {
			editor.putBoolean("add_name_label",
					addNameLabel);
			return this;
		}

		// 设置升级后的同步状态
		public PrefsEditor setAfterUpgradeSynchroState(boolean state) {
			editor.putBoolean("after_upgrade_synchro_state",
					state);
			return this;
		}

		// 以当前时间记录到期标记
		public PrefsEditor stampExpiry() {
			// Stores the current time in milliseconds as a long under "is_expired", so that key
			// holds a timestamp, not a boolean.
			editor.putLong("is_expired",
					System.currentTimeMillis());

			return this;
		}

		/**
		 * 执行提交操作
		 * 
		 * @return 是否成功
		 */
		public boolean save() {
			// commit() writes synchronously on the calling thread and returns whether the write
			// succeeded, so a call from the UI thread waits for the disk write.
			return editor.commit();
		}
	}
}
