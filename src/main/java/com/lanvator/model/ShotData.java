/*
 * Holds one shot of a cartoon: background, foreground, scene, frame, role, action and expression
 * ids, the shot text and camera parameters. buildDescription packs these into a '#'-separated
 * string whose field order depends on cameraType, and parseDescription reads the same order back.
 * Because of this, cameraType must be set before setDescription, and the two switches must change
 * together. toJson and fromJson give a second, keyed form of the id fields, text, roleNames,
 * transitions and showRoleName. setText strips '#' so the text can never add a separator and shift
 * the fields after it.
 */
package com.lanvator.model;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

import com.lanvator.cartoon.model.CartoonParams;

/**
 * 镜头
 *
 */
public class ShotData {
	// 镜头类型
	private int cameraType = 0;		
	/**
	 * mode is kept only through its getter and setter, and time is read only by toString.
	 */
	private int mode = 0;
	private int time = 0;
	private String description;
	private int duration;
	
	// 场景名称
	private String sceneName;
	// 缩略图
	private Bitmap thumbnail;
	
	// 镜头图像
	private String cameraImage;
	private String remoteSrc;
		
	// 场景Id
	private int sceneId;
	// 背景Id
	private int backgroundId;
	// 前景Id
	private int foregroundId;
	// 单帧Id
	private int singleFrameId;
	// 分镜Id
	private int renderingId;
	// 镜头文字
	private String text;	
		
	// 姿势Id
	private int actionId;
	// 姿势Id2
	private int actionId2;
	// 表情Id
	private int expressionId;
	// 表情Id2
	private int expressionId2;
	// 角色Id1
	private int role1Id;	
	// 角色Id2
	private int role2Id;
	//CartoonParam
	private CartoonParams camera;
	//sequence
	private int sequence;
	//transitions
	private int transitions;
	//show role name
	private int showRoleName;
	//role names
	private String roleNames;

    /**
     * Only sets cameraType; every other field keeps its Java default (0 or null) until set.
     * fromJson starts from ShotData(0) and then overwrites cameraType from the JSON.
     */
    public ShotData(int cameraType)
    {
    	this.cameraType=cameraType;
    }
	
	/**
	 * cameraType and sequence stay 0. text is stored through setText, with the same '#', '-' and '='
	 * stripping.
	 */
	public ShotData(
			int _backgroundId,
			int _foregroundId, 
			int _sceneId, 
			int _singleFrameId, 
			int _actionId, 
			int _expressionId,
			int _renderingId,
			int _role1Id,
			int _role2Id,
			String _text,
            Bitmap _thumbnail,
            CartoonParams _camera,
            int _actionId2,
			int _expressionId2,
			String _roleNames,
			int _transitions,
		    int _showRoleName
            )
	{
		this.backgroundId = _backgroundId;
		this.foregroundId = _foregroundId;
		this.sceneId = _sceneId;
		this.singleFrameId = _singleFrameId;
		this.actionId = _actionId;
		this.expressionId = _expressionId;
		this.renderingId=_renderingId;
		this.role1Id=_role1Id;
		this.role2Id=_role2Id;
		setText(_text);
		this.thumbnail=_thumbnail;	
		this.camera=_camera;
		this.actionId2=_actionId2;
		this.expressionId2=_expressionId2;
		this.transitions=_transitions;
		this.showRoleName=_showRoleName;
		this.roleNames=_roleNames;
	}
		
	/**
	 * 场景名称
	 */
	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public CartoonParams getCamera() {
		return camera;
	}

	public void setCamera(CartoonParams camera) {
		this.camera = camera;
	}

	/**
	 * Writes the id fields, text, roleNames, transitions and showRoleName under fixed keys.
	 * sequence, mode, sceneName, duration and camera are not included, so they do not survive a
	 * toJson/fromJson round trip. getRoleNames turns a null roleNames into "".
	 */
	public String toJson() throws JSONException {
        JSONObject ret = new JSONObject();
        ret.put("cameraType",cameraType);
        ret.put("backgroundId",backgroundId);
        ret.put("foregroundId",foregroundId);
        ret.put("role1Id",role1Id);
        ret.put("role2Id",role2Id);
        ret.put("actionId",actionId);
        ret.put("actionId2", actionId2);
        ret.put("expressionId",expressionId);
        ret.put("expressionId2", expressionId2);
        ret.put("renderingId", renderingId);
        ret.put("sceneId",sceneId);
        ret.put("singleFrameId",singleFrameId);
        ret.put("text", getText());
        ret.put("roleNames",getRoleNames());
        ret.put("transitions", transitions);
        ret.put("showRoleName", showRoleName);
        return ret.toString();
    }

    /**
     * Returns null for null input. Every key written by toJson is required, because getInt and
     * getString throw JSONException when a key is missing. The text passes through setText, so any
     * '#', '-' or '=' in the JSON is removed.
     */
    public static ShotData fromJson(String json) throws JSONException {
        if(json == null)
            return null;
        JSONObject obj=new JSONObject(json);
        ShotData data = new ShotData(0);
        data.setActionId(obj.getInt("actionId"));
        data.setActionId2(obj.getInt("actionId2"));
        data.setBackgroundId(obj.getInt("backgroundId"));
        data.setCameraType(obj.getInt("cameraType"));
        data.setExpressionId(obj.getInt("expressionId"));
        data.setExpressionId2(obj.getInt("expressionId2"));
        data.setForegroundId(obj.getInt("foregroundId"));
        data.setRenderingId(obj.getInt("renderingId"));
        data.setRole1Id(obj.getInt("role1Id"));
        data.setRole2Id(obj.getInt("role2Id"));
        data.setSceneId(obj.getInt("sceneId"));
        data.setSingleFrameId(obj.getInt("singleFrameId"));
        data.setText(obj.getString("text"));
        data.setTransitions(obj.getInt("transitions"));
        data.setShowRoleName(obj.getInt("showRoleName"));
        data.setRoleNames(obj.getString("roleNames"));
        return data;
    }
	
	/**
	 * 镜头类型
	 */
	public int getCameraType() {
		return cameraType;
	}

	/**
	 * 镜头类型
	 */
	public void setCameraType(int cameraType) {
		this.cameraType = cameraType;
	}
	
	/**
	 * 时长
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * 时长
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	/**
	 * A null value is replaced by "" and that "" is stored back into the field.
	 */
	public String getRemoteSrc() {
		if(remoteSrc==null)
		{
			remoteSrc="";
		}
		return remoteSrc;
	}

	/**
	 * 远程地址
	 */
	public void setRemoteSrc(String remoteSrc) {
		this.remoteSrc = remoteSrc;
	}
	
	/**
	 * 镜头数据
	 */
	public String getDescription() {
		// Rebuilds description from the current fields on every call, replacing any string given
		// to setDescription. For a cameraType outside 0 to 6, the previous description (possibly
		// null) is returned unchanged.
		buildDescription();
		return description;
	}
	
	/**
	 * 拼接镜头摘要（数据），字段以#分隔
	 */
	private void buildDescription(){
		switch (cameraType) {
		// 场景
		case 0:
			// Example: backgroundId 4, foregroundId 9, renderingId 2, text "hi", sequence 1 and
			// transitions 0 give "4#9#2#hi#1#0".
			description =backgroundId+"#"+foregroundId+"#"+renderingId+"#"+getText()+"#"+sequence+"#"+transitions;
			break;
			
		case 1:
			description =sceneId+"#"+foregroundId+"#"+renderingId+"#"+getText()+"#"+sequence+"#"+transitions;
			break;
		//单帧动画
		case 2:		
			description =singleFrameId+"#"+renderingId+"#"+getText()+"#"+sequence+"#"+transitions;
			break;
		//单个角色
		case 3:
			// A missing camera is replaced by a default CartoonParams and kept, so reading the
			// description can change the object.
			if(camera==null)
			{
				camera=new CartoonParams();
			}
			description =role1Id+"#"+backgroundId+"#"+foregroundId+"#"+actionId+"#"+expressionId+"#"+renderingId+"#"+getText()+"#"
					+camera.getIsLianxu()+"#"+camera.getRx()+"#"+camera.getRy()+"#"+camera.getRz()
					+"#"+camera.getJx()+"#"+camera.getJy()+"#"+camera.getJz()+"#"+sequence+"#"+getRoleNames()+"#"+transitions+"#"+showRoleName;
			break;
		// Carries the same ids as type 3 minus background and camera, but in a different order,
		// with expression before action. parseDescription case 4 follows this order.
		case 4:
			description =role1Id+"#"+expressionId+"#"+actionId+"#"+foregroundId+"#"+renderingId+"#"+getText()+"#"+sequence+"#"+getRoleNames()+"#"+transitions+"#"+showRoleName;
			break;
		//双个角色
		case 5:
			if(camera==null)
			{
				camera=new CartoonParams();
			}
			// Twenty-one fields. Index 17 is getJ1or2, and roleNames is not written for this
			// type.
			description =role1Id+"#"+role2Id+"#"+backgroundId+"#"+foregroundId+"#"+actionId+"#"+expressionId
					+"#"+actionId2+"#"+expressionId2+"#"+renderingId+"#"+getText()+"#"
					+camera.getIsLianxu()+"#"+camera.getRx()+"#"+camera.getRy()+"#"+camera.getRz()
					+"#"+camera.getJx()+"#"+camera.getJy()+"#"+camera.getJz()+"#"+camera.getJ1or2()+"#"+sequence+"#"+transitions+"#"+showRoleName;
			break;	
		case 6:
			// Only type 6 carries sceneName, placed between foregroundId and renderingId.
			description =backgroundId+"#"+foregroundId+"#"+sceneName+"#"+renderingId+"#"+getText()+"#"+sequence+"#"+transitions+"#"+showRoleName;
			break;
		}		
	}
	
	/**
	 * 镜头数据
	 */
	public void setDescription(String _description) {
		// Stores the string, then fills the fields from it according to the current cameraType.
		// Any exception, such as a bad number or too few fields, is swallowed. Fields parsed
		// before the failure keep their new values, and the rest keep their old ones.
		this.description=_description;
		try
    	{
    		parseDescription();
    	}catch (Exception ex){}
	}
	
	
	/**
	 * 拆分镜头数据
	 */
	private void parseDescription(){
		// String.split drops trailing empty strings, but an empty text in the middle still yields
		// an empty element, so "4#9#2##1#0" gives text "" at index 3.
		String[] arg= description.split("#");
		switch (cameraType) {
		// 场景
		case 0:
			backgroundId=Integer.valueOf(arg[0]);
			foregroundId=Integer.valueOf(arg[1]);
			renderingId=Integer.valueOf(arg[2]);
			if(arg.length>3)
			{
				text=arg[3];
			}
			else
			{
				text="";
			}			
			sequence=Integer.valueOf(arg[4]);
			if(arg.length>5)
			{
				transitions=Integer.parseInt(arg[5]);
			}
			
			break;
			
		case 1:
			sceneId=Integer.valueOf(arg[0]);
			foregroundId=Integer.valueOf(arg[1]);
			renderingId=Integer.valueOf(arg[2]);
			if(arg.length>3)
			{
				text=arg[3];
			}
			else
			{
				text="";
			}			
			sequence=Integer.valueOf(arg[4]);
			if(arg.length>5)
			{
				transitions=Integer.parseInt(arg[5]);
			}
			break;
		//单帧动画
		case 2:
			// Example: "7#3#hi#1#0" gives singleFrameId 7, renderingId 3, text "hi", sequence 1
			// and transitions 0. With only four fields, transitions keeps its previous value.
			singleFrameId=Integer.valueOf(arg[0]);
			renderingId=Integer.valueOf(arg[1]);
			if(arg.length>2)
			{
				text=arg[2];
			}
			else
			{
				text="";
			}
			sequence=Integer.valueOf(arg[3]);
			if(arg.length>4)
			{
				transitions=Integer.parseInt(arg[4]);
			}
			break;
		//单个角色
		case 3:	
			role1Id=Integer.valueOf(arg[0]);
			backgroundId=Integer.valueOf(arg[1]);
			foregroundId=Integer.valueOf(arg[2]);
			actionId=Integer.valueOf(arg[3]);
			expressionId=Integer.valueOf(arg[4]);
			renderingId=Integer.valueOf(arg[5]);
			// For this type the text is read at index 6 with no length check.
			text=arg[6];
			// Indices 7 to 13 build the camera, with ints and floats in the positions where
			// buildDescription wrote the matching getters. The last argument is the constant 1,
			// since type 3 strings carry no getJ1or2 field.
			camera=new CartoonParams(
					Integer.valueOf(arg[7]),
					Integer.valueOf(arg[8]),
					Integer.valueOf(arg[9]),
					Float.valueOf(arg[10]),
					Integer.valueOf(arg[11]),
					Integer.valueOf(arg[12]),
					Float.valueOf(arg[13]),
					1
					);		
			sequence=Integer.valueOf(arg[14]);
			// A 15-field string leaves roleNames, transitions and showRoleName unchanged. When
			// index 15 exists, indices 16 and 17 are read as well.
			if(arg.length>15)
			{
				roleNames=arg[15];
				transitions=Integer.parseInt(arg[16]);
				showRoleName=Integer.parseInt(arg[17]);
			}
			break;
		case 4:
			role1Id=Integer.valueOf(arg[0]);
			expressionId=Integer.valueOf(arg[1]);
			actionId=Integer.valueOf(arg[2]);
			foregroundId=Integer.valueOf(arg[3]);
			renderingId=Integer.valueOf(arg[4]);
			if(arg.length>5)
			{
				text=arg[5];
			}
			else
			{
				text="";
			}
			sequence=Integer.valueOf(arg[6]);
			if(arg.length>7)
			{
				roleNames=arg[7];
				transitions=Integer.parseInt(arg[8]);
				showRoleName=Integer.parseInt(arg[9]);
			}
			break;
		//双个角色
		case 5:
			role1Id=Integer.valueOf(arg[0]);
			role2Id=Integer.valueOf(arg[1]);
			backgroundId=Integer.valueOf(arg[2]);
			foregroundId=Integer.valueOf(arg[3]);
			actionId=Integer.valueOf(arg[4]);
			expressionId=Integer.valueOf(arg[5]);
			actionId2=Integer.valueOf(arg[6]);
			expressionId2=Integer.valueOf(arg[7]);			
			renderingId=Integer.valueOf(arg[8]);	
			text=arg[9];			
			// Indices 10 to 17 build the camera, including getJ1or2 at 17, in the order that case
			// 5 of buildDescription writes them.
			camera=new CartoonParams(
					Integer.valueOf(arg[10]),
					Integer.valueOf(arg[11]),
					Integer.valueOf(arg[12]),
					Float.valueOf(arg[13]),
					Integer.valueOf(arg[14]),
					Integer.valueOf(arg[15]),
					Float.valueOf(arg[16]),
					Integer.valueOf(arg[17]) 
					);
			sequence=Integer.valueOf(arg[18]);
			// A 19-field string leaves transitions and showRoleName unchanged. Otherwise they are
			// read from indices 19 and 20.
			if(arg.length>19)
			{
				transitions=Integer.parseInt(arg[19]);
				showRoleName=Integer.parseInt(arg[20]);
			}
			break;
		case 6:
			backgroundId=Integer.valueOf(arg[0]);
			foregroundId=Integer.valueOf(arg[1]);
			sceneName=arg[2];
			renderingId=Integer.valueOf(arg[3]);
			text=arg[4];
			sequence=Integer.valueOf(arg[5]);
			if(arg.length>6)
			{
				transitions=Integer.parseInt(arg[6]);
				showRoleName=Integer.parseInt(arg[7]);
			}
			break;
		}		
	}

	/**
	 * 场景动画图像
	 */
	public String getCameraImage() {
		// Returns "" for null without storing it, unlike getRemoteSrc and getRoleNames.
		return cameraImage==null?"":cameraImage;
	}

	/**
	 * 场景动画图像
	 */
	public void setCameraImage(String _cameraImage) {
		this.cameraImage=_cameraImage;
	}
	
	public int getBackgroundId() {
		return backgroundId;
	}

	public void setBackgroundId(int backgroundId) {
		this.backgroundId = backgroundId;
	}

	public int getForegroundId() {
		return foregroundId;
	}

	public void setForegroundId(int foregroundId) {
		this.foregroundId = foregroundId;
	}
	
	public int getSceneId() {
		return sceneId;
	}

	public void setSceneId(int value) {
		this.sceneId = value;
	}
	
	public int getSingleFrameId() {
		return singleFrameId;
	}

	public void setSingleFrameId(int value) {
		this.singleFrameId = value;
	}

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int value) {
		this.actionId = value;
	}
	
	public int getExpressionId() {
		return expressionId;
	}

	public void setExpressionId(int value) {
		this.expressionId = value;
	}

	public int getRenderingId() {
		return renderingId;
	}

	public void setRenderingId(int value) {
		this.renderingId = value;
	}
	
	public int getActionId2() {
		return actionId2;
	}

	public void setActionId2(int value) {
		this.actionId2 = value;
	}
	
	public int getExpressionId2() {
		return expressionId2;
	}

	public void setExpressionId2(int value) {
		this.expressionId2 = value;
	}

	public int getRole1Id() {
		return role1Id;
	}

	public void setRole1Id(int value) {
		this.role1Id = value;
	}	
	
	public int getRole2Id() {
		return role2Id;
	}

	public void setRole2Id(int value) {
		this.role2Id = value;
	}	
	
	public String getText() {
		return text==null?"":text;
	}
	
	public void setText(String _text) {
		if(_text==null)
		{
			_text="";
		}
		this.text = _text.replaceAll("\uff1b", ";")
        		.replaceAll("#", "")
        		.replaceAll("-", "")
				.replaceAll("=", "");
	}
	
	/**
	 * Uses the description field as last built or set, without calling buildDescription, so field
	 * changes made since then are not reflected. A null cameraImage or remoteSrc is written as the
	 * word null inside quotes.
	 */
	public String toString() {
		// 镜头类型
		return "{\"cameraType\":"+cameraType+",\"time\":\""+time+"\",\"cameraDescription\":\""+description+"\",\"duration\":"+duration+",\"cameraImage\":\""+cameraImage+"\",\"remoteSrc\":\""+remoteSrc+"\"}";
	}

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap value) {
        thumbnail = value;
    }

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getTransitions() {
		return transitions;
	}

	public void setTransitions(int transitions) {
		this.transitions = transitions;
	}	
	
	public int getShowRoleName() {
		return showRoleName;
	}

	public void setShowRoleName(int showRoleName) {
		this.showRoleName = showRoleName;
	}

	public String getRoleNames() {
		// A null value is replaced by "" and stored, so the description and the JSON carry an
		// empty string here rather than the word null.
		if(roleNames==null)
			roleNames="";
		return roleNames;
	}

	public void setRoleNames(String roleNames) {
		this.roleNames = roleNames;
	}
}
