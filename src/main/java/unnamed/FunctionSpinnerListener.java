/*
 * Turns a spinner choice into a pair of function codes for one button slot. The pair is written
 * into the activity's buttonConfigs JSON and registered under the slot's non-empty button codes in
 * the shared buttonIdMap, and settings are then refreshed. The spinner's tag map supplies the
 * config entry ("index") and the press kind ("type"). It also keeps the last chosen position, so
 * that onNothingSelected can put it back.
 */
package unnamed;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.Map;

import lv.brivirio.mcpro24fps.CameraSettingsController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FunctionSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final CameraSettingsController activity;
    public final Spinner spinner;

    public FunctionSpinnerListener(CameraSettingsController activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The tag must be a mutable map holding int "index" and "type"; it is written back with
        // "selectedFunction" below, so it carries state from one selection to the next.
        Map<String, Object> tag = (Map<String, Object>) spinner.getTag();
        int keyIndex = (int) tag.get("index");
        int keyType = (int) tag.get("type");
        String keyTypeString = "";

        int funcDown = 0;
        int funcUp = 0;

        // Positions 1 to 6 map to down/up pairs counting downward: position 1 gives 11/12 and
        // position 6 gives 1/2. Position 0 or any other value leaves both at 0.
        switch (position) {
            case 1:
                funcDown = 11;
                funcUp = 12;
                break;
            case 2:
                funcDown = 9;
                funcUp = 10;
                break;
            case 3:
                funcDown = 7;
                funcUp = 8;
                break;
            case 4:
                funcDown = 5;
                funcUp = 6;
                break;
            case 5:
                funcDown = 3;
                funcUp = 4;
                break;
            case 6:
                funcDown = 1;
                funcUp = 2;
                break;
        }

        // Types 1, 2 and 3 pick the short, long or double press object inside the config entry.
        switch (keyType) {
            case 1:
                keyTypeString = "shortButton";
                break;
            case 2:
                keyTypeString = "longButton";
                break;
            case 3:
                keyTypeString = "doubleButton";
                break;
        }

        try {
            ((JSONArray) activity.buttonConfigs).optJSONObject(keyIndex)
                    .optJSONObject(keyTypeString)
                    .put("funcDown", funcDown);
            ((JSONArray) activity.buttonConfigs).optJSONObject(keyIndex)
                    .optJSONObject(keyTypeString)
                    .put("funcUp", funcUp);
            // The slot's codes now run these functions, as the panel's rows register them (empty codes are not).
            JSONObject slot = ((JSONArray) activity.buttonConfigs).optJSONObject(keyIndex).optJSONObject(keyTypeString);
            if (slot.getString("codeDown").length() > 0) {
                activity.activity.buttonIdMap.put(slot.getString("codeDown"), funcDown);
            }
            if (slot.getString("codeUp").length() > 0) {
                activity.activity.buttonIdMap.put(slot.getString("codeUp"), funcUp);
            }
        } catch (JSONException e) {
            // A JSON error is reported and printed only; the tag is still updated and settings
            // refreshed below.
            activity.activity.reportError(e, new Pair[0]);
            e.printStackTrace();
        }

        // Storing the position lets onNothingSelected reselect it.
        tag.put("selectedFunction", (int) position);
        spinner.setTag(tag);
        activity.activity.refreshSettings();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Map<String, Object> tag = (Map<String, Object>) spinner.getTag();
        int selectedFunction = -1;
        try {
            // A missing key unboxes null and throws, which is caught, so selectedFunction stays
            // -1.
            selectedFunction = (int) tag.get("selectedFunction");
        } catch (Exception ignored) {
        }

        // Only positions above 0 are restored, so a stored 0 or a missing value changes nothing.
        if (selectedFunction > 0) {
            parent.setSelection(selectedFunction);
        }
    }
}
