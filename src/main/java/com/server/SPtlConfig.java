/*
 * Integer message codes for a request/response protocol, plus result values and a packet-size cap.
 * Every request code has a response code equal to it plus 0x10000000, so REQ_LOGIN 0x00000201
 * pairs with RSP_LOGIN 0x10000201. The low bits group the commands: codes in 0x02xx cover accounts
 * and user data, codes in 0x03xx cover score points and score types, and the connection test sits
 * apart at 0x0F000999.
 */
package com.server;

public class SPtlConfig {
	/**
	 * Result values: 0 means the operation succeeded, 1 means it failed, and 2 means an error code
	 * is given.
	 */
	public static final int RESULT_OK = 0;//		= 0;		操作成功
	public static final int RESULT_ERROR = 1;//		= 1;		操作失败
	public static final int RESULT_ERROR_CODE = 2;//		= 2;		错误码
	
	/**
	 * Marks an invalid login. At 5000 it lies outside both the 0 to 2 result values above and the
	 * error codes in ServerConfig, which run 16 and 1001 to 1099.
	 */
	public static final int EXPIRE_FAILED = 5000;//登录无效
	
	/**
	 * Cap on the length of one data packet: 100 * 1024 = 102400.
	 */
	public static final int MAX_DATA_PACKAGE_LEN = 100 * 1024;//最大数据包长度
		
	/**
	 * Version exchange pair. The response is the request plus 0x10000000, and every pair below
	 * follows the same rule.
	 */
	public static final int REQ_VERSION = 0x00000101;//请求协议版本
	public static final int RSP_VERSION = 0x10000101;//响应协议版本
	
	/**
	 * Login pair. The *_SERVER login codes below are separate commands with their own values.
	 */
	public static final int REQ_LOGIN = 0x00000201;//登录
	public static final int RSP_LOGIN = 0x10000201;//登录

	/**
	 * Account commands run from 0x020D to 0x021B, one code per command, each request followed by
	 * its response.
	 */
	public static final int REQ_LOGIN_PHONE_SERVER = 0x0000020D;
	public static final int RSP_LOGIN_PHONE_SERVER = 0x1000020D;
	
	public static final int REQ_USER_NAME_AUTO_SERVER = 0x0000020E;
	public static final int RSP_USER_NAME_AUTO_SERVER = 0x1000020E;
	
	public static final int REQ_REGISTER_NAME_SERVER = 0x0000020F;
	public static final int RSP_REGISTER_NAME_SERVER = 0x1000020F;

	public static final int REQ_LOGIN_SERVER = 0x00000210;//登录
	public static final int RSP_LOGIN_SERVER = 0x10000210;//登录

	public static final int REQ_LOGIN_AUTO_SERVER = 0x00000211;//登录
	public static final int RSP_LOGIN_AUTO_SERVER = 0x10000211;//登录

	/**
	 * Pair for updating user info.
	 */
	public static final int REQ_USER_INFO_UPDATE_SERVER = 0x00000212;//用户信息更新
	public static final int RSP_USER_INFO_UPDATE_SERVER = 0x10000212;//用户信息更新
	
	public static final int REQ_MODIFY_PASSWORD_SERVER = 0x00000213;
	public static final int RSP_MODIFY_PASSWORD_SERVER = 0x10000213;

	public static final int REQ_MODIFY_NICKNAME_SERVER = 0x00000214;
	public static final int RSP_MODIFY_NICKNAME_SERVER = 0x10000214;

	public static final int REQ_MODIFY_DES_SERVER = 0x00000215;
	public static final int RSP_MODIFY_DES_SERVER = 0x10000215;

	public static final int REQ_LOGOUT_SERVER = 0x00000216;//登出
	public static final int RSP_LOGOUT_SERVER = 0x10000216;//登出

	public static final int REQ_USER_INFO_SERVER = 0x00000217;
	public static final int RSP_USER_INFO_SERVER = 0x10000217;
	
	public static final int REQ_SET_PASSWORD_SERVER = 0x00000218;
	public static final int RSP_SET_PASSWORD_SERVER = 0x10000218;

	public static final int REQ_MODIFY_PHONE_SERVER = 0x00000219;
	public static final int RSP_MODIFY_PHONE_SERVER = 0x10000219;
	
	public static final int REQ_FIND_PHONE_SERVER = 0x0000021A;
	public static final int RSP_FIND_PHONE_SERVER = 0x1000021A;
	
	/**
	 * Requests the user list. It is the last code in the 0x02xx account range.
	 */
	public static final int REQ_USER_INFO_LIST_SERVER = 0x0000021B;//请求用户列表
	public static final int RSP_USER_INFO_LIST_SERVER = 0x1000021B;//请求用户列表
	
	//ScorePoint
	public static final int REQ_SP_USE_SERVER = 0x00000301;
	/**
	 * Score-point commands run from 0x0301 to 0x0316. As elsewhere, the response adds 0x10000000,
	 * so 0x00000301 becomes 0x10000301.
	 */
	public static final int RSP_SP_USE_SERVER = 0x10000301;

	public static final int REQ_SP_ADD_SERVER = 0x00000302;
	public static final int RSP_SP_ADD_SERVER = 0x10000302;

	public static final int REQ_SP_TYPE_LIST_SERVER = 0x00000303;
	public static final int RSP_SP_TYPE_LIST_SERVER = 0x10000303;

	public static final int REQ_SP_TYPE_ADD_SERVER = 0x00000304;
	public static final int RSP_SP_TYPE_ADD_SERVER = 0x10000304;

	public static final int REQ_SP_TYPE_INFO_SERVER = 0x00000305;
	public static final int RSP_SP_TYPE_INFO_SERVER = 0x10000305;

	public static final int REQ_SP_ADD_US_SERVER = 0x00000306;
	public static final int RSP_SP_ADD_US_SERVER = 0x10000306;

	public static final int REQ_SP_USE_US_SERVER = 0x00000307;
	public static final int RSP_SP_USE_US_SERVER = 0x10000307;

	public static final int REQ_SP_SUPER_TYPE_LIST_SERVER = 0x00000308;
	public static final int RSP_SP_SUPER_TYPE_LIST_SERVER = 0x10000308;
	
	public static final int REQ_SP_SUPER_TYPE_ADD_SERVER = 0x00000309;
	public static final int RSP_SP_SUPER_TYPE_ADD_SERVER = 0x10000309;

	public static final int REQ_SP_CONSUME_BY_DATE_SERVER = 0x0000030A;
	public static final int RSP_SP_CONSUME_BY_DATE_SERVER = 0x1000030A;
	
	public static final int REQ_SP_GAIN_BY_DATE_SERVER = 0x0000030B;
	public static final int RSP_SP_GAIN_BY_DATE_SERVER = 0x1000030B;

	public static final int REQ_USER_SP_CONSUME_BY_DATE_SERVER = 0x0000030C;
	public static final int RSP_USER_SP_CONSUME_BY_DATE_SERVER = 0x1000030C;
	
	public static final int REQ_USER_SP_GAIN_BY_DATE_SERVER = 0x0000030D;
	public static final int RSP_USER_SP_GAIN_BY_DATE_SERVER = 0x1000030D;
	
	public static final int REQ_SP_CONSUME_SERVER = 0x0000030E;
	public static final int RSP_SP_CONSUME_SERVER = 0x1000030E;
	
	public static final int REQ_SP_GAIN_SERVER = 0x0000030F;
	public static final int RSP_SP_GAIN_SERVER = 0x1000030F;

	public static final int REQ_USER_SP_CONSUME_SERVER = 0x00000310;
	public static final int RSP_USER_SP_CONSUME_SERVER = 0x10000310;
	
	public static final int REQ_USER_SP_GAIN_SERVER = 0x00000311;
	public static final int RSP_USER_SP_GAIN_SERVER = 0x10000311;
	
	/**
	 * Ranks users by score points over a date range.
	 */
	public static final int REQ_SP_RANK_BY_DATE_SERVER = 0x00000312;//用户积分排行
	public static final int RSP_SP_RANK_BY_DATE_SERVER = 0x10000312;//用户积分排行
	
	public static final int REQ_SP_SUPER_TYPE_MODIFY_SERVER = 0x00000313;
	public static final int RSP_SP_SUPER_TYPE_MODIFY_SERVER = 0x10000313;
	
	public static final int REQ_SP_TYPE_MODIFY_SERVER = 0x00000314;
	public static final int RSP_SP_TYPE_MODIFY_SERVER = 0x10000314;

	public static final int REQ_SP_SUPER_TYPE_DISABLE_SERVER = 0x00000315;
	public static final int RSP_SP_SUPER_TYPE_DISABLE_SERVER = 0x10000315;
	
	public static final int REQ_SP_TYPE_DISABLE_SERVER = 0x00000316;
	public static final int RSP_SP_TYPE_DISABLE_SERVER = 0x10000316;
	
	/**
	 * Connection test pair. Its 0x0F000000 high bits keep it clear of the 0x02xx and 0x03xx
	 * ranges, and its response still adds 0x10000000: 0x0F000999 becomes 0x1F000999.
	 */
	public static final int REQ_CONNECT_TEST_SERVER = 0x0F000999;//链接测试
	public static final int RSP_CONNECT_TEST_SERVER = 0x1F000999;//链接测试
	
}
