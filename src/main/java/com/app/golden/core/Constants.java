/*
 * Shared string and number constants for server addresses, social-media links, a prefilled message
 * and a timeout.
 */
package com.app.golden.core;

public class Constants {


    public static final String BASE_DEPOSIT = "https://app-backend.example/";
    /**
     * Both base addresses end in a slash so relative paths can be appended straight onto them.
     */
    public static final String BASE_URL = "https://app-backend.example/api/v1/";

    public static final String whatsapp = "https://api.whatsapp.com/send/?phone=%2B440000000000&text=I want Sample ID&type=phone_number&app_absent=0";
    public static final String instagram = "https://www.instagram.com/examplepage";
    public static final String facebook = "https://www.facebook.com/examplepage/";
    public static final String youtube = "https://www.youtube.com/channel/UCexamplechannel";
    public static final String telegram = "https://t.me/examplechannel";

    /**
     * Matches the text parameter inside whatsapp, so a change to one needs the same change in the
     * other.
     */
    public static final String wpText="I want Sample ID";

    /**
     * 1000*60*5 is computed in int arithmetic as 300000 and then widened to long.
     */
    public static final long SERVER_TIMEOUT=1000*60*5;
}
