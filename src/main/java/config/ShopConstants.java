package config;

public class ShopConstants {
    /** The shop id of the self-run shop, whose goods open no shop page. */
    public static final int SELF_SHOP_ID = 1;
}
