/*
 * Converts java.sql.Time to and from twelve-hour text, so 07:30:15 PM parses to 19:30:15 in the
 * formatter's zone. FACTORY returns a new adapter, with its own formatter, only when the token's a
 * field is exactly java.sql.Time.class, and null otherwise.
 */
package app.sqltypes;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import sc.a0_2;
import sc.m_2;
import sc.p_2;
import sc.z_2;

/** Adapter for {@link java.sql.Time java sql Time}. */
public final class SqlTimeAdapter extends z_2 {
  public static final a0_2 FACTORY =
      new a0_2() {
        @SuppressWarnings("rawtypes")
        @Override
        public z_2 a(m_2 gson, zc.a_2 typeToken) {
          return typeToken.a == java.sql.Time.class ? new SqlTimeAdapter() : null;
        }
      };

  /**
   * The pattern has no date fields, so only the time of day survives a round trip.
   */
  public final SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a");

  private SqlTimeAdapter() {}

  @Override
  public Object b(ad.a_2 in) {
    // A null token is consumed and read as null.
    if (in.i0() == 9) {
      in.e0();
      return null;
    }
    String s = in.g0();

    // Parse and format share one SimpleDateFormat, which is not thread-safe, so both lock on this;
    // the zone is put back in finally after every parse, failed or not.
    synchronized (this) {
      TimeZone originalTimeZone = dateFormat.getTimeZone();
      try {
        Date utilTime = dateFormat.parse(s);
        return new java.sql.Time(utilTime.getTime());
      } catch (ParseException e) {
        // The wrapped message carries the raw input and the reader's path, with the ParseException
        // as cause.
        throw new p_2(
            "Failed parsing '" + s + "' as SQL Time; at path " + in.J(true), e);
      } finally {
        dateFormat.setTimeZone(originalTimeZone);
      }
    }
  }

  @Override
  public void c(ad.b_2 out, Object o) throws IOException {
    Time value = (Time) o;
    if (value == null) {
      out.K();
      return;
    }

    String timeFormatAsString;
    synchronized (this) {
      timeFormatAsString = dateFormat.format(value);
    }
    out.d0(timeFormatAsString);
  }
}
