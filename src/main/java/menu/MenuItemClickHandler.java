package menu;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.norvoza.NorvoZa;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history.AudioHistoryViewHolder;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history.HistoryViewHolder;

/**
 * A history row's popup menu: kind 1 for an audio row, kind 2 for a video row.
 */
public final class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final NorvoZa item;
    public final Object holder;

    public MenuItemClickHandler(int kind, NorvoZa item, Object holder) {
        this.kind = kind;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (kind == 1) {
            return AudioHistoryViewHolder.onPopupMenuItemClick(item, (AudioHistoryViewHolder) holder, menuItem);
        }
        return HistoryViewHolder.onMenuItemClicked(item, (HistoryViewHolder) holder, menuItem);
    }
}
