/*
 * Wraps a dot-separated version string and orders versions numerically, part by part, treating a
 * missing part as zero, so "1.2" equals "1.2.0". equals delegates to compareTo, and hashCode
 * ignores trailing zero parts so that equal versions hash alike.
 */
package me.garrera.ads;

public class GarreraVersion implements Comparable<GarreraVersion> {
  public GarreraVersion(String version) {
    this.version = version;
  }

  public final String version;

  public final String getVersion() {
    return this.version;
  }


  @Override
  public int compareTo(GarreraVersion that) {
    // A null string on either side makes the result 0, so a null version counts as equal to every
    // other version.
    if (this.getVersion() == null)
      return 0;
    if (that == null)
      return 1;
    if (that.getVersion() == null)
      return 0;

    String[] thisParts = this.getVersion().split("\\.");
    String[] thatParts = that.getVersion().split("\\.");
    int length = Math.max(thisParts.length, thatParts.length);
    for (int i = 0; i < length; i++) {
      // Integer.parseInt throws NumberFormatException for a part such as "2a"; compareTo does not
      // catch it.
      int thisPart = i < thisParts.length ?
          Integer.parseInt(thisParts[i]) : 0;
      int thatPart = i < thatParts.length ?
          Integer.parseInt(thatParts[i]) : 0;
      if (thisPart < thatPart)
        return -1;
      if (thisPart > thatPart)
        return 1;
    }
    return 0;
  }

  @Override
  public boolean equals(Object that) {
    if (this == that) return true;
    if (that == null) return false;
    if (this.getClass() != that.getClass()) return false;
    return this.compareTo((GarreraVersion) that) == 0;
  }

  @Override
  public int hashCode() {
    if (this.getVersion() == null)
      return 0;
    String[] parts = this.getVersion().split("\\.");
    int hash = 0;
    int zeros = 0;
    try {
      for (String part : parts) {
        int value = Integer.parseInt(part);
        // Zeros are only counted here and are applied when a nonzero part follows, so trailing
        // zeros leave the hash unchanged: "1.2" and "1.2.0" both give 31*1+2 = 33, while "1.0.2"
        // gives 31*31+2 = 963.
        if (value == 0) {
          zeros++;
          continue;
        }
        for (; zeros > 0; zeros--)
          hash = 31 * hash;
        hash = 31 * hash + value;
      }
    } catch (NumberFormatException e) {
      // A non-numeric part falls back to the plain string hash.
      return this.getVersion().hashCode();
    }
    return hash;
  }
}
