/*
 * Reads and writes java.sql.Date values as text in the pattern MMM d, yyyy through one
 * SimpleDateFormat per adapter. FACTORY hands out a fresh adapter, and so a fresh formatter, only
 * when the token's a field is exactly java.sql.Date.class, and returns null for every other type,
 * subclasses included.
 */
package app.sqltypes;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import sc.a0_2;
import sc.m_2;
import sc.p_2;
import sc.z_2;

/** Adapter for {@link java.sql.Date java sql Date}. */
public final class SqlDateAdapter extends z_2 {
  public static final a0_2 FACTORY =
      new a0_2() {
        @SuppressWarnings("rawtypes")
        @Override
        public z_2 a(m_2 gson, zc.a_2 typeToken) {
          return typeToken.a == java.sql.Date.class ? new SqlDateAdapter() : null;
        }
      };

  /**
   * Built with the default locale and time zone, so month names and the instant of the parsed
   * midnight follow those defaults.
   */
  public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

  private SqlDateAdapter() {}

  @Override
  public Object b(ad.a_2 in) {
    // A null token is consumed and read as null.
    if (in.i0() == 9) {
      in.e0();
      return null;
    }
    String s = in.g0();

    // SimpleDateFormat is not thread-safe, so parse and format both lock on this; the zone saved
    // here is put back in finally whatever parse leaves on the formatter.
    synchronized (this) {
      TimeZone originalTimeZone = dateFormat.getTimeZone();
      try {
        java.util.Date utilDate = dateFormat.parse(s);
        return new java.sql.Date(utilDate.getTime());
      } catch (ParseException e) {
        // The wrapped message carries the raw input and the reader's path, with the ParseException
        // as cause.
        throw new p_2(
            "Failed parsing '" + s + "' as SQL Date; at path " + in.J(true), e);
      } finally {
        dateFormat.setTimeZone(originalTimeZone);
      }
    }
  }

  @Override
  public void c(ad.b_2 out, Object o) throws IOException {
    java.sql.Date value = (java.sql.Date) o;
    if (value == null) {
      out.K();
      return;
    }

    String dateFormatAsString;
    synchronized (this) {
      dateFormatAsString = dateFormat.format(value);
    }
    out.d0(dateFormatAsString);
  }
}
