/*
 * Shows a list of stored widget configurations as live previews, each drawn at the size its shape
 * asks for. The item's type is used as the view type, so it picks the layout in onCreateViewHolder
 * and the drawing path in onBindViewHolder. Most types are drawn at once into the holder's icon.
 * Picture flippers, weather cards and lunar cards are filled later by a loader thread or by
 * callbacks that get the holder. One click listener serves every row: the delete button removes
 * the item from the list and from the widget table, and the preview either binds the item to a
 * home-screen widget or opens the editor.
 */
package com.dallaria.qnxzj.adapter;

import app.calendar.widget.render.CalendarCardRenderer;
import app.calendar.widget.render.DateCardRenderer;
import app.calendar.widget.render.HolidayCardRenderer;
import app.calendar.widget.render.HomeWeatherCardRenderer;
import app.calendar.widget.render.IconCardsAndUtils;
import app.calendar.widget.render.PosterCardRenderer;
import app.calendar.widget.render.WeatherAndDrawHelpers;
import app.calendar.widget.render.WidgetCardRenderer;
import app.ads.ActivityNavigator;
import app.ads.AdHelper;
import app.ads.ImageLoader;
import app.lunar.query.DateFormatConstants;
import app.lunar.query.LunarDatabase;
import app.lunar.widget.WidgetProvider;
import app.widget.model.WidgetConfig;
import app.widget.ui.BitmapLoadThread;
import app.widget.ui.ConfirmCallback;
import app.widget.ui.FlipperUpdateHandler;
import app.widget.ui.ItemBitmapCallback;
import app.widget.ui.PreviewCallback;
import app.widget.util.BitmapFactoryHelper;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syderia.mylibrary.BaseActivity;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.dallaria.qnxzj.R;
import com.dallaria.qnxzj.WidgetChoseActivity;
import com.dallaria.qnxzj.WidgetEditActivity;
import com.dallaria.qnxzj.bean.RecyViewHolder;
import com.dallaria.qnxzj.myviews.MyLocalApp;

import java.util.Calendar;
import java.util.List;

/**
 * The adapter is also the click listener, so one instance handles the preview and delete views of
 * every row and tells them apart by view id.
 */
public class WidgetAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * The caller's list is kept as is, not copied, so removals in onClick change it too, and
     * getItemCount and getItemViewType read it live.
     */
    public List<WidgetConfig> items;
    public Context context;
    public int cellWidth;
    public int halfCellWidth;
    public int fullWidth;
    
    public View emptyView;
    public View contentView;
    /**
     * Made with this adapter when the adapter is built; nothing in this class sends it messages
     * itself.
     */
    public Handler handler = new FlipperUpdateHandler(this);

    public WidgetAdapter(List<WidgetConfig> items, Context context, View emptyView, View contentView) {
        this.items = items;
        this.context = context;
        this.emptyView = emptyView;
        this.contentView = contentView;
        // Three cells with 40dp of margin share the screen width. For example, on a 1080px screen
        // where 40dp is 120px, cellWidth is (1080 - 120) / 3 = 320.
        cellWidth = (AdHelper.getScreenWidth(context) - AdHelper.dpToPx(context, 40)) / 3;
        // With 30dp as 90px on that screen, halfCellWidth is (1080 - 90) / 2 = 495.
        halfCellWidth = (AdHelper.getScreenWidth(context) - AdHelper.dpToPx(context, 30)) / 2;
        // The strip fills what a cell and 30dp leave: 1080 - 320 - 90 = 670 on that screen, so a
        // shape 1 item is 670 by 320.
        fullWidth = AdHelper.getScreenWidth(context) - cellWidth - AdHelper.dpToPx(context, 30);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        // Types that share a case share a layout. Types 14 to 16 need a layout whose preview view
        // is a ViewFlipper, because onBindViewHolder casts it to one. The cases here must stay in
        // line with the type cases in onBindViewHolder.
        switch (viewType) {
            case 0:
            case 3:
                v = LayoutInflater.from(parent.getContext()).inflate(2131493035, null);
                break;
            case 1:
            case 4:
                v = LayoutInflater.from(parent.getContext()).inflate(2131493036, null);
                break;
            case 2:
            case 5:
                v = LayoutInflater.from(parent.getContext()).inflate(2131493037, null);
                break;
            case 14:
            case 15:
            case 16:
                v = LayoutInflater.from(parent.getContext()).inflate(2131493043, null);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                v = LayoutInflater.from(parent.getContext()).inflate(2131493038, null);
                break;
            case 41:
                v = LayoutInflater.from(parent.getContext()).inflate(2131493048, null);
                break;
            case 43:
                v = LayoutInflater.from(parent.getContext()).inflate(2131493046, null);
                break;
            case 42:
                v = LayoutInflater.from(parent.getContext()).inflate(2131493047, null);
                break;
            case 44:
                v = LayoutInflater.from(parent.getContext()).inflate(2131493049, null);
                break;
            case 45:
                v = LayoutInflater.from(parent.getContext()).inflate(2131493050, null);
                break;
            case 46:
                v = LayoutInflater.from(parent.getContext()).inflate(2131493051, null);
                break;
        }
        return new RecyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The holder is cast to RecyViewHolder, which is the only holder type onCreateViewHolder
        // makes.
        final WidgetConfig widget = items.get(position);
        RecyViewHolder holder = (RecyViewHolder) viewHolder;
        if (widget.showDelete) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
        // Both clickable views carry the item as their tag, so onClick can find the item without
        // knowing the position. A recycled holder gets fresh tags on each bind.
        holder.previewView.setOnClickListener(this);
        holder.previewView.setTag(widget);
        holder.deleteView.setOnClickListener(this);
        holder.deleteView.setTag(widget);

        // shape 0 is a square cell, 1 is a fullWidth by cellWidth strip and 2 is a square
        // half-width cell. Any other value leaves both sizes at 0.
        int w = 0, h = 0;
        switch (widget.shape) {
            case 0:
                w = cellWidth;
                h = w;
                break;
            case 1:
                w = fullWidth;
                h = cellWidth;
                break;
            case 2:
                w = halfCellWidth;
                h = w;
                break;
        }
        // A date of 0 means none is set, and the renderers below then get a null calendar.
        Calendar calendar = null;
        if (widget.date != 0) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(widget.date);
        }

        Bitmap bitmap = null;

        // Each branch builds a background at w by h from buildSource and hands it to a renderer.
        // Branches that draw at once leave their result in bitmap for the end of the method. The
        // others set their image themselves or through a callback.
        switch (widget.type) {
            case 0:
            case 3:
                // Types 0 and 3 pass a color with kind 0. Types 1, 2, 4 and 5 pass a mipmap
                // resource with kind 1. All later types pass white with kind 2.
                bitmap = BitmapFactoryHelper.createBackground(w, h, buildSource(0xffede6ff, 0, widget), context, widget.bgType);
                break;
            case 1:
            case 4:
                bitmap = BitmapFactoryHelper.createBackground(w, h, buildSource(R.mipmap.solid_01, 1, widget), context, widget.bgType);
                break;
            case 2:
            case 5:
                bitmap = BitmapFactoryHelper.createBackground(w, h, buildSource(R.mipmap.solid_02, 1, widget), context, widget.bgType);
                break;
            case 6:
            case 7:
            case 11:
                bitmap = PosterCardRenderer.drawCountdownPoster(w, h,
                        BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType),
                        context, widget.mainFontColor, widget.titleColor, createPaint(widget.typefacePath), widget.title, calendar);
                break;
            case 17:
                bitmap = PosterCardRenderer.drawAnniversaryPoster(w, h,
                        BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType),
                        context, widget.mainFontColor, 0, widget.title, calendar);
                break;
            case 18:
                bitmap = PosterCardRenderer.drawAnniversaryPoster(w, h,
                        BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType),
                        context, widget.mainFontColor, 1, widget.title, calendar);
                break;
            case 8:
            case 9:
            case 12:
                bitmap = CalendarCardRenderer.drawCalendarCard(w, h,
                        BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType),
                        context, widget.mainFontColor, true, createPaint(widget.typefacePath), widget.title, calendar);
                break;
            case 10:
            case 13:
                bitmap = HolidayCardRenderer.drawNewYearCountdownCard(w, h,
                        BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType),
                        context, widget.mainFontColor, createPaint(widget.typefacePath), widget.title, calendar);
                break;
            case 19:
                // Types 19 and 24 make the same call and differ only in their layout choice, which
                // is the same too.
                bitmap = DateCardRenderer.drawCalendarCard(w, h, BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType),
                        context, 0, widget.title, calendar);
                break;
            case 20:
                bitmap = DateCardRenderer.drawCalendarCard(w, h, BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType),
                        context, 1, widget.title, calendar);
                break;
            case 21:
                // The last flag is true only when the background is a plain color, that is bgType
                // 0.
                bitmap = HolidayCardRenderer.drawAnniversaryCard(w, h, BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType),
                        context, widget.mainFontColor, createPaint(widget.typefacePath), 0, widget.bgType == 0, widget.title, calendar);
                break;
            case 22:
                bitmap = HolidayCardRenderer.drawAnniversaryCard(w, h, BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType),
                        context, widget.mainFontColor, createPaint(widget.typefacePath), 1, widget.bgType == 0, widget.title, calendar);
                break;
            case 23:
                bitmap = PosterCardRenderer.drawAnniversaryPoster(w, h, BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType),
                        context, widget.mainFontColor, 0, widget.title, calendar);
                break;
            case 24:
                bitmap = DateCardRenderer.drawCalendarCard(w, h, BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType),
                        context, 0, widget.title, calendar);
                break;
            case 14:
            case 15:
            case 16:
                // pics holds paths joined by "@". flipInterval is in seconds, so 5 becomes
                // 5000 ms.
                String[] sets = widget.pics.split("@");
                // The layout picked for types 14 to 16 makes previewView a ViewFlipper, and the
                // cast depends on that.
                ViewFlipper flipper = (ViewFlipper) holder.previewView;
                flipper.setFlipInterval(widget.flipInterval * 1000);
                flipper.setAutoStart(widget.autoStart == 1);
                // The loader is given the split paths, the target size and the flipper, and is
                // started here; the images are added to the flipper by that loader, not in this
                // method.
                BitmapLoadThread t = new BitmapLoadThread(this, sets, w, h, flipper);
                t.start();
                break;
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                // An isLocal of 1 asks for the device position. Without fine location
                // permission, the fixed coordinates and city below are written into the item
                // itself and used instead.
                if (widget.isLocal == 1) {
                    if (ActivityNavigator.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        TencentLocationManager locationManager = TencentLocationManager.getInstance(context);
                        // The callback keeps the size, item and holder so that the weather can be
                        // fetched once a position arrives.
                        BitmapFactoryHelper.requestLocation(locationManager, new LocationCallback(w, h, widget, holder));
                    } else {
                        //设置北京放(39.928353:116.416357)
                        widget.lat = "39.928353";
                        widget.lon = "116.416357";
                        widget.city = "北京";
                        fetchWeather(widget, w, h, holder);
                    }
                } else {
                    fetchWeather(widget, w, h, holder);
                }
                break;
            case 31:
            case 32:
            case 33:
            case 34:
                ImageView imageView = holder.icon;
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int mon = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                try {
                    // The Gregorian date is passed as yyyyMMdd. Calendar.MONTH starts at 0, so
                    // March is 2 and is printed as "03"; the day is padded the same way.
                    int[] lunarDate = DateFormatConstants.toLunarDate(year + String.format("%02d", mon + 1) + String.format("%02d", day));
                    long[] lunarD = DateFormatConstants.toLunarParts(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, day);
                    // The lunar record is loaded with PreviewCallback, which gets the lunar date,
                    // the icon and the size, so the card is drawn when the load finishes.
                    LunarDatabase.getInstance().load(context, (lunarD[5] - (lunarD[4] - 2) % 12) % 12, lunarD[5] % 60, 1, null, null, new PreviewCallback(this, widget, lunarDate, imageView, w, h));
                } catch (Exception e) {
                }
                break;
            case 35:
            case 36:
            case 37:
            case 38:
                ImageView imageView1 = holder.icon;
                Bitmap first = null;
                Bitmap second = null;
                try {
                    // pics holds two paths joined by "@", and the text "null" marks an empty slot
                    // that stays a null bitmap. Both images are sampled to cellWidth square
                    // whatever the shape. If the string has no "@", reading f[1] throws, the catch
                    // swallows it, and only first may be set.
                    String path = widget.pics;
                    if (path != null) {
                        String[] f = path.split("@");
                        if (!"null".equals(f[0])) {
                            first = ImageLoader.decodeSampled(f[0], cellWidth, cellWidth, context);
                        }
                        if (!"null".equals(f[1])) {
                            second = ImageLoader.decodeSampled(f[1], cellWidth, cellWidth, context);
                        }
                    }
                } catch (Exception e) {
                }

                Bitmap combined = null;
                // Types 35, 37 and 38 pass the second image before the first, and type 36 passes
                // them in stored order.
                switch (widget.type) {
                    case 35:
                        combined = IconCardsAndUtils.createWeatherIconBitmap(w, h, second, first, context);
                        break;
                    case 36:
                        combined = IconCardsAndUtils.createDualCircleBitmap(w, h, first, second, context);
                        break;
                    case 37:
                        combined = DateCardRenderer.drawPairedImages(w, h, second, first, context);
                        break;
                    case 38:
                        combined = WidgetCardRenderer.drawDualPhotoWidget(w, h, second, first, context);
                        break;
                }
                imageView1.setImageBitmap(combined);
                break;
            case 39:
            case 40:
                ImageView iv = holder.icon;
                // The text comes from the "user" preferences under "joke" and is null when that
                // key has never been written.
                String joke = context.getSharedPreferences("user", 0).getString("joke", null);
                if (widget.type == 39) {
                    iv.setImageBitmap(DateCardRenderer.drawVerticalText(w, h, BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType), context, BitmapFactoryHelper.formatText(joke), createPaint(widget.typefacePath), widget.mainFontColor));
                } else if (widget.type == 40) {
                    iv.setImageBitmap(CalendarCardRenderer.drawTextCard(w, h, BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType), context, BitmapFactoryHelper.formatText(joke), createPaint(widget.typefacePath), widget.mainFontColor));
                }
                break;
            case 41:
                // A mainFontColor of 0 means unset. The clock text then defaults to black for styles
                // 41 and 42 and to white for 43.
                holder.clock.setTextColor(widget.mainFontColor == 0 ? Color.BLACK : widget.mainFontColor);
                bitmap = WidgetCardRenderer.drawCalendarWidget(w, h, BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType), context, widget.mainFontColor, createPaint(widget.typefacePath));
                break;
            case 43:
                holder.clock.setTextColor(widget.mainFontColor == 0 ? Color.WHITE : widget.mainFontColor);
                bitmap = HolidayCardRenderer.drawLunarDateCard(w, h, BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType), context, widget.mainFontColor, createPaint(widget.typefacePath));
                break;
            case 42:
                holder.clock.setTextColor(widget.mainFontColor == 0 ? Color.BLACK : widget.mainFontColor);
                bitmap = IconCardsAndUtils.createCalendarBitmap(w, h, BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType), context, widget.mainFontColor, createPaint(widget.typefacePath));
                break;
            case 44:
                // Types 44 and 46 give their renderer only the width, while the background is
                // still built at w by h.
                bitmap = WidgetCardRenderer.drawStatusWidget(w, context, BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType));
                break;
            case 45:
                bitmap = HomeWeatherCardRenderer.drawHomeCard(w, h, context, BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType));
                break;
            case 46:
                bitmap = DateCardRenderer.drawStatusPanel(w, context, BitmapFactoryHelper.createBackground(w, h, buildSource(Color.WHITE, 2, widget), context, widget.bgType));
                break;
        }

        // Only the branches that fill bitmap reach this; the flipper, weather, lunar, photo and
        // text branches set their views themselves or leave them to callbacks.
        if (bitmap != null) {
            holder.icon.setImageBitmap(bitmap);
        }
    }

    /**
     * Each call builds a new Paint and, for a non-null path, loads the typeface from that file
     * again.
     */
    public final Paint createPaint(String path) {
        Paint paint;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(path == null ? Typeface.DEFAULT : Typeface.createFromFile(path));
        return paint;
    }

    /**
     * bgType 0 gives "value@kind". For example, Color.WHITE is -1 as an int, so kind 2
     * gives "-1@2". Type 1 gives null, type 2 gives the item's image paths, and any other type
     * gives null.
     */
    public final String buildSource(int value, int kind, WidgetConfig widget) {
        // The value is a color for kinds 0 and 2 and a drawable resource id for kind 1, as the
        // calls in onBindViewHolder show.
        switch (widget.bgType) {
            case 0:
                return value + "@" + kind;
            case 1:
                return null;
            case 2:
                //图片资源拼接的地址path
                return widget.pics;
        }
        return null;
    }

    /**
     * Uses the lat, lon and city already on the item, so the location callback and the fixed
     * fallback must write those fields before this is called.
     */
    public final void fetchWeather(WidgetConfig widget, int w, int h, RecyViewHolder holder) {
        WeatherAndDrawHelpers.loadWeatherData(context, widget.lat, widget.lon, widget.city, new ItemBitmapCallback(this, widget, w, h, holder));
    }

    /**
     * Kept as an inner class so it can reach the adapter's context and fetchWeather once a
     * position comes in.
     */
    class LocationCallback implements TencentLocationListener {
        public WidgetConfig widget;
        public int width;
        public int height;
        public RecyViewHolder viewHolder;

        public LocationCallback(int width, int height, WidgetConfig widget, RecyViewHolder viewHolder) {
            this.width = width;
            this.height = height;
            this.widget = widget;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            // An error or a missing city ends this call without stopping updates, so the listener
            // stays registered and waits for a later fix.
            if (error != TencentLocation.ERROR_OK || location.getCity() == null) {
                return;
            }
            // Updates are stopped on the first good fix, so the weather is fetched once per
            // request.
            TencentLocationManager.getInstance(context).removeUpdates(this);
            TencentLocationManager.getInstance(context).disableForegroundLocation(true);
            widget.lat = location.getLatitude() + "";
            widget.lon = location.getLongitude() + "";
            // The city checked above is not what is stored; the district is written into city.
            widget.city = location.getDistrict();
            fetchWeather(widget, width, height, viewHolder);
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }
    }


    @Override
    public int getItemViewType(int position) {
        // The item's type doubles as the view type, which lets holders be reused only between
        // items of the same type.
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // R.id.iv_close and R.id.imag are the ids that the delete and preview views must carry for
        // these cases to match.
        switch (v.getId()) {
            case R.id.iv_close:
                WidgetConfig bean = (WidgetConfig) v.getTag();
                // The item is removed from the list first, then its row is deleted by id, and only
                // then is the list redrawn.
                items.remove(bean);
                int id = bean.id;
                String sql = "delete from widget where id=?";
                SQLiteDatabase db = MyLocalApp.getCacheManager().getReadableDatabase();
                Object[] bindArgs = {id};
                db.execSQL(sql, bindArgs);
                notifyDataSetChanged();
                // The empty view is only shown here after a delete; the adapter does not set it
                // for a list that starts empty.
                if (items.size() == 0) {
                    contentView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.imag:
                // Inside the chooser a tap places the item on a home-screen widget, and anywhere
                // else it opens the editor.
                if (context instanceof WidgetChoseActivity) {
                    WidgetConfig widgetConfig = (WidgetConfig) v.getTag();
                    // widget_id and widget_size come from the intent that opened the chooser and
                    // fall back to 0 when missing.
                    int widgetId = ((WidgetChoseActivity) context).getIntent().getIntExtra("widget_id", 0);
                    int widgetSize = ((WidgetChoseActivity) context).getIntent().getIntExtra("widget_size", 0);
                    widgetConfig.widgetId = widgetId;
                    // Looks up any record already stored for this home-screen widget; null means
                    // it has none yet.
                    WidgetConfig saved = WidgetCardRenderer.loadWidget(widgetId);
                    // Items that follow the device position need background location. Without it,
                    // the request is queued on the activity and a ConfirmCallback holding the
                    // stored record, the item and the size is set. The method then returns before
                    // saving, drawing or finishing.
                    if (widgetConfig.isLocal == 1 && !ActivityNavigator.hasPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        BaseActivity activity = (WidgetChoseActivity) context;
                        activity.pendingPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        activity.setPermissionCallback(new ConfirmCallback(this, saved, widgetConfig, widgetSize));
                        ActivityNavigator.showRationale(activity, "需要获取后台位置权限，根据用户位置，精准获取天气信息。");
                        return;
                    }
                    // With no record for this widget, the tapped item itself is saved as a new
                    // record. Its own id moves to dbid and id is zeroed, so the item in the
                    // list is changed too.
                    if (saved == null) {
                        widgetConfig.dbid = widgetConfig.id;
                        widgetConfig.id = 0;
                        CalendarCardRenderer.saveWidgetConfig(widgetConfig);
                    } else {
                        // An existing record keeps its own id, takes the tapped item's id as dbid
                        // and copies every display field from the item; the tapped item itself is
                        // not changed here.
                        saved.pics = widgetConfig.pics;
                        saved.dbid = widgetConfig.id;
                        saved.type = widgetConfig.type;
                        saved.bgType = widgetConfig.bgType;
                        saved.shape = widgetConfig.shape;
                        saved.flipInterval = widgetConfig.flipInterval;
                        saved.isLocal = widgetConfig.isLocal;
                        saved.titleColor = widgetConfig.titleColor;
                        saved.mainFontColor = widgetConfig.mainFontColor;
                        saved.autoStart = widgetConfig.autoStart;
                        saved.date = widgetConfig.date;
                        saved.typefaceSize = widgetConfig.typefaceSize;
                        saved.typefacePath = widgetConfig.typefacePath;
                        saved.title = widgetConfig.title;
                        saved.city = widgetConfig.city;
                        saved.lat = widgetConfig.lat;
                        saved.lon = widgetConfig.lon;
                        WeatherAndDrawHelpers.updateWidgetRecord(saved);
                    }
                    // The widget is drawn from the tapped item, not from the stored record, and
                    // the chooser then closes.
                    WidgetProvider.drawWidget(context, widgetConfig, AppWidgetManager.getInstance(context), widgetSize);
                    Activity activity = (Activity) context;
                    activity.finish();
                } else {
                    // The tapped item goes to the editor as an extra under "widgetBean".
                    Intent intent = new Intent(context, WidgetEditActivity.class);
                    intent.putExtra("widgetBean", (WidgetConfig) v.getTag());
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
