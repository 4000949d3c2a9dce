/*
 * Draws a weather card preview for one list cell once the weather data is ready. For the six
 * weather card types, it first builds a background bitmap of the cell size from the config's
 * background source. It then passes that background, the font color, a style, the weather data and
 * a typeface paint to a renderer, and shows the result in the holder's icon. Any other type leaves
 * the icon as it was.
 */
package app.widget.ui;

import app.calendar.widget.render.HomeWeatherCardRenderer;
import app.calendar.widget.render.PosterCardRenderer;
import app.calendar.widget.render.WidgetCardRenderer;
import app.widget.model.DailyForecast;
import app.widget.model.BitmapCallback;
import app.widget.model.WeatherInfo;
import app.widget.model.WidgetConfig;
import app.widget.util.BitmapFactoryHelper;

import android.graphics.Bitmap;

import com.dallaria.qnxzj.adapter.WidgetAdapter;
import com.dallaria.qnxzj.bean.RecyViewHolder;

/**
 * 列表项中天气卡片图片加载回调
 */
public class ItemBitmapCallback implements BitmapCallback {
    public final WidgetAdapter adapter;
    public final WidgetConfig config;
    /**
     * width and height set both the background bitmap and the rendered card, so the two always
     * match.
     */
    public final int width;
    public final int height;
    public final RecyViewHolder holder;

    public ItemBitmapCallback(WidgetAdapter adapter, WidgetConfig config,
                              int width, int height, RecyViewHolder holder) {
        this.adapter = adapter;
        this.config = config;
        this.width = width;
        this.height = height;
        this.holder = holder;
    }

    @Override
    public void onImageReady(WeatherInfo info, DailyForecast forecast) {
        Bitmap bitmap = null;
        // These are read once, so all three branches pass the same background type and font color.
        int bgType = config.bgType;
        int color = config.mainFontColor;
        // Types 25 to 30 form pairs, and each pair uses one renderer. The lower type of a pair
        // gets style 0 and the higher gets style 1. For example, 28 draws a weather card in
        // style 1.
        switch (config.type) {
            case 25:
            case 26:
                // 样式1，2
                Bitmap bm1 = BitmapFactoryHelper.createBackground(width, height, 
                        adapter.buildSource(-1, 2, config), 
                        adapter.context, bgType);
                
                // Unlike the other two renderers, drawWeatherPoster receives no DailyForecast. A
                // paint is built from typefacePath on every call.
                bitmap = PosterCardRenderer.drawWeatherPoster(width, height, bm1, 
                        adapter.context, color,
                        config.type == 25 ? 0 : 1, info, 
                        adapter.createPaint(config.typefacePath));
                break;
            case 27:
            case 28:
                // 样式1，2
                Bitmap bm3 = BitmapFactoryHelper.createBackground(width, height, 
                        adapter.buildSource(-1, 2, config), 
                        adapter.context, bgType);
                
                // Here the forecast comes before the weather info in the argument list, as it also
                // does in drawWeatherCard2.
                bitmap = HomeWeatherCardRenderer.drawWeatherCard(width, height, bm3, 
                        adapter.context, color,
                        config.type == 27 ? 0 : 1, forecast, info,
                        adapter.createPaint(config.typefacePath));
                break;
            case 29:
            case 30:
                // 样式1，2
                Bitmap bm2 = BitmapFactoryHelper.createBackground(width, height, 
                        adapter.buildSource(-1, 2, config), 
                        adapter.context, bgType);
                
                bitmap = WidgetCardRenderer.drawWeatherCard2(width, height, bm2, 
                        adapter.context, color,
                        config.type == 29 ? 0 : 1, forecast, info,
                        adapter.createPaint(config.typefacePath));
                break;
            default:
                break;
        }

        // bitmap stays null for types outside 25 to 30. This check then keeps whatever image a
        // recycled cell already showed instead of clearing it.
        if (bitmap != null) {
            holder.icon.setImageBitmap(bitmap);
        }
    }
}
