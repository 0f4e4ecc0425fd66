/*
 * Builds the full addresses of the server actions the client calls. Each one appends an action
 * path ending in ".do" to a single BASE_URL. A boolean switch picks that base once, when the class
 * is initialized, so flipping the switch moves every endpoint together. Related actions share a
 * path prefix such as index_, operation_, login_, mine_, machine_, chat_, shop_, community_ or
 * pay_. The constants are only loosely ordered by that prefix, so search by prefix rather than by
 * position.
 */
package com.obrerex.app.config;

/**
 * Holds only static constant expressions, so Java copies each value into every class that uses it.
 * A class compiled against an older base keeps its old URL until it is rebuilt.
 */
public class URLConfig {
    /**
     * Plain-HTTP base, used only when IS_URL is false. It ends with a slash so that action paths
     * can be appended directly.
     */
    private static final String BASE_URL_FALSE = "http://203.0.113.10/PiPiGua_Web/";

    /**
     * HTTPS base, used when IS_URL is true. Its trailing slash matters: BASE_URL +
     * "login_version.do" must yield ".../PiPiGua_Web/login_version.do", with exactly one
     * separator.
     */
    private static final String BASE_URL_TRUE = "https://api.backend.example/PiPiGua_Web/";

    /**
     * The switch between the two bases. As a constant true, the ternary below always resolves to
     * BASE_URL_TRUE.
     */
    public static final boolean IS_URL = true;

    /**
     * Every endpoint below is BASE_URL plus an action path. For example, GET_SIGN_LIST becomes
     * BASE_URL_TRUE followed by "index_getSignList.do". An action path must not start with a
     * slash, or the separator would be doubled.
     */
    public static final String BASE_URL = IS_URL ? BASE_URL_TRUE : BASE_URL_FALSE;

    //图片上传
    public static final String IMG_UPLOAD_URL = BASE_URL + "otherFile_fileEntityUploadImg.do";

    //图片上传-机器
    public static final String IMG_UPLOAD_URL_MACHINE = BASE_URL + "otherFile_fileEntityUploadImg_machine.do";

    /**************line**************/
    /*获取签到信息*/
    public static final String  GET_SIGN_LIST= BASE_URL+"index_getSignList.do";

    /*用户签到*/
    public static final String  UPDATE_SIGN_DATA= BASE_URL+"index_updateSignData.do";

    /*获取邀请码*/
    public  static final String GET_INVITATION_CODE= BASE_URL+"index_getInvitationCode.do";

    /**
     * Uses the index_ prefix, though other constants with UTIL in their names carry the mine_ or
     * community_ prefixes instead.
     */
    public static final String GET_UTIL_WISH = BASE_URL + "index_getUtilWish.do";

    /**
     * Shares the invitation-code stem with GET_INVITATION_CODE, differing only in the update verb.
     * Both sit under index_.
     */
    public static final String UPDATE_INVITATION_CODE = BASE_URL + "index_updateInvitationCode.do";


    /****************** FUNCTION ****************************/
    /*查找团体信息*/
    public static final String  FIND_GROUP_BY_ID =  BASE_URL+"operation_getGroupData.do";

    /**
     * The operation_ prefix also appears on the danmu, room, game-log and video update constants
     * further down, so the operation_ endpoints are not contiguous in this class.
     */
    public static final String  FIND_FUNCTION_DATA =  BASE_URL+"operation_findFunctionData.do";

    public static final String  OPERATION_COIN =  BASE_URL+"operation_coin.do";

    public static final String  OPERATION_JIE_JI =  BASE_URL+"operation_JieJi.do";

    /****************** NEW ****************************/

    //查询APP版本
    public static final String  UPDATE_VERSION =  BASE_URL+"login_version.do";

    //获取登陆页版本协议内容
    public static final String  USER_AGREEMENT_DATA =  BASE_URL+"login_userAgreementData.do";
    /**
     * Built like USER_AGREEMENT_DATA, differing only in the privacy segment. Both use the login_
     * prefix.
     */
    public static final String  PRIVACY_AGREEMENT_DATA =  BASE_URL+"login_privacyAgreementData.do";

    //登陆
    public static final String  LOGIN_WX =  BASE_URL+"login_register_wechat.do";
    /**
     * Also under login_, next to the WeChat register action that LOGIN_WX points at.
     */
    public static final String  FIND_USER_STATE =  BASE_URL+"login_findUserState.do";

    //关于我们
    public static final String  GET_ABOUT_US =  BASE_URL+"mine_getAboutUs.do";
    /**
     * Uses the same mine_ prefix as the about-us action above it.
     */
    public static final String  GET_CUSTOMER =  BASE_URL+"mine_getCustomer.do";
    //我的页面-用户初始状态-有无数据
    public static final String  GET_INIT_DATA =  BASE_URL+"mine_getInitData.do";
    //成就-我的成就
    public static final String  GET_MY_ACHIEVEMENTS =  BASE_URL+"mine_getMyAchievements.do";
    //领取成就
    public static final String  ADD_RECEIVE_MY_ACHIEVEMENTS =  BASE_URL+"mine_addReceiveMyAchievements.do";
    //道具背包
    public static final String  GET_BACKPACK =  BASE_URL+"mine_getBackpack.do";
    /**
     * This and the next three update actions use the operation_ prefix, although they sit among
     * mine_ constants.
     */
    public static final String  UPDATE_DAN_MU_DATA =  BASE_URL+"operation_updateDanMuData.do";
    public static final String  UPDATE_ROOM_DATA =  BASE_URL+"operation_updateRoomData.do";
    public static final String  UPDATE_USER_MACHINE_GAME_LOG =  BASE_URL+"operation_updateUserMachineGameLog.do";
    public static final String  UPDATE_MACHINE_VIDEO =  BASE_URL+"operation_updateMachineVideo.do";

    //锁乐机器
    public static final String  UPDATE_MACHINE_SUO_YUE =  BASE_URL+"operation_updateMachineSuoYue.do";

    //锁乐互动
    public static final String  UPDATE_MACHINE_HU_DONG =  BASE_URL+"operation_updateMachineHuDong.do";

    //关注-用户关注列表
    public static final String  FIND_MY_FOLLOW =  BASE_URL+"index_findMyFollow.do";
    //签到排行-月度榜
    public static final String  GET_RANKING_LIST =  BASE_URL+"index_getRankingList.do";
    //签到排行-总榜
    public static final String  GET_RANKING_ICON =  BASE_URL+"index_getRankingIcon.do";
    //签到排行-许愿(获取愿望所需)
    public static final String  GET_WISHING_EXPENSES =  BASE_URL+"index_getWishingExpenses.do";
    //签到排行-续愿(获获取助力用户列表)
    public static final String  GET_WISH_USER_LIST =  BASE_URL+"index_getWishAssist.do";
    //签到排行-续愿（添加许愿或者助力）
    public static final String  ADD_WISH_ASSIST =  BASE_URL+"index_addWishAssist.do";
    //签到排行-开始许愿（添加许愿）
    public static final String  ADD_WISH_INFO =  BASE_URL+"index_addWishInfo.do";
    //签到排行-取关
    public static final String  DELETE_USER_FOLLOW =  BASE_URL+"index_deleteUserFollow.do";
    /**
     * Resolves to "index_getIndex.do"; the HOME in the constant's name does not appear in the
     * path.
     */
    public static final String  GET_HOME_INDEX =  BASE_URL+"index_getIndex.do";

    //支付宝
    public static final String ALI_PAY_APP = BASE_URL + "pay_alipay.do";
    /**
     * Same pay_ stem as ALI_PAY_APP, with a _privilege suffix appended to the action name.
     */
    public static final String ALI_PAY_APP_PRIVILEGE = BASE_URL + "pay_alipay_privilege.do";
    //微信
    public static final String WX_PAY_APP = BASE_URL + "pay_wechat.do";
    /**
     * Mirrors ALI_PAY_APP_PRIVILEGE for the WeChat pay action, again adding the _privilege suffix
     * to the stem.
     */
    public static final String WX_PAY_APP_PRIVILEGE = BASE_URL + "pay_wechat_privilege.do";

    //个人中心
    public static final String  GET_PERSONAL_CENTER =  BASE_URL+"mine_getPersonalCenter.do";
    //个人中心-获取个人设置信息
    public static final String  GET_SET_UP =  BASE_URL+"mine_getSetUp.do";
    //个人中心-获取个人分区信息
    public static final String  GET_USER_LAYOUT_SET =  BASE_URL+"mine_getUserLayoutSet.do";
    //个人中心-编辑个人分区信息
    public static final String  UPDATE_USER_LAYOUT_SET =  BASE_URL+"mine_updateUserLayoutSet.do";
    //个人中心-修改用户头像
    public static final String  UPDATE_USER_IMG =  BASE_URL+"mine_updateUserImg.do";
    //个人中心-修改用户昵称
    public static final String  UPDATE_NICKNAME =  BASE_URL+"mine_updateNickname.do";
    //个人中心-ta的主页
    public static final String  GET_OTHER_HOME_PAGE =  BASE_URL+"chat_getOtherHomePage.do";
    //个人中心-获取备注
    public static final String  GET_USER_REMARKS =  BASE_URL+"chat_getUserRemarks.do";
    //个人中心-查找用户主页
    public static final String  GET_FIND_USER =  BASE_URL+"chat_getFindUser.do";
    /**
     * Carries the machine_ prefix even though it sits in the personal-centre block, whose
     * neighbours use chat_ or mine_.
     */
    public static final String  ADD_CHAT_MSG =  BASE_URL+"machine_addChatMsg.do";
    //个人中心-判断是否是自己的主页
    public static final String  GET_JUDGE_OTHER_HOME_PAGE =  BASE_URL+"chat_getJudgeOtherHomePage.do";
    //个人中心-获取经验等级
    public static final String  GET_EXPERIENCE_LEVEL =  BASE_URL+"mine_getExperienceLevel.do";
    //个人中心-将经验等级奖励加入背包
    public static final String  ADD_EXPERIENCE_LEVEL_REWARD =  BASE_URL+"mine_addExperienceLevelReward.do";
    /*更改个性签名*/
    public static final String UPDATE_AUTOGRAPH = BASE_URL + "mine_updateAutograph.do";

    /* 接收VIP */
    public static final String UPDATE_USER_VIP = BASE_URL + "mine_updateUserVip.do";
    /* VIP页面 -获取用户vip值   */
    public static final String GET_VIP_PAGE = BASE_URL + "mine_getVipPage.do";


    /*兑换币*/
    public static final String UPDATE_EXCHANGE_COIN = BASE_URL + "mine_updateExchangeCoin.do";


    /**
     * Same action stem as GET_MACHINE_LIST_DATA further down, with a Fast suffix, so the two
     * constants reach different server actions.
     */
    public static final String  FIND_FAST =  BASE_URL+"machine_getMachineListDataFast.do";



    //商城礼品-获取商城列表
    public static final String  GET_SHOP_LIST =  BASE_URL+"shop_getShopList.do";
    //商城礼品-获取商品详情
    public static final String  GET_SHOP_DETAILS =  BASE_URL+"shop_getShopDetails.do";
    //商城礼品-添加积分兑换订单(生成待发货订单)
    public static final String  ADD_SHOP_INTEGRAL_ORDER =  BASE_URL+"shop_addShopOrder.do";
    //积分记录-获取
    public static final String  GET_COIN_DETAIL=  BASE_URL+"mine_getCoinDetail.do";
    //积分记录-获取订单列表
    public static final String  GET_ORDER_LIST=  BASE_URL+"shop_getOrderList.do";
    //用户地址-根据user_id搜索地址list
    public static final String  GET_USER_ADDRESS=  BASE_URL+"shop_getAddress.do";
    //用户地址-根据address_id搜索收货地址详情
    public static final String  GET_ADDRESS_DETAILS=  BASE_URL+"shop_getAddressDetails.do";
    //用户地址-添加地址
    public static final String  ADD_USER_ADDRESS=  BASE_URL+"shop_addAddress.do";
    //用户地址-修改地址
    public static final String  UPDATE_USER_ADDRESS=  BASE_URL+"shop_updateAddress.do";
    //用户地址-删除地址
    public static final String  DELETE_USER_ADDRESS=  BASE_URL+"shop_deleteAddress.do";


    //用户成长-用户机器记录
    public static final String  ADD_USER_MACHINE_LOG=  BASE_URL+"mine_addUserMachineLog.do";




    //首页--机器详情
    public static final String  GET_REAL_TIME_DATA=  BASE_URL+"machine_getRealTimeData.do";
    //游戏玩法-玩法说明
    public static final String  GET_PLAY_INSTRUCTIONS=  BASE_URL+"machine_getPlayInstructions.do";


    //首页--游戏区域查询
    public static final String  GET_MACHINE_DATA=  BASE_URL+"machine_getMachineData.do";
    //游戏交互-获取弹幕信息
    public static final String  GET_BARRAGE_DATA=  BASE_URL+"machine_getBarrageData.do";
    //游戏交互-指定游戏币个数
    public static final String  GET_APPOINTMENT_CARD=  BASE_URL+"machine_getAppointmentCard.do";
    //游戏交互-获取礼物list（查询可赠送礼物）
    public static final String  GET_GIFT_DATA=  BASE_URL+"machine_getGiftData.do";
    /**
     * Belongs to the machine_ in-game interaction group above: barrage, coin count and gift list.
     */
    public static final String  UPDATE_LOOK=  BASE_URL+"machine_updateLook.do";
    //游戏结束-【返回获取最新中奖记录】 本次游戏是否中奖，录入一条中奖记录
    public static final String  ADD_PRIZE_LOG=  BASE_URL+"machine_addPrizeLog.do";
    /**
     * Under machine_, next to ADD_PRIZE_LOG, which is written at game end.
     */
    public static final String  ADD_USER_GIFT_LOG=  BASE_URL+"machine_addUserGiftLog.do";
    //游戏结束-添加机器报修单
    public static final String  ADD_MACHINE_SERVICE=  BASE_URL+"machine_addMachineReport.do";
    /**
     * The only action path in this class with the util_ prefix. Other constants with UTIL in their
     * names use different prefixes.
     */
    public static final String  UTIL_ERROR=  BASE_URL+"util_error.do";
    //游戏结束-报修类型选择
    public static final String  GET_MACHINE_REPORT=  BASE_URL+"machine_getMachineReport.do";
    /**
     * Uses the mine_ prefix, like GET_TASK_LIST further down.
     */
    public static final String  ADD_TASK_REWARDS=  BASE_URL+"mine_addTaskRewards.do";
    /**
     * Friend add and delete both sit under chat_. Follow actions split instead: ADD_USER_FOLLOW
     * uses community_, while DELETE_USER_FOLLOW uses index_.
     */
    public static final String  ADD_USER_FRIEND=  BASE_URL+"chat_addUserFriend.do";
    public static final String  DELETE_USER_FRIEND=  BASE_URL+"chat_deleteUserFriend.do";
    //道具管理-兑换道具
    public static final String  UPDATE_EXCHANGE_GIFTS=  BASE_URL+"mine_updateExchangeGifts.do";


    /**
     * The mine_ task-list action that ADD_TASK_REWARDS above shares its prefix with.
     */
    public static final String  GET_TASK_LIST=  BASE_URL+"mine_getTaskList.do";

    //设置
    public static final String GET_USER_PRIVACY = BASE_URL + "mine_getUserPrivacy.do";
    /**
     * Settings actions from here through UPDATE_LOGOUT all use mine_.
     */
    public static final String UPDATE_USER_PRIVACY = BASE_URL + "mine_updateUserPrivacy.do";
    public static final String UPDATE_SET_UP = BASE_URL + "mine_updateSetUp.do";
    public static final String UPDATE_LOGOUT = BASE_URL + "mine_updateLogout.do";

    //帖子-详情
    public static final String ADD_POST_MAIN = BASE_URL + "community_addPostMain.do";
    /**
     * Post create, delete, detail and comment actions here all use community_.
     */
    public static final String DELETE_POST_MAIN = BASE_URL + "community_deletePostMain.do";
    public static final String GET_POST_DETAILS = BASE_URL + "community_getPostDetails.do";
    public static final String GET_POST_OTHER_LIST = BASE_URL + "community_getPostOtherList.do";
    public static final String ADD_POST_COMMENT = BASE_URL + "community_addPostComment.do";
    public static final String DELETE_POST_COMMENT = BASE_URL + "community_deletePostComment.do";

    //帖子
    public static final String GET_COMMUNITY_HALL = BASE_URL + "community_getCommunityHall.do";
    /**
     * Topic list and GET_TOPIC_DETAILS below both use the community_ prefix.
     */
    public static final String GET_TOPIC_LIST = BASE_URL + "community_getTopicList.do";
    public static final String GET_TOPIC_DETAILS = BASE_URL + "community_getTopicDetails.do";

    /**
     * From here through ADD_USER_SHIELD the user actions use community_.
     */
    public static final String ADD_USER_FOLLOW = BASE_URL + "community_addUserFollow.do";
    public static final String ADD_USER_LIKES = BASE_URL + "community_addUserLikes.do";
    public static final String ADD_USER_REPORT = BASE_URL + "community_addUserReport.do";
    public static final String ADD_USER_SHIELD = BASE_URL + "community_addUserShield.do";
    /**
     * Uses machine_ instead, and the path writes "Collectmachine" with a lower-case m; the value
     * must stay exactly as written.
     */
    public static final String ADD_USER_COLLECT_MACHINE = BASE_URL + "machine_addUserCollectmachine.do";


    /**
     * From here to the end, the prefixes are mixed: mine_, community_, chat_ and machine_.
     */
    public static final String GET_PLUS_CARD = BASE_URL + "mine_getPlusCard.do";
    public static final String GET_USER_NOTICE = BASE_URL + "community_getUserNotice.do";
    public static final String GET_UTIL_REPORT = BASE_URL + "community_getUtilReport.do";
    public static final String ADD_WEAR_APPELLATION = BASE_URL + "mine_addWearAppellation.do";
    public static final String ADD_USER_REMARKS = BASE_URL + "chat_addUserRemarks.do";
    public static final String GET_MY_COIN = BASE_URL + "mine_getMyCoin.do";
    public static final String GET_MACHINE_LIST_DATA = BASE_URL + "machine_getMachineListData.do";
    public static final String UPDATE_FREE_CARD = BASE_URL + "mine_updateFreeCard.do";
    public static final String UPDATE_UTIL_CARD_VOUCHER = BASE_URL + "mine_updateUtilCardVoucher.do";
    /**
     * Resolves to the same path as GET_MACHINE_GROUP two lines below, so both names reach one
     * server action.
     */
    public static final String GET_MACHINE_GAME = BASE_URL + "mine_getUserMachineGame.do";
    public static final String GET_QUESTION_GROUP = BASE_URL + "mine_getUtilQuestions.do";
    /**
     * Identical value to GET_MACHINE_GAME: both resolve to "mine_getUserMachineGame.do".
     */
    public static final String GET_MACHINE_GROUP = BASE_URL + "mine_getUserMachineGame.do";
    public static final String GET_USER_PRIZE_LOG = BASE_URL + "machine_getUserPrizeLog.do";
    public static final String GET_USER_MACHINE_LOG = BASE_URL + "machine_getUserMachineLog.do";
    public static final String GET_USER_OTHER_LOG_LIST = BASE_URL + "chat_getUserOtherLogList.do";
    public static final String UPDATE_DISBOARD_APPELLATION = BASE_URL + "mine_updateDisboardAppellation.do";
    public static final String GET_USER_MAIL = BASE_URL + "chat_getUserMail.do";
    /**
     * The path segment ends in "Friendset", which the constant name leaves out.
     */
    public static final String GET_USER_FRIEND = BASE_URL + "chat_getUserFriendset.do";
    /**
     * Uses the chat_ prefix, whereas ADD_POST_MAIN and DELETE_POST_MAIN use community_.
     */
    public static final String GET_POST_MAIN = BASE_URL + "chat_getPostMain.do";

    //反馈
    public static final String GET_UTIL_FEEDBACK = BASE_URL + "mine_getUtilFeedback.do";


}
