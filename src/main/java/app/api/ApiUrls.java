package app.api;

/**
 * Endpoints of the app's own servers used by the legacy client (LiveApiClient / HttpManager and the OkGo calls).
 * Every constant is a full URL ending in "?" (query parameters are appended to it).
 * The hosts are the app's servers; the Java system property {@code ymlive.api.baseUrl} (for example
 * "http://127.0.0.1:8080/") replaces both hosts when it is set before this class is first used.
 */
public class ApiUrls {

    /** the Java system property that overrides the server base URL */
    public static final String BASE_URL_PROPERTY = "ymlive.api.baseUrl";

    /** API gateway */
    public static final String BASE = base("https://appgw-el.chatapp.example/");
    /** message server */
    public static final String MSG_BASE = base("https://msg.chatapp.example/");

    private static String base(String host) {
        String override = System.getProperty(BASE_URL_PROPERTY);
        if (override == null || override.trim().isEmpty()) {
            return host;
        }
        override = override.trim();
        return override.endsWith("/") ? override : override + "/";
    }

    /** a URL prefix to which "sessionid=..." is appended (session parameters page) */
    public static final String SESSION_PARAM_PREFIX = BASE + "v2/sessionparam?";

    public static final String ACCEPT_SOLO = BASE + "v2/acceptsolo?";
    public static final String ALI_AUTH = BASE + "v2/alisign?";
    public static final String ALI_AUTH_FINAL = BASE + "v2/aliuserinfo?";
    public static final String ANCHOR_CALL = BASE + "v2/anchorcall?";
    public static final String APP_STRING = BASE + "v2/appstring?";
    public static final String ATTACH_TOPIC = BASE + "v2/attachtopic?";
    public static final String BUY_GOODS = BASE + "v2/pay/buygoods?";
    public static final String BUY_GUARD = BASE + "v2/pay/buyguardian?";
    public static final String CAROUSEL_INFO = BASE + "v2/carouselinfo?";
    public static final String CHANGE_NAME = BASE + "v2/usereditinfo?";
    public static final String CHANGE_VIDEO = BASE + "v2/changevideo?";
    public static final String CHAT_IM = BASE + "v2/chatim?";
    public static final String CHAT_RED_PACK = BASE + "v2/pay/redpack/create?";
    public static final String CHAT_SESSIONS = MSG_BASE + "v1/message/userchathistorylist?";
    public static final String CHAT_SESSION_LIST = MSG_BASE + "v1/message/userchathistorylist?";
    public static final String CHAT_USER_INFO = BASE + "v2/chatuserinfo?";
    public static final String CONFIG_STRING = BASE + "v2/configstring?";
    public static final String COOPERATION_GOODS = BASE + "v2/cooperationgoods?";
    public static final String DELETE_CHAT_SESSION = MSG_BASE + "v1/message/userdeletehistorymessage?";
    public static final String DEVICE_INFO = BASE + "v2/deviceinfo?";
    public static final String ECOIN_PAYMENT = BASE + "v2/pay/ecoinpayment?";
    public static final String FEEDBACK_GROUP = BASE + "v2/feedbackgroup?";
    public static final String FEEDBACK_NAME = BASE + "v2/feedbackname?";
    public static final String FEEDBACK_VIDEO = BASE + "v2/feedbackvideo?";
    public static final String FETCH_MESSAGE_BY_ID = BASE + "v2/fetchmessagebyid?";
    public static final String FETCH_MESSAGE_DETAIL = BASE + "v2/fetchmessagedetail?";
    public static final String FETCH_MESSAGE_DETAIL_TYPED = BASE + "v2/fetchmessagedetailtyped?";
    public static final String FREEZE_USER_URL = BASE + "v2/freezeuser?";
    public static final String FRIENDS = BASE + "v2/allfriend?";
    public static final String GAME_PLAYERS = BASE + "v2/gameplayers?";
    public static final String GET_GUARD_IMAGE = BASE + "v2/getguardimage?";
    public static final String GIFT_WEEKLY = BASE + "v2/giftweekly?";
    public static final String GROUP_MESSAGES = BASE + "v2/messageitemlist?";
    public static final String GUARD_IMAGE_INFO = BASE + "v2/guardian/imageinfo?";
    public static final String GUARD_IMAGE_SET = BASE + "v2/guardian/imageset?";
    public static final String GUARD_LEVEL_DESC = BASE + "v2/guardian/leveldesc?";
    public static final String GUARD_LIST = BASE + "v2/guardianuserlist?";
    public static final String GUARD_LIST_BY_NAME = BASE + "v2/guardian/listbyname?";
    public static final String GUARD_OPTIONS = BASE + "v2/pay/guardianoption?";
    public static final String GUARD_OPTIONS_PAID = BASE + "v2/pay/guardianoptionpaid?";
    public static final String HOT_LIVE_LIST = BASE + "v2/recommendhotuserlive?";
    public static final String IM_TOKEN = BASE + "v2/refreshimtoken?";
    public static final String LIVE_INFO = BASE + "v2/liveinfo?";
    public static final String LIVE_INFO_LIST = BASE + "v2/liveinfolist?";
    public static final String LIVE_PREPARE = BASE + "v2/liveprepare?";
    public static final String LIVE_ROOM = BASE + "v2/liveroom?";
    public static final String LIVE_SIGN_RESULT = BASE + "v2/livesignresult?";
    public static final String MESSAGE_GROUP_LIST = BASE + "v2/messagegrouplist?";
    public static final String MESSAGE_NOTIFY = MSG_BASE + "v1/message/readmessage?";
    public static final String MIC_STATUS = BASE + "v2/micstatus?";
    public static final String MY_ASSET = BASE + "v2/pay/asset?";
    public static final String NEW_MESSAGE_GROUPS = BASE + "v2/messagegrouplist?";
    public static final String NOBLE_INFO = BASE + "v2/nobleinfo?";
    public static final String NOTICE_LIST = BASE + "v2/noticelist?";
    public static final String ONE_TO_ONE_LIST = BASE + "v2/sololist?";
    public static final String OPEN_NOBLE = BASE + "v2/pay/opennoble?";
    public static final String OSS_CONFIG_URL = BASE + "v2/ossconfig?";
    public static final String PACKAGE_RECORDS = BASE + "v2/packagerecords?";
    public static final String PACKAGE_TOOL_LIST = BASE + "v2/packagetoollist?";
    public static final String PAY_URL = BASE + "v2/pay/livepay?";
    public static final String PK_ACCEPT = BASE + "v2/pk/accept?";
    public static final String PK_ACCEPT_INVITE = BASE + "v2/pk/acceptinvite?";
    public static final String PK_APPLY = BASE + "v2/pk/apply?";
    public static final String PK_ASSIGN_LIST = BASE + "v2/pk/assignlist?";
    public static final String PK_CANCEL = BASE + "v2/pk/cancel?";
    public static final String PK_CONFIG = BASE + "v2/pk/config?";
    public static final String PK_DETAIL = BASE + "v2/pk/detail?";
    public static final String PK_INTRO = BASE + "v2/pk/intro?";
    public static final String PK_INVITE = BASE + "v2/pk/invite?";
    public static final String PK_IN_INFO = BASE + "v2/pk/ininfo?";
    public static final String PK_MATCH = BASE + "v2/pk/match?";
    public static final String PK_MODE = BASE + "v2/pk/mode?";
    public static final String PK_PERMISSION = BASE + "v2/pk/permission?";
    public static final String PK_RECORD = BASE + "v2/pk/record?";
    public static final String PK_REJECT = BASE + "v2/pk/reject?";
    public static final String PK_RESULT = BASE + "v2/pk/result?";
    public static final String PK_REVENGE_APPLY = BASE + "v2/pk/revengeapply?";
    public static final String PK_REVENGE_INFO = BASE + "v2/pk/revengeinfo?";
    public static final String PK_ROLL_LIST = BASE + "v2/pk/rolllist?";
    public static final String PK_RULE = BASE + "v2/pk/rule?";
    public static final String PK_STATE_REPORT = BASE + "v2/pk/statereport?";
    public static final String PK_STATUS = BASE + "v2/pk/status?";
    public static final String PK_STATUS_UPDATE = BASE + "v2/pk/statusupdate?";
    public static final String PRIVATE_LETTER_LIST = BASE + "v2/privateletterlist?";
    public static final String PRIVATE_MESSAGES = MSG_BASE + "v1/message/gethistorymessage?";
    public static final String PUNISH_USER = BASE + "v2/punishuser?";
    public static final String REDEEM_RED_PACK = BASE + "v2/pay/redeemredpack?";
    public static final String REDPACK_DETAIL = BASE + "v2/pay/openredpack?";
    public static final String REPORT_INFO = BASE + "v2/reportinfo?";
    public static final String RICE_ROLL_CONTRIBUTORS = BASE + "v2/getcontributor?";
    public static final String ROOM_INFO = BASE + "v2/roominfo?";
    public static final String SEARCH_USER = BASE + "v2/usersearch?";
    public static final String SEAT_INFO = BASE + "v2/seatinfo?";
    public static final String SENDER_INFO = BASE + "v2/senderinfo?";
    public static final String SEND_GIFT = BASE + "v2/pay/sendgift?";
    public static final String SEND_MESSAGE = MSG_BASE + "v1/message/sendmessage?";
    public static final String SEND_PRIVATE_LETTER = BASE + "v2/sendprivateletter?";
    public static final String SEND_PRIVATE_MESSAGE = MSG_BASE + "v1/message/sendmessage?";
    public static final String SERVER_INFO = BASE + "v2/serverinfo?";
    public static final String SERVER_PARAM = BASE + "v2/getparamnew?";
    public static final String SESSION_CONFIG = BASE + "v2/sessionconfig?";
    public static final String SESSION_CONFIG_B = BASE + "v2/sessionconfigb?";
    public static final String SET_NAME_ACTION = BASE + "v2/userfollowaction?";
    public static final String SET_VIDEO_TYPE = BASE + "v2/setvideotype?";
    public static final String SIGN_INFO = BASE + "v2/signinfo?";
    public static final String SOLO_IM_TOKEN = BASE + "v2/solo/imtoken?";
    public static final String SOLO_MATCH_URL = BASE + "v2/solo/match?";
    public static final String SOLO_QUESTION_LIST = BASE + "v2/solo/questionlist?";
    public static final String SOLO_QUESTION_SEND = BASE + "v2/solo/questionsend?";
    public static final String SUBMIT_GUARD_IMAGE = BASE + "v2/submitguardimage?";
    public static final String TASK_AWARD = BASE + "v2/task/award?";
    public static final String TASK_INFO = BASE + "v2/task/info?";
    public static final String TASK_SIGN = BASE + "v2/task/sign?";
    public static final String TASK_WATCH_TIME = BASE + "v2/task/watchtime?";
    public static final String TOPICS = BASE + "v2/topiclistnew?";
    public static final String TOPIC_VIDEO_LIST = BASE + "v2/topicvideolist?";
    public static final String TRANSFER_ACCOUNT = BASE + "v2/pay/transferaccount?";
    public static final String UPDATE_VIDEO_NAME = BASE + "v2/updatevideoname?";
    public static final String UPDATE_VIDEO_STATUS = BASE + "v2/updatevideostatus?";
    public static final String UPLOAD_LOGO = BASE + "v2/useruploadlogo?";
    public static final String USER_BY_NAME = BASE + "v2/userbyname?";
    public static final String USER_BY_NICK = BASE + "v2/userbynick?";
    public static final String USER_CALL = BASE + "v2/usercall?";
    public static final String USER_CERTIFICATION = BASE + "v2/useriscertification?";
    public static final String USER_FOLLOW = BASE + "v2/userfollowaction?";
    public static final String USER_SIMPLE_INFO = BASE + "v2/userbaseinfo?";
    public static final String USE_PACKAGE_TOOL = BASE + "v2/usepackagetool?";
    public static final String USE_TOOL = BASE + "v2/usetool?";
    public static final String VIDEO = BASE + "v2/video?";
    public static final String VIDEO_DETAIL_TEXT = BASE + "v2/videodetailtext?";
    public static final String VIDEO_EXTRA = BASE + "v2/videoextra?";
    public static final String VIDEO_PASSWORD = BASE + "v2/videopassword?";
    public static final String VIDEO_STATE_A = BASE + "v2/videostatea?";
    public static final String VIDEO_STATE_B = BASE + "v2/videostateb?";
    public static final String VIDEO_TEXT = BASE + "v2/videotext?";
}
