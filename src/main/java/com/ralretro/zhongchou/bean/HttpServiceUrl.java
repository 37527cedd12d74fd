/*
 * Central table of server base addresses and API path constants grouped by feature, each labelled
 * in Chinese. The paths begin with "/" and carry no host, so a full address needs one of the base
 * strings prefixed. Several names hold identical strings, so editing one of them leaves its twin
 * unchanged. Bases also differ in scheme, which switches along with the base.
 */
package com.ralretro.zhongchou.bean;

public class HttpServiceUrl {
    /**
     * The test base uses https while the formal base below uses http, so switching bases also
     * switches the scheme.
     */
    public static final String TEST_SERVICE_URl = "https://test-server.example";//测试服务器
    public static final String FORMAL_SERVICE_TILE = "http://prod-server.example";//正式服务器
    /**
     * Same string as TEST_SERVICE_URl, but held separately, so changing one does not change the
     * other.
     */
    public static final String Photo_URl = "https://test-server.example";
    /**
     * Unlike the paths below, this is already a complete URL and must not be prefixed with a base.
     */
    public static final String SCHEDULE_MOCK_URL = "http://www.easy-mock.com/mock/YOUR_MOCK_PROJECT_ID/fangtounet/demolist";


    public static final String PARMS_JOINT_URL = "YOUR_PARAMS_JOINT_KEY";//拼接条件

    /**
     * Path only; e.g. TEST_SERVICE_URl + User_index gives the full address for this endpoint.
     */
    public static final String User_index = "/Api/User/index"; // 获取渠道商信息(banner和楼盘)
    public static final String HousingInfo_getBanner = "/Api/HousingInfo/getBanner"; // banner位置

    /*系统模块*/
    public static final String VERSION_UPDATE_URL = "/Api/System/updateVersion";//  版本更新接口的mUrl
    public static final String CHECK_UP_LINE = "/Api/System/checkVersion";//是否存在新版本
    public static final String INTRODUCE_URL = "/Api/System/getCorpDesc";//关于我们
    public static final String COMPANY_PHONE_URL = "/Api/System/getCompanyContactInformation";//  获取公司电话


    /*个人中心*/
    public static final String INVEST_INFO_URL = "/Api/MyItem/itemProfit";//安全中心-投资记录详情页接口

    /**
     * Lives under /Api/Tool, distinct from ALTER_HEADIMG_URL under /Api/MyInfo, although both end
     * in updateHead.
     */
    public static final String UPLODE_HEADIMG_URL = "/Api/Tool/updateHead";//上传头像
    public static final String GET_REGISTER_CODE = "/Api/Tool/getVerifyCode"; //获取验证码接口

    public static final String REGISRER_URL = "/Api/Login/register";//注册
    /**
     * A Login path ending in forgotPassword; UPDATEPWD_URL is a separate MyInfo path, so the two
     * are not interchangeable.
     */
    public static final String UP_PASSWORD_URL = "/Api/Login/forgotPassword";//修改密码


    public static final String FILTRATE_URl = "/Api/Item/getRequirement";// 项目需求筛选要求
    //地图
    public static final String BAIDU_MAP_URL = "/Api/Building/coordinateView/coordinate/";//楼盘坐标

    //首页
    public static final String Building_indexList = "/Api/Building/indexList";// 楼盘列表

    //楼盘详情
    public static final String HOUSE_PHOTO_URL = "/Api/Building/buildin_album";//楼盘相册

    //项目筛选
    public static final String DETAIL_COMMENT_URL = "/Api/Item/comment";//众筹点评

    //个人中心-我的投资
    public static final String INVEST_URL = "/Api/MyItem/itemInvestment";//我的投资列表

    //红包模块
    public static final String ME_REDPACKET_URL = "/Api/MyRedPacket/MyRedPacket";//获取我的红包金额
    public static final String DRAW_REDPACKET_MONEY = "/Api/MyRedPacket/withdrawals";//提现金额
    public static final String OPEN_REDPACKET_URL = "/Api/RedPacket/getRedPacket";//拆红包
    public static final String READPACKET_RANKING_URL = "/Api/RedPacket/leaderboard";//排行榜

    //添加支付宝和银行卡模块
    public static final String GET_BANKCARD_SELECT_URL = "/Api/MyInfo/getBank";//获取银行卡选项
    public static final String ADD_BANKCARD_URL = "/Api/MyInfo/addUserBank";//添加银行卡
    public static final String GET_BANKCARD_LIST_URL = "/Api/MyInfo/getUserBank";//获取银行卡列表
    public static final String DELETE_BANKCARD_URL = "/Api/MyInfo/delUserBank";//删除银行卡
    public static final String BING_ALIPAY_URL = "/Api/MyInfo/bindAlipay";//绑定支付宝
    public static final String DELETE_ALIPAY_URL = "/Api/MyInfo/delUserAlipay";//删除支付宝账号

    //我的收藏模块
    public static final String ME_PAYMENT_IRL = "/Api/MyItem/payMent";//获取付款信息
    public static final String MECOLEECT_DELECT_URL = "/Api/MyItem/delCollect";//删除我的收藏
    public static final String MECOLEECT_LIST_URL = "/Api/MyItem/myCollect";//我的收藏列表

    //订单模块
    public static final String DELORDER_URL = "/Api/MyItem/delOrder";//删除支付失败的订单
    /**
     * Differs from DELORDER_URL only by deleteOrder versus delOrder, so picking the wrong constant
     * reaches a different endpoint.
     */
    public static final String DELEATE_ZHONGCHOU_ORDER = "/Api/MyItem/deleteOrder";// 删除订单


    //提交评论模块
    public static final String SUBMIT_COMMENT_URL = "/Api/Item/itemComment";//提交评论


    //个人中心-修改个人信息
    public static final String REMOVE_WEIXIN_URL = "/Api/MyInfo/UnbundlingWeChat";// 解绑微信
    public static final String BOUND_WEIXIN_URL = "/Api/MyInfo/bindWeChat";// 绑定微信
    public static final String AUTHENTICATION_URL = "/Api/MyInfo/Authentication";// 个人身份认证
    public static final String UP_NIKENAME_URL = "/Api/MyInfo/replaceName";// 修改昵称
    public static final String UP_PHONENUMBER_URL = "/Api/MyInfo/replacePhone";// 修改手机号码
    public static final String ALTER_HEADIMG_URL = "/Api/MyInfo/updateHead";// 修改头像
    public static final String UPDATEPWD_URL = "/Api/MyInfo/updatePwd";// 修改密码
    public static final String SET_PASSWORD_URL = "/Api/MyInfo/setPwd";// 设置提现密码


    //首页
    public static final String Index_getIndexBanner = "/Api/Index/getIndexBanner";//首页Banner
    /**
     * Holds the same path as Index_itemList further down; keep the two in step when editing.
     */
    public static final String Items_itemlist = "/Api/Item/itemList";


    public static final String Login_weChatRegister = "/Api/Login/weChatRegister";// 微信登录注册
    public static final String Login_binDingPhone = "/Api/Login/binDingPhone"; // 绑定手机号码
    public static final String Login_URL = "/Api/Login/login";//登陆

    //楼盘详情
    public static final String Building_buildingItem = "/Api/Building/buildingItem"; // 楼盘详情
    public static final String Building_collectionBuilding = "/Api/Building/collectionBuilding"; // 收藏楼盘
    public static final String Building_cancelCollectionBuilding = "/Api/Building/cancelCollectionBuilding";//取消收藏楼盘
    public static final String Building_house_type = "/Api/Building/house_type";// 户型列表

    //项目详情页
    public static final String Item_item = "/Api/Item/item"; // 项目详情(图文混排部分)
    public static final String Item_collection = "/Api/Item/collection"; // 收藏(传状态)
    public static final String Item_sliderItem = "/Api/Item/sliderItem"; //  项目详情页(页头部分)
    public static final String Item_getArea = "/Api/Item/getArea"; // 获取地区

    //项目詳情
    public static final String DETAIL_PROJECT_URL = "/Api/Item/getItemContent";//项目详情
    public static final String DETAIL_INTRODER_URL = "/Api/Item/purchaseLog";//投资人列表

    //投资记录
    public static final String MyItem_itemProfit = "/Api/MyItem/itemProfit"; // 我的投资详情
    public static final String MyItem_itemInvestment = "/Api/MyItem/itemInvestment"; // 投资记录(投资列表)
    public static final String Index_itemList = "/Api/Item/itemList";


    //到期赎回
    public static final String itemOrderEndRedeem = "/Api/MyItem/itemOrderEndRedeem";
    //提前赎回
    public static final String itemOrderEarlyRedeem = "/Api/MyItem/itemOrderEarlyRedeem";


}
