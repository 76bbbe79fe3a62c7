/*
 * Compares dotted numeric version strings part by part as integers, so "1.10" ranks above "1.9".
 * Missing trailing parts count as zero, which makes "1.2" equal to "1.2.0". equals reuses
 * compareTo.
 */
package dortanex.tech.unfiled.utils;

class Version implements Comparable<Version> {

    public final String version;

    public final String getVersion() {
        return version;
    }

    public Version(String version) {
        this.version = version;
    }

    /**
     * A part that is not a plain integer, as in "1.2-beta", makes Integer.parseInt throw
     * NumberFormatException. A null version on this side returns 0 before any parsing.
     */
    @Override
    public int compareTo(Version that) {
        if (this.getVersion() == null) {
            return 0;
        } else if (that == null) {
            return 1;
        }

        String[] thisParts = this.getVersion().split("\\.");
        String[] thatParts = that.getVersion().split("\\.");

        int length = Math.max(thisParts.length, thatParts.length);

        for (int i = 0; i < length; i++) {
            int thisPart = i < thisParts.length ? Integer.parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ? Integer.parseInt(thatParts[i]) : 0;

            if (thisPart < thatPart) return -1;
            if (thisPart > thatPart) return 1;
        }

        return 0;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) return true;
        if (that == null) return false;
        if (this.getClass() != that.getClass()) return false;
        return this.compareTo((Version) that) == 0;
    }
}
