/*
 * MainActivity passes this id to StartAppSDK.init when R.string.ads is "2".
 */
package config;

/**
 * StartApp application id.
 */
public class startapp {

    public static final String startappID = "000000000";
}
