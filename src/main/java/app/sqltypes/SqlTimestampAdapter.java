/*
 * Converts java.sql.Timestamp by delegating to an adapter for java.util.Date held in dateAdapter.
 */
package app.sqltypes;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;

import sc.z_2;

/**
 * Adapter for {@link Timestamp java sql Timestamp}, which delegates (de)serialization to {@code
 * dateAdapter}.
 */
public final class SqlTimestampAdapter extends z_2 {
  public static final SqlTimestampFactory FACTORY = new SqlTimestampFactory();

  public final z_2 dateAdapter;

  public SqlTimestampAdapter(z_2 dateAdapter) {
    this.dateAdapter = dateAdapter;
  }

  @Override
  public Object b(ad.a_2 in) throws ad.c_2, MalformedURLException, UnknownHostException {
    // A non-null result keeps its milliseconds in the new Timestamp; null stays null.
    Date date = (Date) dateAdapter.b(in);
    return date != null ? new Timestamp(date.getTime()) : null;
  }

  @Override
  public void c(ad.b_2 out, Object o) throws IOException {
    Timestamp timestamp = (Timestamp) o;
    // Timestamp extends java.util.Date, so it is handed to dateAdapter as is, null included.
    dateAdapter.c(out, timestamp);
  }
}
