/*
 * Builds readable labels for media tracks from a Format. getTrackName combines the language's
 * display name with role labels and falls back to the format's own label. joinNonEmpty merges the
 * non-empty parts using a localized list pattern from resources.
 */
package app.ui;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ui.TrackNameProvider;

import java.util.Locale;
import java.util.Objects;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;

import com.google.android.exoplayer2.util.Util;

public final class TrackLabelFormatter implements TrackNameProvider {

    public final Resources resources;

    public TrackLabelFormatter(Resources resources) {
        this.resources = Objects.requireNonNull(resources);
    }

    public final String getTrackName(Format format) {
        String language = format.language;
        // "und" is the undetermined language code and, like an empty code, adds no language part;
        // API 21 and later parse the tag with forLanguageTag, older versions build the Locale from
        // the raw code.
        String trackLabel = joinNonEmpty(
                !TextUtils.isEmpty(language) && !"und".equals(language)
                        ? (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                        Locale.forLanguageTag(language).getDisplayName() :
                        new Locale(language).getDisplayName())
                        : "",
                getRoleLabel(format));
        // The format label is used only when neither the language nor the roles produced any text.
        if (TextUtils.isEmpty(trackLabel)) {
            String label = format.label;
            trackLabel = !TextUtils.isEmpty(label) ? label : "";
        }
        return trackLabel;
    }

    public final String getRoleLabel(Format format) {
        String roles = "";

        // Roles are appended in a fixed order, so flags for commentary and caption give the
        // commentary label followed by the closed captions label.
        if ((format.roleFlags & C.ROLE_FLAG_ALTERNATE) != 0) {
            roles = joinNonEmpty(roles, resources.getString(R.string.exo_track_role_alternate));
        }

        if ((format.roleFlags & C.ROLE_FLAG_SUPPLEMENTARY) != 0) {
            roles = joinNonEmpty(roles, resources.getString(R.string.exo_track_role_supplementary));
        }

        if ((format.roleFlags & C.ROLE_FLAG_COMMENTARY) != 0) {
            roles = joinNonEmpty(roles, resources.getString(R.string.exo_track_role_commentary));
        }

        // Either role bit adds the closed captions label, and it appears only once.
        if ((format.roleFlags & (C.ROLE_FLAG_CAPTION | C.ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND)) != 0) {
            roles = joinNonEmpty(roles, resources.getString(R.string.exo_track_role_closed_captions));
        }

        return roles;
    }

    public final String getBitrateLabel(Format format) {
        // NO_VALUE means no bitrate and yields "". Otherwise the value is divided by 1,000,000 before
        // formatting, e.g. 2500000 becomes 2.5.
        String bitrateLabel = format.bitrate != Format.NO_VALUE ? resources.getString(R.string.exo_track_bitrate, format.bitrate / 1000000f) : "";
        return bitrateLabel;
    }

    public final String joinNonEmpty(String... items) {
        String itemList = "";
        // Items must not be null, since length() is called on each. Empty items are skipped, the
        // first kept one stands alone, and each later one is merged as exo_item_list(previous,
        // item).
        for (String item : items) {
            if (item.length() > 0) {
                if (TextUtils.isEmpty(itemList)) {
                    itemList = item;
                } else {
                    itemList = resources.getString(R.string.exo_item_list, itemList, item);
                }
            }
        }
        return itemList;
    }

}
