/*
 * Edits one home-screen widget configuration and saves it to the local database. onCreate reads
 * the WidgetConfig passed in the intent and copies its settings into working fields. It sizes the
 * preview card from the screen width and shows only the option rows that suit the widget's type.
 * Each click, list pick, dialog confirm or picker result changes those fields and calls
 * refreshPreview. That method draws the matching card bitmap into the container, or starts a
 * flipper, a weather load or a lunar lookup. The save button copies the fields back into the
 * config, then inserts or updates its row in the "widget" table and finishes.
 */
package com.dallaria.qnxzj;

import app.ads.ActivityNavigator;
import app.ads.AdHelper;
import app.ads.ImageLoader;
import app.ads.util.dialog.LoadingDialog;
import app.calendar.widget.render.CalendarCardRenderer;
import app.calendar.widget.render.DateCardRenderer;
import app.calendar.widget.render.HolidayCardRenderer;
import app.calendar.widget.render.HomeWeatherCardRenderer;
import app.calendar.widget.render.IconCardsAndUtils;
import app.calendar.widget.render.PosterCardRenderer;
import app.calendar.widget.render.WeatherAndDrawHelpers;
import app.calendar.widget.render.WidgetCardRenderer;
import app.lunar.query.DateFormatConstants;
import app.lunar.query.LunarDatabase;
import app.lunar.widget.ColorItemClickListener;
import app.lunar.widget.DateChangedListener;
import app.lunar.widget.FontListCallback;
import app.lunar.widget.LocationPermissionListener;
import app.lunar.widget.TextBitmapRenderer;
import app.lunar.widget.WidgetBitmapRenderer;
import app.lunar.widget.WidgetEditHandler;
import app.widget.ui.ColorChoiceAdapter;
import app.widget.ui.ImageChoiceAdapter;
import app.widget.ui.ImagePreviewAdapter;
import app.widget.model.WidgetConfig;
import app.widget.util.BitmapFactoryHelper;
import app.widget.edit.util.FontDownloadThread;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.syderia.mylibrary.BaseActivity;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.dallaria.qnxzj.myviews.ColorPreview;
import com.dallaria.qnxzj.myviews.MyLocalApp;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, grid-item and location listener. Each handler decides from a view
 * id, a request code or the widget type which working field to change.
 */
public class WidgetEditActivity extends BaseActivity implements AdapterView.OnItemClickListener, TencentLocationListener {
    /**
     * The config being edited; the working fields below are copied from it in onCreate and written
     * back only when the save button is pressed, so leaving the screen any other way discards the
     * edits.
     */
    public WidgetConfig widget;
    public LinearLayout container;
    /**
     * Background mode, read by sourceKey and refreshPreview: 0 passes a "value@kind" key to the
     * background builder, 1 passes null and hides the card view, 2 passes the chosen picture
     * path(s) held in pics.
     */
    public int bgType;
    /**
     * pics holds one path or several joined by "@"; pic1Path and pic2Path hold the two pictures
     * picked with request codes 102 and 103 for types 35 to 38, and once either is set it
     * overrides pics.
     */
    public String pics, pic1Path, pic2Path;
    public int mainFontColor, titleColor;
    public ImageView bgImageView, autoStartIcon;
    public LoadingDialog progressDialog;
    public View picsLayout, fontLayout, baseLayout, secondLayout, thirdLayout, fourthLayout,
            titleColorLayout, flipperLayoutA, flipperLayoutB, weatherLayout;
    public TextView titleColorLabel, titleText, dateText;
    public TextView hintText;
    public ViewFlipper flipper;
    /**
     * Stays null when the config has no stored date, in which case save writes 0; setDefaultDate
     * and the date dialog replace it with a real Calendar.
     */
    public Calendar date;
    //通用的颜色选择，最后一个为更多颜色
    public ColorPreview[] mainColorPreviews = new ColorPreview[9], titleColorPreviews = new ColorPreview[9];
    public Dialog colorDialog;
    /**
     * fontGrid lists downloadable fonts and picsGrid holds the flipper images; both report to
     * onItemClick, which tells them apart by the parent's id.
     */
    public GridView fontGrid, picsGrid;
    public EditText intervalInput;
    public TextView intervalText, cityText;
    public Dialog intervalDialog, datePickerDialog;
    public String typefacePath, title, latitude, longitude, city;
    public String fontName;
    /**
     * isLocal selects weather by the device's current location instead of the stored coordinates.
     */
    public boolean autoStart = true, isLocal;
    /**
     * flipInterval is in seconds and is multiplied by 1000 before it reaches the flipper; the
     * sizes are preview pixels computed from the screen width in onCreate.
     */
    public int flipInterval = 5, smallRowHeight, largeRowHeight, smallSide, largeSide, width, height,
                dp;//10dp对应的像素值
    public CardView cardView;
    /**
     * Messages from the font download thread and from the shortcut in onItemClick reach the
     * activity through this handler, on the thread that created it.
     */
    public Handler handler = new WidgetEditHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_edit);

        setTitleText("编辑组件");

        picsLayout = findViewById(R.id.we_pic_layout);
        fontLayout = findViewById(R.id.we_font_layout);
        baseLayout = findViewById(R.id.we_type_interval_place_layout);
        secondLayout = findViewById(R.id.we_title_date_layout);
        thirdLayout = findViewById(R.id.we_title_color_layout);
        fourthLayout = findViewById(R.id.we_main_color_layout);
        titleColorLayout = findViewById(R.id.we_week_title_color_layout);
        flipperLayoutA = findViewById(R.id.we_flipper_interval_layout);
        flipperLayoutB = findViewById(R.id.we_size_set_layout);
        weatherLayout = findViewById(R.id.we_city_week_layout);
        titleColorLabel = findViewById(R.id.we_title_color_label);
        hintText = findViewById(R.id.we_country_hint_tv);

        // The three background buttons set bgType to 0, 1 or 2 (900, 800 and 1000 respectively;
        // 1000 opens a picker first) before onClick refreshes the preview.
        findViewById(R.id.we_btn_900).setOnClickListener(this);
        findViewById(R.id.we_btn_800).setOnClickListener(this);
        findViewById(R.id.we_btn_1000).setOnClickListener(this);
        findViewById(R.id.we_city_container_layout).setOnClickListener(this);
        findViewById(R.id.we_r1_in).setOnClickListener(this);
        findViewById(R.id.we_r1_out).setOnClickListener(this);
        findViewById(R.id.we_save_btn).setOnClickListener(this);
        titleText = findViewById(R.id.we_title_tv);
        dateText = findViewById(R.id.we_date_tv);
        cityText = findViewById(R.id.we_city_tv);
        titleText.setOnClickListener(this);
        findViewById(R.id.we_date_con).setOnClickListener(this);

        autoStartIcon = findViewById(R.id.we_auto_start_icon);
        autoStartIcon.setOnClickListener(this);

        mainColorPreviews[0] = findViewById(R.id.we_black_color_bg);
        mainColorPreviews[1] = findViewById(R.id.we_blue_color_bg);
        mainColorPreviews[2] = findViewById(R.id.we_yellow_color_bg);
        mainColorPreviews[3] = findViewById(R.id.we_sky_blue_color_bg);
        mainColorPreviews[4] = findViewById(R.id.we_green_color_bg);
        mainColorPreviews[5] = findViewById(R.id.we_orange_color_bg);
        mainColorPreviews[6] = findViewById(R.id.we_gray_color_bg);
        mainColorPreviews[7] = findViewById(R.id.we_transparent_color_bg);
        mainColorPreviews[8] = findViewById(R.id.we_main_color_more_iv);
        // Every preview, including the last "more colors" one, uses the activity's onClick, which
        // tells them apart by view id.
        for (ColorPreview cp : mainColorPreviews) {
            cp.setOnClickListener(this);
        }

        titleColorPreviews[0] = findViewById(R.id.we_title_black_color_bg);
        titleColorPreviews[1] = findViewById(R.id.we_title_blue_color_bg);
        titleColorPreviews[2] = findViewById(R.id.we_title_yellow_color_bg);
        titleColorPreviews[3] = findViewById(R.id.we_title_sky_blue_color_bg);
        titleColorPreviews[4] = findViewById(R.id.we_title_green_color_bg);
        titleColorPreviews[5] = findViewById(R.id.we_title_orange_color_bg);
        titleColorPreviews[6] = findViewById(R.id.we_title_gray_color_bg);
        titleColorPreviews[7] = findViewById(R.id.we_title_transparent_color_bg);
        titleColorPreviews[8] = findViewById(R.id.we_title_color_more_iv);

        for (ColorPreview cp : titleColorPreviews) {
            cp.setOnClickListener(this);
        }

        fontGrid = findViewById(R.id.we_grid);
        picsGrid = findViewById(R.id.we_pic_grid);

        fontGrid.setOnItemClickListener(this);
        picsGrid.setOnItemClickListener(this);

        // Ten dp in pixels; the color dialog height and the decode size of picked pictures (dp *
        // 10, i.e. 100dp) are built from it.
        dp = AdHelper.dpToPx(this, 10);

        CalendarCardRenderer.setStatusBarDarkMode(this, true);

        //以下确定样式大小等参数
        View v = findViewById(R.id.we_h_lay_view_01);
        container = findViewById(R.id.we_container_lay);
        cardView = findViewById(R.id.ww_card);

        // The editor depends on this extra; every later step reads widget without checking it for
        // null.
        widget = (WidgetConfig) getIntent().getSerializableExtra("widgetBean");

        mainFontColor = widget.mainFontColor;
        titleColor = widget.titleColor;
        bgType = widget.bgType;

        latitude = widget.lat;
        longitude = widget.lon;
        city = widget.city;
        // With no stored city, a default city name and its coordinates are shown and used, so the
        // weather types always have a location to ask for.
        if (city == null) {
            cityText.setText("北京");
            city = "北京";
            latitude = "39.928353";
            longitude = "116.416357";
        } else {
            cityText.setText(city);
        }

        // The config stores flags as ints (1 for true); save converts them back the same way.
        isLocal = widget.isLocal == 1;

        typefacePath = widget.typefacePath;
        pics = widget.pics;

        autoStart = widget.autoStart == 1;
        flipInterval = widget.flipInterval;

        title = widget.title;
        if (title != null) {
            titleText.setText(title);
            titleText.setTextColor(Color.BLACK);
        }

        // With no stored date the field stays null, but the label shows 1 January of next year as
        // a placeholder; for example in 2024 it reads "2025-01-01". Calendar months are
        // zero-based, hence the + 1 in the other branch.
        if (widget.date == 0) {
            date = null;
            Calendar now = Calendar.getInstance();
            dateText.setText(String.format("%d-%02d-%02d",
                    now.get(Calendar.YEAR) + 1, 1, 1));
        } else {
            date = Calendar.getInstance();
            date.setTimeInMillis(widget.date);
            dateText.setText(String.format("%d-%02d-%02d",
                    date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)));
        }

        // All preview sizes scale with the screen width. For a 1080 px screen: smallRowHeight 630,
        // largeRowHeight 872, wide width 907 and height 423, smallSide 423, largeSide 665.
        float screenWidth = AdHelper.getScreenWidth(this);
        smallRowHeight = (int) (screenWidth / 1.712f);
        largeRowHeight = (int) (screenWidth / 1.238f);
        int rowWidthA = (int) (0.84f * screenWidth);
        height = (int) (rowWidthA / 2.142f);
        this.smallSide = (int) (0.392f * screenWidth);
        width = rowWidthA;
        this.largeSide = (int) (screenWidth * 0.616f);
        // Shape 0 is a small square, 1 a wide rectangle and 2 a large square; the row view above
        // the card takes the matching height. Any other value leaves the layout sizes untouched.
        switch (widget.shape) {
            case 0:
                v.getLayoutParams().height = smallRowHeight;
                cardView.getLayoutParams().width = smallSide;
                cardView.getLayoutParams().height = smallSide;
                container.getLayoutParams().width = smallSide;
                container.getLayoutParams().height = smallSide;
                break;
            case 1:
                v.getLayoutParams().height = smallRowHeight;
                cardView.getLayoutParams().width = width;
                cardView.getLayoutParams().height = height;
                container.getLayoutParams().width = width;
                container.getLayoutParams().height = height;
                break;
            case 2:
                v.getLayoutParams().height = largeRowHeight;
                cardView.getLayoutParams().width = largeSide;
                cardView.getLayoutParams().height = largeSide;
                container.getLayoutParams().width = largeSide;
                container.getLayoutParams().height = largeSide;
                break;
        }

        // Shows the option rows each widget type supports; rows not set visible here keep their
        // layout default. Types that show the font row also trigger the font list request below.
        switch (widget.type) {
            case 0:
            case 1:
            case 2:
                baseLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
            case 5:
                baseLayout.setVisibility(View.VISIBLE);
                break;
            case 6:
                // Countdown types 6 and 7 also get a second color row, relabelled as the title
                // color.
                showCommonRows();
                titleColorLayout.setVisibility(View.VISIBLE);
                titleColorLabel.setText("标题颜色");
                break;
            case 7:
                showCommonRows();
                titleColorLayout.setVisibility(View.VISIBLE);
                titleColorLabel.setText("标题颜色");
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                showCommonRows();
                break;
            case 14:
            case 15:
            case 16:
                flipperLayoutA.setVisibility(View.VISIBLE);
                flipperLayoutB.setVisibility(View.VISIBLE);

                // Flipper types 14 to 16 use two sample pictures in the pictures directory; they
                // are written from bundled resources only if missing, so later visits reuse the
                // files.
                File v1File = new File(MyLocalApp.picsDir, "vf1.jpg"),
                        v2File = new File(MyLocalApp.picsDir, "vf2.jpg");

                if (!v1File.exists())
                    saveBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.wall_pic_01), v1File);//例图1

                if (!v2File.exists())
                    saveBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.wall_pic_02), v2File);//例图2

                // The first, empty entry is the "add picture" cell; onItemClick treats position 0
                // as that cell and save skips it because it has no "image" key.
                List<Map<String, String>> listImages = new ArrayList<>();
                listImages.add(new HashMap<String, String>());//增加一张用于添加图片操作

                Map<String, String> defaultImage = new HashMap<>();

                if (widget.pics != null) {
                    if (widget.pics.contains("@")) {
                        for (String p : widget.pics.split("@")) {
                            Map<String, String> image = new HashMap<>();
                            image.put("image", p);
                            listImages.add(image);
                        }
                    } else {
                        Map<String, String> image = new HashMap<>();
                        image.put("image", widget.pics);
                        listImages.add(image);
                    }
                } else {
                    // With no stored pictures, types 14 and 16 start with sample 1 and type 15
                    // with sample 2.
                    if (widget.type == 14 || widget.type == 16) {//14和16使用例图1
                        defaultImage.put("image", v1File.getAbsolutePath());
                    } else {
                        defaultImage.put("image", v2File.getAbsolutePath());
                    }
                    listImages.add(defaultImage);
                }

                picsGrid.setAdapter(new ImagePreviewAdapter(listImages, this, hintText));

                // intervalText is found only for flipper types, so save later uses its non-null
                // value to know it must rebuild pics from the grid.
                intervalText = findViewById(R.id.we_flipper_time);
                intervalText.setText("" + widget.flipInterval);
                intervalText.setOnClickListener(this);
                break;
            case 17:
            case 18:
                baseLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.VISIBLE);
                thirdLayout.setVisibility(View.VISIBLE);
                fourthLayout.setVisibility(View.VISIBLE);
                setDefaultDate();
                break;
            case 19:
            case 20:
                baseLayout.setVisibility(View.VISIBLE);
                thirdLayout.setVisibility(View.VISIBLE);
                fourthLayout.setVisibility(View.VISIBLE);
                setDefaultDate();
                break;
            case 21:
            case 22:
                baseLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.VISIBLE);
                thirdLayout.setVisibility(View.VISIBLE);
                fourthLayout.setVisibility(View.VISIBLE);
                fontLayout.setVisibility(View.VISIBLE);
                setDefaultDate();
                break;
            case 23:
                baseLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.VISIBLE);
                thirdLayout.setVisibility(View.VISIBLE);
                fourthLayout.setVisibility(View.VISIBLE);
                setDefaultDate();
                break;
            case 24:
                baseLayout.setVisibility(View.VISIBLE);
                thirdLayout.setVisibility(View.VISIBLE);
                fourthLayout.setVisibility(View.VISIBLE);
                setDefaultDate();
                break;
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                baseLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.VISIBLE);
                weatherLayout.setVisibility(View.VISIBLE);
                fontLayout.setVisibility(View.VISIBLE);
                break;
            case 31:
                baseLayout.setVisibility(View.VISIBLE);
                break;
            case 32:
            case 33:
                baseLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.VISIBLE);
                break;
            case 34:
                baseLayout.setVisibility(View.VISIBLE);
                break;
            case 35:
            case 36:
            case 37:
            case 38:
                picsLayout.setVisibility(View.VISIBLE);
                break;
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
                baseLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.VISIBLE);
                fontLayout.setVisibility(View.VISIBLE);
                break;
            case 44:
            case 45:
            case 46:
                baseLayout.setVisibility(View.VISIBLE);
                break;
        }

        // The font list is fetched only when the current type displays the font row.
        if (fontLayout.getVisibility() == View.VISIBLE)
            requestFonts();//请求字体列表

        // Draws the first preview after all working fields and layout sizes are set, since the
        // renderers read them.
        refreshPreview();
    }

    /**
     * Static entry points that forward to the instance methods, so code holding only an activity
     * reference can reach them.
     */
    public static String accessSourceKey(WidgetEditActivity activity, int value, int kind) {
        return activity.sourceKey(value, kind);
    }

    public static void accessRefreshPreview(WidgetEditActivity activity) {
        activity.refreshPreview();
    }

    public static void accessAddImageView(WidgetEditActivity activity, int layout, Bitmap bitmap) {
        activity.addImageView(layout, bitmap);
    }

    public static Paint accessCreateTextPaint(WidgetEditActivity activity) {
        return activity.createTextPaint();
    }

    public static void accessLoadWeather(WidgetEditActivity activity) {
        activity.loadWeather();
    }

    /**
     * Anniversary and date types 17 to 24 need a past date; when none is stored this picks the
     * same calendar day 365 days earlier and shows it. A stored date is left as set.
     */
    public final void setDefaultDate() {
        if (widget.date == 0) {
            date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_MONTH, -365);
            dateText.setText(String.format("%d-%02d-%02d",
                    date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)));
        }
    }

    /**
     * The full set of rows used by the countdown and calendar types 6 to 13.
     */
    public final void showCommonRows() {
        baseLayout.setVisibility(View.VISIBLE);
        fontLayout.setVisibility(View.VISIBLE);
        secondLayout.setVisibility(View.VISIBLE);
        thirdLayout.setVisibility(View.VISIBLE);
        fourthLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The city screen returns coordinates, the city name and whether the device location
        // should be used; the preview is redrawn so weather types reload.
        if (requestCode == 201 && data != null) {//关联地理位置
            latitude = data.getStringExtra("lat");
            longitude = data.getStringExtra("lon");
            city = data.getStringExtra("city");
            isLocal = data.getBooleanExtra("islocal", false);

            cityText.setText(city);//更新城市
            refreshPreview();
        } else if (data != null && data.getDataString() != null) {
            String path = "";

            // For a content URI the decoded text is cut from "/storage/emulated" onward to get a
            // file path, e.g. ".../document/primary%3A/storage/emulated/0/a.jpg" becomes
            // "/storage/emulated/0/a.jpg". A URI without that segment keeps the whole decoded
            // string.
            if (data.getDataString().startsWith("content")) {
                path = URLDecoder.decode(data.getDataString());
                if (path.contains("/storage/emulated")) {
                    int i = path.indexOf("/storage/emulated");
                    if (i != -1) {
                        path = path.substring(i);
                    }
                }
            } else if (data.getDataString().startsWith("file")) {
                path = data.getDataString().substring(7);//"file://"总长7
            }

            // An empty path, such as from a scheme that is neither content nor file, is ignored.
            if (!TextUtils.isEmpty(path)) {
                // 104 makes the picture the widget background by switching bgType to 2, which
                // sourceKey answers with pics.
                if (requestCode == 104) {
                    pics = path;
                    bgType = 2;
                } else if (requestCode == 101) {
                    // 101 appends a flipper picture to the grid and lets the adapter rebuild the
                    // flipper itself, so it returns without redrawing the whole preview.
                    ImagePreviewAdapter adapter = (ImagePreviewAdapter) picsGrid.getAdapter();
                    Map<String, String> image = new HashMap<>();
                    image.put("image", path);
                    adapter.items.add(image);
                    adapter.notifyDataSetChanged();
                    adapter.refresh();
                    return;
                } else if (requestCode == 102) {
                    pic1Path = path;
                } else if (requestCode == 103) {
                    pic2Path = path;
                } else {
                    // Any other request code is ignored without a redraw.
                    return;
                }

                refreshPreview();
            }
        }

    }

    /**
     * Builds the key the background builder receives. With bgType 0 it encodes the value and kind,
     * e.g. sourceKey(Color.WHITE, 2) gives "-1@2"; bgType 1 gives null; bgType 2 gives the picture
     * path in pics. Any other bgType also gives null.
     */
    public final String sourceKey(int value, int kind) {
        switch (bgType) {
            case 0:
                return value + "@" + kind;
            case 1:
                return null;
            case 2:
                return pics;
        }

        return null;
    }

    /**
     * Rebuilds the preview for the current type from the working fields. Most types draw one
     * bitmap with the size of their shape and pass it to addImageView; weather and lunar types
     * only start work that finishes in a callback.
     */
    public final void refreshPreview() {
        // Old preview views are cleared first so each redraw leaves exactly the views this call
        // adds.
        container.removeAllViews();

        // bgType 1 hides the card view while keeping its space in the layout.
        if (bgType == 1) {
            cardView.setVisibility(View.INVISIBLE);
        } else {
            cardView.setVisibility(View.VISIBLE);
        }

        switch (widget.type) {
            case 0:
                // Types 0 to 5 show only a background bitmap in a fixed layout; types 0 to 2 use
                // the small side and 3 to 5 the large side, with either a value key (kind 0) or a
                // drawable resource key (kind 1).
                addImageView(R.layout.item_2x2,
                        BitmapFactoryHelper.createBackground(smallSide, smallSide, sourceKey(-1186049, 0), this, bgType));
                break;
            case 1:
                addImageView(R.layout.item_2x1,
                        BitmapFactoryHelper.createBackground(smallSide, smallSide, sourceKey(R.mipmap.solid_01, 1), this, bgType));
                break;
            case 2:
                addImageView(R.layout.item_1x1,
                        BitmapFactoryHelper.createBackground(smallSide, smallSide, sourceKey(R.mipmap.solid_02, 1), this, bgType));
                break;
            case 3:
                addImageView(R.layout.item_2x2,
                        BitmapFactoryHelper.createBackground(largeSide, largeSide, sourceKey(-1186049, 0), this, bgType));
                break;
            case 4:
                addImageView(R.layout.item_2x1,
                        BitmapFactoryHelper.createBackground(largeSide, largeSide, sourceKey(R.mipmap.solid_01, 1), this, bgType));
                break;
            case 5:
                addImageView(R.layout.item_1x1,
                        BitmapFactoryHelper.createBackground(largeSide, largeSide, sourceKey(R.mipmap.solid_02, 1), this, bgType));
                break;
            case 6:
                // Each canvas type builds its background first and hands it to a renderer along
                // with colors, a paint made from the chosen typeface, the title and the date; the
                // same drawing in small, wide or large size differs only in width and height.
                addImageView(R.layout.item_canvas,
                        PosterCardRenderer.drawCountdownPoster(smallSide, smallSide,
                                BitmapFactoryHelper.createBackground(smallSide, smallSide, sourceKey(Color.WHITE, 2), this, bgType),
                                this, mainFontColor, titleColor, createTextPaint(), title, date));
                break;
            case 7:
                addImageView(R.layout.item_canvas,
                        PosterCardRenderer.drawCountdownPoster(width, height,
                                BitmapFactoryHelper.createBackground(width, height, sourceKey(Color.WHITE, 2), this, bgType),
                                this, mainFontColor, titleColor, createTextPaint(), title, date));
                break;
            case 8:
                addImageView(R.layout.item_canvas,
                        CalendarCardRenderer.drawCalendarCard(smallSide, smallSide,
                                BitmapFactoryHelper.createBackground(smallSide, smallSide, sourceKey(Color.WHITE, 2), this, bgType),
                                this, mainFontColor, true, createTextPaint(), title, date));
                break;
            case 9:
                addImageView(R.layout.item_canvas,
                        CalendarCardRenderer.drawCalendarCard(width, height,
                                BitmapFactoryHelper.createBackground(width, height, sourceKey(Color.WHITE, 2), this, bgType),
                                this, mainFontColor, true, createTextPaint(), title, date));
                break;
            case 10:
                addImageView(R.layout.item_canvas,
                        HolidayCardRenderer.drawNewYearCountdownCard(smallSide, smallSide,
                                BitmapFactoryHelper.createBackground(smallSide, smallSide, sourceKey(Color.WHITE, 2), this, bgType),
                                this, mainFontColor, createTextPaint(), title, date));
                break;
            case 11:
                addImageView(R.layout.item_canvas,
                        PosterCardRenderer.drawCountdownPoster(largeSide, largeSide,
                                BitmapFactoryHelper.createBackground(largeSide, largeSide, sourceKey(Color.WHITE, 2), this, bgType),
                                this, mainFontColor, titleColor, createTextPaint(), title, date));
                break;
            case 12:
                addImageView(R.layout.item_canvas,
                        CalendarCardRenderer.drawCalendarCard(largeSide, largeSide,
                                BitmapFactoryHelper.createBackground(largeSide, largeSide, sourceKey(Color.WHITE, 2), this, bgType),
                                this, mainFontColor, true, createTextPaint(), title, date));
                break;
            case 13:
                addImageView(R.layout.item_canvas,
                        HolidayCardRenderer.drawNewYearCountdownCard(largeSide, largeSide,
                                BitmapFactoryHelper.createBackground(largeSide, largeSide, sourceKey(Color.WHITE, 2), this, bgType),
                                this, mainFontColor, createTextPaint(), title, date));
                break;
            case 14:
            case 15:
            case 16:
                // Flipper types do not draw a bitmap: toggleAutoStart rebuilds the flipper and
                // refreshes the switch icon from autoStart.
                toggleAutoStart();//直接显示ViewFlipper
                break;
            case 17:
                addImageView(R.layout.item_canvas,
                        PosterCardRenderer.drawAnniversaryPoster(smallSide, smallSide,
                                BitmapFactoryHelper.createBackground(smallSide, smallSide, sourceKey(Color.WHITE, 2), this, bgType),
                                this, mainFontColor, 0, title, date));
                break;
            case 18:
                addImageView(R.layout.item_canvas,
                        PosterCardRenderer.drawAnniversaryPoster(width, height,
                                BitmapFactoryHelper.createBackground(width, height, sourceKey(Color.WHITE, 2), this, bgType),
                                this, mainFontColor, 1, title, date));
                break;
            case 19:
                addImageView(R.layout.item_canvas,
                        DateCardRenderer.drawCalendarCard(smallSide, smallSide,
                                BitmapFactoryHelper.createBackground(smallSide, smallSide, sourceKey(Color.WHITE, 2), this, bgType),
                                this, 0, title, date));
                break;
            case 20:
                addImageView(R.layout.item_canvas,
                        DateCardRenderer.drawCalendarCard(width, height,
                                BitmapFactoryHelper.createBackground(width, height, sourceKey(Color.WHITE, 2), this, bgType),
                                this, 1, title, date));
                break;
            case 21:
                addImageView(R.layout.item_canvas,
                        HolidayCardRenderer.drawAnniversaryCard(smallSide, smallSide,
                                BitmapFactoryHelper.createBackground(smallSide, smallSide, sourceKey(Color.WHITE, 2), this, bgType),
                                this, mainFontColor, createTextPaint(), 0, bgType == 0, title, date));
                break;
            case 22:
                addImageView(R.layout.item_canvas,
                        HolidayCardRenderer.drawAnniversaryCard(width, height,
                                BitmapFactoryHelper.createBackground(width, height, sourceKey(Color.WHITE, 2), this, bgType),
                                this, mainFontColor, createTextPaint(), 1, bgType == 0, title, date));
                break;
            case 23:
                addImageView(R.layout.item_canvas,
                        PosterCardRenderer.drawAnniversaryPoster(largeSide, largeSide,
                                BitmapFactoryHelper.createBackground(largeSide, largeSide, sourceKey(Color.WHITE, 2), this, bgType),
                                this, mainFontColor, 0, title, date));
                break;
            case 24:
                addImageView(R.layout.item_canvas,
                        DateCardRenderer.drawCalendarCard(largeSide, largeSide,
                                BitmapFactoryHelper.createBackground(largeSide, largeSide, sourceKey(Color.WHITE, 2), this, bgType),
                                this, 0, title, date));
                break;
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                // A new progress dialog is created for each weather load; the weather callback
                // receives the activity and can read it from the field.
                progressDialog = LoadingDialog.createProgressDialog(this);
                // Device location needs the fine location permission; with it, the location
                // request reports to onLocationChanged, and without it the permission is queued
                // with a callback and a rationale is shown.
                if (isLocal) {
                    if (ActivityNavigator.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        BitmapFactoryHelper.requestLocation(TencentLocationManager.getInstance(this), this);
                    } else {
                        pendingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                        setPermissionCallback(new LocationPermissionListener(this));
                        ActivityNavigator.showRationale(this, "需要获取定位权限，根据用户的位置，获取精准的天气预报信息");
                    }
                } else {
                    // A stored location is used as is; without one the default coordinates and
                    // city are filled in before the weather is loaded.
                    if (latitude == null) {
                        latitude = "39.928353";
                        longitude = "116.416357";
                        city = "北京";
                    }
                    loadWeather();
                }
                break;
            case 31:
            case 32:
            case 33:
            case 34:
                //查询当天的农历信息，结果交给回调处理
                Calendar today = Calendar.getInstance();
                int year = today.get(Calendar.YEAR);
                int month = today.get(Calendar.MONTH);
                int day = today.get(Calendar.DAY_OF_MONTH);
                try {
                    // toLunarDate takes a "yyyyMMdd" string, so 5 March 2024 is passed as
                    // "20240305"; the month is shifted from 0-based to 1-based.
                    int[] lunar = DateFormatConstants.toLunarDate(year + String.format("%02d", month + 1)
                            + String.format("%02d", day));
                    long[] cyclical = DateFormatConstants.toLunarParts(today.get(Calendar.YEAR),
                            today.get(Calendar.MONTH) + 1, day);
                    // The lunar date and the values from toLunarParts go into a database load
                    // whose result is drawn by the TextBitmapRenderer callback; the two derived
                    // arguments are reduced modulo 12 and 60. Any exception in the conversion or
                    // load is swallowed and the preview stays empty.
                    LunarDatabase.getInstance().load(this, (cyclical[5] - (cyclical[4] - 2L) % 12L) % 12L,
                            cyclical[5] % 60L, 1, null, null, new TextBitmapRenderer(this, lunar));
                } catch (Exception e) {}
                break;
            case 35:
                // Types 35 to 38 draw two pictures. Once a new picture is picked, pics becomes
                // "path1@path2", and an unpicked side becomes the text "null", which the checks
                // below skip.
                Bitmap p1 = null, p2 = null;

                if (pic1Path != null || pic2Path != null) {
                    //用户新设置了图片的情况
                    pics = pic1Path + "@" + pic2Path;
                }

                // Each picture is decoded at 100dp by 100dp. A missing second part or a failed
                // decode leaves that bitmap null for the renderer to handle.
                if (pics != null) {
                    try {
                        String[] urls = pics.split("@");

                        if (!"null".equals(urls[0]))
                            p1 = ImageLoader.decodeSampled(urls[0], dp * 10, dp * 10, this);

                        if (!"null".equals(urls[1]))
                            p2 = ImageLoader.decodeSampled(urls[1], dp * 10, dp * 10, this);
                    } catch (Exception e) {}
                }

                // Note the order: this renderer and the two-picture ones for 37 and 38 take the
                // second picture before the first, while type 36 passes them in order.
                addImageView(R.layout.item_canvas, IconCardsAndUtils.createWeatherIconBitmap(width, height, p2, p1, this));
                break;
            case 36:
                Bitmap p11 = null, p21 = null;

                if (pic1Path != null || pic2Path != null) {
                    //用户新设置了图片的情况
                    pics = pic1Path + "@" + pic2Path;
                }

                if (pics != null) {
                    try {
                        String[] urls = pics.split("@");

                        if (!"null".equals(urls[0]))
                            p11 = ImageLoader.decodeSampled(urls[0], dp * 10, dp * 10, this);

                        if (!"null".equals(urls[1]))
                            p21 = ImageLoader.decodeSampled(urls[1], dp * 10, dp * 10, this);
                    } catch (Exception e) {}
                }

                addImageView(R.layout.item_canvas, IconCardsAndUtils.createDualCircleBitmap(width, height, p11, p21, this));
                break;
            case 37:
                // Cases in one switch share one scope, so this reuses the locals declared under
                // case 36 and resets them first.
                p11 = null;
                p21 = null;

                if (pic1Path != null || pic2Path != null) {
                    //用户新设置了图片的情况
                    pics = pic1Path + "@" + pic2Path;
                }

                if (pics != null) {
                    try {
                        String[] urls = pics.split("@");

                        if (!"null".equals(urls[0]))
                            p11 = ImageLoader.decodeSampled(urls[0], dp * 10, dp * 10, this);

                        if (!"null".equals(urls[1]))
                            p21 = ImageLoader.decodeSampled(urls[1], dp * 10, dp * 10, this);
                    } catch (Exception e) {}
                }

                addImageView(R.layout.item_canvas, DateCardRenderer.drawPairedImages(largeSide, largeSide, p21, p11, this));
                break;
            case 38:
                p11 = null;
                p21 = null;

                if (pic1Path != null || pic2Path != null) {
                    //用户新设置了图片的情况
                    pics = pic1Path + "@" + pic2Path;
                }

                if (pics != null) {
                    try {
                        String[] urls = pics.split("@");

                        if (!"null".equals(urls[0]))
                            p11 = ImageLoader.decodeSampled(urls[0], dp * 10, dp * 10, this);

                        if (!"null".equals(urls[1]))
                            p21 = ImageLoader.decodeSampled(urls[1], dp * 10, dp * 10, this);
                    } catch (Exception e) {}
                }

                addImageView(R.layout.item_canvas, WidgetCardRenderer.drawDualPhotoWidget(largeSide, largeSide, p21, p11, this));
                break;
            case 39:
                // Text types read a saved string from the "user" preferences; a missing value
                // passes null to formatText.
                String joke = getSharedPreferences("user", Context.MODE_PRIVATE).getString("joke", null);
                addImageView(R.layout.item_canvas,
                        DateCardRenderer.drawVerticalText(width, height,
                                BitmapFactoryHelper.createBackground(width, height, sourceKey(Color.WHITE, 2), this, bgType),
                                this, BitmapFactoryHelper.formatText(joke),
                                createTextPaint(), mainFontColor));
                break;
            case 40:
                String verticalJoke = getSharedPreferences("user", Context.MODE_PRIVATE).getString("joke", null);
                addImageView(R.layout.item_canvas,
                        CalendarCardRenderer.drawTextCard(largeSide, largeSide,
                                BitmapFactoryHelper.createBackground(largeSide, largeSide, sourceKey(Color.WHITE, 2), this, bgType),
                                this, BitmapFactoryHelper.formatText(verticalJoke),
                                createTextPaint(), mainFontColor));
                break;
            case 41:
                addImageView(R.layout.home_2x2_widget,
                        WidgetCardRenderer.drawCalendarWidget(smallSide, smallSide,
                                BitmapFactoryHelper.createBackground(smallSide, smallSide, sourceKey(Color.WHITE, 2), this, bgType),
                                this, mainFontColor, createTextPaint()));
                // Clock layouts contain a TextClock that the bitmap does not cover, so its color
                // is set separately after the layout is added.
                applyClockColor();
                break;
            case 42:
                addImageView(R.layout.home_4x2_widget,
                        IconCardsAndUtils.createCalendarBitmap(width, height,
                                BitmapFactoryHelper.createBackground(width, height, sourceKey(Color.WHITE, 2), this, bgType),
                                this, mainFontColor, createTextPaint()));
                applyClockColor();
                break;
            case 43:
                addImageView(R.layout.home_1x1_widget,
                        HolidayCardRenderer.drawLunarDateCard(smallSide, smallSide,
                                BitmapFactoryHelper.createBackground(smallSide, smallSide, sourceKey(Color.WHITE, 2), this, bgType),
                                this, mainFontColor, createTextPaint()));
                applyClockColor();
                break;
            case 44:
                addImageView(R.layout.phone_2x2_widget,
                        WidgetCardRenderer.drawStatusWidget(smallSide,
                                this,
                                BitmapFactoryHelper.createBackground(smallSide, smallSide, sourceKey(Color.WHITE, 2), this, bgType)));
                break;
            case 45:
                addImageView(R.layout.phone_4x2_widget,
                        HomeWeatherCardRenderer.drawHomeCard(width, height,
                                this,
                                BitmapFactoryHelper.createBackground(width, height, sourceKey(Color.WHITE, 2), this, bgType)));
                break;
            case 46:
                addImageView(R.layout.phone_1x1_widget,
                        DateCardRenderer.drawStatusPanel(largeSide,
                                this,
                                BitmapFactoryHelper.createBackground(largeSide, largeSide, sourceKey(Color.WHITE, 2), this, bgType)));
                break;
        }
    }

    //只是将图片显示在container中
    public final void addImageView(int layout, Bitmap bitmap) {
        // Each call inflates a fresh layout and points bgImageView at its image view, so the field
        // always refers to the most recently added preview.
        View v = getLayoutInflater().inflate(layout, null);
        bgImageView = v.findViewById(R.id.dxx_container_iv);
        bgImageView.setImageBitmap(bitmap);
        container.addView(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.we_pic_grid) {
            if (position == 0) {
                // Position 0 is the add cell; 11 items means the add cell plus 10 pictures, the
                // most allowed. Other positions in the picture grid are ignored here.
                if (((ImagePreviewAdapter) parent.getAdapter()).items.size() == 11) {
                    AdHelper.showToast("只能设置10张", this);
                } else {
                    BitmapFactoryHelper.pickImage(101, this);
                }
            }
            return;
        }

        // Any other grid is the font grid: exactly one item is marked chosen by setting every
        // "chose" flag to "0" and then the tapped one to "1".
        ImageChoiceAdapter adapter = (ImageChoiceAdapter) parent.getAdapter();

        for (Map<String, String> image : adapter.items) {
            image.put("chose", "0");
        }

        adapter.items.get(position).put("chose", "1");
        adapter.notifyDataSetChanged();

        // Position 0 is the default font: clearing typefacePath makes createTextPaint fall back to
        // the default typeface.
        if (position == 0) {
            typefacePath = null;
            refreshPreview();
        } else {
            progressDialog = LoadingDialog.createProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("正在下载字体，请稍候……");

            Map<String, String> item = adapter.items.get(position);
            fontName = item.get("font");
            String font = fontName;
            // Each font item carries its name and byte size; the size must parse as a long or this
            // throws.
            long size = Long.parseLong(item.get("size"));

            // Fonts are cached under the MD5 of their name. A cached file whose length equals the
            // listed size counts as complete and skips the download by sending message 12
            // directly; any other length, such as from a partial download, starts a new download.
            File fontFile = new File(MyLocalApp.fontsDir, IconCardsAndUtils.md5(font));
            if (fontFile.exists() && fontFile.length() == size) {
                handler.sendEmptyMessage(12);
            } else {
                new FontDownloadThread(fontFile, size, handler, font).start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.we_black_color_bg:
            case R.id.we_blue_color_bg:
            case R.id.we_yellow_color_bg:
            case R.id.we_sky_blue_color_bg:
            case R.id.we_green_color_bg:
            case R.id.we_orange_color_bg:
            case R.id.we_gray_color_bg:
            case R.id.we_transparent_color_bg: {
                ColorPreview cp = (ColorPreview) v;

                // A preset color becomes the main font color at once; the uncheck loop stops
                // before the last slot because that slot is the "more colors" button.
                mainFontColor = cp.fillColor;

                for (int i = 0; i < mainColorPreviews.length - 1; i++) {
                    mainColorPreviews[i].setCheck(false);
                }
                cp.setCheck(true);
                break;
            }
            case R.id.we_title_black_color_bg:
            case R.id.we_title_blue_color_bg:
            case R.id.we_title_yellow_color_bg:
            case R.id.we_title_sky_blue_color_bg:
            case R.id.we_title_green_color_bg:
            case R.id.we_title_orange_color_bg:
            case R.id.we_title_gray_color_bg:
            case R.id.we_title_transparent_color_bg: {
                ColorPreview tp = (ColorPreview) v;

                titleColor = tp.fillColor;

                for (int i = 0; i < titleColorPreviews.length - 1; i++) {
                    titleColorPreviews[i].setCheck(false);
                }
                tp.setCheck(true);
                break;
            }
            case R.id.we_main_color_more_iv:
            case R.id.we_title_color_more_iv: {
                // Opening the extra colors clears the preset marks in both rows, then builds one
                // list item per color in the resource array, all unchosen; type 0 targets the main
                // color and 1 the title color.
                for (int i = 0; i < mainColorPreviews.length - 1; i++) {
                    mainColorPreviews[i].setCheck(false);
                }
                for (int i = 0; i < titleColorPreviews.length - 1; i++) {
                    titleColorPreviews[i].setCheck(false);
                }

                int[] colors = getResources().getIntArray(R.array.more_cards_bg);

                List<Map<String, String>> list = new ArrayList<>();

                for (int i : colors) {
                    Map<String, String> child = new HashMap<>();
                    child.put("color", "" + i);
                    child.put("chose", "0");
                    list.add(child);
                }

                if (v.getId() == R.id.we_main_color_more_iv) {
                    showColorDialog(list, 0);
                } else {
                    showColorDialog(list, 1);
                }
                return;
            }
            case R.id.we_auto_start_icon:
                // The flipper is rebuilt with the new auto-start state and the interval field is
                // enabled only while it is on.
                autoStart = !autoStart;
                toggleAutoStart();
                return;
            case R.id.we_pic_close_btn://关闭
                // Closing the color dialog returns without a redraw, while its OK button below
                // breaks into one.
                colorDialog.cancel();
                return;
            case R.id.we_r1_out://选择编辑图片
                // Picker request codes decide what onActivityResult does with the path: 102 and
                // 103 set the two pictures, 104 sets the background.
                BitmapFactoryHelper.pickImage(103, this);
                return;
            case R.id.we_btn_1000:
                BitmapFactoryHelper.pickImage(104, this);
                return;
            case R.id.we_over_confirm_tv: {//确认
                // The confirm button is shared by the text dialog and the date dialog. Which
                // branch runs depends on which dialog is showing; a dialog closed with the back
                // key stays in its field and is shown again next time.
                if (intervalDialog != null && intervalDialog.isShowing()) {
                    intervalDialog.cancel();

                    String text = intervalInput.getText().toString();
                    // A non-null flipper means the dialog was opened for the interval; otherwise
                    // it edits the title.
                    if (flipper != null) {//设置轮播时间间隔
                        if (!TextUtils.isEmpty(text)) {
                            flipInterval = Integer.parseInt(text);
                            // Intervals below five seconds are raised to five; e.g. "3" becomes 5
                            // and the flipper gets 5000 ms. Text that is not an integer throws
                            // here.
                            if (flipInterval <= 5) flipInterval = 5;//小于最小值则以最小值为准
                            intervalText.setText("" + flipInterval);
                            showFlipper(flipInterval * 1000);
                            // A valid interval restarts the flipper and returns, keeping
                            // intervalDialog for reuse; an empty entry falls through to the
                            // redraw.
                            return;
                        }
                    } else {//标题
                        if (TextUtils.isEmpty(text)) {
                            titleText.setText("请输入纪念日主题");
                            titleText.setTextColor(getResources().getColor(R.color.key_color));
                            title = null;
                        } else {
                            titleText.setText(text);
                            titleText.setTextColor(Color.BLACK);
                            title = text;
                        }
                    }
                    // The dialog field is cleared so the next opening builds it again with the
                    // right title and input type.
                    refreshPreview();
                    intervalDialog = null;
                }

                if (datePickerDialog != null && datePickerDialog.isShowing()) {
                    // The confirm view's tag holds "year@month@day" with a zero-based month, e.g.
                    // "2024@2@5" for 5 March 2024; the time of day is the current time.
                    date = Calendar.getInstance();
                    String[] tag = v.getTag().toString().split("@");
                    int year = Integer.parseInt(tag[0]),
                            month = Integer.parseInt(tag[1]),
                            dayOfMonth = Integer.parseInt(tag[2]);
                    date.set(Calendar.YEAR, year);
                    date.set(Calendar.MONTH, month);
                    date.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    // Countdown types 6 to 13 accept only a date after now, every other type only
                    // a date before now; a rejected date keeps the dialog open and shows a toast.
                    if ((widget.type >= 6 && widget.type <= 13)) {//倒计时
                        if (date.after(Calendar.getInstance())) {
                            datePickerDialog.cancel();
                            datePickerDialog = null;
                            dateText.setText(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
                            refreshPreview();
                        } else {
                            AdHelper.showToast("倒计时请选择未来日期", this);
                        }
                    } else {
                        if (date.before(Calendar.getInstance())) {
                            datePickerDialog.cancel();
                            datePickerDialog = null;
                            dateText.setText(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
                            refreshPreview();
                        } else {
                            AdHelper.showToast("纪念日请选择过去日期", this);
                        }
                    }
                }
                return;
            }
            case R.id.we_flipper_time://轮播图片间隔
                showIntervalDialog();
                return;
            case R.id.we_r1_in://选择编辑图片
                BitmapFactoryHelper.pickImage(102, this);
                return;
            case R.id.we_btn_900:
                // Both background buttons only switch bgType and fall through to the redraw.
                bgType = 0;
                break;
            case R.id.we_color_ok_btn://确认
                colorDialog.cancel();
                break;
            case R.id.we_date_con: {//设置日期
                // The date dialog is built once and kept until a confirm or cancel clears it. It
                // starts on today and the tag is seeded with today, so confirming without moving
                // the picker uses today.
                if (datePickerDialog == null) {
                    int[] clickIds = {R.id.we_back_btn, R.id.we_over_confirm_tv};
                    int[] viewIds = {R.id.we_date_picker, R.id.we_over_confirm_tv};
                    View[] views = new View[2];
                    datePickerDialog = CalendarCardRenderer.createDialog(R.layout.my_date_picker_dialog, true, clickIds, false, viewIds, views,
                            R.style.NoAnimationDialog, this, this);

                    DatePicker datePicker = (DatePicker) views[0];
                    View confirm = views[1];

                    Calendar c = Calendar.getInstance();
                    confirm.setTag(c.get(Calendar.YEAR) + "@" + c.get(Calendar.MONTH) + "@" + c.get(Calendar.DAY_OF_MONTH));
                    datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DateChangedListener(this, confirm));
                }
                datePickerDialog.show();
                return;
            }
            case R.id.we_btn_800:
                bgType = 1;
                break;
            case R.id.we_back_btn://取消
                // Cancel closes whichever dialog exists and clears its field so it is rebuilt next
                // time.
                if (intervalDialog != null) {
                    intervalDialog.cancel();
                    intervalDialog = null;
                }
                if (datePickerDialog != null) {
                    datePickerDialog.cancel();
                    datePickerDialog = null;
                }
                return;
            case R.id.we_city_container_layout: {
                Intent intent = new Intent(this, SelectCityActivity.class);
                startActivityForResult(intent, 201);
                return;
            }
            case R.id.we_save_btn: {//保存
                // Copies every working field back into the config; the date is stored as epoch
                // milliseconds, or 0 when unset.
                widget.bgType = bgType;

                widget.pics = pics;
                widget.typefacePath = typefacePath;
                widget.title = title;
                widget.mainFontColor = mainFontColor;
                widget.titleColor = titleColor;
                widget.date = date != null ? date.getTimeInMillis() : 0;
                widget.flipInterval = flipInterval;
                widget.autoStart = autoStart ? 1 : 0;

                widget.city = city;
                widget.lat = latitude;
                widget.lon = longitude;
                widget.isLocal = isLocal ? 1 : 0;

                // For flipper types pics is rebuilt from the grid, joining every entry that has an
                // image and skipping the add cell; e.g. paths a and b give "a@b@" and then "a@b".
                if (intervalText != null) {//轮播样式，拼接所有图片路径
                    List<Map<String, String>> images = ((ImagePreviewAdapter) picsGrid.getAdapter()).items;

                    widget.pics = "";
                    for (Map<String, String> s : images) {
                        if (s.get("image") != null)
                            widget.pics += (s.get("image") + "@");
                    }

                    widget.pics = widget.pics.substring(0, widget.pics.length() - 1);
                }

                //修改了图片样式的情况
                if (pic1Path != null || pic2Path != null)
                    widget.pics = pics;

                // An id of 0 marks a widget that has not been stored yet. The row id returned by
                // insert becomes its id, and later saves update that row by id.
                if (widget.id == 0) {
                    // The insert and update write the same columns; insert returns the new row id,
                    // which becomes the config id.
                    SQLiteDatabase database = MyLocalApp.getCacheManager().getWritableDatabase();

                    ContentValues values = new ContentValues();

                    values.put("bgType", widget.bgType);
                    values.put("autoStart", widget.autoStart);
                    values.put("mainFontColor", widget.mainFontColor);
                    values.put("title", widget.title);
                    values.put("titleColor", widget.titleColor);

                    values.put("type", widget.type);
                    values.put("typefacePath", widget.typefacePath);
                    values.put("typefaceSize", widget.typefaceSize);
                    values.put("date", widget.date);
                    values.put("flipInterval", widget.flipInterval);

                    values.put("pics", widget.pics);
                    values.put("shape", widget.shape);

                    values.put("isLocal", widget.isLocal);
                    values.put("city", widget.city);
                    values.put("lat", widget.lat);
                    values.put("lon", widget.lon);

                    widget.id = (int) database.insert("widget", null, values);
                } else {
                    SQLiteDatabase database = MyLocalApp.getCacheManager().getWritableDatabase();

                    ContentValues values = new ContentValues();

                    values.put("bgType", widget.bgType);

                    values.put("type", widget.type);
                    values.put("mainFontColor", widget.mainFontColor);

                    values.put("title", widget.title);
                    values.put("titleColor", widget.titleColor);

                    values.put("typefacePath", widget.typefacePath);
                    values.put("typefaceSize", widget.typefaceSize);
                    values.put("date", widget.date);
                    values.put("flipInterval", widget.flipInterval);

                    values.put("pics", widget.pics);
                    values.put("shape", widget.shape);

                    values.put("isLocal", widget.isLocal);
                    values.put("city", widget.city);
                    values.put("lat", widget.lat);
                    values.put("lon", widget.lon);

                    values.put("autoStart", widget.autoStart);

                    // The update matches the row by the config's id, passed as a string argument.
                    database.update("widget", values, "id=?", new String[]{widget.id + ""});
                }

                // Only when opened with "from" set to 1 is the saved config sent back as the
                // result; otherwise the caller gets no data.
                if (getIntent().getIntExtra("from", 0) == 1) {
                    Intent data = new Intent();
                    data.putExtra("widgetBean", widget);
                    setResult(RESULT_OK, data);
                }

                // The shape of the saved widget is left in a shared static field before the
                // activity closes.
                MyLocalApp.selectedIndex = widget.shape;

                finish();//结束自身
                return;
            }
            case R.id.we_title_tv:
                showIntervalDialog();
                return;
            default:
                return;
        }

        // Reached only by cases that break: background choices, preset colors and the color
        // dialog's OK button.
        refreshPreview();
    }

    /**
     * One edit dialog serves both the title and the flipper interval; when a flipper exists it is
     * relabelled and limited to numbers. The choice is made only when the dialog is built, and
     * confirm clears it so the next opening rebuilds it.
     */
    public final void showIntervalDialog() {
        if (intervalDialog == null) {
            int[] clickIds = {R.id.we_back_btn, R.id.we_over_confirm_tv};
            int[] viewIds = {R.id.we_edit_input, R.id.we_edit_title};
            View[] views = new View[2];
            intervalDialog = CalendarCardRenderer.createDialog(R.layout.my_edit_dialog, true, clickIds, false, viewIds, views,
                    R.style.NoAnimationDialog, this, this);

            intervalInput = (EditText) views[0];
            TextView titleTv = (TextView) views[1];

            if (flipper != null) {
                titleTv.setText("轮播设置");

                intervalInput.setHint("请输入时间，单位秒");
                intervalInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }

        intervalDialog.show();
    }

    //定时轮播图片
    public final void showFlipper(int interval) {
        // Replaces the whole preview with a new flipper, so each call starts from a fresh flipper
        // with the current auto-start flag and interval in milliseconds.
        container.removeAllViews();

        View v = getLayoutInflater().inflate(R.layout.view_flipper, null);

        this.flipper = v.findViewById(R.id.ams_flipper);
        this.flipper.setAutoStart(autoStart);
        this.flipper.setFlipInterval(interval);

        container.addView(v);

        ImagePreviewAdapter adapter = (ImagePreviewAdapter) picsGrid.getAdapter();
        // The adapter fills the flipper at the size of the widget's shape: small square for 14,
        // wide for 15, large square for 16.
        if (widget.type == 14) {
            adapter.setFlipper(flipper, smallSide, smallSide);
        } else if (widget.type == 15) {
            adapter.setFlipper(flipper, width, height);
        } else if (widget.type == 16) {
            adapter.setFlipper(flipper, largeSide, largeSide);
        }

        adapter.refresh();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100; any failure is swallowed, leaving the file
     * missing or partial.
     */
    public final void saveBitmap(Bitmap bitmap, File f) {
        try {
            FileOutputStream os = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();
        } catch (Exception e) {}
    }

    //弹框显示颜色选择
    public final void showColorDialog(List<Map<String, String>> list, int type) {
        // A new dialog is created each time the extra colors open; colorDialog always points at
        // the latest one for the close and OK buttons.
        colorDialog = new Dialog(this, R.style.AlphaDialog_Dimmed_Leak_Fixed_Toast);

        View v = LayoutInflater.from(this).inflate(R.layout.more_color_dialog, null);
        colorDialog.setContentView(v);

        GridView grid = v.findViewById(R.id.we_grid);
        v.findViewById(R.id.we_pic_close_btn).setOnClickListener(this);
        v.findViewById(R.id.we_color_ok_btn).setOnClickListener(this);

        // The item listener gets the same list as the adapter, plus whether the pick is for the
        // main color (0) or the title color (1).
        grid.setOnItemClickListener(new ColorItemClickListener(this, list, type));

        ViewGroup.LayoutParams params = grid.getLayoutParams();

        //6列
        int itemSize = (AdHelper.getScreenWidth(this) - AdHelper.dpToPx(this, 20 + 50 + 25)) / 6;
        // Six columns: the row count rounds up, e.g. 14 colors give 2 + 1 = 3 rows.
        int row = list.size() / 6 + (list.size() % 6 == 0 ? 0 : 1);
        int height1 = itemSize * row;

        // dp is 10dp in pixels, so the grid gets 40dp of padding on top of its rows.
        params.height = dp * 4 + height1;

        grid.setAdapter(new ColorChoiceAdapter(list, this));

        Window dialogWindow = colorDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // The window spans the screen width and is 80dp taller than the grid, sitting at the
        // bottom of the screen.
        lp.height = AdHelper.dpToPx(this, 80) + grid.getLayoutParams().height;
        dialogWindow.setAttributes(lp);

        colorDialog.show();
    }

    //调用服务器，获取字体列表
    public void requestFonts() {
        // Asks the server for the font list; the result and the progress dialog go to
        // FontListCallback.
        LoadingDialog hintDialog = LoadingDialog.createProgressDialog(this);

        Map<String, String> map = new HashMap<>();
        map.put("packname", getPackageName());
        map.put("vername", AdHelper.getVersionName(this));
        map.put("vercode", "" + AdHelper.getVersionCode(this));
        map.put("timestamp", "" + System.currentTimeMillis());
        // The signature is the MD5 of package name, version name, version code and timestamp
        // followed by a fixed suffix, in that order; changing the order or any field changes the
        // signature.
        map.put("sign", IconCardsAndUtils.md5(getPackageName() + map.get("vername") + map.get("vercode")
                + map.get("timestamp") + "YOUR_APP_SECRET"));

        IconCardsAndUtils.startRequest("https://app.example/api/font", map, this,
                new FontListCallback(this, hintDialog));
    }

    /**
     * The icon's tag mirrors the state: null while auto-start is on, an empty string while off.
     */
    public final void toggleAutoStart() {
        if (autoStart) {
            autoStartIcon.setTag(null);
            autoStartIcon.setImageResource(R.mipmap.btn_open);
        } else {
            autoStartIcon.setTag("");
            autoStartIcon.setImageResource(R.mipmap.btn_close);
        }

        // The flipper is rebuilt on each toggle, since its auto-start flag is only set when it is
        // created.
        showFlipper(flipInterval * 1000);
        // intervalText exists only for flipper types, so this must be reached only from those
        // types.
        intervalText.setEnabled(autoStart);
    }

    public final void applyClockColor() {
        TextClock clock = findViewById(R.id.lun_clock);

        int color = mainFontColor;
        // A transparent font color would hide the clock, so type 43 falls back to white and the
        // other clock types to black.
        if (color == Color.TRANSPARENT) {
            if (widget.type == 43) {
                color = Color.WHITE;
            } else {
                color = Color.BLACK;
            }
        }
        clock.setTextColor(color);
    }

    //根据选择的字体路径生成text paint
    public final Paint createTextPaint() {
        Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A new typeface is loaded from the chosen file on each call; with no file chosen the
        // default typeface is used.
        drawPaint.setTypeface(typefacePath == null ? Typeface.DEFAULT : Typeface.createFromFile(typefacePath));
        return drawPaint;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        if (error == TencentLocation.ERROR_OK && tencentLocation.getCity() != null) {
            // Updates are stopped after the first good fix so the weather is loaded once per
            // request.
            TencentLocationManager.getInstance(this).removeUpdates(this);
            TencentLocationManager.getInstance(this).disableForegroundLocation(true);

            latitude = "" + tencentLocation.getLatitude();
            longitude = "" + tencentLocation.getLongitude();
            city = tencentLocation.getDistrict();
            isLocal = true;

            loadWeather();
        }
    }

    /**
     * The weather for the current coordinates and city is drawn into the preview by the
     * WidgetBitmapRenderer callback.
     */
    public final void loadWeather() {
        WeatherAndDrawHelpers.loadWeatherData(this, latitude, longitude, city, new WidgetBitmapRenderer(this));
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }
}
