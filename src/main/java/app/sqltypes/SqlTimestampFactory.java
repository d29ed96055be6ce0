/*
 * Builds a SqlTimestampAdapter only when the token's a field is Timestamp.class, wrapping what
 * gson.c returns for a java.util.Date token; otherwise returns null.
 */
package app.sqltypes;

import java.sql.Timestamp;
import java.util.Date;

import sc.a0_2;
import sc.m_2;
import sc.z_2;

/** Factory for Timestamp {@link SqlTimestampAdapter}. */
public class SqlTimestampFactory implements a0_2 {

  @SuppressWarnings("rawtypes")
  @Override
  public final z_2 a(m_2 gson, zc.a_2 typeToken) {
    if (typeToken.a == Timestamp.class) {
      z_2 dateTypeAdapter = gson.c(new zc.a_2<>(Date.class));
      return new SqlTimestampAdapter(dateTypeAdapter);
    } else {
      return null;
    }
  }
}
