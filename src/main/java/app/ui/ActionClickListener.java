/*
 * Dispatches a click to one of several actions chosen by kind, with target holding the object that
 * action needs. Each case casts target to its own type, so kind and target must be paired as the
 * cases expect or the cast throws ClassCastException. Kinds 1 to 3 hand the click to an activity
 * or a history row. Kind 4 fills the URL search field from saved text and then empties the
 * clipboard. Every other kind builds indent-trimmed share text and opens a share chooser.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import kotlin.collections.CollectionsKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;
import app.media.AppContextHolder;

import prefs.SharedPrefsCache;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.display.DisplayActivity;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history.AudioHistoryViewHolder;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history.HistoryViewHolder;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main.MainActivity;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.settings.SettingActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick; any value outside 0 to 4 falls to the share action.
     */
    public final int kind;
    public final Object target;

    @Override
    public void onClick(View view) {
        switch (kind) {
            // Only touches target: the cast throws ClassCastException for the wrong type and
            // getClass throws NullPointerException for null, otherwise the click has no effect.
            case 0:
                ((com.google.android.exoplayer2.ui.StyledPlayerControlView) target).getClass();
                return;

            case 1:
                DisplayActivity displayActivity = (DisplayActivity) target;
                displayActivity.onBackPressed();
                return;

            case 2:
                AudioHistoryViewHolder.onMoreClick((AudioHistoryViewHolder) target, view);
                return;

            case 3:
                HistoryViewHolder.onMoreClicked((HistoryViewHolder) target, view);
                return;

            case 4:
                MainActivity mainActivity = (MainActivity) target;

                String copiedText = SharedPrefsCache.getText(AppContextHolder.getContext());
                boolean hasCopiedText = copiedText.length() > 0;

                // An empty saved string leaves the search field unchanged; passing false makes
                // setQuery fill the field without submitting it.
                if (hasCopiedText) {
                    ((SearchView) mainActivity.findCachedView(R.id.sv_url)).setQuery(copiedText, false);
                }

                // getSystemService may return null or another type, so the instanceof check turns
                // both into null and the clearing is skipped.
                Object systemService = AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipboardManager clipboardManager = systemService instanceof ClipboardManager ? (ClipboardManager) systemService : null;

                if (clipboardManager != null) {
                    try {
                        // Replaces the primary clip with an empty plain-text clip, clearing what
                        // was copied; any exception is only printed, so the click still returns
                        // normally.
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(
                                "",
                                ""));

                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
                return;

            default:
                SettingActivity settingActivity = (SettingActivity) target;

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);

                // The text starts and ends with a blank line and indents both content lines by
                // five spaces; the trimming below removes all of that.
                String rawContent =
                        "\n" +
                                "     IxvaTor:\n" +
                                "     https://play.google.com/store/apps/details?id=" + settingActivity.getPackageName() + "\n" +
                                "     ";

                // Trim the indent: split into lines, drop a blank first and last line
                // and remove the smallest leading whitespace of the non-blank lines
                List lines = StringsKt.lines(rawContent);

                // Only non-blank lines set the indent, so the empty first line and the all-space
                // last line cannot pull the minimum down to zero.
                ArrayList nonBlankLines = new ArrayList<>();
                for (Object line : lines) {
                    if (!StringsKt.isBlank((String) line)) {
                        nonBlankLines.add(line);
                    }
                }

                ArrayList indents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonBlankLines, 10));
                for (String line : (ArrayList<String>) nonBlankLines) {
                    int lineLength = line.length();
                    // Counts leading whitespace; for a line with no other character the count
                    // becomes the line length.
                    int firstNonWhitespace = 0;
                    while (true) {
                        if (firstNonWhitespace >= lineLength) {
                            firstNonWhitespace = -1;
                            break;
                        }
                        if (!CharsKt.isWhitespace(line.charAt(firstNonWhitespace))) {
                            break;
                        }
                        firstNonWhitespace++;
                    }
                    if (firstNonWhitespace == -1) {
                        firstNonWhitespace = line.length();
                    }
                    indents.add(Integer.valueOf(firstNonWhitespace));
                }

                // Finds the smallest indent; with no non-blank lines it stays null and minIndent
                // becomes 0, so nothing is cut.
                Iterator iterator = indents.iterator();
                Comparable smallestIndent;
                if (!iterator.hasNext()) {
                    smallestIndent = null;
                } else {
                    smallestIndent = (Comparable) iterator.next();
                    while (iterator.hasNext()) {
                        Comparable candidate = (Comparable) iterator.next();
                        if (smallestIndent.compareTo(candidate) > 0) {
                            smallestIndent = candidate;
                        }
                    }
                }
                Integer minIndentValue = (Integer) smallestIndent;
                int minIndent = minIndentValue != null ? minIndentValue : 0;

                int capacity = rawContent.length();
                int lastLineIndex = CollectionsKt.getLastIndex(lines);
                ArrayList trimmedLines = new ArrayList<>();
                int lineIndex = 0;
                for (Object item : lines) {
                    int nextIndex = lineIndex + 1;
                    // lineIndex turns negative only after int overflow, which would need more
                    // lines than an int can count.
                    if (lineIndex < 0) {
                        throw new ArithmeticException("Index overflow has happened.");
                    }
                    String line = (String) item;
                    String trimmedLine;
                    if (lineIndex != 0 && lineIndex != lastLineIndex || !StringsKt.isBlank(line)) {
                        if (minIndent < 0) {
                            String message = "Requested character count " + minIndent + " is less than zero.";
                            throw new IllegalArgumentException(message);
                        }
                        // Taking the smaller of minIndent and the line length keeps substring in
                        // range for a line shorter than the indent.
                        int startIndex = line.length();
                        if (minIndent <= startIndex) {
                            startIndex = minIndent;
                        }
                        trimmedLine = line.substring(startIndex);
                    } else {
                        trimmedLine = null;
                    }
                    if (trimmedLine != null) {
                        trimmedLines.add(trimmedLine);
                    }
                    lineIndex = nextIndex;
                }

                StringBuilder builder = new StringBuilder(capacity);
                int count = 0;
                for (Object trimmedLine : trimmedLines) {
                    // Puts a newline between lines but not before the first or after the last.
                    if (++count > 1) {
                        builder.append("\n");
                    }
                    builder.append((CharSequence) trimmedLine);
                }
                String shareContent = builder.toString();

                shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        shareContent);

                // The plain text type together with EXTRA_TEXT lets any app that accepts shared
                // text appear in the chooser.
                shareIntent.setType("text/plain");

                Intent chooser = Intent.createChooser(
                        shareIntent,
                        "Share IxvaTor"
                );

                // Starting the chooser instead of the raw intent shows the picker with the given
                // title every time.
                settingActivity.startActivity(chooser);
                return;
        }
    }

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
