package app.widget.model;

import java.io.Serializable;

/**
 * One widget design: a row of table widget (saved designs) or widget1 (placed widgets); the
 * fields carry the column names. Passed between screens as the "widgetBean" extra.
 */
public class WidgetConfig implements Serializable {
    public int id;
    // widget1 only: id of the widget row the placed widget came from, and the appWidgetId.
    public int dbid;
    public int widgetId;
    // Template kind 0..46.
    public int type;
    // 0 default background, 1 transparent, 2 user picture.
    public int bgType;
    // 0 small square, 1 wide, 2 large square.
    public int shape;
    public int titleColor;
    public int mainFontColor;
    public long typefaceSize;
    public String typefacePath;
    public String title;
    // Target date in ms, 0 when unset.
    public long date;
    // Slideshow interval in seconds; a new design plays on its own every 5 s.
    public int flipInterval = 5;
    // Picture paths joined with "@".
    public String pics;
    public int isLocal;
    public int autoStart = 1;
    public String city;
    public String lat;
    public String lon;
    // Edit mode of the saved-widget list: the delete button is shown.
    public transient boolean showDelete;
}
