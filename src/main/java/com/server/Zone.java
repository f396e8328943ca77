package com.server;

import com.lx.util.Chain;

public class Zone {
	//基本信息
	public long id; //区域id
	public String name; //名称
	public String py; //拼音 便于搜索
	public String icon;
	public String imgId;
	/**
	 * Both lists are created empty per instance, so a new zone can be iterated without null
	 * checks.
	 */
	public Chain subZones = new Chain();
	public Chain users = new Chain();
	public String contact;
	public String phone; //电话号码
	public String address; //地址
	public String chairman; //主任
	public String cochairman; //副主任
	public Zone parentZone; //父区域

	//管理信息
	public int flags; //相关标志
	public long createAt; //创建时间
	public long modifyAt; //修改时间
}
