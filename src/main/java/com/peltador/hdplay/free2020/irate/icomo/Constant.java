/*
 * Default values that AppConfig getters return when a key is absent. The two Firebase defaults are
 * produced by ToolUtils.decode when the class loads.
 */
package com.peltador.hdplay.free2020.irate.icomo;

public class Constant {
    public static String DEFAULT_EMAIL = "";
    public static String DEFAULT_GROUP = "group_country2";
    public static String DEFAULT_FIREBASE_SENDER_ID = ToolUtils.decode("3981db03b0850b81a28af008c1bb9073");
    public static String DEFAULT_FIREBASE_APP_ID = ToolUtils.decode("d3827e16ad95f1096346f55d819be32a759e29f056a291e7a4ab591cbae7816a0eb08dafc9d40e4bbdc6537aba28a7e5");
}
