package app.sqltypes;

import sc.a0_2;

/**
 * Type adapter factories for {@link java.sql.Date}, {@link java.sql.Time}, and {@link
 * java.sql.Timestamp}.
 *
 * <p>The factories are null when the {@code java.sql} types are not available.
 */
public abstract class SqlTypeAdapters {
  /** True if {@code java.sql} types are supported on this virtual machine. */
  public static final boolean sqlAvailable;

  /** Factory for {@link java.sql.Date java sql Date} {@link SqlDateAdapter}. */
  public static a0_2 dateFactory;

  /** Factory for {@link java.sql.Time java sql Time} {@link SqlTimeAdapter}. */
  public static a0_2 timeFactory;

  /** Factory for {@link java.sql.Timestamp java sql Timestamp} {@link SqlTimestampAdapter}. */
  public static SqlTimestampFactory timestampFactory;

  static {
    boolean sqlAvailableTemp;
    try {
      // Just loads the class to probe for java.sql. When it is absent, all three factories stay
      // null and callers must check.
      Class.forName("java.sql.Date");
      sqlAvailableTemp = true;
    } catch (ClassNotFoundException e) {
      sqlAvailableTemp = false;
    }
    // Goes through a temporary because a static final field must be assigned exactly once, which
    // assignment inside try and catch would not allow.
    sqlAvailable = sqlAvailableTemp;

    // The factory fields are not final, but this block is the only place that sets them.
    if (sqlAvailable) {
      dateFactory = SqlDateAdapter.FACTORY;
      timeFactory = SqlTimeAdapter.FACTORY;
      timestampFactory = SqlTimestampAdapter.FACTORY;
    } else {
      dateFactory = null;
      timeFactory = null;
      timestampFactory = null;
    }
  }
}
