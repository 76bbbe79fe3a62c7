/*
 * Holds one companion ad's markup, its pixel size and its view and click tracker strings as a
 * mutable bean that is filled through setters and read through getters. Only the markup setter
 * changes its input, and toString prints all five fields.
 */
package dortanex.tech.dsp.unfiled;

public final class AdResponseCompanion {

    public String getAdMarkup() {
        return adMarkup;
    }

    private String adMarkup;

    private String trackerView;

    private String trackerClick;

    /**
     * Width and height are 0 until set, and neither setter checks the range.
     */
    private int width;
    private int height;

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public String getTrackerView() {
        return this.trackerView;
    }

    public String getTrackerClick() {
        return this.trackerClick;
    }

    /**
     * A null or empty markup is stored as null, so getAdMarkup never returns an empty string; for
     * example, setAdMarkup("") then getAdMarkup() gives null.
     */
    public void setAdMarkup(String adMarkup) {
        if (adMarkup == null || adMarkup.isEmpty()) {
            this.adMarkup = null;
        }
        else {
            this.adMarkup = adMarkup;
        }
    }

    public void setTrackerView(String trackerView) {
        this.trackerView = trackerView;
    }

    public void setTrackerClick(String trackerClick) {
        this.trackerClick = trackerClick;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString(){
        return  "AdResponseCompanion{" +
                "adm='" + adMarkup + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", trackerView='" + trackerView + '\'' +
                ", trackerClick='" + trackerClick + '\'' +
                '}';
    }
}
