/*
 * Keeps animations in the local tb_animation table and in file caches, one cache per animation,
 * and syncs them with the server through CartoonApi. uploadAnimation sends an animation to the
 * server, logging in again and retrying on code 202. It then downloads the video and frame
 * thumbnails into a FileCache and writes the local row. saveAnimation writes only the frames and
 * the row. Every cache is keyed by the base name of AnimationSrc, with the path and the ".mp4"
 * suffix stripped; the same stripping is repeated in each method that opens a cache. Login state
 * is shared through UserSession's static fields, which a re-login writes back.
 */
package com.lanvator.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.cartoon.util.BitmapComposer;
import com.lanvator.imaging.BitmapUtil2;
import com.lanvator.imaging.FileCache;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.AnimationInfo;
import com.lanvator.model.ShotData;
import com.lanvator.model.UserInfo2;

import java.io.IOException;

import org.json.JSONException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AnimationDao {
	private final static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
	
	public static String partnerId = "204046330839890";
	public static String defaultCode = "0";
	public static String placeholderText = "\u951f\u754c\u8bdd";
	public static String encodedLabel = "%E7%94%B5%E8%AF%9D";
	
	/**
	 * 上传并保存动画.
	 * @param animation 动画
	 * @param lid 为 -1 时按新动画上传
	 * @return 动画ID, 失败返回 -1
	 * @throws IOException
	 */
	public static int uploadAnimation(AnimationInfo animation, int lid) throws IOException, JSONException
	{
		int animationId = -1;
		boolean reLogin = false; 
		
		// The modify path runs only when the animation already has an id of 0 or more and lid is
		// not -1. Every other case saves a new server animation. For example, id 5 with lid -1
		// takes the else branch: the server assigns a new id, and local row 5 is deleted.
		if (animation.getId() >= 0 && lid != -1)
		{
			// The request repeats only after a successful re-login sets reLogin. Code 200 leaves
			// the loop, and any other code returns -1.
			do {
				reLogin = false;
				ApiResponse response = 
						CartoonApi.modifyAnimation(
								UserSession.userSecret,
								String.valueOf(animation.getId()),				
								animation.getActionSpec(),
								animation.getActionSrcList(),
								animation.getAnimationSrc(),
								animation.getName(),				
								String.valueOf(animation.getTime()),
								animation.getKeyImage(),
								animation.getAudioLanUrl(),
								animation.getThumbnails() );
				int code = response.getCode();
				if (code == 202)
				{
					// userType -1 selects device-ID login, whose entities are the secret itself.
					// Otherwise the stored email and password are used, and the secret is parsed
					// from the UserInfo2 JSON.
					if (UserSession.userType == -1) {
						// 使用设备号登录
						ApiResponse loginResponse = 
								CartoonApi.touristLogin(Crypto.encrypt(UserSession.deviceId));
						if (loginResponse.getCode() == 200) {
							UserSession.userSecret = loginResponse.getEntities();
							
							reLogin = true;
						}
						else {
							// 登录失败
							return -1;
						}
					}
					else if (UserSession.email != null && UserSession.password != null) {
						// 使用帐号密码登录
						ApiResponse loginResponse = 
								CartoonApi.login(
										Crypto.encrypt(UserSession.email), 
										Crypto.encrypt(UserSession.password));
						if (loginResponse.getCode() == 200) {
							UserInfo2 user = UserInfo2.fromJson(loginResponse.getEntities());
							UserSession.userSecret = user.getUserSecret();
							reLogin = true;
						}
						else {
							// 登录失败
							return -1;
						}
					}
					else {
						// 未知用户登录
						return -1;
					}
				}
				else if (code != 200)
					return -1;
			} while (reLogin);
			
			// 把动画素材缓存到本地
			String name = packAnimationFile(animation);
			// When no video bytes were downloaded, packAnimationFile returns null, and the method
			// reports -1 even though the server already accepted the change.
			if (name == null)
				animationId = -1;
			else {
				
				animation.setLocalSrc(name);
				// Returns -1 when no local row with this id exists.
				animationId = updateAnimation(animation);
			}
			
			return animationId;	
		}
		else
		{
			// The old local id is kept so its row can be removed once the server assigns a new id.
			int lastId = animation.getId();
			
			do {
				reLogin = false;
				ApiResponse response = 
						CartoonApi.saveAnimation(
								UserSession.userSecret,
								animation.getActionSpec(),
								animation.getActionSrcList(),
								animation.getAnimationSrc(),
								animation.getName(),				
								String.valueOf(animation.getTime()),
								animation.getKeyImage(),
								animation.getAudioLanUrl(),
								animation.getThumbnails() );	
				int code = response.getCode();
				if (code == 200)
				{
					// On 200 the entities hold the new server id as decimal text; Integer.valueOf
					// throws NumberFormatException for anything else. Type 0 makes loadFrameImages
					// read this animation's frames from the local cache.
					int id = Integer.valueOf(response.getEntities());
					animation.setId(id);
					animation.setAnimationType(0);
				}
				else if (code == 202)
				{
					if (UserSession.userType == -1) {
						// 使用设备号登录
						ApiResponse loginResponse = 
								CartoonApi.touristLogin(Crypto.encrypt(UserSession.deviceId));
						if (loginResponse.getCode() == 200) {
							UserSession.userSecret = loginResponse.getEntities();
							reLogin = true;
						}
						else {
							// 登录失败
							return -1;
						}
					}
					else if (UserSession.email != null && UserSession.password != null) {
						// 使用帐号密码登录
						ApiResponse loginResponse = 
								CartoonApi.login(
										Crypto.encrypt(UserSession.email), 
										Crypto.encrypt(UserSession.password));
						if (loginResponse.getCode() == 200) {
							UserInfo2 user = UserInfo2.fromJson(loginResponse.getEntities());
							UserSession.userSecret = user.getUserSecret();
							reLogin = true;
						}
						else {
							// 登录失败
							return -1;
						}
					}
					else {
						// 未知用户登录
						return -1;
					}
				}
				else
					return -1;
			} while (reLogin);
			
			// 把动画素材缓存到本地
			String name = packAnimationFile(animation);
			if (name == null)
				animationId = -1;
			else {
				
				animation.setLocalSrc(name);
				
				// Only ids above 0 are deleted. Deleting before the insert means the old row does
				// not remain next to the new one, even when the server returns the same id.
				if (lastId > 0)
					AnimationDao.deleteAnimation(lastId);
				
				animationId = insertAnimation(animation);
			}
			
			return animationId;	

		}
	}
	
	/**
	 * 保存动画.
	 * @param animation 动画
	 * @return 动画ID
	 * @throws UnsupportedEncodingException
	 */
	public static int saveAnimation(AnimationInfo animation) throws UnsupportedEncodingException
	{
		int animationId = -1;

		// Thumbnails are written before the database step, and the returned cache name is ignored.
		AnimationDao.packAnimationFrames(animation);
		// A new local id is the highest stored Id plus 1. With ids 3 and 7 stored the new id is 8,
		// and an empty table yields 1.
		if (animation.getId() < 0) {
			animation.setId( getLastAnimationId() + 1);
			animationId = insertAnimation(animation);
		}
		else {
			animationId = updateAnimation(animation);
		}

		return animationId;
	}
	
	public static int getLastAnimationId()
	{
		int id = 0;
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		// Returns the highest Id, or 0 when the table is empty.
		String sql = "select Id from tb_animation order by Id desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			id = cursor.getInt(0);
		}
		if (null != cursor && !cursor.isClosed()) {
			cursor.close();
		}
		
		return id;
	}
	/**
	 * 下载动画视频并把各帧缩略图保存到本地缓存.
	 * @param animation 动画
	 * @return 保存的视频文件名, 没有下载到视频时为 null
	 * @throws IOException 
	 */
	public static String packAnimationFile(AnimationInfo animation) throws IOException
	{
		String name = null;
		
		if (animation != null)
		{
			// Requires a non-null AnimationSrc, since contains is called on it directly.
			String animationSrc = animation.getAnimationSrc();
			String picFilename = animationSrc;
		
			// Base-name rule: drop everything up to the last backslash, then up to the last slash,
			// then everything from the first ".mp4". For example, "a\b/clip.mp4" becomes
			// "b/clip.mp4", then "clip.mp4", then "clip".
			if (picFilename.contains("\\"))
				picFilename = picFilename.substring(picFilename.lastIndexOf("\\") + 1);
			
			if (picFilename.contains("/"))
				picFilename = picFilename.substring(picFilename.lastIndexOf("/") + 1);
			
			if (picFilename.contains(".mp4"))
				picFilename = picFilename.substring(0, picFilename.indexOf(".mp4"));
			
			FileCache cache = new FileCache(picFilename);
			
			// The URL is built from the full AnimationSrc, not the stripped name. A null or empty
			// download leaves name null, but the thumbnails are still rewritten.
			byte[] videoData = CartoonApi.downloadBytes( CartoonApi.buildCompleteFileNameUrl(animation.getAnimationSrc()) );
			if (videoData != null && videoData.length > 0) {
				name = cache.saveVideo(videoData);
			
			} 
			
			// Clearing first leaves the cache holding only this animation's current frames.
			cache.clearThumbnails();
			
			List<ShotData> frames = animation.getFrames();
			int index = 0;
			boolean savedPng = false;
			for (ShotData shot : frames){
				// The index grows for every frame, null ones included, so thumbnail keys are
				// 1-based frame positions. Frames [a, null, b] are saved as "1" and "3", and
				// loadFrameImages relies on this by reading key i+1 for frame i.
				index++;
				if ( shot != null && shot.getThumbnail() != null ) {
					Bitmap preview = shot.getThumbnail();
					byte[] imageBytes = BitmapUtil2.toBytes(preview);
					cache.saveThumbnail( String.valueOf(index), imageBytes );
					
					// Save first frame as preview
					if (!savedPng) {
						// The preview PNG comes from the first frame that has a thumbnail, which
						// is not always frame 1.
						cache.savePng(imageBytes);
						savedPng = true;
					}
				}
			}
		}
		
		return name;

	}
	
	public static String packAnimationFrames(AnimationInfo animation) throws UnsupportedEncodingException 
	{
		// Returns the cache's base name, which is not a saved video file name. It returns null
		// when the animation or its source is null.
		String name = null;
		
		if (animation != null)
		{
			String animationSrc = animation.getAnimationSrc();
			
			if (animationSrc != null)
			{
				String picFilename = animationSrc;
				
				if (picFilename.contains("\\"))
					picFilename = picFilename.substring(picFilename.lastIndexOf("\\") + 1);
				
				if (picFilename.contains("/"))
					picFilename = picFilename.substring(picFilename.lastIndexOf("/") + 1);
				
				if (picFilename.contains(".mp4"))
					name = picFilename.substring(0, picFilename.indexOf(".mp4"));
				else
					name = picFilename;
				
				FileCache cache = new FileCache(name);
				
				cache.clearThumbnails();
				
				int index = 0;
				boolean savedPng = false;
				for (ShotData shot : animation.getFrames()){
					index++;
					if (shot != null && shot.getThumbnail() != null ) {
						Bitmap preview = shot.getThumbnail();
						byte[] imageBytes = BitmapUtil2.toBytes(preview);
						cache.saveThumbnail(String.valueOf(index), imageBytes);
						
						// Save first frame as preview
						if (!savedPng) {
							cache.savePng(imageBytes);
							savedPng = true;
						}
					}
				}
			}
		}
		
		return name;
	}

	/**
	 * 添加一个动画.
	 * 
	 * @param animation
	 *            动画
	 * @return 动画ID
	 */
	public static int insertAnimation(AnimationInfo animation) {

		int animationId = -1;

		SQLiteDatabase db = DatabaseHelper.getDatabase();
		// Id is written explicitly, so the caller chooses the key. updateAnimation leaves Id out
		// and uses it only in the WHERE clause.
		ContentValues cont = new ContentValues();
		cont.put("Name", animation.getName());
		cont.put("Description", animation.getDescription());
		cont.put("ActionSrcs", animation.getActionSrcs());
		cont.put("AnimationType", animation.getAnimationType());
		cont.put("AnimationSrc", animation.getAnimationSrc());
		cont.put("LocalSrc", animation.getLocalSrc());
		cont.put("Time", animation.getTime());
		cont.put("HDAnimSrc", animation.getHdAnimSrc());
		cont.put("Id", animation.getId());
		cont.put("CreateTime", animation.getCreateTime());
		cont.put("KeyImage", animation.getKeyImage());
		cont.put("Email", animation.getEmail());
		cont.put("Audio", animation.getAudioLanUrl());
		cont.put("Thumbnails", animation.getThumbnails());

		long rowId = db.insert("tb_animation", null, cont);

		// insert returns SQLite's row id, or -1 on failure. On success the method returns the
		// animation's own Id, not that row id.
		if (rowId > 0) {
			animationId = animation.getId();
		}

		return animationId;

	}

	/**
	 * 更新一个动画.
	 * 
	 * @param animation
	 *            动画
	 * @return 动画ID, 失败返回 -1
	 */
	public static int updateAnimation(AnimationInfo animation) {
		int animationId = -1;

		SQLiteDatabase db = DatabaseHelper.getDatabase();
		ContentValues cont = new ContentValues();
		cont.put("Name", animation.getName());
		cont.put("Description", animation.getDescription());
		cont.put("ActionSrcs", animation.getActionSrcs());
		cont.put("AnimationType", animation.getAnimationType());
		cont.put("AnimationSrc", animation.getAnimationSrc());
		cont.put("LocalSrc", animation.getLocalSrc());
		cont.put("Time", animation.getTime());
		cont.put("HDAnimSrc", animation.getHdAnimSrc());
		cont.put("CreateTime", animation.getCreateTime());
		cont.put("KeyImage", animation.getKeyImage());
		cont.put("Email", animation.getEmail());	
		cont.put("Audio", animation.getAudioLanUrl());
		cont.put("Thumbnails", animation.getThumbnails());	
		
		// update returns the number of affected rows. If no row has that Id the count is 0, and
		// the method returns -1.
		long rowId = db.update("tb_animation", cont, "Id=?",
				new String[] { String.valueOf(animation.getId()) });

		if (rowId > 0) {
			animationId = animation.getId();
		}

		return animationId;

	}

	/**
	 * 删除一个动画.
	 * @param animationId 动画 Id
	 * @return 执行结果, true成功 false不成功
	 */
	public static boolean deleteAnimation(int animationId) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();

		// True only when at least one row with that Id was removed.
		int row = db.delete("tb_animation", "Id=?",
				new String[] { String.valueOf(animationId) });

		return row > 0;
	}
	
	/**
	 * 修改动画邮箱地址.
	 * @param newEmail 新邮箱
	 * @param oldEmail 动画当前邮箱
	 * @return 执行结果
	 */
	public static boolean updateEmail(String newEmail, String oldEmail)
	{
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		ContentValues cont = new ContentValues();
		cont.put("Email", newEmail);
		// Rewrites Email on every animation that carries the old address. Returns true when at
		// least one row changed.
		long rowId = db.update("tb_animation", cont, "Email=?",
				new String[] { oldEmail });
		
		return (rowId > 0);
	}

	/**
	 * 查询所有素材名.
	 * @return 通过AnimationSrc解析得到的素材名 (去掉路径和 .mp4 后缀)
	 */
	public static List<String> getAnimationSrcNames() {
		String sql = "select AnimationSrc from tb_animation";
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		List<String> nameList = new ArrayList<String>();

		// Uses the same base-name rule as the cache methods, so these names match FileCache keys.
		while (cursor.moveToNext()) {
			String pre = cursor.getString(0);

			if (pre.contains("\\")) 
				pre = pre.substring(pre.lastIndexOf("\\") + 1);
			
			if (pre.contains("/"))
				pre = pre.substring(pre.lastIndexOf("/") + 1);
			
			if (pre.contains(".mp4"))
				pre = pre.substring(0, pre.indexOf(".mp4"));

			nameList.add(pre);
		}

		if (null != cursor && !cursor.isClosed()) {
			cursor.close();
		}

		return nameList;
	}

	/**
	 * 查询动画
	 * 
	 * @param email
	 *            用户
	 * @param maxCount
	 *            最大数
	 * @param skip
	 *            跳过的数
	 * @return 数据库相应记录动画
	 */
	public static List<AnimationInfo> queryAnimations(String email, int maxCount, int skip)
	{
		List<AnimationInfo> results = new ArrayList<AnimationInfo>();
		// Rows come back newest first by Lid. maxCount and skip become LIMIT and OFFSET, so
		// maxCount 20 with skip 40 returns rows 41 to 60. String.valueOf turns a null email into
		// the text "null".
		String sql = "select * from tb_animation where Email = ? order by Lid desc " +
				"limit " + maxCount + " offset " + skip;
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(email) });
		while (cursor.moveToNext()) {
			
			// Column 0 is not read. Columns 1 to 14 go to the constructor by position, so the
			// table's column order must match.
			AnimationInfo animation = new AnimationInfo(cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getInt(4), cursor.getString(5), cursor.getString(6),
					cursor.getInt(7), cursor.getString(8), cursor.getInt(9), cursor.getString(10),
					cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14));

			results.add(animation);
		}
		
		if (null != cursor && !cursor.isClosed()) {
			cursor.close();
		}
		
		return results;
	}	
	
	/**
	 * Called by ImageLoadTask on its background thread after all frames were tried, not on the UI
	 * thread.
	 */
	public static interface OnCompleteListener
	{
		public void onComplete();
	}

  
	public static void loadFrameImages( AnimationInfo animation, OnCompleteListener listener ) throws UnsupportedEncodingException 
	{
		if (animation!=null)
		{
			String animationSrc = animation.getAnimationSrc();
			String picFilename = animationSrc;
			
			if (picFilename.contains("\\"))
				picFilename = picFilename.substring(picFilename.lastIndexOf("\\") + 1);
			
			if (picFilename.contains("/"))
				picFilename = picFilename.substring(picFilename.lastIndexOf("/") + 1);
			
			if (picFilename.contains(".mp4"))
				picFilename = picFilename.substring(0, picFilename.indexOf(".mp4"));
			
			FileCache cache = new FileCache(picFilename);
			List<ShotData> frames = animation.getFrames();
			// Types 0 and -1 fill thumbnails synchronously from the cache by 1-based key, and the
			// listener is never called. Any other type downloads the camera images on a new
			// thread, and only that path calls the listener. Every frame must be non-null, because
			// frames.get(i) is dereferenced.
			if (animation.getAnimationType() == 0 || animation.getAnimationType() == -1)
			{
				for (int i = 0; i < frames.size(); i++){
					byte[] imageBytes = cache.loadThumbnail(String.valueOf(i + 1));
					if (imageBytes != null && imageBytes.length > 0) {
						Bitmap preview = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
						frames.get(i).setThumbnail(preview);
					}
				}
			}
			else
			{
				Thread t = new Thread(new ImageLoadTask(frames, listener));
				t.start();
			}
		}
	}

	/**
	 * Sets each animation's preview from its cached PNG and leaves the preview unset when no PNG
	 * exists. Returns false only for a null list.
	 */
	public static boolean loadAllImages(List<AnimationInfo> animations) {
		
		if (animations == null)
			return false;
		
		for (AnimationInfo animation : animations) {
			String animationSrc = animation.getAnimationSrc();
			String picFilename = animationSrc;
		
			if (picFilename.contains("\\"))
				picFilename = picFilename.substring(picFilename.lastIndexOf("\\") + 1);
			
			if (picFilename.contains("/"))
				picFilename = picFilename.substring(picFilename.lastIndexOf("/") + 1);
			
			if (picFilename.contains(".mp4"))
				picFilename = picFilename.substring(0, picFilename.indexOf(".mp4"));
			
			FileCache cache = new FileCache(picFilename);
		
			byte[] imageBytes = cache.loadPng();
			if (imageBytes != null && imageBytes.length > 0) {
				Bitmap preview = BitmapComposer.decodeBytes(imageBytes);
				animation.setPreview(preview);
			}
		}
		
		return  true;
	}
}
