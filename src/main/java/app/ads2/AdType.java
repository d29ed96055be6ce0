/*
 * Enumerates four ad kinds: unspecified, interstitial, rewarded and banner.
 */
package app.ads2;

public enum AdType {
  UNSPECIFIED,
  INTERSTITIAL,
  REWARDED,
  BANNER
}
