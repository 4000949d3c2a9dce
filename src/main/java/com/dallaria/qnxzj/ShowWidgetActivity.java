/*
 * Builds a preview gallery for one widget category, chosen by the integer "type" intent extra (0
 * to 9). onCreate first derives three pixel footprints from the screen width. It then inflates one
 * titled card, sizes its preview views through setSpanSize and fills each with a bitmap, drawn at
 * once by a renderer or handed to a callback for the weather, almanac and joke previews.
 * setSpanSize reads the size fields, so they must be set before the switch runs, and it also makes
 * this activity the click listener. onClick turns the tapped view's "type@shape" tag into a
 * WidgetConfig and opens WidgetEditActivity.
 */
package com.dallaria.qnxzj;

import app.base.ui.card.CardViews;
import app.ads.AdHelper;
import app.ads.ImageLoader;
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
import app.lunar.widget.ShowWidgetImages;
import app.lunar.widget.WidgetPreviewCallback;
import app.widget.model.WidgetConfig;
import app.widget.util.BitmapFactoryHelper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syderia.mylibrary.BaseActivity;

import java.util.Calendar;

public class ShowWidgetActivity extends BaseActivity {
	/**
	 * Holds the single card onCreate adds; it is looked up after setContentView, so it is only
	 * valid from then on.
	 */
	public LinearLayout container;
	/**
	 * Pixel footprints of the preview grid: cellWidth is a third of the screen width less 40dp,
	 * spanWidth is two cells plus a 10dp gap, and halfWidth is half of the screen width less 30dp.
	 * On a 1080px screen where dpToPx gives 3px per dp: full = 960, cellWidth = 320, spanWidth =
	 * 640 + 30 = 670, halfWidth = (1080 - 90) / 2 = 495.
	 */
	public int cellWidth, spanWidth, halfWidth;
	/**
	 * A missing "type" extra gives 0, the clock card; a value outside 0 to 9 matches no case, so
	 * the container stays empty.
	 */
	public int widgetType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_widget);
		container = (LinearLayout) findViewById(R.id.container);
		CalendarCardRenderer.setStatusBarDarkMode(this, true);
		widgetType = getIntent().getIntExtra("type", 0);

		// Integer division drops the remainder, so 3 * cellWidth can be up to 2px less than full.
		int full = AdHelper.getScreenWidth(this) - AdHelper.dpToPx(this, 40);
		cellWidth = full / 3;
		halfWidth = (AdHelper.getScreenWidth(this) - AdHelper.dpToPx(this, 30)) / 2;
		spanWidth = cellWidth * 2 + AdHelper.dpToPx(this, 10);
		View card;

		// Apart from the clock case, each case creates the titled card from its layout, adds it to
		// the container, and then looks up, sizes and fills the previews inside it.
		switch (widgetType) {
			case 0: // 时钟
				card = CardViews.createCard(this, "时钟", R.layout.item_clock, null);
				// Clock previews are neither resized nor drawn here; each clock view is passed
				// with its bottom partner and this activity to CardViews.bindClicks, and onClick
				// lists all six ids.
				CardViews.bindClicks(card, R.id.clock_df, this, R.id.clock_df_bottom, this);
				CardViews.bindClicks(card, R.id.clock_fk, this, R.id.clock_fk_bottom, this);
				CardViews.bindClicks(card, R.id.clock_fk2, this, R.id.clock_fk2_bottom, this);
				container.addView(card);
				break;
			case 1: // 倒计时
				card = CardViews.createCard(this, "倒计时", R.layout.item_countdown, null);
				container.addView(card);
				ImageView cd1 = (ImageView) card.findViewById(R.id.iv_new_year);
				// Each renderer call in this method gets the same dimensions that setSpanSize gave
				// its view, so the bitmap matches the footprint: span 0 pairs with cellWidth x
				// cellWidth, 1 with spanWidth x cellWidth, and 2 with halfWidth x halfWidth.
				setSpanSize(cd1, 0);
				cd1.setImageBitmap(PosterCardRenderer.drawCountdownPoster(cellWidth, cellWidth, null, this, 0, 0, null, null, null));
				ImageView cd2 = (ImageView) card.findViewById(R.id.iv_new_year_half);
				setSpanSize(cd2, 1);
				cd2.setImageBitmap(PosterCardRenderer.drawCountdownPoster(spanWidth, cellWidth, null, this, 0, 0, null, null, null));
				ImageView cd3 = (ImageView) card.findViewById(R.id.iv_year_month);
				setSpanSize(cd3, 0);
				cd3.setImageBitmap(CalendarCardRenderer.drawCalendarCard(cellWidth, cellWidth, null, this, 0, true, null, null, null));
				ImageView cd4 = (ImageView) card.findViewById(R.id.iv_year_month_half);
				setSpanSize(cd4, 1);
				cd4.setImageBitmap(CalendarCardRenderer.drawCalendarCard(spanWidth, cellWidth, null, this, 0, true, null, null, null));
				ImageView cd5 = (ImageView) card.findViewById(R.id.iv_new_year_count);
				setSpanSize(cd5, 0);
				cd5.setImageBitmap(HolidayCardRenderer.drawNewYearCountdownCard(cellWidth, cellWidth, null, this, 0, null, null, null));
				ImageView cd6 = (ImageView) card.findViewById(R.id.iv_new_year_half_count);
				setSpanSize(cd6, 2);
				cd6.setImageBitmap(PosterCardRenderer.drawCountdownPoster(halfWidth, halfWidth, null, this, 0, 0, null, null, null));
				ImageView cd7 = (ImageView) card.findViewById(R.id.iv_year_month_count);
				setSpanSize(cd7, 2);
				cd7.setImageBitmap(CalendarCardRenderer.drawCalendarCard(halfWidth, halfWidth, null, this, 0, true, null, null, null));
				ImageView cd8 = (ImageView) card.findViewById(R.id.iv_year_month_half_count);
				setSpanSize(cd8, 2);
				cd8.setImageBitmap(HolidayCardRenderer.drawNewYearCountdownCard(halfWidth, halfWidth, null, this, 0, null, null, null));
				break;
			case 2: // 相册
				card = CardViews.createCard(this, "相册", R.layout.item_gallery, null);
				container.addView(card);
				ImageView g1 = (ImageView) card.findViewById(R.id.iv_single_gallery);
				setSpanSize(g1, 0);
				// Gallery previews decode a bundled raw image, scale it to the footprint and round
				// its corners with a 10dp radius; the single and half-width previews share the
				// same raw image.
				Bitmap gs1 = ImageLoader.roundBitmap(BitmapFactoryHelper.scaleBitmap(cellWidth, cellWidth, AdHelper.decodeRawBitmap(this, R.raw.blow_off)), AdHelper.dpToPx(this, 10), -1, -1.0F);
				g1.setImageBitmap(gs1);
				ImageView g2 = (ImageView) card.findViewById(R.id.iv_grid_gallery);
				setSpanSize(g2, 1);
				Bitmap gs2 = ImageLoader.roundBitmap(BitmapFactoryHelper.scaleBitmap(spanWidth, cellWidth, AdHelper.decodeRawBitmap(this, R.raw.calendar_card)), AdHelper.dpToPx(this, 10), -1, -1.0F);
				g2.setImageBitmap(gs2);
				ImageView g3 = (ImageView) card.findViewById(R.id.iv_binary_gallery);
				setSpanSize(g3, 2);
				Bitmap gs3 = ImageLoader.roundBitmap(BitmapFactoryHelper.scaleBitmap(halfWidth, halfWidth, AdHelper.decodeRawBitmap(this, R.raw.blow_off)), AdHelper.dpToPx(this, 10), -1, -1.0F);
				g3.setImageBitmap(gs3);
				break;
			case 3: // 纪念日
				card = CardViews.createCard(this, "纪念日", R.layout.item_memorial_day, null);
				container.addView(card);
				ImageView m1 = (ImageView) card.findViewById(R.id.iv_love_big);
				setSpanSize(m1, 0);
				// Each memorial-day preview decodes its own raw image and scales it to the exact
				// output size before passing it to the renderer as its bitmap argument.
				Bitmap ms1 = AdHelper.decodeRawBitmap(this, R.raw.nh);
				ms1 = BitmapFactoryHelper.scaleBitmap(cellWidth, cellWidth, ms1);
				m1.setImageBitmap(PosterCardRenderer.drawAnniversaryPoster(cellWidth, cellWidth, ms1, this, 0, 0, null, null));
				ImageView m2 = (ImageView) card.findViewById(R.id.iv_love);
				setSpanSize(m2, 1);
				Bitmap ms2 = AdHelper.decodeRawBitmap(this, R.raw.nh2);
				ms2 = BitmapFactoryHelper.scaleBitmap(spanWidth, cellWidth, ms2);
				m2.setImageBitmap(PosterCardRenderer.drawAnniversaryPoster(spanWidth, cellWidth, ms2, this, 0, 1, null, null));
				ImageView m3 = (ImageView) card.findViewById(R.id.iv_christmas);
				setSpanSize(m3, 0);
				Bitmap ms3 = AdHelper.decodeRawBitmap(this, R.raw.sr);
				ms3 = BitmapFactoryHelper.scaleBitmap(cellWidth, cellWidth, ms3);
				m3.setImageBitmap(HolidayCardRenderer.drawAnniversaryCard(cellWidth, cellWidth, ms3, this, 0, null, 0, true, null, null));
				ImageView m4 = (ImageView) card.findViewById(R.id.iv_baobao);
				setSpanSize(m4, 1);
				Bitmap ms4 = AdHelper.decodeRawBitmap(this, R.raw.sr2);
				ms4 = BitmapFactoryHelper.scaleBitmap(spanWidth, cellWidth, ms4);
				m4.setImageBitmap(HolidayCardRenderer.drawAnniversaryCard(spanWidth, cellWidth, ms4, this, 0, null, 1, true, null, null));
				ImageView m5 = (ImageView) card.findViewById(R.id.iv_love_q);
				setSpanSize(m5, 0);
				Bitmap ms5 = AdHelper.decodeRawBitmap(this, R.raw.qrsc);
				ms5 = BitmapFactoryHelper.scaleBitmap(cellWidth, cellWidth, ms5);
				m5.setImageBitmap(DateCardRenderer.drawCalendarCard(cellWidth, cellWidth, ms5, this, 1, null, null));
				ImageView m6 = (ImageView) card.findViewById(R.id.iv_aid);
				setSpanSize(m6, 1);
				Bitmap ms6 = AdHelper.decodeRawBitmap(this, R.raw.qrsc2);
				ms6 = BitmapFactoryHelper.scaleBitmap(spanWidth, cellWidth, ms6);
				m6.setImageBitmap(DateCardRenderer.drawCalendarCard(spanWidth, cellWidth, ms6, this, 1, null, null));
				ImageView m7 = (ImageView) card.findViewById(R.id.iv_love_q);
				setSpanSize(m7, 0);
				Bitmap ms7 = AdHelper.decodeRawBitmap(this, R.raw.qrsc);
				ms7 = BitmapFactoryHelper.scaleBitmap(cellWidth, cellWidth, ms7);
				m7.setImageBitmap(DateCardRenderer.drawCalendarCard(cellWidth, cellWidth, ms7, this, 1, null, null));
				ImageView m8 = (ImageView) card.findViewById(R.id.iv_birthday_half);
				setSpanSize(m8, 2);
				Bitmap ms8 = AdHelper.decodeRawBitmap(this, R.raw.nh);
				ms8 = BitmapFactoryHelper.scaleBitmap(halfWidth, halfWidth, ms8);
				m8.setImageBitmap(PosterCardRenderer.drawAnniversaryPoster(halfWidth, halfWidth, ms8, this, 0, 2, null, null));
				ImageView m9 = (ImageView) card.findViewById(R.id.iv_aid_half);
				setSpanSize(m9, 2);
				Bitmap ms9 = AdHelper.decodeRawBitmap(this, R.raw.qrsc);
				ms9 = BitmapFactoryHelper.scaleBitmap(halfWidth, halfWidth, ms9);
				m9.setImageBitmap(DateCardRenderer.drawCalendarCard(halfWidth, halfWidth, ms9, this, 1, null, null));
				break;
			case 4: // 天气
				card = CardViews.createCard(this, "天气", R.layout.item_weather, null);
				container.addView(card);
				// Weather views are only sized here; nothing in this case sets their images
				// directly, which is left to the ShowWidgetImages callback that receives all six
				// views after loadWeatherData runs for the fixed coordinates and place name.
				ImageView w1 = (ImageView) card.findViewById(R.id.iv_weather0);
				setSpanSize(w1, 0);
				ImageView w2 = (ImageView) card.findViewById(R.id.iv_weather1);
				setSpanSize(w2, 1);
				ImageView w3 = (ImageView) card.findViewById(R.id.iv_weather2);
				setSpanSize(w3, 0);
				ImageView w4 = (ImageView) card.findViewById(R.id.iv_weather3);
				setSpanSize(w4, 1);
				ImageView w5 = (ImageView) card.findViewById(R.id.iv_weather4);
				setSpanSize(w5, 0);
				ImageView w6 = (ImageView) card.findViewById(R.id.iv_weather5);
				setSpanSize(w6, 1);
				WeatherAndDrawHelpers.loadWeatherData(this, "39.928353", "116.416357", "北京", new ShowWidgetImages(this, w1, w2, w3, w4, w5, w6));
				break;
			case 5: // 黄历
				card = CardViews.createCard(this, "黄历", R.layout.item_calendar, null);
				container.addView(card);
				ImageView calView1 = (ImageView) card.findViewById(R.id.iv_single_calendar);
				setSpanSize(calView1, 0);
				ImageView calView2 = (ImageView) card.findViewById(R.id.iv_grid_calendar);
				setSpanSize(calView2, 1);
				ImageView calView3 = (ImageView) card.findViewById(R.id.iv_binary_calendar);
				setSpanSize(calView3, 2);
				ImageView calView4 = (ImageView) card.findViewById(R.id.iv_binary_gallery1);
				setSpanSize(calView4, 2);
				// Calendar.MONTH is zero-based, hence the + 1 in both conversions below.
				Calendar cal = Calendar.getInstance();
				int y = cal.get(Calendar.YEAR);
				int m = cal.get(Calendar.MONTH);
				int d = cal.get(Calendar.DAY_OF_MONTH);
				// Any exception from the date conversion or the database load is swallowed, which
				// leaves the four almanac views sized but empty.
				try {
					// Builds an eight-digit yyyyMMdd string with zero-padded month and day; month
					// index 2 and day 7 give the tail "0307".
					int[] date = DateFormatConstants.toLunarDate(y + String.format("%02d", m + 1) + String.format("%02d", d));
					long[] lm = DateFormatConstants.toLunarParts(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, d);
					// Both keys come from lm[4] and lm[5]: with lm[4] = 5 and lm[5] = 30, (5 - 2)
					// % 12 = 3, so h = (30 - 3) % 12 = 3 and s = 30 % 60 = 30.
					long h = (lm[5] - (lm[4] - 2) % 12) % 12;
					long s = lm[5] % 60;
					// The callback receives the converted date and all four views, and this case
					// sets no image on them itself.
					LunarDatabase.getInstance().load(this, h, s, 1, null, null, new WidgetPreviewCallback(this, date, calView1, calView2,
							calView3, calView4));
				} catch (Exception e) {}
				break;
			case 6: // 恋爱
				card = CardViews.createCard(this, "恋爱", R.layout.item_love, null);
				container.addView(card);
				// Both raw images are decoded once and shared, unscaled, by all four love
				// previews; each renderer gets the pair plus its own target size.
				Bitmap loveImg = AdHelper.decodeRawBitmap(this, R.raw.wk);
				Bitmap avatarImg = AdHelper.decodeRawBitmap(this, R.raw.yjs);
				ImageView l1 = (ImageView) card.findViewById(R.id.iv_love_pair);
				setSpanSize(l1, 1);
				l1.setImageBitmap(IconCardsAndUtils.createWeatherIconBitmap(spanWidth, cellWidth, loveImg, avatarImg, this));
				ImageView l2 = (ImageView) card.findViewById(R.id.iv_heart_crack);
				setSpanSize(l2, 1);
				l2.setImageBitmap(IconCardsAndUtils.createDualCircleBitmap(spanWidth, cellWidth, loveImg, avatarImg, this));
				ImageView l3 = (ImageView) card.findViewById(R.id.iv_couple);
				setSpanSize(l3, 2);
				l3.setImageBitmap(DateCardRenderer.drawPairedImages(halfWidth, halfWidth, loveImg, avatarImg, this));
				ImageView l4 = (ImageView) card.findViewById(R.id.iv_paired_hearts);
				setSpanSize(l4, 2);
				l4.setImageBitmap(WidgetCardRenderer.drawDualPhotoWidget(halfWidth, halfWidth, loveImg, avatarImg, this));
				break;
			case 7: // 笑话
				card = CardViews.createCard(this, "笑话", R.layout.item_joke, null);
				container.addView(card);
				ImageView j1 = (ImageView) card.findViewById(R.id.iv_avatar_large);
				setSpanSize(j1, 1);
				ImageView j2 = (ImageView) card.findViewById(R.id.iv_avatar);
				setSpanSize(j2, 2);
				// The joke views are sized here and handed to loadPreviewImages to be filled, with
				// the half-width view passed first and the wide one second.
				BitmapFactoryHelper.loadPreviewImages(this, j2, j1);
				break;
			case 8: // 日期
				card = CardViews.createCard(this, "日期", R.layout.item_date, null);
				container.addView(card);
				// Date previews size the wrapper layouts rather than the images. Every wrapper
				// holds an image with the shared id iv_date, so each image is looked up inside its
				// own wrapper; on card, findViewById would return only the first match.
				View d1 = card.findViewById(R.id.layout_date_s);
				View d2 = card.findViewById(R.id.layout_date_m);
				View d3 = card.findViewById(R.id.layout_date_l);
				setSpanSize(d1, 0);
				ImageView di1 = (ImageView) d1.findViewById(R.id.iv_date);
				int s11 = cellWidth;
				di1.setImageBitmap(WidgetCardRenderer.drawCalendarWidget(s11, s11, null, this, 0, null));
				setSpanSize(d2, 1);
				ImageView di2 = (ImageView) d2.findViewById(R.id.iv_date);
				di2.setImageBitmap(IconCardsAndUtils.createCalendarBitmap(spanWidth, cellWidth, null, this, 0, null));
				setSpanSize(d3, 0);
				ImageView di3 = (ImageView) d3.findViewById(R.id.iv_date);
				int s31 = cellWidth;
				di3.setImageBitmap(HolidayCardRenderer.drawLunarDateCard(s31, s31, null, this, 0, null));
				break;
			case 9: // X面板
				card = CardViews.createCard(this, "X面板", R.layout.item_x, null);
				container.addView(card);
				// Follows the same wrapper pattern as the date case; drawStatusWidget and
				// drawStatusPanel take a single size, cellWidth and halfWidth, matching the square
				// footprints of spans 0 and 2.
				View x1 = card.findViewById(R.id.layout_x_s);
				View x2 = card.findViewById(R.id.layout_x_m);
				View x3 = card.findViewById(R.id.layout_x_l);
				setSpanSize(x1, 0);
				((ImageView) x1.findViewById(R.id.iv_date)).setImageBitmap(WidgetCardRenderer.drawStatusWidget(cellWidth, this, null));
				setSpanSize(x2, 1);
				((ImageView) x2.findViewById(R.id.iv_date)).setImageBitmap(HomeWeatherCardRenderer.drawHomeCard(spanWidth, cellWidth, this, null));
				setSpanSize(x3, 2);
				((ImageView) x3.findViewById(R.id.iv_date)).setImageBitmap(DateCardRenderer.drawStatusPanel(halfWidth, this, null));
				break;
		}
	}

	/**
	 * Edits the view's existing LayoutParams in place, so the view must already have params, as
	 * views inflated into a parent do. Span 0 gives a cellWidth square, 1 gives spanWidth by
	 * cellWidth, 2 gives a halfWidth square, and any other value only registers the listener; with
	 * the 1080px example these are 320x320, 670x320 and 495x495.
	 */
	public final void setSpanSize(final View target, int spanPos) {
		// This registration is what routes every sized preview to onClick.
		target.setOnClickListener(this);
		switch (spanPos) {
			case 0: // 单列
				target.getLayoutParams().width = cellWidth;
				target.getLayoutParams().height = cellWidth;
				break;
			case 1: // 连续两个格子的宽度
				target.getLayoutParams().width = spanWidth;
				target.getLayoutParams().height = cellWidth;
				break;
			case 2: // 两列宽度
				target.getLayoutParams().width = halfWidth;
				target.getLayoutParams().height = halfWidth;
				break;
		}
	}

	/**
	 * Every listed id takes one path. The tag's string form must be "type@shape" with two
	 * integers, so "3@1" gives type 3 and shape 1. A view without a tag, or a tag with fewer than
	 * two parts or a non-numeric part, throws. Unlisted ids do nothing after the base handler.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_single_gallery:
			case R.id.iv_grid_gallery:
			case R.id.iv_binary_gallery:
			case R.id.iv_single_calendar:
			case R.id.iv_grid_calendar:
			case R.id.iv_binary_calendar:
			case R.id.iv_binary_gallery1:
			case R.id.iv_new_year:
			case R.id.iv_new_year_half:
			case R.id.iv_year_month:
			case R.id.iv_year_month_half:
			case R.id.iv_new_year_count:
			case R.id.iv_new_year_half_count:
			case R.id.iv_year_month_count:
			case R.id.iv_year_month_half_count:
			case R.id.iv_love:
			case R.id.iv_love_big:
			case R.id.iv_christmas:
			case R.id.iv_baobao:
			case R.id.iv_love_q:
			case R.id.iv_aid:
			case R.id.iv_birthday_half:
			case R.id.iv_aid_half:
			case R.id.iv_weather0:
			case R.id.iv_weather1:
			case R.id.iv_weather2:
			case R.id.iv_weather3:
			case R.id.iv_weather4:
			case R.id.iv_weather5:
			case R.id.clock_df:
			case R.id.clock_fk:
			case R.id.clock_fk2:
			case R.id.clock_df_bottom:
			case R.id.clock_fk_bottom:
			case R.id.clock_fk2_bottom:
			case R.id.iv_avatar_large:
			case R.id.iv_avatar:
			case R.id.layout_date_s:
			case R.id.layout_date_m:
			case R.id.layout_date_l:
			case R.id.layout_x_s:
			case R.id.layout_x_m:
			case R.id.layout_x_l:
			case R.id.iv_love_pair:
			case R.id.iv_heart_crack:
			case R.id.iv_couple:
			case R.id.iv_paired_hearts:
				WidgetConfig widgetBean = new WidgetConfig();
				String tag = v.getTag().toString();
				String[] temp = tag.split("@");
				widgetBean.type = Integer.parseInt(temp[0]);
				widgetBean.shape = Integer.parseInt(temp[1]);
				Intent intent = new Intent(ShowWidgetActivity.this, WidgetEditActivity.class);
				// Only type and shape are set on the WidgetConfig passed as "widgetBean"; its
				// other fields keep their defaults.
				intent.putExtra("widgetBean", widgetBean);
				startActivity(intent);
				break;
		}
	}
}
