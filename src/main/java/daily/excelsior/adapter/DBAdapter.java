/*
 * Caches news lists, horoscope entries and category lists in one SQLite database through static
 * methods that share a single helper. init must run before any other method, because every method
 * calls open, which asks that helper for a writable database. Text fields are stored with each
 * single quote doubled by sqlEscapeString, and the readers undo this with sqlUnEscapeString, so
 * "it's" is stored as "it''s" and read back as "it's", while a null field comes back as an empty
 * string. Most news tables share one nine-column layout that the readers address by position, and
 * onCreate and onUpgrade build or rebuild every table from two parallel arrays.
 */
package daily.excelsior.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elroza.data.CategoryData;

import daily.excelsior.model.DbData;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for database
 */
public class DBAdapter {
    public static final String LOG_TAG = "DBAdapter";

    /**
     * Table and database names
     */
    public static final String TODAY_STORIES_TABLE = "todays_stories";
    /**
     * Each table-name constant must equal the name spelled literally in its CREATE statement
     * below, because those statements do not use the constants.
     */
    public static final String LATEST_NEWS_TABLE = "latest_news";
    public static final String STATE_TABLE = "state";
    public static final String BUSINESS_TABLE = "business";
    public static final String HOROSCOPE_TABLE = "horoscope";
    public static final String NATIONAL_TABLE = "national";
    public static final String SPORT_TABLE = "sports";
    public static final String INTERNATIONAL_TABLE = "international";
    public static final String SUNDAY_MAGAZINE_TABLE = "sunday_magazine";
    public static final String LETTERS_TABLE = "letters";
    public static final String CATEGORY_TABLE = "subcategory";
    public static final String WEEKLY_SPECIAL_TABLE = "weekly_special";
    public static final String WEEKLY_SPECIAL_NEWS_LISTING_TABLE = "weekly_special_news_listing";
    public static final String DATABASE_NAME = "DB_daily_excelsior";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, which
     * drops every table in ALL_TABLES and all cached rows with it.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String OP_ED_TABLE = "op_ed";
    public static final String EDITORIAL_TABLE = "editorial_news";
    public static final String COLUMN_TABLE = "column";

    /**
     *  Column keys
     */
    public static final String KEY_LIST_ID = "list_id", KEY_LIST_TITLE = "list_title",
            KEY_LIST_POST_DATE = "list_post_date", KEY_LIST_POST_DESC = "list_post_desc",
            KEY_LIST_IMAGE = "list_image", KEY_LIST_NEWS_ID="list_news_id",
            KEY_COMMENT_COUNT="commment_counnt", KEY_LIST_NEWS_URL="news_url",
            KEY_LIST_IMAGE_LOCAL="list_local_image",KEY_DETAIL_ID = "detail_id",
            KEY_DETAIL_TITLE = "detail_title",KEY_DETAIL_POST_DATE = "detail_post_date",
            KEY_DETAIL_POST_DESC = "detail_post_desc",KEY_DETAIL_IMAGE = "detail_image",
            KEY_DETAIL_IMAGE_LOCAL = "detail_image_local",KEY_DETAIL_NEWS_ID="detail_news_id",
            KEY_POST_COMMENT_NUMBER="comment_no",KEY_CURRENT_DATE="update_date",
            KEY_LIST_TABLE_NAME="list_table_name";

    /**
     * Names dropped by onUpgrade before onCreate runs again. Every table in ALL_TABLES_CREATE must
     * be listed here, otherwise its CREATE would fail on the still existing table and onCreate's
     * catch would skip every statement after it.
     */
    private static final String[] ALL_TABLES = {
            TODAY_STORIES_TABLE,
            LATEST_NEWS_TABLE,
            STATE_TABLE,
            BUSINESS_TABLE,
            HOROSCOPE_TABLE,
            NATIONAL_TABLE,
            SPORT_TABLE,
            INTERNATIONAL_TABLE,
            SUNDAY_MAGAZINE_TABLE,
            LETTERS_TABLE,
            CATEGORY_TABLE,
            WEEKLY_SPECIAL_TABLE,
            WEEKLY_SPECIAL_NEWS_LISTING_TABLE,
            EDITORIAL_TABLE,
            COLUMN_TABLE,
            OP_ED_TABLE
    };

    /**
     *  Create the normal table in database using sql query.
     */
    private static final String TODAY_STORIES_TABLE_CREATE = "create table todays_stories(" + KEY_LIST_ID + " integer primary key autoincrement," + KEY_LIST_NEWS_ID + " VARCHAR(40) not null, " + KEY_LIST_TITLE + " VARCHAR(40) not null, " + KEY_LIST_POST_DATE + " VARCHAR(40) not null, " + KEY_LIST_POST_DESC + " VARCHAR(40) not null, " + KEY_LIST_IMAGE + " VARCHAR(40) not null,"+"list_local_image"+ " VARCHAR(40),"+KEY_COMMENT_COUNT+ " VARCHAR(40),"+KEY_LIST_NEWS_URL+ " VARCHAR(40));";

    /**
     * Shared nine-column layout, by position: 0 list_id, 1 list_news_id, 2 list_title, 3
     * list_post_date, 4 list_post_desc, 5 list_image, 6 list_local_image, 7 comment count, 8
     * news_url. getAllDbData reads these positions, so a new column can only be appended at the
     * end.
     */
    private static final String LATEST_NEWS_TABLE_CREATE = "create table latest_news(" + KEY_LIST_ID + " integer primary key autoincrement," + KEY_LIST_NEWS_ID + " VARCHAR(40) not null, " + KEY_LIST_TITLE + " VARCHAR(40) not null, " + KEY_LIST_POST_DATE + " VARCHAR(40) not null, " + KEY_LIST_POST_DESC + " VARCHAR(40) not null, " + KEY_LIST_IMAGE + " VARCHAR(40) not null,"+"list_local_image"+ " VARCHAR(40),"+KEY_COMMENT_COUNT+ " VARCHAR(40),"+KEY_LIST_NEWS_URL+ " VARCHAR(40));";

    private static final String STATE_TABLE_CREATE = "create table state(" + KEY_LIST_ID + " integer primary key autoincrement," + KEY_LIST_NEWS_ID + " VARCHAR(40) not null, " + KEY_LIST_TITLE + " VARCHAR(40) not null, " + KEY_LIST_POST_DATE + " VARCHAR(40) not null, " + KEY_LIST_POST_DESC + " VARCHAR(40) not null, " + KEY_LIST_IMAGE + " VARCHAR(40) not null,"+"list_local_image"+ " VARCHAR(40),"+KEY_COMMENT_COUNT+ " VARCHAR(40),"+KEY_LIST_NEWS_URL+ " VARCHAR(40));";

    private static final String BUSINESS_TABLE_CREATE = "create table business(" + KEY_LIST_ID + " integer primary key autoincrement," + KEY_LIST_NEWS_ID + " VARCHAR(40) not null, " + KEY_LIST_TITLE + " VARCHAR(40) not null, " + KEY_LIST_POST_DATE + " VARCHAR(40) not null, " + KEY_LIST_POST_DESC + " VARCHAR(40) not null, " + KEY_LIST_IMAGE + " VARCHAR(40) not null,"+"list_local_image"+ " VARCHAR(40),"+KEY_COMMENT_COUNT+ " VARCHAR(40),"+KEY_LIST_NEWS_URL+ " VARCHAR(40));";

    /**
     * Three columns only: 0 list_id, 1 list_title, 2 list_post_desc, which getHoroscopeDbData
     * reads by position.
     */
    private static final String HOROSCOPE_TABLE_CREATE = "create table horoscope(" + KEY_LIST_ID + " integer primary key autoincrement," + KEY_LIST_TITLE + " VARCHAR(40) not null," + KEY_LIST_POST_DESC + " VARCHAR(40) not null);";

    private static final String NATIONAL_TABLE_CREATE = "create table national(" + KEY_LIST_ID + " integer primary key autoincrement," + KEY_LIST_NEWS_ID + " VARCHAR(40) not null, " + KEY_LIST_TITLE + " VARCHAR(40) not null, " + KEY_LIST_POST_DATE + " VARCHAR(40) not null, " + KEY_LIST_POST_DESC + " VARCHAR(40) not null, " + KEY_LIST_IMAGE + " VARCHAR(40) not null,"+"list_local_image"+ " VARCHAR(40),"+KEY_COMMENT_COUNT+ " VARCHAR(40),"+KEY_LIST_NEWS_URL+ " VARCHAR(40));";

    private static final String SPORT_TABLE_CREATE = "create table sports(" + KEY_LIST_ID + " integer primary key autoincrement," + KEY_LIST_NEWS_ID + " VARCHAR(40) not null, " + KEY_LIST_TITLE + " VARCHAR(40) not null, " + KEY_LIST_POST_DATE + " VARCHAR(40) not null, " + KEY_LIST_POST_DESC + " VARCHAR(40) not null, " + KEY_LIST_IMAGE + " VARCHAR(40) not null,"+"list_local_image"+ " VARCHAR(40),"+KEY_COMMENT_COUNT+ " VARCHAR(40),"+KEY_LIST_NEWS_URL+ " VARCHAR(40));";

    private static final String INTERNATIONAL_TABLE_CREATE = "create table international(" + KEY_LIST_ID + " integer primary key autoincrement," + KEY_LIST_NEWS_ID + " VARCHAR(40) not null, " + KEY_LIST_TITLE + " VARCHAR(40) not null, " + KEY_LIST_POST_DATE + " VARCHAR(40) not null, " + KEY_LIST_POST_DESC + " VARCHAR(40) not null, " + KEY_LIST_IMAGE + " VARCHAR(40) not null,"+"list_local_image"+ " VARCHAR(40),"+KEY_COMMENT_COUNT+ " VARCHAR(40),"+KEY_LIST_NEWS_URL+ " VARCHAR(40));";

    private static final String SUNDAY_MAGAZINE_TABLE_CREATE = "create table sunday_magazine(" + KEY_LIST_ID + " integer primary key autoincrement," + KEY_LIST_NEWS_ID + " VARCHAR(40) not null, " + KEY_LIST_TITLE + " VARCHAR(40) not null, " + KEY_LIST_POST_DATE + " VARCHAR(40) not null, " + KEY_LIST_POST_DESC + " VARCHAR(40) not null, " + KEY_LIST_IMAGE + " VARCHAR(40) not null,"+"list_local_image"+ " VARCHAR(40),"+KEY_COMMENT_COUNT+ " VARCHAR(40),"+KEY_LIST_NEWS_URL+ " VARCHAR(40));";

    private static final String LETTERS_TABLE_CREATE = "create table letters(" + KEY_LIST_ID + " integer primary key autoincrement," + KEY_LIST_NEWS_ID + " VARCHAR(40) not null, " + KEY_LIST_TITLE + " VARCHAR(40) not null, " + KEY_LIST_POST_DATE + " VARCHAR(40) not null, " + KEY_LIST_POST_DESC + " VARCHAR(40) not null, " + KEY_LIST_IMAGE + " VARCHAR(40) not null,"+"list_local_image"+ " VARCHAR(40),"+KEY_COMMENT_COUNT+ " VARCHAR(40),"+KEY_LIST_NEWS_URL+ " VARCHAR(40));";

    /**
     * Category layout: list_post_date and list_post_desc hold a category's type and hitLink, and
     * update_date at position 5 is written only by updateDbCategoryDateData.
     */
    private static final String SUBCATEGORY_TABLE_CREATE = "create table subcategory(" + KEY_LIST_ID + " integer primary key autoincrement," + KEY_LIST_NEWS_ID + " VARCHAR(40) not null, " + KEY_LIST_TITLE + " VARCHAR(40) not null, " + KEY_LIST_POST_DATE + " VARCHAR(40) not null, " + KEY_LIST_POST_DESC + " VARCHAR(40) not null, " + KEY_CURRENT_DATE + "  VARCHAR(40));";

    /**
     * Same layout as subcategory, filled by addDbDataWeeklySubCategoryData and dated by
     * updateDbWeeklyDateData.
     */
    private static final String WEEKLY_SPECIAL_TABLE_CREATE = "create table weekly_special(" + KEY_LIST_ID + " integer primary key autoincrement," + KEY_LIST_NEWS_ID + " VARCHAR(40) not null, " + KEY_LIST_TITLE + " VARCHAR(40) not null, " + KEY_LIST_POST_DATE + " VARCHAR(40) not null, " + KEY_LIST_POST_DESC + " VARCHAR(40) not null, " + KEY_CURRENT_DATE + "  VARCHAR(40));";

    /**
     * list_table_name sits at position 6, which shifts list_local_image, comment count and
     * news_url to 7, 8 and 9. That is why getDbDataWeeklyListing reads different positions than
     * getAllDbData.
     */
    private static final String WEEKLY_SPECIAL_NEWS_LISTING_TABLE_CREATE = "create table weekly_special_news_listing(" + KEY_LIST_ID + " integer primary key autoincrement," + KEY_LIST_NEWS_ID + " VARCHAR(40) not null, " + KEY_LIST_TITLE + " VARCHAR(40) not null, " + KEY_LIST_POST_DATE + " VARCHAR(40) not null, " + KEY_LIST_POST_DESC + " VARCHAR(40) not null, " + KEY_LIST_IMAGE + " VARCHAR(40) not null,"+ KEY_LIST_TABLE_NAME +" VARCHAR(40) not null,"+"list_local_image"+ " VARCHAR(40),"+KEY_COMMENT_COUNT+ " VARCHAR(40),"+KEY_LIST_NEWS_URL+ " VARCHAR(40));";

    private static final String OP_ED_TABLE_CREATE = "create table op_ed(" + KEY_LIST_ID + " integer primary key autoincrement," + KEY_LIST_NEWS_ID + " VARCHAR(40) not null, " + KEY_LIST_TITLE + " VARCHAR(40) not null, " + KEY_LIST_POST_DATE + " VARCHAR(40) not null, " + KEY_LIST_POST_DESC + " VARCHAR(40) not null, " + KEY_LIST_IMAGE + " VARCHAR(40) not null,"+"list_local_image"+ " VARCHAR(40),"+KEY_COMMENT_COUNT+ " VARCHAR(40),"+KEY_LIST_NEWS_URL+ " VARCHAR(40));";

    private static final String EDITORIAL_TABLE_CREATE = "create table editorial_news(" + KEY_LIST_ID + " integer primary key autoincrement," + KEY_LIST_NEWS_ID + " VARCHAR(40) not null, " + KEY_LIST_TITLE + " VARCHAR(40) not null, " + KEY_LIST_POST_DATE + " VARCHAR(40) not null, " + KEY_LIST_POST_DESC + " VARCHAR(40) not null, " + KEY_LIST_IMAGE + " VARCHAR(40) not null,"+"list_local_image"+ " VARCHAR(40),"+KEY_COMMENT_COUNT+ " VARCHAR(40),"+KEY_LIST_NEWS_URL+ " VARCHAR(40));";

    private static final String COLUMN_TABLE_CREATE = "create table column(" + KEY_LIST_ID + " integer primary key autoincrement," + KEY_LIST_NEWS_ID + " VARCHAR(40) not null, " + KEY_LIST_TITLE + " VARCHAR(40) not null, " + KEY_LIST_POST_DATE + " VARCHAR(40) not null, " + KEY_LIST_POST_DESC + " VARCHAR(40) not null, " + KEY_LIST_IMAGE + " VARCHAR(40) not null,"+"list_local_image"+ " VARCHAR(40),"+KEY_COMMENT_COUNT+ " VARCHAR(40),"+KEY_LIST_NEWS_URL+ " VARCHAR(40));";

    /**
     * Run in this order by onCreate; entries pair with ALL_TABLES, which lists the same tables by
     * name.
     */
    private static final String[] ALL_TABLES_CREATE = {
            TODAY_STORIES_TABLE_CREATE,
            LATEST_NEWS_TABLE_CREATE,
            STATE_TABLE_CREATE,
            BUSINESS_TABLE_CREATE,
            HOROSCOPE_TABLE_CREATE,
            NATIONAL_TABLE_CREATE,
            SPORT_TABLE_CREATE,
            INTERNATIONAL_TABLE_CREATE,
            SUNDAY_MAGAZINE_TABLE_CREATE,
            LETTERS_TABLE_CREATE,
            SUBCATEGORY_TABLE_CREATE,
            WEEKLY_SPECIAL_TABLE_CREATE,
            WEEKLY_SPECIAL_NEWS_LISTING_TABLE_CREATE,
            EDITORIAL_TABLE_CREATE,
            COLUMN_TABLE_CREATE,
            OP_ED_TABLE_CREATE
    };

    /**
     * The one helper shared by every method; it stays null until init, so any method called before
     * init throws a NullPointerException inside open.
     */
    private static DataBaseHelper DBHelper = null;

     /**
     * Constructor.
     */
    protected DBAdapter() {
    }

    /**
     * Builds the helper only on the first call; later calls, even with another Context, keep the
     * helper from the first one.
     */
    public static void init(Context context) {
        if (null == DBHelper) {
            DBHelper = new DataBaseHelper(context);
        }
    }

    /**
     * getWritableDatabase creates the file and runs onCreate on first use, or onUpgrade when the
     * stored version is lower, and otherwise hands back the already open database. The method is
     * synchronized on the class, so concurrent first calls open it one at a time.
     */
    private static synchronized SQLiteDatabase open() throws SQLException {
        return DBHelper.getWritableDatabase();
    }


    /**
     * Doubles single quotes for storage. DatabaseUtils.sqlEscapeString returns the text wrapped in
     * single quotes with each inner quote doubled, so "it's" becomes "'it''s'".
     */
    private static String sqlEscapeString(String unescapedText) {

        String escape = "";

        if (null != unescapedText) {
            escape = DatabaseUtils.sqlEscapeString(unescapedText);
            // Strips the wrapping quotes, leaving "it''s". A null input skips this and yields "".
            escape = escape.substring(1, escape.length() - 1);
        }

        return escape;
    }

    /**
     * Reverses sqlEscapeString: "it''s" becomes "it's". A null input, such as a NULL column,
     * yields "".
     */
    private static String sqlUnEscapeString(String escapedText) {

        String unescape = "";

        if (null != escapedText) {
            // Replacement runs left to right without overlap, so a stored "a''''b" comes back as
            // "a''b".
            unescape = escapedText.replace("''", "'");
        }

        return unescape;
    }

    /**
     *  Insert or update news data in database
     */
    public static void addDbData(List<DbData> dbDataList, String table) {

        // Upserts each item keyed by list_news_id: a lookup decides between insert and update, one
        // cursor per item.
        SQLiteDatabase database = open();

        for (DbData dbData : dbDataList) {

            // getListID supplies the news id that is stored in list_news_id; the readers put it
            // back through setListID.
            String newsId = sqlEscapeString(dbData.getListID());
            String title = sqlEscapeString(dbData.getListNewsTitle());
            String desc = sqlEscapeString(dbData.getListNewsDesc());
            String date = sqlEscapeString(dbData.getListNewsDate());
            String newsCount = sqlEscapeString(dbData.getListCommentCount());
            String newsNewsUrl = sqlEscapeString(dbData.getListUrl());
            String newsImage_url = sqlEscapeString(dbData.getListNewsImage());

            // The table name is concatenated into the SQL text, so callers pass one of the table
            // constants rather than free input.
            String query = "SELECT * FROM " + table + " WHERE " + KEY_LIST_NEWS_ID + "= '" + newsId + "' ";

            Cursor cursor = database.rawQuery(query, null);

            // A count of zero inserts a new row; any other count updates every row that shares
            // this news id.
            int count = cursor.getCount();
            if (count == 0) {
                // Create table row
                ContentValues values = new ContentValues();
                values.put(KEY_LIST_NEWS_ID, newsId);
                values.put(KEY_LIST_TITLE, title);
                values.put(KEY_LIST_POST_DATE, date);
                values.put(KEY_LIST_POST_DESC, desc);
                // Neither branch writes list_local_image, so an insert leaves it NULL and an
                // update keeps a path that updateDbData stored earlier.
                values.put(KEY_LIST_IMAGE, newsImage_url);
                values.put(KEY_COMMENT_COUNT, newsCount);
                values.put(KEY_LIST_NEWS_URL, newsNewsUrl);
                // Insert Row in table
                database.insert(table, null, values);
            } else {
                ContentValues values = new ContentValues();
                values.put(KEY_LIST_NEWS_ID, newsId);
                values.put(KEY_LIST_TITLE, title);
                values.put(KEY_LIST_POST_DATE, date);
                values.put(KEY_LIST_POST_DESC, desc);
                values.put(KEY_LIST_IMAGE, newsImage_url);
                values.put(KEY_COMMENT_COUNT, newsCount);
                values.put(KEY_LIST_NEWS_URL, newsNewsUrl);
                // Binds the escaped id, the same form the insert branch stored in list_news_id.
                database.update(table, values, KEY_LIST_NEWS_ID + " = ? ", new String[]{newsId});
            }

            // Closed on every pass, so at most one lookup cursor is open at a time.
            cursor.close();

        }
    }

    /**
     *  Insert weekly news data to database
     */
    public static void addDbDataWeeklyNews(List<DbData> dbDataList, String table) {

        // Always inserts and never looks up existing rows, so sending the same list twice stores
        // it twice. deleteWeeklyData removes the rows carrying one tag.
        SQLiteDatabase database = open();

        for (DbData dbData : dbDataList) {

            String newsId = sqlEscapeString(dbData.getListID());
            String title = sqlEscapeString(dbData.getListNewsTitle());
            String desc = sqlEscapeString(dbData.getListNewsDesc());
            String date = sqlEscapeString(dbData.getListNewsDate());
            String newsCount = sqlEscapeString(dbData.getListCommentCount());
            String newsNewsUrl = sqlEscapeString(dbData.getListUrl());
            String newsImage_url = sqlEscapeString(dbData.getListNewsImage());

            ContentValues values = new ContentValues();

                values.put(KEY_LIST_NEWS_ID, newsId);
                values.put(KEY_LIST_TITLE, title);
                values.put(KEY_LIST_POST_DATE, date);
                values.put(KEY_LIST_POST_DESC, desc);
                values.put(KEY_LIST_IMAGE, newsImage_url);
                values.put(KEY_COMMENT_COUNT, newsCount);
                values.put(KEY_LIST_NEWS_URL, newsNewsUrl);
                // Here table is not a table name but a tag stored unescaped in list_table_name;
                // every row goes into the weekly listing table, and getDbDataWeeklyListing,
                // getAllSearchWeeklyData and deleteWeeklyData select rows by this tag.
                values.put(KEY_LIST_TABLE_NAME, table);

                // Insert Row in table
                database.insert(WEEKLY_SPECIAL_NEWS_LISTING_TABLE, null, values);
        }
    }

     /**
     *  Insert horoscope data to database
     */
    public static void addHoroscopeData(DbData dbData) {

        // Appends one row per call; with no news id there is no update path, so repeated calls add
        // repeated rows.
        SQLiteDatabase database = open();
            String title = sqlEscapeString(dbData.getListNewsTitle());
            String desc = sqlEscapeString(dbData.getListNewsDesc());

            ContentValues values = new ContentValues();
            values.put(KEY_LIST_TITLE, title);
            values.put(KEY_LIST_POST_DESC, desc);

            // Insert Row in table
            database.insert(HOROSCOPE_TABLE, null, values);
        }

   /**
     *  Insert or update category data in database
     */
    public static void addDbCategoryData(ArrayList<CategoryData> categoryData) {

        // Upserts categories into the subcategory table, keyed by the category id stored in
        // list_news_id.
        SQLiteDatabase database = open();
        Cursor cursor=null;

        for (CategoryData dbData : categoryData) {

            // Mapping into the shared column names: id to list_news_id, name to list_title, type
            // to list_post_date, hitLink to list_post_desc.
            String newsId = sqlEscapeString(dbData.id);
            String title = sqlEscapeString(dbData.name);
            String desc = sqlEscapeString(dbData.type);
            String hitLink = sqlEscapeString(dbData.hitLink);

            String query = "SELECT * FROM " + CATEGORY_TABLE + " WHERE " + KEY_LIST_NEWS_ID + "= '" + newsId + "' ";
            cursor = database.rawQuery(query, null);

            int count = cursor.getCount();
            if (count == 0) {
                ContentValues values = new ContentValues();
                values.put(KEY_LIST_NEWS_ID, newsId);
                values.put(KEY_LIST_TITLE, title);
                // getCategoryDbData reads type and hitLink back from positions 3 and 4 of these
                // columns.
                values.put(KEY_LIST_POST_DATE, desc);
                values.put(KEY_LIST_POST_DESC, hitLink);
                // Insert Row in table
                database.insert(CATEGORY_TABLE, null, values);
            } else {
                // The update leaves list_news_id and update_date untouched, so a date set by
                // updateDbCategoryDateData survives a refresh.
                ContentValues values = new ContentValues();
                values.put(KEY_LIST_TITLE, title);
                values.put(KEY_LIST_POST_DATE, desc);
                values.put(KEY_LIST_POST_DESC, hitLink);
                database.update(CATEGORY_TABLE, values, KEY_LIST_NEWS_ID + " = ? ", new String[]{newsId});
            }
            // Closed on each pass; after the loop the variable still refers to the last, already
            // closed cursor.
            cursor.close();
        }
    }

    /**
     *  Insert or update weekly subcategory data in database
     */
    public static void addDbWeeklySubCategoryData(List<CategoryData> categoryData) {

        // Same upsert as addDbCategoryData, applied to the weekly_special table with the same
        // column mapping.
        SQLiteDatabase database = open();

        for (CategoryData dbData : categoryData) {
            String newsId = sqlEscapeString(dbData.id);
            String title = sqlEscapeString(dbData.name);
            String desc = sqlEscapeString(dbData.type);
            String hitLink = sqlEscapeString(dbData.hitLink);

            String query = "SELECT * FROM " + WEEKLY_SPECIAL_TABLE + " WHERE " + KEY_LIST_NEWS_ID + "= '" + newsId + "' ";
            Cursor cursor = database.rawQuery(query, null);

            int count = cursor.getCount();
            if (count == 0) {
                ContentValues values = new ContentValues();
                values.put(KEY_LIST_NEWS_ID, newsId);
                values.put(KEY_LIST_TITLE, title);
                values.put(KEY_LIST_POST_DATE, desc);
                values.put(KEY_LIST_POST_DESC, hitLink);
                // Insert Row in table
                database.insert(WEEKLY_SPECIAL_TABLE, null, values);
            } else {
                // As in addDbCategoryData, update_date is left out here so the date from
                // updateDbWeeklyDateData is kept.
                ContentValues values = new ContentValues();
                values.put(KEY_LIST_TITLE, title);
                values.put(KEY_LIST_POST_DATE, desc);
                values.put(KEY_LIST_POST_DESC, hitLink);
                database.update(WEEKLY_SPECIAL_TABLE, values, KEY_LIST_NEWS_ID + " = ? ", new String[]{newsId});
            }
            cursor.close();
        }


    }

    /**
     *  Update the date value in category table
     */
    public static void updateDbCategoryDateData(String date,String newsId) {

        // Sets update_date on every subcategory row with this id and changes nothing when no row
        // matches. newsId is bound as given, so it is compared with the stored form written by
        // addDbCategoryData; getDateOfTable reads the value back.
        SQLiteDatabase database = open();

        ContentValues values = new ContentValues();
        values.put(KEY_CURRENT_DATE, date);
        database.update(CATEGORY_TABLE, values, KEY_LIST_NEWS_ID + " = ? ", new String[]{newsId});

    }

    /**
     *  Update the date value in weekly special table
     */
    public static void updateDbWeeklyDateData(String date,String newsId) {

        // Weekly counterpart of updateDbCategoryDateData; getDateOfWeeklyTable reads the value
        // back.
        SQLiteDatabase database = open();

        ContentValues values = new ContentValues();
        values.put(KEY_CURRENT_DATE, date);
        database.update(WEEKLY_SPECIAL_TABLE, values, KEY_LIST_NEWS_ID + " = ? ", new String[]{newsId});

    }

    /**
     *  Retrieve news data
     */
    public static List<DbData> getAllDbData(String table) {
        // Reads every row of a table with the nine-column layout into DbData objects; an empty
        // table gives an empty list.
        List<DbData> dbDataList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + table;

        SQLiteDatabase database = open();
        // Reading is by position, so only tables sharing the nine-column layout fit the indexes
        // below.
        Cursor cursor = database.rawQuery(selectQuery, null);
        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DbData dbData = new DbData();
                // Position 1 is list_news_id, placed back into listID as addDbData took it from
                // getListID.
                dbData.setListID(sqlUnEscapeString(cursor.getString(1)));
                dbData.setListNewsTitle(sqlUnEscapeString(cursor.getString(2)));
                dbData.setListNewsDate(sqlUnEscapeString(cursor.getString(3)));
                dbData.setListNewsDesc(sqlUnEscapeString(cursor.getString(4)));
                dbData.setListNewsImage(sqlUnEscapeString(cursor.getString(5)));
                // Not unescaped, because updateDbData stores the local path as given.
                dbData.setListNewsLocalImage(cursor.getString(6));
                dbData.setListCommentCount(sqlUnEscapeString(cursor.getString(7)));
                dbData.setListUrl(sqlUnEscapeString(cursor.getString(8)));
                dbDataList.add(dbData);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return dbDataList;
    }

    /**
     * return all search data
     */
    public static List<DbData> getAllSearchData(String table, String name) {
        // Returns rows whose title, date or description contains the search term; no match gives
        // an empty list.
        List<DbData> dbDataList = new ArrayList<>();

        SQLiteDatabase database = open();
        // The term is escaped and wrapped in %, so "it's" becomes "%it''s%", the same doubled form
        // stored. SQLite LIKE ignores ASCII case, and a % or _ inside the term acts as a wildcard.
        Cursor cursor = database.query(table, new String[]{KEY_LIST_ID,KEY_LIST_NEWS_ID, KEY_LIST_TITLE, KEY_LIST_POST_DATE, KEY_LIST_POST_DESC, KEY_LIST_IMAGE,KEY_COMMENT_COUNT,KEY_LIST_NEWS_URL}, KEY_LIST_TITLE + " like ?" + " OR " + KEY_LIST_POST_DATE+ " like ?" + " OR " + KEY_LIST_POST_DESC+ " like ?", new String[]{"%" + sqlEscapeString(name) + "%","%" + sqlEscapeString(name) + "%","%" + sqlEscapeString(name) + "%"}, null, null, null, null);

        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DbData dbData = new DbData();
                // Indexes follow the projection, not the table layout: list_local_image is not
                // selected, so comment count is at 6 and url at 7, and the local image stays
                // unset.
                dbData.setListID(sqlUnEscapeString(cursor.getString(1)));
                dbData.setListNewsTitle(sqlUnEscapeString(cursor.getString(2)));
                dbData.setListNewsDate(sqlUnEscapeString(cursor.getString(3)));
                dbData.setListNewsDesc(sqlUnEscapeString(cursor.getString(4)));
                dbData.setListNewsImage(sqlUnEscapeString(cursor.getString(5)));
                dbData.setListCommentCount(sqlUnEscapeString(cursor.getString(6)));
                dbData.setListUrl(sqlUnEscapeString(cursor.getString(7)));
                dbDataList.add(dbData);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return dbDataList;
    }

    /**
     * return notification data
     */
    public static List<DbData> getNotificationData(String table, String name) {
        // Finds rows by news id; LIKE without % matches the whole value, ignoring ASCII case, so
        // "ABC" also finds "abc".
        List<DbData> dbDataList = new ArrayList<>();

        SQLiteDatabase database = open();
        // Projection and positions are the same as in getAllSearchData, so the local image is not
        // returned.
        Cursor cursor = database.query(table, new String[]{KEY_LIST_ID,KEY_LIST_NEWS_ID, KEY_LIST_TITLE, KEY_LIST_POST_DATE, KEY_LIST_POST_DESC, KEY_LIST_IMAGE,KEY_COMMENT_COUNT,KEY_LIST_NEWS_URL}, KEY_LIST_NEWS_ID + " like ? ", new String[]{sqlEscapeString(name)}, null, null, null, null);

        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DbData dbData = new DbData();
                dbData.setListID(sqlUnEscapeString(cursor.getString(1)));
                dbData.setListNewsTitle(sqlUnEscapeString(cursor.getString(2)));
                dbData.setListNewsDate(sqlUnEscapeString(cursor.getString(3)));
                dbData.setListNewsDesc(sqlUnEscapeString(cursor.getString(4)));
                dbData.setListNewsImage(sqlUnEscapeString(cursor.getString(5)));
                dbData.setListCommentCount(sqlUnEscapeString(cursor.getString(6)));
                dbData.setListUrl(sqlUnEscapeString(cursor.getString(7)));
                dbDataList.add(dbData);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return dbDataList;
    }

    /**
     * return weekly news search data
     */
    public static List<DbData> getAllSearchWeeklyData(String name,String table_name) {
        // Searches the weekly listing for titles containing the term, limited to rows carrying the
        // given tag.
        List<DbData> dbData_WeeklySearch = new ArrayList<>();

        SQLiteDatabase database = open();
        // The tag is bound unescaped and without %, matching how addDbDataWeeklyNews stored it;
        // the literal table name equals WEEKLY_SPECIAL_NEWS_LISTING_TABLE.
        Cursor cursor = database.query("weekly_special_news_listing", new String[]{KEY_LIST_ID,KEY_LIST_NEWS_ID, KEY_LIST_TITLE, KEY_LIST_POST_DATE, KEY_LIST_POST_DESC, KEY_LIST_IMAGE,KEY_COMMENT_COUNT,KEY_LIST_NEWS_URL}, KEY_LIST_TITLE + " like ? AND " + KEY_LIST_TABLE_NAME+ " like ?", new String[]{"%" + sqlEscapeString(name) + "%",table_name}, null, null, null, null);

        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DbData dbData = new DbData();
                dbData.setListID(sqlUnEscapeString(cursor.getString(1)));
                dbData.setListNewsTitle(sqlUnEscapeString(cursor.getString(2)));
                dbData.setListNewsDate(sqlUnEscapeString(cursor.getString(3)));
                dbData.setListNewsDesc(sqlUnEscapeString(cursor.getString(4)));
                dbData.setListNewsImage(sqlUnEscapeString(cursor.getString(5)));
                dbData.setListCommentCount(sqlUnEscapeString(cursor.getString(6)));
                dbData.setListUrl(sqlUnEscapeString(cursor.getString(7)));
                dbData_WeeklySearch.add(dbData);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return dbData_WeeklySearch;
    }

    /**
     * return date for sub-category row
     */
    public static String getDateOfTable(String table) {
        // The table argument is compared with list_news_id, so it is a category id, and the query
        // returns that category's update_date.
        String selectQuery = "SELECT  "+KEY_CURRENT_DATE+" FROM " + CATEGORY_TABLE + " WHERE " + KEY_LIST_NEWS_ID + "= ? ";
        // Returned as is when no subcategory row has this id.
        String date="";

        SQLiteDatabase database = open();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(table)});

        if (cursor.getCount() > 0) {
            // The last matching row wins
            if (cursor.moveToFirst()) {
                do {
                    date = cursor.getString(0);
                } while (cursor.moveToNext());

            }
        }

        cursor.close();

        return date;
    }

    /**
     * return date for Weekly special category listing row
     */
    public static String getDateOfWeeklyTable(String table) {
        // Weekly counterpart of getDateOfTable, reading update_date from weekly_special by
        // category id.
        String selectQuery = "SELECT "+KEY_CURRENT_DATE+" FROM " + WEEKLY_SPECIAL_TABLE + " WHERE " + KEY_LIST_NEWS_ID + "= ? ";
        String date="";
        SQLiteDatabase database = open();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(table)});
        if (cursor.getCount() > 0) {
            // The last matching row wins
            if (cursor.moveToFirst()) {
                do {
                    date = cursor.getString(0);
                } while (cursor.moveToNext());

            }
        }

        cursor.close();

        return date;
    }

    /**
     *  Retrieve Weekly News news data
     */
    public static List<DbData> getDbDataWeeklyListing(String table_name) {
        // Returns the weekly listing rows that carry one tag; an unknown tag gives an empty list.
        List<DbData> weeklyNewsList = new ArrayList<>();
        // The literal table and column names equal WEEKLY_SPECIAL_NEWS_LISTING_TABLE and
        // KEY_LIST_TABLE_NAME.
        String selectQuery = "SELECT  * FROM weekly_special_news_listing WHERE list_table_name= ? ";

        SQLiteDatabase database = open();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(table_name)});

        if (cursor.moveToFirst()) {
            do {
                DbData dbData = new DbData();
                dbData.setListID(sqlUnEscapeString(cursor.getString(1)));
                dbData.setListNewsTitle(sqlUnEscapeString(cursor.getString(2)));
                dbData.setListNewsDate(sqlUnEscapeString(cursor.getString(3)));
                dbData.setListNewsDesc(sqlUnEscapeString(cursor.getString(4)));
                dbData.setListNewsImage(sqlUnEscapeString(cursor.getString(5)));
                // Position 6 holds the tag and is skipped, so local image, comment count and url
                // come from 7, 8 and 9.
                dbData.setListNewsLocalImage(cursor.getString(7));
                dbData.setListCommentCount(sqlUnEscapeString(cursor.getString(8)));
                dbData.setListUrl(sqlUnEscapeString(cursor.getString(9)));
                weeklyNewsList.add(dbData);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return weeklyNewsList;
    }

    /**
     *  Retrieve horoscope news data
     */
    public static List<DbData> getHoroscopeDbData() {
        // Only title and description are filled from positions 1 and 2; other DbData fields keep
        // their defaults.
        List<DbData> dbDataList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + HOROSCOPE_TABLE;

        SQLiteDatabase database = open();
        Cursor cursor = database.rawQuery(selectQuery, null);

        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DbData dbData = new DbData();
                dbData.setListNewsTitle(sqlUnEscapeString(cursor.getString(1)));
                dbData.setListNewsDesc(sqlUnEscapeString(cursor.getString(2)));
                dbDataList.add(dbData);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return dbDataList;
    }

    /**
     *  Retrieve all category data
     */
    public static ArrayList<CategoryData> getCategoryDbData() {
        // Rebuilds CategoryData objects from every subcategory row; an empty table gives an empty
        // list.
        ArrayList<CategoryData> categoryData_data = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + CATEGORY_TABLE;

        SQLiteDatabase database = open();
        Cursor cursor = database.rawQuery(selectQuery, null);
        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Positions 1 to 4 are passed in the order addDbCategoryData wrote them from id,
                // name, type and hitLink; update_date at 5 is not read.
                CategoryData categoryData = new CategoryData(sqlUnEscapeString(cursor.getString(1)), sqlUnEscapeString(cursor.getString(2)), sqlUnEscapeString(cursor.getString(3)),sqlUnEscapeString(cursor.getString(4)));
                categoryData_data.add(categoryData);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return categoryData_data;
    }

   /**
     *  Retrieve all weekly category data
     */
    public static ArrayList<CategoryData> getWeeklyDbData() {
        // Same reading as getCategoryDbData, applied to the weekly_special table.
        ArrayList<CategoryData> weeklySubData = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + WEEKLY_SPECIAL_TABLE;

        SQLiteDatabase database = open();
        Cursor cursor = database.rawQuery(selectQuery, null);
        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CategoryData categoryData = new CategoryData(sqlUnEscapeString(cursor.getString(1)), sqlUnEscapeString(cursor.getString(2)), sqlUnEscapeString(cursor.getString(3)),sqlUnEscapeString(cursor.getString(4)));
                weeklySubData.add(categoryData);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return weeklySubData;
    }

     /**
     *  Update local downloaded image path in table
     */
    public static int updateDbData(DbData dbData,String table) {
        // getListID holds the news id, as every reader sets it. Returns the number of rows
        // changed, which is 0 when no row has that news id.
        SQLiteDatabase database = open();
        ContentValues values = new ContentValues();
        // Writes back the same escaped id it matches on, so the row keeps its news id.
        values.put(KEY_LIST_NEWS_ID, sqlEscapeString(dbData.getListID()));
        // The path is stored without escaping, and the readers take it without unescaping.
        values.put(KEY_LIST_IMAGE_LOCAL, dbData.getListNewsLocalImage());

        // updating row in table
        return database.update(table, values, KEY_LIST_NEWS_ID + " = ?",
                new String[]{sqlEscapeString(dbData.getListID())});

    }

    /**
     *  Delete all rows of a table
     */
    public static void deleteTableData(String Table) {

        // A null where clause removes every row. AUTOINCREMENT ids keep counting upward rather
        // than restarting.
        SQLiteDatabase database = open();
        database.delete(Table, null, null);
    }

     /**
     *  Delete weekly news table data
     */
    public static void deleteWeeklyData(String Table) {

        SQLiteDatabase database = open();
        // Removes only the weekly listing rows whose list_table_name equals this tag; other tags
        // are kept.
        database.delete("weekly_special_news_listing", KEY_LIST_TABLE_NAME+ "= ?", new String[]{String.valueOf(Table)});

    }


    /**
     * Database helper class to manage database.
     */
    private static class DataBaseHelper extends SQLiteOpenHelper {

        /**
         * Constructor.
         */
        public DataBaseHelper(Context context) {
            // Passes the database name and version that decide between onCreate and onUpgrade; the
            // null factory gives the default cursors.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {

            // The loop runs inside the try, so the first statement that throws skips every later
            // one and the exception is dropped, leaving those tables missing.
            try {

                for (String table : ALL_TABLES_CREATE) {
                    database.execSQL(table);
                }

            } catch (Exception e) {
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // Destroy old TABLES.
            for (String table : ALL_TABLES) {
                // IF EXISTS keeps a table that is already missing from throwing.
                database.execSQL("DROP TABLE IF EXISTS " + table);
            }

            // Rebuilds every table empty, so all cached data is gone after an upgrade.
            onCreate(database);
        }
    }
}
