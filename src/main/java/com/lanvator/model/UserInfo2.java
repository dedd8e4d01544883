/*
 * Holds one user's account data: id, login email, password, nickname, secret, type and the two
 * stop fields, all kept as strings except id and type. fromJson fills every one of these except
 * the password from a JSON object with capitalised keys; the password is set only through its
 * setter. Any failure during parsing is rethrown unchanged but unchecked through sneakyThrow, so
 * fromJson needs no throws clause.
 */
package com.lanvator.model;

import org.json.JSONObject;

/**
 * 用户信息
 *
 */
public class UserInfo2 {
	/**
	 * 用户Id
	 */
	private int id;
	/**
	 * 用户登陆名
	 */
	private String email;
	/**
	 * 密码
	 */
	private String password;
	/**
	 * 用户昵称
	 */
	private String nickName;
	/**
	 * 用户密钥
	 */
	private String userSecret;
	/**
	 * 用户类型
	 */
	private int userType;
	/**
	 * 禁止登陆时间
	 */
	private String stopTime;
	/**
	 * 禁止日期
	 */
	private String stopDate;
	
	/**
	 * 用户Id
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * 用户昵称
	 */
	public String getNickName() {
		return nickName;
	}
	
	/**
	 * 用户昵称
	 */
	public void setNickName(String _nickName) {
		this.nickName = _nickName;
	}
	
	/**
	 * 用户Id
	 */
	public void setId(int _id) {
		this.id = _id;
	}
	/**
	 * 用户登陆名
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * 用户登陆名
	 */
	public void setEmail(String _email) {
		this.email = _email;
	}

	/**
	 * 密码
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * 密码
	 */
	public void setPassword(String _password) {
		this.password = _password;
	}

	/**
	 * 用户密钥
	 */
	public String getUserSecret() {
		return userSecret;
	}
	/**
	 * 用户密钥
	 */
	public void setUserSecret(String _userSecret) {
		this.userSecret = _userSecret;
	}
	/**
	 * 用户类型
	 */
	public int getUserType() {
		return userType;
	}
	/**
	 * 用户类型
	 */
	public void setUserType(int _userType) {
		this.userType = _userType;
	}

	/**
	 * 禁止登陆时间
	 */
	public String getStopTime() {
		return stopTime;
	}
	/**
	 * 禁止登陆时间
	 */
	public void setStopTime(String _stopTime) {
		this.stopTime = _stopTime;
    }    
	
	
	/**
	 * 禁止登陆日
	 */
	public String getStopDate() {
		return stopDate;
	}
	/**
	 * 禁止登陆日
	 */
	public void setStopDate(String _stopDate) {
		this.stopDate = _stopDate;
	}

	/**
	 * 从JSON解析用户信息，解析异常原样抛出
	 */
	public static UserInfo2 fromJson(String json) {
		try
		{
			UserInfo2 info=new UserInfo2();
			
			JSONObject obj=new JSONObject(json);

			info.setId(obj.getInt("Id"));
			info.setEmail(obj.getString("Email"));	
			info.setUserType(obj.getInt("UserType"));			
			info.setStopTime(obj.getString("StopTime"));
			info.setStopDate(obj.getString("StopDate"));
			info.setUserSecret(obj.getString("UserSecret"));
			info.setNickName(obj.getString("NickName"));
			return info;
			
		}
		catch(Throwable ex)
		{
			// Writing throw before the call tells the compiler this path ends, since sneakyThrow
			// never actually returns.
			throw sneakyThrow(ex);
		}	
	}

	/**
	 * 不声明地抛出受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, and the cast is erased at runtime,
		// so the original checked exception propagates without being declared.
		throw (T) thrown;
	}
}
