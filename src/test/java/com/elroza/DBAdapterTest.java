/*
 * Exercises DBAdapter directly against the app context. Each test opens the database in
 * openDatabase, writes rows through an add method, then reads them back by table name and checks
 * order, column values and search hits. The row and ids helpers keep fixtures short, so an
 * assertion compares a comma-joined id list such as "1,2" instead of whole objects. Tables are
 * named by plain strings, so a write and its later read must use the same name.
 */
package com.elroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elroza.data.CategoryData;

import daily.excelsior.adapter.DBAdapter;
import daily.excelsior.model.DbData;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class DBAdapterTest extends AppTestBase {

    /**
     * Runs before each test, so every test starts with DBAdapter initialised on the app; the exact
     * id lists asserted below assume each test begins with empty tables.
     */
    @Before
    public void openDatabase() {
        DBAdapter.init(app());
    }

    /**
     * Fixes the fields a test doesn't vary: image "no", comment count "4", and a share URL built
     * from the id, so row("2", ...) gets .../news/2.
     */
    private static DbData row(String id, String title, String date, String desc) {
        return new DbData(id, title, date, desc, "no", "4", "http://www.newsportal.example/news/" + id);
    }

    /**
     * Joins news ids in list order, so an empty result gives "" and a wrong order shows up in a
     * single assertion.
     */
    private static String ids(List<DbData> rows) {
        return rows.stream().map(DbData::getListID).collect(Collectors.joining(","));
    }

    @Test
    public void newsRowsAreUpdatedByNewsIdAndKeepTheirQuotes() {
        // Adding id 1 a second time replaces that row instead of appending one: the list stays
        // "1,2" in first-insert order, while row 1 carries the new title, description and date.
        // The apostrophes check that quotes survive both storage and search.
        DBAdapter.addDbData(List.of(row("1", "Old title", "2026-12-01 08:00:00", "a"),
                row("2", "Second", "2026-12-02 08:00:00", "b")), "state");
        DBAdapter.addDbData(List.of(row("1", "Mayor's 'plan'", "2026-12-03 08:00:00", "It's done")), "state");

        List<DbData> rows = DBAdapter.getAllDbData("state");
        assertEquals("1,2", ids(rows));
        assertEquals("Mayor's 'plan'", rows.get(0).getListNewsTitle());
        assertEquals("It's done", rows.get(0).getListNewsDesc());
        assertEquals("2026-12-03 08:00:00", rows.get(0).getListNewsDate());
        assertEquals("Second", rows.get(1).getListNewsTitle());
        assertEquals("Mayor's 'plan'", DBAdapter.getNotificationData("state", "1").get(0).getListNewsTitle());
        // The lower-case term "mayor's" still finds the title "Mayor's 'plan'", so search ignores
        // case and a quote in the term does not break the query.
        assertEquals("1", ids(DBAdapter.getAllSearchData("state", "mayor's")));
    }

    @Test
    public void localImagePathIsStoredOnTheRowOfItsNewsId() {
        DBAdapter.addDbData(List.of(row("5", "Five", "2026-12-01 08:00:00", "a"),
                row("1", "One", "2026-12-02 08:00:00", "b")), "state");
        // Index 1 is id "1" because rows come back in insertion order ("5,1"), not sorted by id.
        DbData one = DBAdapter.getAllDbData("state").get(1);
        one.setListNewsLocalImage("/data/state/1.jpg");
        // updateDbData reports one changed row, the one matched by the news id.
        assertEquals(1, DBAdapter.updateDbData(one, "state"));

        List<DbData> rows = DBAdapter.getAllDbData("state");
        assertEquals("5,1", ids(rows));
        // Row 5 keeps a null local image, so the update touched only the row with the same id.
        assertNull(rows.get(0).getListNewsLocalImage());
        assertEquals("/data/state/1.jpg", rows.get(1).getListNewsLocalImage());
    }

    @Test
    public void searchMatchesTitleDateAndDescription() {
        DBAdapter.addDbData(List.of(row("1", "New bridge opens", "2026-12-01 08:00:00", "river"),
                row("2", "Snow", "2026-11-05 08:00:00", "cold"),
                row("3", "Market", "2026-12-02 08:00:00", "the BRIDGE toll"),
                row("4", "Choir", "2026-12-03 08:00:00", "song")), "national");

        // "bridge" matches id 1 by its title and id 3 by its upper-case description; the hits keep
        // stored order.
        assertEquals("1,3", ids(DBAdapter.getAllSearchData("national", "bridge")));
        // The date column is searched too: only row 2's date contains "2026-11".
        assertEquals("2", ids(DBAdapter.getAllSearchData("national", "2026-11")));
        assertEquals("", ids(DBAdapter.getAllSearchData("national", "harbour")));
        assertEquals("river", DBAdapter.getAllSearchData("national", "bridge").get(0).getListNewsDesc());
    }

    @Test
    public void weeklyListingKeepsEachGroupAndReadsItsShiftedColumns() {
        // Weekly rows go into a per-group table; the real image URL and count "2" let the
        // assertions check that each value comes back through its own getter.
        DBAdapter.addDbDataWeeklyNews(List.of(new DbData("7", "Sleep's secrets", "2026-12-15 10:00:00", "d",
                "http://www.newsportal.example/images/7.png", "2", "http://www.newsportal.example/news/7")), "health_week");
        DBAdapter.addDbDataWeeklyNews(List.of(row("8", "Trains", "2026-12-14 10:00:00", "e")), "travel_week");

        List<DbData> health = DBAdapter.getDbDataWeeklyListing("health_week");
        assertEquals("7", ids(health));
        assertEquals("Sleep's secrets", health.get(0).getListNewsTitle());
        assertEquals("http://www.newsportal.example/images/7.png", health.get(0).getListNewsImage());
        assertNull(health.get(0).getListNewsLocalImage());
        // getAllSearchWeeklyData takes the term first and the table second, the reverse of
        // getAllSearchData.
        assertEquals("Sleep's secrets", DBAdapter.getAllSearchWeeklyData("sleep's", "health_week").get(0).getListNewsTitle());
        assertEquals("2", health.get(0).getListCommentCount());
        assertEquals("http://www.newsportal.example/news/7", health.get(0).getListUrl());

        // Deleting one weekly group leaves the other intact, so travel_week still lists row 8.
        DBAdapter.deleteWeeklyData("health_week");
        assertEquals("", ids(DBAdapter.getDbDataWeeklyListing("health_week")));
        assertEquals("8", ids(DBAdapter.getDbDataWeeklyListing("travel_week")));
    }

    @Test
    public void dateOfTableTellsAMissingRowFromAnUndatedOne() {
        ArrayList<CategoryData> categories = new ArrayList<>(List.of(new CategoryData("state", "State", "single", "")));
        DBAdapter.addDbCategoryData(categories);

        // A category that was never added gives "", while a stored category with no date set gives
        // null, so callers can tell the two apart.
        assertEquals("", DBAdapter.getDateOfTable("national"));
        assertNull(DBAdapter.getDateOfTable("state"));
        DBAdapter.updateDbCategoryDateData("2026-12-17 10:00:00", "state");
        assertEquals("2026-12-17 10:00:00", DBAdapter.getDateOfTable("state"));
    }
}
