package q.b.a.b;

/**
 * Stand-in for Anko SQLite's column types and modifiers (not served), under the shrunk names that
 * app.analytics.core.AnalyticsDatabase calls: c = INTEGER, f = TEXT, e = PRIMARY_KEY,
 * b = AUTOINCREMENT, d = NOT_NULL, a(value) = DEFAULT(value), and type.a(modifier) = type + modifier.
 */
public final class i_2 {

    private final String sql;

    private i_2(String sql) {
        this.sql = sql;
    }

    public static i_2 c() {
        return new i_2("INTEGER");
    }

    public static i_2 f() {
        return new i_2("TEXT");
    }

    public static i_2 e() {
        return new i_2("PRIMARY KEY");
    }

    public static i_2 b() {
        return new i_2("AUTOINCREMENT");
    }

    public static i_2 d() {
        return new i_2("NOT NULL");
    }

    public static i_2 a(String value) {
        return new i_2("DEFAULT " + value);
    }

    public i_2 a(i_2 modifier) {
        return new i_2(sql + " " + modifier.sql);
    }

    @Override
    public String toString() {
        return sql;
    }
}
