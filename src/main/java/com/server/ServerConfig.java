/*
 * Shared integer constants for the server: processing status values, client and resource kinds,
 * error codes, group and mute limits, and user-source and user-action kinds.
 * ScoreChangeInfoByDate.addScoreData returns OK on success and ERROR_SCORE_MODE for an unknown
 * mode, so score code reports through these values. Error codes step by one in two blocks, 1001 to
 * 1029 and 1088 to 1099, with the server-full code 16 standing apart.
 */
package com.server;

public class ServerConfig {
	/**
	 * Processing status values 0 to 4. OK and ERROR equal the 0 and 1 result values in SPtlConfig,
	 * and NOT_SURPPORT means the request is not supported.
	 */
	public static final int OK = 0;
	public static final int ERROR = 1;
	public static final int NOT_PROCESS = 2;
	public static final int FINISHED = 3;
	public static final int NOT_SURPPORT = 4;//不支持
	
	public static final int CLIENT_TYPE_OFF = 10000000;
	
	/**
	 * Client kinds: 1 is app, 2 is web.
	 */
	public static final int CLIENT_TYPE_APP = 1;
	public static final int CLIENT_TYPE_WEB = 2;
	
	public static final int RES_TYPE_IMG = 1;
	public static final int RES_TYPE_ = 2;
	public static final int RES_TYPE_VIDEO = 2;
	
	/**
	 * Returned when the number of logins to the service is above its limit.
	 */
	public static final int ERROR_LOGIN_SERVER_FULL = 16;//服务登录数量已经大于最大限制
	
	/**
	 * Account errors. In order: local user info missing, wrong user name or password, bad password
	 * length, user name taken, several users found, phone number exists, ID card number exists,
	 * user name exists.
	 */
	public static final int ERROR_USER_NOT_THIS = 1001;//本地用户信息不存在
	public static final int ERROR_USER_OR_PASSWORD = 1002;//用户名或密码错误
	public static final int ERROR_PASSWORD_LEN = 1003;//密码长度错误
	public static final int ERROR_NAME_IS_USED = 1004;//输入的用户名重复
	public static final int ERROR_USER_MULTI = 1005;//发现多个用户
	public static final int ERROR_PHONE_USED = 1006;//电话号码已经存在
	public static final int ERROR_IDCARD_USED = 1007;//身份证号码已经存在
	public static final int ERROR_USER_USED = 1008;//用户名已经存在
	public static final int ERROR_CORP_NOT_FIND = 1009;//家庭未创建
	public static final int ERROR_MAX_LIMIT = 1010;//已经达到最大数量限制
	public static final int ERROR_GROUP_CREATE_MAX = 1011;//达到最大创建组数量
	public static final int ERROR_GROUP_JION_MAX = 1012;//达到最大加入组数量
	public static final int ERROR_GROUP_MEMBER_MAX = 1013;//达到最大群成员数量
	public static final int ERROR_NO_THIS_POWER = 1014;//没有次权限
	public static final int ERROR_NOT_FIND = 1015;//没有找到
	public static final int ERROR_GROUP_IS_IN = 1016;//该用户以及是本组成员
	public static final int ERROR_GROUP_IS_NOT_IN = 1017;//该用户以及不是本组成员
	public static final int ERROR_IS_NOT_FRIEND = 1018;//不是好友
	public static final int ERROR_FRIEND_ALREADY = 1019;//以及是好友
	public static final int ERROR_USER_NOT_FIND = 1020;//没找到用户
	public static final int ERROR_PASSWORD = 1021;//密码错误
	public static final int ERROR_WIFI_ID = 1022;//wifi id错误
	public static final int ERROR_MOBILE_SYSTEM = 1023;//设备系统id错误
	
	/**
	 * Score errors: type not found, not enough points, wrong gain/consume mode, local user
	 * missing, type may only be consumed, type may only be gained.
	 */
	public static final int ERROR_SCORE_TYPE_NOT_FIND = 1024;//积分类型不存在
	public static final int ERROR_SCORE_NOT_ENOUGH = 1025;//积分数量不够
	public static final int ERROR_SCORE_MODE = 1026;//积分加减方式错误
	public static final int ERROR_LOCAL_USER_NOT_FIND = 1027;//本机用户不存在
	public static final int ERROR_SCORE_ONLY_CONSUME = 1028;//此类型的积分只能减不能加
	public static final int ERROR_SCORE_ONLY_GAIN = 1029;//此类型的积分只能加不能减
	
	/**
	 * Login expired, then already muted and not an image. The codes after these cover files, sizes
	 * and connections, with 1099 as the catch-all.
	 */
	public static final int ERROR_EXPIRE = 1088;//登录过期
	public static final int ERROR_GAG_STATUS = 1089;//目前已经在禁言期间了
	public static final int ERROR_IS_NOT_IMG = 1090;//不是图片资源
	public static final int ERROR_NULL = 1091;
	public static final int ERROR_FILE_NOT_FIND = 1092;//文件不存在
	public static final int ERROR_SERVER_CONNECT = 1093;
	public static final int ERROR_FILE_LEN_ERROR = 1094;
	public static final int ERROR_FILE_NAME_ERROR = 1095;
	public static final int ERROR_FILE_MAX_LEN = 1096;
	public static final int ERROR_DATA_MAX_LEN = 1097;
	public static final int ERROR_ILLEGAL_USER = 1098;
	public static final int ERROR_UNKOWN = 1099;
	
	public static final int ANONYMOUS_OFF = -1;//匿名id
	public static final int REGISTER_OFF = 68253;
	public static final int GROUP_OFF = 253687;
	
	/**
	 * Group limits: 10 groups created, 50 groups joined and 1000 members. They match error codes
	 * 1011 to 1013.
	 */
	public static final int GROUP_CREATE_MAX = 10;
	public static final int GROUP_JOIN_MAX = 50;
	public static final int GROUP_MEMBER_MAX = 1000;
	
	/**
	 * Mute levels: 0 is none, then day, week and month, and 4 is permanent.
	 */
	public static final int GAG_NULL = 0;
	public static final int GAG_DAY = 1;
	public static final int GAG_WEEK = 2;
	public static final int GAG_MONTH = 3;
	public static final int GAG_FOEVER = 4;
	
	/**
	 * Limit of the data memory pool: 32 * 128 = 4096.
	 */
	public static final int MAX_POOL_SIZE = 32 * 128;//最大数据内存池
	
	public static final int MAX_PER_USER_LEVEL = 16;
	
	/**
	 * Where a user came from: 1 wifi, 2 app, 3 game. For app users the app id is 1 for Android and
	 * 2 for iOS.
	 */
	public static final int USER_FROM_WIFI = 1;
	public static final int USER_FROM_APP = 2;
	public static final int USER_FROM_GAME = 3;
	
	public static final int USER_FROM_APP_ID_ANDRIOD = 1;
	public static final int USER_FROM_APP_ID_IOS = 2;
	
	/**
	 * User actions: 0 register, 1 login, 2 logout.
	 */
	public static final int USER_ACTION_REGISTER = 0;
	public static final int USER_ACTION_LOGIN = 1;
	public static final int USER_ACTION_LOGOUT = 2;
	
	public static final int USER_GUID_OFF = 5376;//用户指纹变换
	public static final long USER_CID_CHANGE = 349546346834563456L;
	public static final long USER_UID_CHANGE = 5745875823485648539L;
}
