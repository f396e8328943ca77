package com.server;

/**
 * Plain holder with public fields and no checks, so callers must keep the values consistent.
 */
public class UserInfo {
	//基本信息
	public long uid; //用户id zone id + userid
	public long zid; //用户id所属区域
	public long guid; //用户短id
	public String name; //姓名
	public String nickname; //昵称
	public String qrcode; //二维码
	public String des; //用户描述
	public int age; //用户年龄
	public int sex; //用户性别1 男 2 女
	public long birth; //用户出生日期
	public String headImg; //用户头像id
	public String backImg; //用户背景图id

	public String phone; //电话号码
	public String mail; //邮件

	//管理信息
	public int flags; //相关标志
	public long createAt; //创建时间
	public long modifyAt; //修改时间
}
