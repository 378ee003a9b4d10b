package config;

import java.util.ArrayList;
import java.util.HashMap;

import data.DataItem;

/**
 * Settings and the state of the logged-in user shared by every screen.
 */
public class AppConfig {
    /** The shop's API server; the start and the tests point it at the server stand-in. */
    public static String apiUrl = "http://127.0.0.1:8080/api";
    /** The key that signs every request (SignUtil.sign). */
    public static String appKey = "b3f1c0e2store205";
    public static String version = "1.0";
    /** Empty while logged out; login fills token, phone, nick and clogo. */
    public static HashMap<String, String> userInfo = new HashMap<String, String>();
    public static String longitude = "0";
    public static String latitude = "0";
    public static int themeColor = 0xfff82552;
    public static int statusBarColor = 0xfff82552;
    /** The live room's gifts, as the live info reply lists them. */
    public static ArrayList<DataItem> gifts = new ArrayList<DataItem>();
}
