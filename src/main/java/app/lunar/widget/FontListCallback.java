/*
 * Turns a font-list response into the font picker's grid. The loading dialog is closed on either
 * outcome. Each item of the JSON data array then becomes a map of image, font and size, placed
 * after a leading entry that carries no font and starts selected.
 */
package app.lunar.widget;

import android.util.Log;

import app.ads.RequestCallback;
import app.ads.util.dialog.LoadingDialog;
import app.widget.ui.ImageChoiceAdapter;

import com.dallaria.qnxzj.WidgetEditActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FontListCallback implements RequestCallback {
    public final WidgetEditActivity activity;
    public final LoadingDialog progressDialog;

    public FontListCallback(WidgetEditActivity WidgetEditActivity, LoadingDialog progressDialog) {
        activity = WidgetEditActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure() {
        progressDialog.cancel();
    }

    @Override
    public void onSuccess(String jsonData) {
    	Log.i("wo",jsonData);
        // The dialog is cancelled before parsing, so a reply that throws below still leaves it
        // closed.
        progressDialog.cancel();
		try {
           JSONObject jsonObject = new JSONObject(jsonData);
           List datas = new ArrayList<Map<String, String>>();
           JSONArray jsons = jsonObject.getJSONArray("data");
           // leading entry without font data, selected initially
           Map me = new HashMap<String, String>();
           me.put("chose", "1");
           datas.add(me);
           for (int i = 0; i < jsons.length(); i++) {
              HashMap map = new HashMap<String, String>();
              // Every server entry starts unselected, so only the leading entry is chosen; with an
              // empty data array the grid shows that entry alone.
              map.put("chose", "0");
              map.put("image", jsons.getJSONObject(i)
                    .getString("img"));
              map.put("font", jsons.getJSONObject(i)
                    .getString("font"));
              map.put("size", jsons.getJSONObject(i)
                    .getString("size"));
              datas.add(map);
           }
           activity.fontGrid.setAdapter(new ImageChoiceAdapter(datas, activity));
        } catch (Exception ex) {

        }
        
    }
}
