/*
 * Each page is one string under its own key in one private preferences file. A setter replaces the
 * whole value, and instances made from different contexts read and write the same data.
 */
package daily.excelsior.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the downloaded pages (employment, its archive, results, obituaries) in SharedPreferences.
 * A getter answers "0" while nothing is stored.
 */
public class SessionManager {
    private static final String PREF_NAME = "DailyExcelsiorSession";
    private static final String EMPLOYMENT = "EMPLOYMENT";
    private static final String EMPLOYMENTAR = "EMPLOYMENTAR";
    private static final String RESULT = "RESULT";
    private static final String OBITUARIES = "OBITUARIES";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getEMPLOYMENT() {
        // The only way to tell that nothing is stored is to compare with "0", so a stored "0"
        // looks the same as no value.
        return pref.getString(EMPLOYMENT, "0");
    }

    public void setEMPLOYMENT(String value) {
        // commit() writes synchronously and reports success, and that result is ignored here. The
        // same holds for every setter below.
        pref.edit().putString(EMPLOYMENT, value).commit();
    }

    public String getEMPLOYMENTAR() {
        return pref.getString(EMPLOYMENTAR, "0");
    }

    public void setEmplomentAr(String value) {
        pref.edit().putString(EMPLOYMENTAR, value).commit();
    }

    public String getRESULT() {
        return pref.getString(RESULT, "0");
    }

    public void setResult(String value) {
        pref.edit().putString(RESULT, value).commit();
    }

    public String getOBITUARIES() {
        return pref.getString(OBITUARIES, "0");
    }

    public void setObituaries(String value) {
        pref.edit().putString(OBITUARIES, value).commit();
    }
}
