/*
 * Holds shared string constants: five keys decoded by AppUtils.decode from int arrays, twenty
 * numeric codes turned into decimal text, plain preference keys, and aliases that give the decoded
 * keys product roles. Static fields initialise top to bottom, so each alias must stay below the
 * field it copies; placed above it, the alias would read null. None of the values is a
 * compile-time constant, so all are computed when the class is first initialised, and the abstract
 * class is used only through its static fields.
 */
package app.permissions;

public abstract class ObfuscatedStrings {
  /**
   * Decoded during class initialisation. An exception thrown by AppUtils.decode here surfaces as
   * ExceptionInInitializerError on the first use of any field of this class, and later uses then
   * fail with NoClassDefFoundError.
   */
  public static final String encodedKey1 = AppUtils.decode(new int[] {
          832, 800, 368, 936, 832, 800, 368, 952, 776, 864, 864, 896, 776, 896,
          808, 912, 920, 368, 784, 808, 920, 928, 368, 904, 936, 776, 864, 840,
          928, 968, 368, 952, 808, 808, 856, 864, 968
  });

  public static final String encodedKey2 = AppUtils.decode(new int[] {
          832, 800, 368, 936, 832, 800, 368, 952, 776, 864, 864, 896, 776, 896,
          808, 912, 920, 368, 784, 808, 920, 928, 368, 904, 936, 776, 864, 840,
          928, 968, 368, 920, 936, 784, 760, 784, 776, 920, 808
  });

  public static final String encodedKey3 = AppUtils.decode(new int[] {
          832, 800, 368, 936, 832, 800, 368, 952, 776, 864, 864, 896, 776, 896,
          808, 912, 920, 368, 784, 808, 920, 928, 368, 904, 936, 776, 864, 840,
          928, 968, 368, 920, 840, 960, 760, 872, 888, 880, 928, 832
  });

  public static final String encodedKey4 = AppUtils.decode(new int[] {
          832, 800, 368, 936, 832, 800, 368, 952, 776, 864, 864, 896, 776, 896,
          808, 912, 920, 368, 784, 808, 920, 928, 368, 904, 936, 776, 864, 840,
          928, 968, 368, 968, 808, 776, 912, 760, 920, 936, 784
  });

  public static final String encodedKey5 = AppUtils.decode(new int[] {
          832, 800, 368, 936, 832, 800, 368, 952, 776, 864, 864, 896, 776, 896,
          808, 912, 920, 368, 784, 808, 920, 928, 368, 904, 936, 776, 864, 840,
          928, 968, 368, 896, 912, 888, 944, 808, 912, 920, 840, 888, 880
  });

  /**
   * String.valueOf(int) writes plain decimal with no grouping or padding, so numericCode1 is
   * "35165841" and numericCode15 is "15845".
   */
  public static final String numericCode1 = String.valueOf(35165841);
  public static final String numericCode2 = String.valueOf(98797);
  public static final String numericCode3 = String.valueOf(68461);
  public static final String numericCode4 = String.valueOf(6847638);
  public static final String numericCode5 = String.valueOf(6847633);
  public static final String numericCode6 = String.valueOf(847536);
  public static final String numericCode7 = String.valueOf(847647);
  public static final String numericCode8 = String.valueOf(6844635);
  public static final String numericCode9 = String.valueOf(6584648);
  /**
   * numericCode10 and numericCode11 differ only in their last digit, as do numericCode4 and
   * numericCode5, so a one-digit slip here can turn one key into another.
   */
  public static final String numericCode10 = String.valueOf(68425466);
  public static final String numericCode11 = String.valueOf(68425468);
  public static final String numericCode12 = String.valueOf(354654);
  public static final String numericCode13 = String.valueOf(354655);
  public static final String numericCode14 = String.valueOf(354656);
  public static final String numericCode15 = String.valueOf(15845);
  public static final String numericCode16 = String.valueOf(6465658);
  public static final String numericCode17 = String.valueOf(76243);
  public static final String numericCode18 = String.valueOf(82475363);
  public static final String numericCode19 = String.valueOf(5648684);
  public static final String numericCode20 = String.valueOf(685463543);

  /** Plain preference keys of the install-referrer report and the category pickers. */
  public static final String REFERRER_CHECKED = "REFERRER_CHECKED";
  public static final String INSTALL_REFERRER = "INSTALL_REFERRER";
  public static final String REFERRER_CLICK_TIME = "REFERRER_CLICK_TIME";
  public static final String INSTALL_BEGIN_TIME = "INSTALL_BEGIN_TIME";
  public static final String INSTALL_VERSION = "INSTALL_VERSION";
  public static final String categoryModeKey = "CATEGORYMODE";
  /**
   * Holds the same string as numericCode4, "6847638"; changing numericCode4 changes this key too.
   */
  public static final String ALL_DAY_KEY = numericCode4;
  /**
   * The plans by the way the code uses each key: weekly, monthly, six-monthly and yearly
   * subscriptions, and the one-time (lifetime) product.
   */
  public static final String weeklyProductId = encodedKey1;
  public static final String monthlyProductId = encodedKey2;
  public static final String sixMonthlyProductId = encodedKey3;
  public static final String yearlyProductId = encodedKey4;
  public static final String oneTimeProductId = encodedKey5;

  /** The pair of products offered until the splash reads the server's choice: monthly and lifetime. */
  public static final String FIRST_PERMISSION = monthlyProductId;
  /**
   * Refers to the same String object as oneTimeProductId, so both == and equals hold between them.
   */
  public static final String SECOND_PERMISSION = oneTimeProductId;

  /** Int preference: 0 while the "Upto N% off" label may be shown. */
  public static final String offerFlagKey = "OFFERFLAG";
}
