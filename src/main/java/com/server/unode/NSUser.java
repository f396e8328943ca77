/*
 * Holds one user's profile and account values plus two independent bit sets: flags, which
 * getUserInfo copies out, and the package-private runFlags, which it does not. Bits are added,
 * removed and tested by mask through setFlags/clearFlags/checkFlags and the matching run-flag
 * methods, and update() only sets RUN_FLAG_UPDATED. toDId turns a cid into an int id by
 * subtracting one of two ServerConfig bases. The login hooks here either return true or do
 * nothing.
 */
package com.server.unode;

import com.lx.service.PipeKey;
import com.server.ServerConfig;
import com.server.UserInfo;

public class NSUser {
	public static final int	FLAG_PHONE_VERIFIED		=  1;
	public static final int	FLAG_IDCARD_VERIFIED	=  2;
	public static final int	FLAG_LOGINED			= 16;
	/**
	 * Each flag is one bit: 1, 2 and 16 are bits 0, 1 and 4, and 16777216 is bit 24, so flags can
	 * hold several of them at once.
	 */
	public static final int	FLAG_ZONE_MANAGER		= 16777216;

	/**
	 * -1 has all 32 bits set, so checkFlags(FLAG_TO_CLIENT) passes only when every bit of flags is
	 * set.
	 */
	public static final int	FLAG_TO_CLIENT			= -1;
	
	public long	uid, guid, cid;
	public int		flags;
	/**
	 * A bit set separate from flags that is tested with the RUN_FLAG_* masks.
	 */
	int		runFlags;
	public String	name, password, phone;
	public String	nickname, mail, idCard, idImg, des;
	public String	headImg, backImg;
	public String	qrcode;
	public int		vip, score, sex, age;
	public long	money, createAt, modifyAt, zid;
	public long	birth;
	public boolean	isFirstLogin = false;
	
	public static final int RUN_FLAG_UPDATED = 1;
	public static final int RUN_FLAG_FIRST_LOGIN = 2;
	
	public PipeKey	upAddress;
	
	public long getUid(){
		return uid;
	}
	public long getGuid(){
		return guid;
	}
	public boolean getIsFirstLogin() {
		return isFirstLogin;
	}
	public String getNickName(){
		return nickname;
	}
	public String getPassword(){
		return password;
	}
	public String getPhone() {
		return phone;
	}
	
	public String getIdCard() {
		return idCard;
	}
	
	public String getIdImg() {
		return idImg;
	}
	
	public String getMain() {
		return mail;
	}
	
	public String getDes() {
		return des;
	}
	public int getVip() {
		return vip;
	}
	public int getScore() {
		return score;
	}
	public long getMoney() {
		return money;
	}
	public String getQcode() {
		return qrcode;
	}
	public int getSex() {
		return sex;
	}
	public int getAge() {
		return age;
	}
	public long getBirth() {
		return birth;
	}
	public long getZid() {
		return zid;
	}
	public String getHeadImg() {
		return headImg;
	}
	public String getBackImg() {
		return backImg;
	}
	public int getFlags() {
		return flags;
	}
	public long getCreateAt() {
		return createAt;
	}
	public long getModifyAt() {
		return modifyAt;
	}
	
	/**
	 * Passes only if every bit of the mask is set. With flags = 17, checkFlags(16) and
	 * checkFlags(17) are true but checkFlags(18) is false, and a mask of 0 always passes.
	 */
	public boolean checkFlags(int flags){
		if ((this.flags & flags) == flags)
			return true;
		else
			return false;
	}
	
	public void setFlags(int flags){
		this.flags |= flags;
	}
	
	public void clearFlags(int flags){
		this.flags &= ~flags;
	}
	
	public boolean isOnline(){
		if ((flags & FLAG_LOGINED)  == FLAG_LOGINED)
			return true;
		return false;
	}

	public boolean checkRunFlags(int flags){
		if ((runFlags & flags) == flags)
			return true;
		else
			return false;
	}
	
	public int getVipLevel() {
		return 0;
	}
	
	
	public void setRunFlags(int flags){
		runFlags |= flags;
	}
	
	public void clearRunFlags(int flags){
		runFlags &= ~flags;
	}
	

	/**
	 * The boolean from loginOkCheck is discarded, and loginOkCheck here always returns true.
	 */
	public void loginedProcess(){
		loginOkCheck();
	}

	public boolean loginOkCheck(){
		return true;
	}
	
	public void loginError(String err){
	}
	
	public void loginError(int errorCode){
	}
	
	
	public long getCid() {
		return cid;
	}
	
	public String getName() {
		return name;
	}
	
	public int getDid() {
		return toDId(cid);
	}
	
	// server ids start at the higher base, client ids at the lower one
	static public int toDId(long cid){
		if (cid >= ServerConfig.USER_UID_CHANGE)
			cid -= ServerConfig.USER_UID_CHANGE;
		else
			cid -= ServerConfig.USER_CID_CHANGE;
		// The remainder keeps the low ten decimal digits of the offset before narrowing to int.
		// For example, an offset of 10,000,000,123 gives 123.
		return (int)(cid % 10000000000L);
	}
	
	public void logout() {
	}

	/**
	 * Only marks the object with RUN_FLAG_UPDATED; nothing is stored or sent here.
	 */
	public void update(){
		setRunFlags(RUN_FLAG_UPDATED);
	}
	
	/**
	 * Builds a new UserInfo; password, idCard, idImg, money, vip, score, cid, createAt and
	 * modifyAt are not copied.
	 */
	public UserInfo getUserInfo(){
		UserInfo user = new UserInfo();
		user.uid = uid;
		user.guid = guid;
		user.zid = zid;
		user.name = name;
		user.nickname = nickname;
		user.phone = phone;
		user.headImg = headImg;
		user.backImg = backImg;
		user.mail = mail;
		user.des = des;
		user.sex = sex;
		user.age = age;
		user.birth = birth;
		user.qrcode = qrcode;
		user.flags = flags;
		return user;
	}
}
