package com.lanvator.task;

import android.graphics.Bitmap;
import android.os.Handler;

import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.util.BitmapComposer;
import com.lanvator.cartoon.lib.CartoonElementQuery;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.cartoon.model.FrameSet;
import com.lanvator.cartoon.model.Role;
import com.lanvator.cartoon.model.RoleItem2;
import com.lanvator.database.RoleDao;
import com.lanvator.database.SpeechRoleDao;
import com.lanvator.imaging.BitmapUtil2;
import com.lanvator.imaging.Logger;
import com.lanvator.imaging.MatchHelper;
import com.lanvator.imaging.UserSession;
import com.lanvator.listener.VarargsCallback;
import com.lanvator.model.RoleInfo;
import com.lanvator.model.UserInfo2;
import com.lanvator.model.ValueRecord;
import com.lanvator.views.MyRoleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/******************************************************************************************
 * 类 名 称：RoleCreator
 * 继 承 类：SessionTask
 * 功 能 说 明：人物管理器
 ******************************************************************************************/
public class RoleCreator extends SessionTask {
    /**
     * The handler.
     */
    private Handler handler;
    
    /**
     * The Enum RoleStep.
     */
    public enum RoleStep {
    	
    	/** The Hair. */
	    Hair(0), 
 /** The Eyes. */
 Eyes(1), 
 /** The Face. */
 Face(2), 
 /** The Brows. */
 Brows(3), 
 /** The Nose. */
 Nose(4), 
 /** The Mouth. */
 Mouth(5), 
 /** The Feature. */
 Feature(6), 
 /** The Ornament. */
 Ornament(7), 
 /** The Body. */
 Body(8), 
 /** The Sex. */
 Sex(9), 
 /** The End. */
 End(10);

   /** The step index. */
    private int stepIndex = 0;
    
    /**
	     * Instantiates a new role step.
	     * @param value the value
	     */
    private RoleStep(int value) {
        stepIndex = value;
    }
}
    
    /** The callback. */
    private VarargsCallback callback;
    
    /** The speech text. */
    private String speechText;
    
    /** The role data. */
    private ValueRecord roleData;
    
	/** The role name key. */
	public final String roleNameKey = "role name";	
	
	/** The role image key. */
	public final String roleImageKey = "role image";
	
	/** The items. */
	private List<RoleInfo> items = new ArrayList<RoleInfo>();
	
	/** The role list. */
	private List<HashMap<String, Object>> roleList = new ArrayList<HashMap<String, Object>>();
	
	/** The initial count. */
	private int initialCount = 0x00000001;
	
	/** The max count. */
	private int maxCount = 12;	
	
	/** The task queue. */
	private List<Runnable> taskQueue = new ArrayList<Runnable>();
	
	/**
     * Instantiates a new role creator.
     */
    public RoleCreator(Handler handler) {
    	// Every result goes to this handler from a worker thread. The codes are 201 for a saved
    	// role (obj is its id), 202 for a failed save, 204 for a failed re-login, 400 and 401 for
    	// delete success and failure (obj is the role id), and pageIndex for a loaded page.
    	this.handler = handler;
    }
    
    /**
     * Save role.
     *
     * @param name the role name
     * @param faceIds the face ids
     * @param bodyId the body id
     * @param skinColor the skin colour
     * @param hairColor the hair colour
     * @param clothesColor the clothes colour
     * @param sex the sex
     */
    public void saveRole (String name, String faceIds, int bodyId, String skinColor, String hairColor, String clothesColor, int sex, Bitmap image){
    	// Only one task runs at a time. A call made while the queue is not empty is dropped with
    	// no message to the handler, and each task empties the queue in its finally block.
    	if(taskQueue.size()==0){
    		// With an image the role is saved on the server first and stored locally under the id
    		// the server returns.
    		CreateRoleTask userTask= new CreateRoleTask(name,faceIds,bodyId,sessionToken,hairColor,skinColor,clothesColor,sex, image);
    		taskQueue.add(userTask);
    		Thread thread = new Thread(userTask);
    		thread.start();
    	}
    }
    /**
     * Save role.
     *
     * @param name the role name
     * @param faceIds the face ids
     * @param bodyId the body id
     * @param skinColor the skin colour
     * @param hairColor the hair colour
     * @param clothesColor the clothes colour
     * @param sex the sex
     */
    public void saveRole (String name, String faceIds, int bodyId, String skinColor, String hairColor, String clothesColor, int sex){
    	if(taskQueue.size()==0){
    		// Without an image the role is stored only locally under id 1, and its image is
    		// composed from the part ids because null is passed.
    		SaveRoleTask userTask= new SaveRoleTask(name,faceIds,bodyId,sessionToken,hairColor,skinColor,clothesColor,sex, null);
    		taskQueue.add(userTask);
    		Thread thread = new Thread(userTask);
    		thread.start();
    	}
    }
    
    /**
     * Load roles.
     *
     * @param tabName the tab name
     * @param startIndex the start index
     * @param pageSize the page size
     * @param pageIndex the page index
     */
    public void loadRoles(String tabName, int startIndex, int pageSize, int pageIndex)
    {
    	if(taskQueue.size()==0){	 
	    	// The page index comes back as the message's what code, so the handler can tell pages
	    	// apart.
	    	LoadRolesTask userTask= new LoadRolesTask(tabName,startIndex,pageSize,pageIndex);
			//处理这次请求
			taskQueue.add(userTask);
			Thread thread = new Thread(userTask);
			thread.start();			
				
    	}
    }
    
    
    /**
     * Delete role.
     *
     * @param roleId the role id to delete
     */
    public void deleteRole(int roleId) {
    		
		if(taskQueue.size()==0){
			// Role id 1 is only removed locally; any other id is deleted on the server before it
			// is removed locally.
			SelectRoleTask userTask= new SelectRoleTask(roleId);
			taskQueue.add(userTask);
			Thread thread = new Thread(userTask);
			thread.start();
		}
    }
    
    /**
     * Delete local role.
     *
     * @param roleId the role id
     */
    public void deleteLocalRole(int roleId) {
    	// Removes the role with this id from the local tb_role (cartoon.lib.RoleDao). It is used after a server delete and to
    	// drop the local id 1 role.
    	com.lanvator.cartoon.lib.RoleDao.deleteRole(roleId);    	
    }
  
	/**
	 * Update role, or save it as a new role when roleId is 1.
	 *
	 * @param roleId the role id
	 * @param image the image
	 */
	public void saveOrModifyRole(String name, String faceIds, int bodyId, String hairColor, String skinColor, String clothesColor, int sex, int roleId, Bitmap image)
    {
    	if(taskQueue.size()==0){
    		UploadRoleTask userTask= new UploadRoleTask(name, faceIds, bodyId, sessionToken, hairColor, skinColor, clothesColor, sex, roleId, image);
    		taskQueue.add(userTask);
    		Thread thread = new Thread(userTask);
    		thread.start();
    	}
    }
	
	/**
	 * Start role creation.
	 *
	 * @param speech the speech text the parts are matched against
	 * @param callback the callback
	 */
	public void startRoleCreation(String speech, VarargsCallback callback)
	{
		// The text is kept in speechText and reused as the input for every later step. roleData is
		// replaced so picks from an earlier run do not carry over.
		speechText = speech;
		this.callback = callback;
		roleData = new ValueRecord();
		// Sex goes first because Body, Hair and Feature are matched or drawn by the sex stored in
		// roleData.
		randomizePart(speechText, RoleStep.Sex, true);
	}
	
	/**
	 * Randomize part.
	 *
	 * @param speech the speech
	 * @param step the step
	 * @param indicate the indicate
	 */
	public void randomizePart(String speech, RoleStep step, boolean indicate)
	{
		try
		{
			// Steps chain in the order Sex, Body, Hair, Eyes, Face, Brows, Nose, Mouth, Feature,
			// Ornament, End, not in enum index order. Each step recurses with indicate true, so
			// false applies only to the step called directly. When nothing matches and indicate is
			// true, the step is dispatched and the chain stops. Calling again with that step and
			// false picks a random part and resumes the chain.
			switch(step)
			{
			case Sex:
				int sex = MatchHelper.matchSex(speech);
				// The else binds to the inner if, so a random value is drawn only when nothing
				// matched and indicate is false. nextInt(2) yields 0 or 1.
				if(sex == -1)
					if(indicate)
					{
						callback.dispatch(step);
						return;
					}
					else
						sex = new Random().nextInt(2);
				// roleData holds sex, body, hair, face, brows, eyes, nose, mouth, feature and
				// ornament in that order. Eyes come after face there even though that step runs
				// before Face.
				roleData.setSex(sex);
				randomizePart(speechText, RoleStep.Body, true);
				break;
			case Body:
				// The matcher gets !indicate, so it is told when the caller has already accepted a
				// fallback.
				int body = MatchHelper.matchBody(speech, roleData.getSex(), !indicate);
				if(body == -1)
					if(indicate)
					{
						callback.dispatch(step);
						return;
					}
					else
					{
						List<Integer> options = SpeechRoleDao.loadBodyIdsBySex(roleData.getSex());
						// An empty option list makes nextInt(0) throw IllegalArgumentException.
						// The catch below then ends the chain with End and no data.
						body = options.get(new Random().nextInt(options.size()));
					}
				roleData.setBodyId(body);
				randomizePart(speechText, RoleStep.Hair, true);
				break;
			case Hair:
				int hair = MatchHelper.matchHair(speech, roleData.getSex(), !indicate);
				if(hair == -1)
					if(indicate)
					{
						callback.dispatch(step);
						return;
					}
					else
					{
						List<Integer> options = SpeechRoleDao.loadHairIdsBySex(roleData.getSex());
						hair = options.get(new Random().nextInt(options.size()));
					}
				roleData.setHairId(hair);
				randomizePart(speechText, RoleStep.Eyes, true);
				break;	
			case Eyes:
				int eyes = MatchHelper.matchEyes(speech, !indicate);
				if(eyes == -1)
					if(indicate)
					{
						callback.dispatch(step);
						return;
					}
					else
					{
						List<Integer> options = SpeechRoleDao.loadEyeIds();
						eyes = options.get(new Random().nextInt(options.size()));
					}				
				roleData.setEyeId(eyes);
				randomizePart(speechText, RoleStep.Face, true);
				break;
			case Face:
				int face = MatchHelper.matchFace(speech, !indicate);
				if(face == -1)
					if(indicate)
					{
						callback.dispatch(step);
						return;
					}
					else
					{
						List<Integer> options = SpeechRoleDao.loadFaceIds();
						face = options.get(new Random().nextInt(options.size()));
					}
				roleData.setFaceId(face);
				randomizePart(speechText, RoleStep.Brows, true);
				break;
			case Brows:
				int brows = MatchHelper.matchBrows(speech, !indicate);
				if(brows == -1)
					if(indicate)
					{
						callback.dispatch(step);
						return;
					}
					else
					{
						List<Integer> options = SpeechRoleDao.loadBrowIds();
						brows = options.get(new Random().nextInt(options.size()));
					}
				roleData.setBrowId(brows);
				randomizePart(speechText, RoleStep.Nose, true);
				break;
			case Nose:
				int nose = MatchHelper.matchNose(speech, !indicate);
				if(nose == -1)
					if(indicate)
					{
						callback.dispatch(step);
						return;
					}
					else
					{
						List<Integer> options = SpeechRoleDao.loadNoseIds();
						nose = options.get(new Random().nextInt(options.size()));
					}
				roleData.setNoseId(nose);
				randomizePart(speechText, RoleStep.Mouth, true);
				break;	
			case Mouth:
				int mouth = MatchHelper.matchMouth(speech, !indicate);
				if(mouth == -1)
					if(indicate)
					{
						callback.dispatch(step);
						return;
					}
					else
					{
						List<Integer> options = SpeechRoleDao.loadMouthIds();
						mouth = options.get(new Random().nextInt(options.size()));
					}
				roleData.setMouthId(mouth);
				randomizePart(speechText, RoleStep.Feature, true);
				break;				
			case Feature:
				int feature = MatchHelper.matchFeature(speech, roleData.getSex(), !indicate);
				// Feature and Ornament never stop the chain; no match stores 0.
				if(feature == -1)
					feature = 0;
				roleData.setFeatureId(feature);
				randomizePart(speechText, RoleStep.Ornament, true);
				break;
			case Ornament:
				int accessory = MatchHelper.matchOrnament(speech, !indicate);
				if(accessory == -1)
					accessory = 0;
				roleData.setOrnamentId(accessory);
				randomizePart(speechText, RoleStep.End, true);
				break;
			case End:
				// Only a finished chain passes roleData; a failed one dispatches End alone.
				callback.dispatch(RoleStep.End, roleData);
				break;
			default:
				callback.dispatch(RoleStep.End);
				break;
			}
		}
		catch(Exception e)
		{
			// Any exception in any step ends the whole chain with End and no data.
			callback.dispatch(RoleStep.End);
		}
	}
	
	/**
	 * The Class SaveRoleTask.
	 */
	private class SaveRoleTask implements Runnable{  
    	
    	/** The role name. */
    	private String roleName;
    	
    	/** The face ids. */
    	private String faceIds;
    	
    	/** The body id. */
    	private int bodyId;
    	
    	/** The user secret. */
    	private String userSecret;
    	
    	/** The hair colour. */
    	private String hairColor;
    	
    	/** The skin colour. */
    	private String skinColor;
    	
    	/** The clothes colour. */
    	private String clothesColor;
    	
    	/** The sex. */
    	private int sex;
    	
    	/** The image. */
    	private Bitmap image;
    	
    	 /**
	     * Instantiates a new save role task.
	     * 
	     * @param sessionToken the session token
	     */
    	public SaveRoleTask(String roleName, String faceIds, int bodyId, String sessionToken, String hairColor, String skinColor, String clothesColor, int sex, Bitmap image)
    	{
    		this.roleName = roleName;
    		this.faceIds = faceIds;
    		this.bodyId = bodyId;
    		this.userSecret = sessionToken;
    		this.hairColor = hairColor;
    		this.skinColor = skinColor;
    		this.clothesColor = clothesColor;
    		this.sex = sex;
    		this.image = image;
    	}
    	
    	/* (non-Javadoc)
    	 * @see java.lang.Runnable#run()
    	 */
    	public void run() {
			try {
				// An image is composed only when none was supplied.
				if(image == null)
				{
					// faceIds must hold at least eight comma-separated integers. Fewer or non-numeric
					// entries throw, which is reported as 202.
					String[] parts = faceIds.split(",");
					int hairId = Integer.valueOf(parts[0]);
					int faceId = Integer.valueOf(parts[1]);
					int browId = Integer.valueOf(parts[2]);
					int eyeId = Integer.valueOf(parts[3]);
					int noseId = Integer.valueOf(parts[4]);
					int mouthId = Integer.valueOf(parts[5]);
					int featureId = Integer.valueOf(parts[6]);
					int glassesId = Integer.valueOf(parts[7]);	
					// Fields are passed in the 1-based order 2,6,5,1,3,7,4,8. For example, faceIds
					// "10,11,12,13,14,15,16,17" gives Role(1, bodyId, 11, 15, 14, 10, 12, 16, 13,
					// 17).
					Role roleToSave = new Role(1, bodyId, faceId, mouthId, noseId, hairId, browId, featureId, eyeId, glassesId);
					roleToSave.setSex(sex);
					// All layers are drawn with zero offsets.
					int[] yOffsets = new int[] { 0, 0, 0 };
					int[] xOffsets = new int[] { 0, 0, 0 };		
					List<Bitmap> layers = CartoonElementQuery.loadCompositeBitmaps(roleToSave, yOffsets, xOffsets);
					FrameSet frames = new FrameSet(layers, new int[] { 0, 0, 0 }, new int[] { 0, 0, 0 });
					String postures = RoleDao.loadBodyPoints(bodyId);
					Bitmap bmp = BitmapComposer.composeFrames(frames, postures);
					image = bmp; 
				}
				// Tourists (userType -1) own roles by device id, and others by account.
				Role roleForServer = new Role(roleName, bodyId, faceIds, skinColor, hairColor, clothesColor, BitmapUtil2.toBytes(image), 1, (UserSession.userType == -1)? UserSession.deviceId : UserSession.email, sex);
				if(roleForServer.save()){			
					// obj is 1, the local id this role was stored under.
					handler.sendMessage(handler.obtainMessage(201, 1));
					MyRoleActivity.refreshRoles();																		
				}else{
					handler.sendMessage(handler.obtainMessage(202));
				}
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(202));
				Logger.logVerbose("\ufffd\ufffd\u026b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
			}
			finally{
				// Clearing the queue here, even after a failure, is what lets the next request
				// start.
				taskQueue.clear();
			}
    	}
    }
	
	/**
	 * The Class LoadRolesTask.
	 */
	private class LoadRolesTask implements Runnable{  
    	
    	/** The tab name. */
    	private String tabName;
    	
    	/** The start index. */
    	private int startIndex;
    	
    	/** The page size. */
    	private int pageSize;
    	
    	/** The page index. */
    	private int pageIndex;

    	
    	 /**
    	 * Instantiates a new load roles task.
    	 *
    	 * @param tabName the tab name
    	 * @param startIndex the start index
    	 * @param pageSize the page size
    	 * @param pageIndex the page index
    	 */
    	private LoadRolesTask(String tabName, int startIndex, int pageSize, int pageIndex)
    	{
    		this.tabName = tabName;
    		this.startIndex = startIndex;
    		this.pageSize = pageSize;
    		this.pageIndex = pageIndex;
    	}
    	
    	/* (non-Javadoc)
    	 * @see java.lang.Runnable#run()
    	 */
    	@SuppressWarnings("rawtypes")
		@Override
    	public void run() {
	    	try {
		    	// For tourists tabName is ignored and roles are loaded by device id.
		    	List<RoleItem2> responseAds = CartoonElementQuery.loadRoles(startIndex, pageSize, (UserSession.userType == -1)? UserSession.deviceId : tabName);
		    	handler.sendMessage(handler.obtainMessage(pageIndex, responseAds));						
			} catch (Exception e) {
				// On failure no message reaches the handler, only this log entry.
				Logger.logVerbose("\ufffd\ufffd\u026b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
			}
			finally{
				taskQueue.clear();
			}
    	}
    }
	
	 
	/**
	 * The Class CreateRoleTask.
	 */
	private class CreateRoleTask implements Runnable{  
    	
    	/** The role name. */
    	private String roleName;
    	
    	/** The face ids. */
    	private String faceIds;
    	
    	/** The body id. */
    	private int bodyId;
    	
    	/** The user secret. */
    	private String userSecret;
    	
    	/** The hair colour. */
    	private String hairColor;
    	
    	/** The skin colour. */
    	private String skinColor;
    	
    	/** The clothes colour. */
    	private String clothesColor;
    	
    	/** The sex. */
    	private int sex;
    	
    	/** The image. */
    	private Bitmap image;
    	
    	 /**
	     * Instantiates a new create role task.
	     * 
	     * @param sessionToken the session token
	     */
    	public CreateRoleTask(String roleName, String faceIds, int bodyId, String sessionToken, String hairColor, String skinColor, String clothesColor, int sex, Bitmap image)
    	{
    		this.roleName = roleName;
    		this.faceIds = faceIds;
    		this.bodyId = bodyId;
    		this.userSecret = sessionToken;
    		this.skinColor = skinColor;
    		this.hairColor = hairColor;
    		this.clothesColor = clothesColor;
    		this.sex = sex;
    		this.image = image;
    	}
    	
    	/* (non-Javadoc)
    	 * @see java.lang.Runnable#run()
    	 */
    	public void run() {
    		try {   
    			// The token is read from UserSession on every run, so a rerun after re-login uses
    			// the refreshed token.
    			userSecret = UserSession.userSecret;
    			// The server is called before the local save so that the local copy can use the
    			// server's id.
    			ApiResponse response = CartoonApi.saveRole(userSecret, roleName, bodyId, skinColor, hairColor, clothesColor, sex, faceIds);
    			
    			Role roleForServer;
				switch(response.getCode()){
    				case 200:					
    					// The entities must be the id in decimal text; anything else throws and is
    					// reported as 202.
    					int roleId = Integer.parseInt(response.getEntities().toString());
    					if(image == null)
    					{
	    					String[] parts = faceIds.split(",");
	    					int hairId = Integer.valueOf(parts[0]);
	    					int faceId = Integer.valueOf(parts[1]);
	    					int browId = Integer.valueOf(parts[2]);
	    					int eyeId = Integer.valueOf(parts[3]);
	    					int noseId = Integer.valueOf(parts[4]);
	    					int mouthId = Integer.valueOf(parts[5]);
	    					int featureId = Integer.valueOf(parts[6]);
	    					int glassesId = Integer.valueOf(parts[7]);	
	    					// Same part mapping as in SaveRoleTask, but keyed by the server id.
	    					Role roleToSave = new Role(roleId, bodyId, faceId, mouthId, noseId, hairId, browId, featureId, eyeId, glassesId);
	    					roleToSave.setSex(sex);
	    					int[] yOffsets = new int[] { 0, 0, 0 };
	    					int[] xOffsets = new int[] { 0, 0, 0 };		
	    					List<Bitmap> layers = CartoonElementQuery.loadCompositeBitmaps(roleToSave, yOffsets, xOffsets);
	    					FrameSet frames = new FrameSet(layers, new int[] { 0, 0, 0 }, new int[] { 0, 0, 0 });
	    					String postures = RoleDao.loadBodyPoints(bodyId);
	    					Bitmap bmp = BitmapComposer.composeFrames(frames, postures);
	    					image = bmp; 
    					}
    					roleForServer = new Role(roleName, bodyId, faceIds, skinColor, hairColor, clothesColor, BitmapUtil2.toBytes(image), roleId, (UserSession.userType == -1)? UserSession.deviceId : UserSession.email, sex);
    					if(roleForServer.save()){		
    						// obj carries the server id.
    						handler.sendMessage(handler.obtainMessage(201, roleId));
    						MyRoleActivity.refreshRoles();
    					}
    					else
    						handler.sendMessage(handler.obtainMessage(202));
        				break;
    				case 202:
    					// On 202 the task logs in again: tourists with the encrypted device id,
    					// others with their account and password, which must both be non-null. On
    					// success the new token is stored and the same task runs again on a new
    					// thread. On failure 204 is sent.
    					if(UserSession.userType == -1)
        				{
	    	    			response = CartoonApi.touristLogin(Crypto.encrypt(UserSession.deviceId));	
	    	    	        if(response.getCode() == 200)
	    	    	        {
	    	    	        	UserSession.userSecret = response.getEntities();
	    	    	        	userSecret = UserSession.userSecret;
	    	    	        	// The rerun goes on a new thread. This run still finishes and
	    	    	        	// clears taskQueue.
	    	    	        	new Thread(this).start();	
	    	    	        } 
	    	    	        else
	    	    	        	handler.sendMessage(handler.obtainMessage(204));
        				}
        				else{
        					if(UserSession.email!=null && UserSession.password!=null)
        					{
        						response = CartoonApi.login(Crypto.encrypt(UserSession.email), Crypto.encrypt(UserSession.password));	
        	    				if(response.getCode() == 200)
        	    				{	
        	    					UserInfo2 userInfo = UserInfo2.fromJson(response.getEntities());
        	    					UserSession.userSecret = userInfo.getUserSecret();
        	    					userSecret = UserSession.userSecret;
        	    					new Thread(this).start(); 	    					
        	    				}
        	    				else
        	    	    			handler.sendMessage(handler.obtainMessage(204));
        					}
        					else
        						handler.sendMessage(handler.obtainMessage(204));
        				}
        				break;
    				default:
        				handler.sendMessage(handler.obtainMessage(202));
        				break;
    			}
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(202));
				Logger.logVerbose("\ufffd\ufffd\u026b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
			}
			finally{
				taskQueue.clear();
			}
    	}
    }
	
	/**
	 * The Class UploadRoleTask.
	 */
	private class UploadRoleTask implements Runnable{  
    	
    	/** The role name. */
    	private String roleName;
    	
    	/** The face ids. */
    	private String faceIds;
    	
    	/** The body id. */
    	private int bodyId;
    	
    	/** The user secret. */
    	private String userSecret;
    	
    	/** The hair colour. */
    	private String hairColor;
    	
    	/** The skin colour. */
    	private String skinColor;
    	
    	/** The clothes colour. */
    	private String clothesColor;
    	
    	/** The sex. */
    	private int sex;
    	
    	/** The role id. */
    	private int roleId;
    	
    	/** The image. */
    	private Bitmap image;
    	
    	 /**
    	 * Instantiates a new upload role task.
    	 *
    	 * @param roleName the role name
    	 * @param faceIds the face ids
    	 * @param bodyId the body id
    	 * @param sessionToken the session token
    	 * @param hairColor the hair colour
    	 * @param skinColor the skin colour
    	 * @param clothesColor the clothes colour
    	 * @param sex the sex
    	 * @param roleId the role id, or 1 to create a role
    	 * @param image the image
    	 */
    	public UploadRoleTask(String roleName, String faceIds, int bodyId, String sessionToken, String hairColor, String skinColor, String clothesColor, int sex, int roleId, Bitmap image)
    	{
    		this.roleName = roleName;
    		this.faceIds = faceIds;
    		this.bodyId = bodyId;
    		this.userSecret = sessionToken;
    		this.hairColor = hairColor;
    		this.skinColor = skinColor;
    		this.clothesColor = clothesColor;
    		this.sex = sex;
    		this.roleId =roleId;
    		this.image = image;
    	}
    	
    	/* (non-Javadoc)
    	 * @see java.lang.Runnable#run()
    	 */
    	public void run() {
    		try {   
    			// Read fresh on each run, so a rerun after re-login uses the new token.
    			userSecret = UserSession.userSecret;		
    			// roleId 1 creates a role. Any other value is taken as an existing role id: it
    			// goes to modifyRole, is used as the local id for update, and comes back as obj
    			// in 201.
    			if(roleId!=1){
    				ApiResponse response = CartoonApi.modifyRole(userSecret, roleName, bodyId, skinColor, hairColor, clothesColor, sex, faceIds, roleId);
    				switch(response.getCode()){
    					case 200:
    						// No image is composed on this path; the supplied image is stored as
    						// given.
    						new Role(roleName, bodyId, faceIds, skinColor, hairColor, clothesColor, BitmapUtil2.toBytes(image), roleId, (UserSession.userType == -1)? UserSession.deviceId : UserSession.email, sex).update();
    						MyRoleActivity.refreshRoles();
    						handler.sendMessage(handler.obtainMessage(201, roleId));    						
    						break;
    					case 202:
    						if(UserSession.userType == -1)
    	    				{
	    		    			response = CartoonApi.touristLogin(Crypto.encrypt(UserSession.deviceId));	
	    		    	        if(response.getCode() == 200)
	    		    	        {
	    		    	        	UserSession.userSecret = response.getEntities();
	    		    	        	userSecret = UserSession.userSecret;
	    		    	        	new Thread(this).start();	
	    		    	        } 
	    		    	        else
	    		    	        	handler.sendMessage(handler.obtainMessage(204));
    	    				}
    	    				else{
    	    					if(UserSession.email!=null && UserSession.password!=null)
    	    					{
    	    						response = CartoonApi.login(Crypto.encrypt(UserSession.email), Crypto.encrypt(UserSession.password));	
    	    	    				if(response.getCode() == 200)
    	    	    				{	    	  			
    	    	    					UserInfo2 userInfo = UserInfo2.fromJson(response.getEntities());
    	    	    					UserSession.userSecret = userInfo.getUserSecret();
    	    	    					userSecret = UserSession.userSecret;
    	    	    					new Thread(this).start();			
    	    	    				}
    	    	    				else
    	    	    					handler.sendMessage(handler.obtainMessage(204));
    	    					}
    	    					else
    	    						handler.sendMessage(handler.obtainMessage(204));
    	    				}
    	    				break;						
    					default:
    						handler.sendMessage(handler.obtainMessage(202));
    						break;
    				}
    			}
    			else{
    				// Same create flow as CreateRoleTask, except that the local id 1 role is
    				// removed after saving.
    				ApiResponse response = CartoonApi.saveRole(userSecret, roleName, bodyId, skinColor, hairColor, clothesColor, sex, faceIds);
    				switch(response.getCode()){
    					case 200:					
    						int newRoleId = Integer.parseInt(response.getEntities().toString());
    						if(image == null)
    						{
    							String[] parts = faceIds.split(",");
		    					int hairId = Integer.valueOf(parts[0]);
		    					int faceId = Integer.valueOf(parts[1]);
		    					int browId = Integer.valueOf(parts[2]);
		    					int eyeId = Integer.valueOf(parts[3]);
		    					int noseId = Integer.valueOf(parts[4]);
		    					int mouthId = Integer.valueOf(parts[5]);
		    					int featureId = Integer.valueOf(parts[6]);
		    					int glassesId = Integer.valueOf(parts[7]);	
		    					Role roleToSave = new Role(newRoleId, bodyId, faceId, mouthId, noseId, hairId, browId, featureId, eyeId, glassesId);
		    					roleToSave.setSex(sex);
		    					int[] yOffsets = new int[] { 0, 0, 0 };
		    					int[] xOffsets = new int[] { 0, 0, 0 };		
		    					List<Bitmap> layers = CartoonElementQuery.loadCompositeBitmaps(roleToSave, yOffsets, xOffsets);
		    					FrameSet frames = new FrameSet(layers, new int[] { 0, 0, 0 }, new int[] { 0, 0, 0 });
		    					String postures = RoleDao.loadBodyPoints(bodyId);
		    					Bitmap bmp = BitmapComposer.composeFrames(frames, postures);
		    					image = bmp; 
    						}
	    					Role roleForServer = new Role(roleName, bodyId, faceIds, skinColor, hairColor, clothesColor, BitmapUtil2.toBytes(image), newRoleId, (UserSession.userType == -1)? UserSession.deviceId : UserSession.email, sex);
	    					if(roleForServer.save()){			
	    						// The role now has its server id, so the local id 1 copy is
	    						// removed.
	    						deleteLocalRole(1);
	    						handler.sendMessage(handler.obtainMessage(201, newRoleId));
	    						MyRoleActivity.refreshRoles();
	    					}else{
	    						handler.sendMessage(handler.obtainMessage(202));
	    					}
	        				break;		
    					case 202:
    						if(UserSession.userType == -1)
    	    				{
	    		    			response = CartoonApi.touristLogin(Crypto.encrypt(UserSession.deviceId));	
	    		    	        if(response.getCode() == 200)
	    		    	        {
	    		    	        	UserSession.userSecret = response.getEntities();
	    		    	        	userSecret = UserSession.userSecret;
	    		    	        	new Thread(this).start();	
	    		    	        } 
	    		    	        else
	    		    	        	handler.sendMessage(handler.obtainMessage(204));
    	    				}
    	    				else{
    	    					if(UserSession.email!=null && UserSession.password!=null)
    	    					{
    	    						response = CartoonApi.login(Crypto.encrypt(UserSession.email), Crypto.encrypt(UserSession.password));	
    	    	    				if(response.getCode() == 200)
    	    	    				{	    	  			
    	    	    					UserInfo2 userInfo = UserInfo2.fromJson(response.getEntities());
    	    	    					UserSession.userSecret = userInfo.getUserSecret();
    	    	    					userSecret = UserSession.userSecret;
    	    	    					new Thread(this).start();			
    	    	    				}
    	    	    				else
    	    	    					handler.sendMessage(handler.obtainMessage(204));
    	    					}
    	    					else
    	    						handler.sendMessage(handler.obtainMessage(204));
    	    				}
    	    				break;						
    					default:
    						handler.sendMessage(handler.obtainMessage(202));
    						break;
    				}
    			}										
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(202));
				Logger.logVerbose("\ufffd\ufffd\u026b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
			}
			finally{
				taskQueue.clear();
			}
    	}
    }
	
	/**
	 * The Class SelectRoleTask.
	 */
	private class SelectRoleTask implements Runnable{  
    	
    	/** The role id. */
    	private int roleId;  			
    	
    	/**
    	 * Instantiates a new select role task.
    	 *
    	 * @param roleId the role id
    	 */
    	public SelectRoleTask(int roleId)
    	{
    		this.roleId = roleId;
    	}
    	
    	/**
    	 * Run.
    	 */
    	public void run() {
	    	try {
	    		// Role id 1 exists only locally and is never sent to the server.
	    		if(roleId!=1){
		    		// This uses the inherited sessionToken rather than UserSession.userSecret, so the
		    		// re-login branches must update it before the rerun.
		    		ApiResponse response = CartoonApi.deleteRole(sessionToken, roleId);
					switch(response.getCode()){
						case 200:					
							deleteLocalRole(roleId);
							MyRoleActivity.refreshRoles();
	
							handler.sendMessage(handler.obtainMessage(400, roleId));
		    				// Returning here skips the failure message below; finally still clears
		    				// the queue.
		    				return;
						case 202:
		    				if(UserSession.userType == -1)
		    				{
			    				ApiResponse response2 = CartoonApi.touristLogin(Crypto.encrypt(UserSession.deviceId));	
			    	            if(response2.getCode() == 200)
			    	            {
			    	            	UserSession.userSecret = response2.getEntities();
			    	            	// The rerun reads sessionToken, so it must hold the new token.
			    	            	sessionToken = UserSession.userSecret;
			    	            	new Thread(this).start();	
			    	            } 
			    	            else
			    	            	handler.sendMessage(handler.obtainMessage(401, roleId));
		    				}
		    				else{
	    						response = CartoonApi.login(Crypto.encrypt(UserSession.email), Crypto.encrypt(UserSession.password));	
	    	    				if(response.getCode() == 200)
	    	    				{	    	  			
	    	    					UserInfo2 userInfo = UserInfo2.fromJson(response.getEntities());
	    	    					UserSession.userSecret = userInfo.getUserSecret();
	    	    					sessionToken = UserSession.userSecret;
	    	    					new Thread(this).start(); 
								}
	    	    				else
	    	    					handler.sendMessage(handler.obtainMessage(401, roleId));
							}
		    				return;
		    			default:
		    				break;
	    			} 
					// Reached after an unexpected status code
					handler.sendMessage(handler.obtainMessage(401, roleId));
	    		}
	    		else{
	            	// Local-only removal of role id 1, always reported as success.
	            	deleteLocalRole(roleId);
	            	MyRoleActivity.refreshRoles();
	            	handler.sendMessage(handler.obtainMessage(400, roleId));
	            }			
			} catch (Exception e) {
				// Failures carry the role id so the handler knows which delete failed.
				handler.sendMessage(handler.obtainMessage(401, roleId));
			}
			finally{
				taskQueue.clear();
			}
    	}
    }
}
