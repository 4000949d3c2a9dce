/*
 * When current weather and the forecast are ready, draws three weather previews into
 * GalleryFragment's previewIcon1, previewIcon2 and previewIcon3. Each preview is sized from its
 * ImageView's layout params. The first uses only current weather; the second and third use both
 * the forecast and current weather. All three pass a null background bitmap.
 */
package app.widget.ui2;

import app.calendar.widget.render.HomeWeatherCardRenderer;
import app.calendar.widget.render.PosterCardRenderer;
import app.calendar.widget.render.WidgetCardRenderer;
import app.widget.model.DailyForecast;
import app.widget.model.BitmapCallback;
import app.widget.model.WeatherInfo;

import com.dallaria.qnxzj.fragments.GalleryFragment;

public class WidgetImageCallback implements BitmapCallback {
    public final GalleryFragment fragment;

    public WidgetImageCallback(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageReady(WeatherInfo weatherInfo, DailyForecast forecast) {
        // Sizes come from layout params, not measured sizes, so each preview view must declare
        // fixed pixel dimensions; MATCH_PARENT and WRAP_CONTENT are negative constants.
        android.graphics.Bitmap bit1 = PosterCardRenderer.drawWeatherPoster(
                fragment.previewIcon1.getLayoutParams().width,
                fragment.previewIcon1.getLayoutParams().height,
                null,
                fragment.getContext(),
                0, 0,
                weatherInfo,null
        );
        fragment.previewIcon1.setImageBitmap(bit1);

        android.graphics.Bitmap bit2 = HomeWeatherCardRenderer.drawWeatherCard(
                fragment.previewIcon2.getLayoutParams().width,
                fragment.previewIcon2.getLayoutParams().height,
                null,
                fragment.getContext(),
                0, 0,
                forecast, weatherInfo,null
        );
        fragment.previewIcon2.setImageBitmap(bit2);

        android.graphics.Bitmap bit3 = WidgetCardRenderer.drawWeatherCard2(
                fragment.previewIcon3.getLayoutParams().width,
                fragment.previewIcon3.getLayoutParams().height,
                null,
                fragment.getContext(),
                0, 0,
                forecast, weatherInfo,null
        );
        fragment.previewIcon3.setImageBitmap(bit3);
    }
}
