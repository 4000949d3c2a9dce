/*
 * Builds the widget gallery page by sizing each preview view to a grid cell, filling it with a
 * bitmap from a renderer or a raw resource, and making this fragment its click listener.
 * onCreateView computes cellSize and cellSizeWide before anything else, and every later sizing and
 * drawing step depends on them. Some content is handed off to callbacks that hold this fragment,
 * such as the weather load and the lunar data load. onClick reads the tapped view's tag. It opens
 * the widget editor with a type and shape, or the widget list activity with a single type number.
 */
package com.dallaria.qnxzj.fragments;

import app.ads.AdHelper;
import app.ads.ImageLoader;
import app.ads.base.AdConfig;
import app.calendar.widget.render.DateCardRenderer;
import app.calendar.widget.render.HolidayCardRenderer;
import app.calendar.widget.render.HomeWeatherCardRenderer;
import app.calendar.widget.render.IconCardsAndUtils;
import app.calendar.widget.render.WeatherAndDrawHelpers;
import app.calendar.widget.render.WidgetCardRenderer;
import app.lunar.query.DateFormatConstants;
import app.lunar.query.LunarDatabase;
import app.widget.model.WidgetConfig;
import app.widget.ui2.BottomBackgroundUpdater;
import app.widget.ui2.ClockTextCallback;
import app.widget.ui2.DayBackgroundUpdater;
import app.widget.ui2.ElementBackgroundUpdater;
import app.widget.ui2.FrameBackgroundUpdater;
import app.widget.ui2.MainBackgroundUpdater;
import app.widget.ui2.TopBackgroundUpdater;
import app.widget.ui2.WidgetImageCallback;
import app.widget.util.BitmapFactoryHelper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dallaria.qnxzj.R;
import com.dallaria.qnxzj.ShowWidgetActivity;
import com.dallaria.qnxzj.WidgetEditActivity;
import com.dallaria.qnxzj.myviews.WidthEqualHeightLayout;

import java.util.Calendar;

public class GalleryFragment extends Fragment implements View.OnClickListener {

    /**
     * onCreateView gives each of these layouts a background updater that is built with this
     * fragment.
     */
    public WidthEqualHeightLayout layout4,layout6,layout5,layout3,layout1,layout2;
    /** 小尺寸（正方形）的边长 */
    public int cellSize;
    /** 大尺寸的宽度 */
    public int cellSizeWide;
    /**
     * Preview image views that setItemSize sizes and that send their clicks to onClick.
     */
    public ImageView imageSmall1,previewIcon1,previewIcon2,previewIcon3;
    public ImageView imageSmall2;
    public ImageView imageMedium1;
    public ImageView imageMedium2;
    public ImageView imageWide2,imageWide1;
    public ImageView imageTall1,imageTall2;
    /**
     * Card containers whose child layerLeftTop shows the drawn card bitmap.
     */
    public View cardA,cardB;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment1, container, false);
        root.findViewById(R.id.detail1).setOnClickListener(this);
        root.findViewById(R.id.detail2).setOnClickListener(this);

        root.findViewById(R.id.detail3).setOnClickListener(this);
        // Three cells share the screen width after a dpToPx(40) margin. For example, with a screen
        // width of 1080 and dpToPx(40) at 120, each cell is (1080 - 120) / 3 = 320, and integer
        // division drops any remainder.
        int cellWidth = (AdHelper.getScreenWidth(getContext()) - AdHelper.dpToPx(getContext(), 40)) / 3;
        cellSize = cellWidth;
        // A wide item spans two cells plus one dpToPx(10) gap, so cells of 320 and a gap of 30
        // make it 670.
        cellSizeWide = cellWidth * 2 + AdHelper.dpToPx(getContext(), 10);
        layout1 = root.findViewById(R.id.layout1);
        layout1.setOnClickListener(this);
        layout2 = root.findViewById(R.id.layout2);
        layout2.setOnClickListener(this);
        layout3 = root.findViewById(R.id.layout3);
        layout3.setOnClickListener(this);

        imageSmall1 = root.findViewById(R.id.imageView_layout7_1);
        imageSmall1.setOnClickListener(this);
        imageSmall2 = root.findViewById(R.id.imageView_layout7_2);
        imageSmall2.setOnClickListener(this);
        imageMedium1 = root.findViewById(R.id.imageView_layout_medium1);
        imageMedium1.setOnClickListener(this);
        imageMedium2 = root.findViewById(R.id.imageView_layout_medium2);
        imageMedium2.setOnClickListener(this);
        imageWide1 = root.findViewById(R.id.imageView_layout_wide1);
        imageWide1.setOnClickListener(this);
        imageWide2 = root.findViewById(R.id.imageView_layout_wide2);
        imageWide2.setOnClickListener(this);
        imageTall1 = root.findViewById(R.id.imageView_layout_tall1);
        imageTall1.setOnClickListener(this);
        imageTall2 = root.findViewById(R.id.imageView_layout_tall2);
        imageTall2.setOnClickListener(this);
        cardA = root.findViewById(R.id.card_view_a);
        cardA.setOnClickListener(this);
        cardB = root.findViewById(R.id.card_view_b);
        cardB.setOnClickListener(this);


        previewIcon1 = root.findViewById(R.id.gridView_item_image1);
        previewIcon2 = root.findViewById(R.id.gridView_item_image2);
        previewIcon3 = root.findViewById(R.id.gridView_item_image3);
        previewIcon1.setOnClickListener(this);
        previewIcon2.setOnClickListener(this);
        previewIcon3.setOnClickListener(this);


        layout4 = root.findViewById(R.id.layout4);
        layout4.setOnClickListener(this);
        layout5 = root.findViewById(R.id.layout5);
        layout5.setOnClickListener(this);
        layout6 = root.findViewById(R.id.layout6);
        layout6.setOnClickListener(this);


        // The six layouts get six different updater types, and each updater is constructed with
        // this fragment.
        layout1.layoutHelper = new MainBackgroundUpdater(this);
        layout2.layoutHelper = new TopBackgroundUpdater(this);
        layout3.layoutHelper = new BottomBackgroundUpdater(this);
        layout4.layoutHelper = new DayBackgroundUpdater(this);
        layout5.layoutHelper = new ElementBackgroundUpdater(this);
        layout6.layoutHelper = new FrameBackgroundUpdater(this
        );

        // Sizes are set before any bitmap is drawn, and all three preview icons take the
        // single-cell width.
        setItemSize(previewIcon1, 0);
        setItemSize(previewIcon2, 0);
        setItemSize(previewIcon3, 0);

        // Weather is requested for fixed coordinates and a fixed city name, and the result goes to
        // a WidgetImageCallback built with this fragment.
        WeatherAndDrawHelpers.loadWeatherData(getContext(), "39.928353", "116.416357", "北京",new WidgetImageCallback(this));


        // Flag 0 gives the single-cell width and 1 gives the wide width, while the height is
        // cellSize either way.
        setItemSize(imageSmall1, 0);
        setItemSize(imageSmall2, 1);

        // Each bitmap is scaled to the size its view was just given and then rounded with a
        // dpToPx(10) argument, so the picture matches its cell.
        imageSmall1.setImageBitmap(ImageLoader.roundBitmap(BitmapFactoryHelper.scaleBitmap(cellSize, cellSize,
                AdHelper.decodeRawBitmap(getContext(), R.raw.width_insert_decoration)), AdHelper.dpToPx(getContext(), 10), -1, -1.0F));
        // This width is recomputed inline, and it equals cellSizeWide.
        imageSmall2.setImageBitmap(ImageLoader.roundBitmap(BitmapFactoryHelper.scaleBitmap(cellSize * 2 + AdHelper.dpToPx(getContext(), 10),
                cellSize, AdHelper.decodeRawBitmap(getContext(), R.raw.width_period_decoration3)), AdHelper.dpToPx(getContext(), 10), -1, -1.0F));
        setItemSize(imageMedium1, 0);
        setItemSize(imageMedium2, 1);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Any exception from the date conversion or the lunar load is caught and dropped, so the
        // remaining previews are still built.
        try {



            // Calendar.MONTH counts from 0, so 1 is added. Month and day are zero-padded to two
            // digits, so month index 2 and day 5 give "03" and "05" after the year.
            int[] lunarDate = DateFormatConstants.toLunarDate(year + String.format("%02d", (monthOfYear + 1)) + String.format("%02d", dayOfMonth));

            // toLunarParts takes the same date as three numbers, again with the month counted from
            // 1.
            long[] lunar_info = DateFormatConstants.toLunarParts(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, dayOfMonth);
            // Java's % keeps the sign of its left operand. For example, lunar_info[5] = 40 and
            // lunar_info[4] = 7 give (7 - 2) % 12 = 5 and then (40 - 5) % 12 = 11. With
            // lunar_info[4] = 1 the inner term is -1, and the result stays within 0–11 only while
            // the difference is not negative.
            final long l = ((lunar_info[5] - (lunar_info[4] - 2) % 12) % 12);
            // For a non-negative lunar_info[5] this lies in 0–59; for example, 75 gives 15.
            final long l1 = lunar_info[5] % 60;
            // Both computed values go to the lunar database load, together with a
            // ClockTextCallback that holds this fragment and the lunar date array.
            LunarDatabase.getInstance().load(getContext(), l, l1,
                    1, null, null,
                    new ClockTextCallback(this, lunarDate)
            );
        } catch (Exception e) {
        }


        // Both bitmaps are decoded once and passed to both renderers below.
        Bitmap left = AdHelper.decodeRawBitmap(getContext(), R.raw.width_insert_bailian);
        Bitmap right = AdHelper.decodeRawBitmap(getContext(), R.raw.abie);
        setItemSize(imageWide1, 0);

        setItemSize(imageWide2, 1);
        // The paired image is drawn at one cell and the dual-circle image at the wide width,
        // matching the setItemSize calls just above.
        imageWide1.setImageBitmap(DateCardRenderer.drawPairedImages(cellSize, cellSize, left, right, getContext()));
        imageWide2.setImageBitmap(IconCardsAndUtils.createDualCircleBitmap(cellSize * 2+ AdHelper.dpToPx(getContext(), 10), cellSize, left, right, getContext()));


        setItemSize(imageTall1, 0);
        setItemSize(imageTall2, 1);
        // The tall views are sized first, then passed with the activity to loadPreviewImages.
        BitmapFactoryHelper.loadPreviewImages(getActivity(), imageTall1, imageTall2);


        setItemSize(cardA, 0);
        ImageView cardImage1 = cardA.findViewById(R.id.layerLeftTop);
        // The drawn card goes into the card's own layerLeftTop child, not into the card view
        // itself.
        cardImage1.setImageBitmap(HolidayCardRenderer.drawLunarDateCard(cellSize, cellSize, null, getContext(),0,null));



        setItemSize(cardB, 1);
        ImageView cardImage2 = cardB.findViewById(R.id.layerLeftTop);
        cardImage2.setImageBitmap(IconCardsAndUtils.createCalendarBitmap(cellSize * 2 + AdHelper.dpToPx(getContext(), 10), cellSize, null, getContext(), 0, null));


        View mycontent1 = root.findViewById(R.id.mycontent1);
        mycontent1.setOnClickListener(this);
        setItemSize(mycontent1, 0);
        ImageView cardImage4 = mycontent1.findViewById(R.id.layerLeftTop);
        // These children register this listener too, but their ids are not among onClick's cases.
        // A tap on them reaches the default branch and opens nothing, and it does not pass to the
        // container.
        mycontent1.findViewById(R.id.layerLeftTop1).setOnClickListener(this);
        mycontent1.findViewById(R.id.code_clock).setOnClickListener(this);

        cardImage4.setImageBitmap(WidgetCardRenderer.drawStatusWidget(cellSize,getContext(),null));


        View mycontent22 = root.findViewById(R.id.mycontent22);
        mycontent22.setOnClickListener(this);
        // The same applies to these three children.
        mycontent22.findViewById(R.id.layerLeftTop1).setOnClickListener(this);
        mycontent22.findViewById(R.id.code_clock).setOnClickListener(this);
        mycontent22.findViewById(R.id.day_rent).setOnClickListener(this);


        setItemSize(mycontent22, 1);
        ImageView cardImage5 = mycontent22.findViewById(R.id.layerLeftTop);
        // drawHomeCard reads the layout params that setItemSize set on the line before, so it
        // draws at cellSizeWide by cellSize. Swapping the two steps would pass the params' earlier
        // values.
        cardImage5.setImageBitmap(HomeWeatherCardRenderer.drawHomeCard(mycontent22.getLayoutParams().width, mycontent22.getLayoutParams().height, getContext(), null));

        // These list entries carry a single number tag and open ShowWidgetActivity through
        // onClick.
        root.findViewById(R.id.span2).setOnClickListener(this);
        root.findViewById(R.id.sub1).setOnClickListener(this);
        root.findViewById(R.id.day1).setOnClickListener(this);
        root.findViewById(R.id.sub2).setOnClickListener(this);
        root.findViewById(R.id.day2).setOnClickListener(this);

        root.findViewById(R.id.day3).setOnClickListener(this);
        root.findViewById(R.id.day6).setOnClickListener(this);
        root.findViewById(R.id.day4).setOnClickListener(this);
        root.findViewById(R.id.day5).setOnClickListener(this);
        root.findViewById(R.id.day7).setOnClickListener(this);


        // Both feed ad containers are filled only when AdConfig.feedAdEnabled is set, and each is
        // given the full screen width.
        if(AdConfig.feedAdEnabled){
            LinearLayout adContainer = root.findViewById(R.id.acobg);
            LinearLayout adContainer2 = root.findViewById(R.id.acobg2);

            int screenWidth = AdHelper.getScreenWidth(getContext());
            AdHelper.showFeedAd(adContainer,getContext(),screenWidth);
            AdHelper.showFeedAd(adContainer2,getContext(),screenWidth);
        }




        TextView title = root.findViewById(R.id.title);
        title.setText(AdHelper.getAppName(getActivity()));




        return root;
    }
    /**
     * 设置小部件px尺寸
     *
     * @param view 需要设置的view
     * @param flag 0 为小尺寸宽度，其他为大尺寸宽度
     */
    public final void setItemSize(View view, int flag) {
        // This reads the cell sizes computed in onCreateView, so it must run after them. The view
        // must already have layout params, or getLayoutParams() returns null. The params are
        // changed in place without setLayoutParams, which works here because the views have not
        // been laid out yet.
        if (flag == 0) {
            view.getLayoutParams().width = cellSize;
        } else {
            view.getLayoutParams().width = cellSizeWide;
        }
        // Height is cellSize for both flags, so a wide item is cellSizeWide by cellSize.
        view.getLayoutParams().height = cellSize;
    }

    @Override
    public void onClick(View view) {
        // The tag decides the target. Editor views carry "type@shape"; list views carry a single
        // number. A missing tag throws NullPointerException, and a malformed one throws
        // NumberFormatException or ArrayIndexOutOfBoundsException.
        switch (view.getId()){
            // All these views share the editor launch, because the tag alone carries the type and
            // shape.
            case R.id.imageView_layout7_1:
            case R.id.imageView_layout7_2:
            case R.id.imageView_layout_wide1:
            case R.id.imageView_layout_wide2:
            case R.id.layout1:
            case R.id.layout2:
            case R.id.layout3:
            case R.id.layout4:
            case R.id.mycontent22:
            case R.id.mycontent1:
            case R.id.gridView_item_image1:
            case R.id.gridView_item_image2:
            case R.id.gridView_item_image3:
            case R.id.imageView_layout_tall1:
            case R.id.card_view_a:
            case R.id.card_view_b:
            case R.id.layout6:
            case R.id.layout5:
            case R.id.imageView_layout_medium2:
            case R.id.imageView_layout_medium1:
            case R.id.imageView_layout_tall2:
                WidgetConfig widgetBean2 = new WidgetConfig();
                // For example, tag "3@1" gives type 3 and shape 1.
                String[] split1 = view.getTag().toString().split("@");
                widgetBean2.type = Integer.parseInt(split1[0]);
                widgetBean2.shape = Integer.parseInt(split1[1]);

                // The config travels as the "widgetBean" extra, so the editor must read that same
                // key.
                Intent intent2 = new Intent(getContext(), WidgetEditActivity.class);
                intent2.putExtra("widgetBean", widgetBean2);
                startActivity(intent2);
                return;
            case R.id.day1:case R.id.day5:case R.id.sub2:case R.id.day3:case R.id.sub1:case R.id.span2:case R.id.day4:case R.id.day6:case R.id.day2:case R.id.day7:
                Intent intent=new Intent(getContext(),ShowWidgetActivity.class);
                // Concatenating with "" turns a missing tag into "null", so here a missing tag
                // throws NumberFormatException rather than NullPointerException.
                intent.putExtra("type", Integer.parseInt(view.getTag()+""));
                startActivity(intent);
                return;
            // Breaks out to the same editor launch below, so these tags need the "type@shape" form
            // too.
            case R.id.detail1:case R.id.detail2:case R.id.detail3:
                break;
            // Any other id, including the child views wired in onCreateView, returns without
            // action.
            default:
                return;
        }
        // Only the detail views reach this point, and they get the same launch as the first case.
        WidgetConfig widgetBean = new WidgetConfig();
        String[] split = view.getTag().toString().split("@");
        widgetBean.type = Integer.parseInt(split[0]);
        widgetBean.shape = Integer.parseInt(split[1]);

        Intent intent = new Intent(getContext(), WidgetEditActivity.class);
        intent.putExtra("widgetBean", widgetBean);
        startActivity(intent);
    }
}
