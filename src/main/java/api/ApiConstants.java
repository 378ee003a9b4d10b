/*
 * Names the server interfaces the app calls: each constant is the string a request sends under
 * "interface". A constant's value, not its Java name, has to match what the server expects, and
 * the mixed naming styles change nothing on the wire.
 */
package api;

/**
 * The interface names that a request carries under "interface".
 */
public class ApiConstants {
    /**
     * Values are case-sensitive strings. Changing one changes which server interface a request
     * reaches, while renaming a constant only touches Java code.
     */
    public static final String LOGIN = "login";
    public static final String ATTRIBUTION_INTERFACE = "phoneAttribution";
    public static final String queryPhoneInterface = "queryPhone";
    public static final String RECHARGE_ORDER_INTERFACE = "rechargeOrder";
    public static final String flowRechargeInterface = "flowRecharge";
    public static final String addAddress = "addAddress";
    public static final String editAddress = "editAddress";
    public static final String GOODS_DETAIL = "goodsDetail";
    public static final String ADD_CART = "addCart";
    public static final String joinConfig = "joinConfig";
    public static final String applyJoin = "applyJoin";
    public static final String NEWS_DETAIL = "newsDetail";
    public static final String VIDEO_DETAIL = "videoDetail";
    public static final String VIDEO_COMMENT_LIST = "videoCommentList";
    public static final String VIDEO_SEND_COMMENT = "videoSendComment";
    public static final String LIVE_INFO = "liveInfo";
    public static final String ROOM_DETAIL = "roomDetail";
    public static final String LIVE_STATUS = "liveStatus";
    public static final String SEND_GIFT = "sendGift";
    public static final String USER_ASSETS = "userAssets";
    /**
     * Everything above is final, unlike SHARE_URL, which can be reassigned at run time.
     */
    public static final String LIVE_GOODS = "liveGoods";
    /** The live room's share page, followed by the channel id; a setting, like AppConfig.apiUrl. */
    public static String SHARE_URL = "http://127.0.0.1:8080/share/live?cid=";
}
