/*
 * Works out which codec, size and choice entry a conversion sheet should use, all in one
 * constructor run. It picks the profile name and collects the codecs the resolve context's menu
 * offers for it. It then resolves the codec, picking one by priority for auto. Next it gathers
 * sizes from the menu entry or the stream caps, dropping repeated dimensions. Last, it falls back
 * to an offered size and looks up the matching choice.
 */
package unnamed;

import java.util.ArrayList;

import lv.brivirio.rawplayer.RawVideoExport;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VideoFormatSelection {

    /** Profile index from the settings, or from the host when no profile is set. */
    public final int codecIndex;

    /** Profile name for {@link #codecIndex}. */
    public final String codecName;

    /** Saved codec, or "auto" when the menu doesn't offer it. */
    public final String requestedCodec;

    /** Codecs the menu offers for {@link #codecName}. */
    public final ArrayList<String> menuCodecs = new ArrayList<String>();

    /** Choice entry for the resolved codec, profile and size, or null. */
    public JSONObject resolvedChoice;

    /** Codec picked for the job, or null. */
    public String resolvedCodec;

    /** Saved size preference after all fallbacks. */
    public final String resolvedSize;

    /** Size IDs available for the resolved codec and profile. */
    public final ArrayList<String> availableSizes = new ArrayList<String>();

    /** Size ID to [width, height]. */
    public final JSONObject sizeDims = new JSONObject();

    public VideoFormatSelection(ConvSheet sheet) {
        Settings settings = sheet.s;
        codecIndex = settings.profile != null
                ? settings.profileIndex()
                : sheet.host.currentProfileIndex();
        // The index is clamped only for this name lookup: 5 reads profile name 2 and -1 reads name
        // 0, while codecIndex keeps the raw value.
        codecName = Settings.VIEW_PROFILES[Math.max(0, Math.min(2, codecIndex))];

        JSONArray menu = sheet.resolveContext != null ? sheet.resolveContext.optJSONArray("menu") : null;
        if (menu != null) {
            // Only the first five entries of Settings.CODECS are checked, and auto is skipped.
            for (int i = 0; i < 5; i++) {
                String codec = Settings.CODECS[i];
                if (!"auto".equals(codec) && findMenuObject(menu, codec) != null)
                    menuCodecs.add(codec);
            }
        }
        // With a resolve context, a saved codec the menu doesn't offer becomes auto. If the menu
        // is missing, menuCodecs is empty, so every saved codec becomes auto.
        requestedCodec = sheet.resolveContext != null && !menuCodecs.contains(settings.codec) ?
                "auto" : settings.codec;

        // Without a resolve context, the saved codec passes through, and auto turns into null.
        if (sheet.resolveContext == null)
            resolvedCodec = "auto".equals(requestedCodec) ? null : requestedCodec;
        else if ("auto".equals(requestedCodec)) {
            // Auto takes the first codec in the priority list that the menu offers: the full list
            // for profile index 0 and the limited list for any other index. With no match,
            // resolvedCodec stays null.
            for (String codec : codecIndex == 0 ? ConvSheet.codecIds : ConvSheet.limitedCodecIds) {
                if (menuCodecs.contains(codec)) {
                    resolvedCodec = codec;
                    break;
                }
            }
        } else {
            resolvedCodec = requestedCodec;
        }
        JSONObject info = resolvedCodec != null && menu != null ? findMenuObject(menu, resolvedCodec) : null;
        try {
            if (info != null) {
                JSONArray sizes = info.optJSONArray("sizes");
                JSONObject dims = info.optJSONObject("dims");
                for (int i = 0; sizes != null && i < sizes.length(); i++) {
                    String size = sizes.optString(i);
                    JSONArray dim = dims != null ? dims.optJSONArray(size) : null;
                    // A size whose width and height match an earlier kept size is dropped; a size
                    // without dims is always kept.
                    if (dim == null || !containsSize(dim)) {
                        availableSizes.add(size);
                        if (dim != null)
                            sizeDims.put(size, dim);
                    }
                }
            } else if (sheet.streamCaps != null) {
                JSONArray live = sheet.streamCaps.optJSONArray("sizes");
                // The first three stream-caps sizes map to these IDs by position, and each needs a
                // positive width. For example, [[3840,2160],[3840,2160],[1920,1080]] keeps orig
                // and 1080, because the second entry repeats the first.
                String[] sizeIds = {"orig", "", "1080"};
                for (int i = 0; i < 3 && live != null; i++) {
                    JSONArray dim = live.optJSONArray(i);
                    if (dim != null && dim.optInt(0) > 0 && !containsSize(dim)) {
                        availableSizes.add(sizeIds[i]);
                        sizeDims.put(sizeIds[i], dim);
                    }
                }
            }
            JSONArray sigSizes = sheet.streamCaps != null ? sheet.streamCaps.optJSONArray("sizes") : null;
            JSONArray sig = sigSizes != null ? sigSizes.optJSONArray(0) : null;
            // In debug mode, when bit 2 of the app's flags is set, the first stream-caps size is
            // inserted first as orig. This happens only if that size has a positive width and orig
            // isn't listed yet.
            if (RawVideoExport.debugMode &&
                    (sheet.activity.getApplicationInfo().flags & 2) != 0 &&
                    !availableSizes.contains("orig") && sig != null && sig.optInt(0) > 0) {
                availableSizes.add(0, "orig");
                sizeDims.put("orig", sig);
            }
        } catch (Exception ignored) {
        }
        // With a resolve context, a saved size that isn't available falls back to the empty-string
        // ID if that is listed, otherwise to the first available size, and otherwise to the saved
        // size itself.
        resolvedSize = sheet.resolveContext != null && !availableSizes.contains(settings.size) ?
                (availableSizes.contains("") ? "" :
                        (!availableSizes.isEmpty() ? availableSizes.get(0) : settings.size)) :
                settings.size;
        // The choice is read as choices[resolvedCodec][codecName][resolvedSize] and is kept only
        // when its optBoolean flag is true; otherwise resolvedChoice is null.
        JSONObject choices = resolvedCodec != null && sheet.resolveContext != null ?
                sheet.resolveContext.optJSONObject("choices") : null;
        JSONObject codecChoices = choices != null ? choices.optJSONObject(resolvedCodec) : null;
        JSONObject profileChoices = codecChoices != null ? codecChoices.optJSONObject(codecName) : null;
        JSONObject choice = profileChoices != null ? profileChoices.optJSONObject(resolvedSize) : null;
        resolvedChoice = choice != null && choice.optBoolean("") ? choice : null;
    }

    public final boolean containsSize(JSONArray dim) {
        // Compares width and height (indexes 0 and 1) against the dims of each kept size. The
        // constructor calls this while the lists are still growing, so only sizes added earlier
        // can match.
        for (String size : availableSizes) {
            JSONArray existing = sizeDims.optJSONArray(size);
            if (existing != null && existing.optInt(0) == dim.optInt(0) &&
                    existing.optInt(1) == dim.optInt(1))
                return true;
        }
        return false;
    }

    /** Finds the menu entry for the given codec and the selected profile. */
    public final JSONObject findMenuObject(JSONArray menu, String codec) {
        // Returns the first item whose codec and profile both match. It reads codecName, which is
        // why the constructor sets codecName before building menuCodecs.
        for (int i = 0; i < menu.length(); i++) {
            JSONObject item = menu.optJSONObject(i);
            if (item != null && codec.equals(item.optString("codec")) &&
                    codecName.equals(item.optString("profile"))) return item;
        }
        return null;
    }
}
