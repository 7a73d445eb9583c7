/*
 * Central store of string and numeric constants. The first group holds category slugs, matched
 * case-sensitively. The second holds token, notification-channel and notification keys plus a
 * fixed category URL.
 */
package com.elroza.utils;

public class Const {
    /**
     * Slug values keep their exact casing, so "Video" and "results-Lists" differ from lower-case
     * strings in any exact comparison.
     */
    public static final String SPORTS = "sports";
    public static final String OBITAURIES = "obituaries";
    public static final String NATIONAL = "national";
    public static final String INTERNATIONAL = "international";
    public static final String BUSINESS = "business";
    public static final String STATE = "state";
    public static final String EMPLOYMENT = "employment";
    public static final String EMPLOYMENT_ARCHIVE = "employment-Archive";
    public static final String SUNDAY_MAGAZINE = "sunday_magazine";
    public static final String TODAYS_STORIES = "todays_stories";
    public static final String EDITORIAL_NEWS = "editorial_news";
    public static final String COLUMN = "column";
    public static final String WEEKLY_SPECIAL = "weekly_special";
    public static final String LETTERS = "letters";
    public static final String HOROSCOPE = "horoscope";
    public static final String OP_ED = "op_ed";
    public static final String LATEST_NEWS = "latest_news";
    public static final String VIDEO = "Video";
    public static final String RESULTS_LIST = "results-Lists";

    public static final String DEVICE_TOKEN = "token";
    /**
     * Channel id string under which notifications are grouped.
     */
    public static final String NOTI_CHANNEL_ID = "my_custom_channel";
    public static final String NOTIFICATION = "notification";
    public static final String FORGROUND = "foreground";
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1234;
    /**
     * Its query slug is all lower-case, unlike EMPLOYMENT_ARCHIVE, so the two strings are not
     * equal.
     */
    public static final String EMPLOYEMENT_ARCHIVE_STATIC_URL = "http://www.news-portal.example/api/get_category_posts/?slug=employment-archive";

}
