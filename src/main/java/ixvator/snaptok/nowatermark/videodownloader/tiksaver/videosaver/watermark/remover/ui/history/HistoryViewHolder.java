/*
 * Binds one saved download (NorvoZa) to a history list row and handles that row's overflow menu.
 * setData fills in the author avatar, nickname, title, duration tag and local thumbnail, then
 * attaches a menu listener for the item and a click listener on the more icon. The popup is built
 * lazily, once per holder, and reused across bindings, so each setData call replaces the listener
 * the previous item left on it. The menu handler switches on the item id to post, copy the link,
 * share, delete (through DeleteVideoItemAction on the IO dispatcher) or open the video. Scroll
 * callbacks pause and resume Glide requests for the row's context.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history;

import listener.RecyclerScrollListener;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.widget.PopupMenu;

import prefs.SharedPrefsCache;

import app.media.ToastUtil;
import app.media.AppContextHolder;

import kotlin.Result;
import kotlin.ResultKt;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import androidx.appcompat.view.SupportMenuInflater;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.Author;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.Data;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.TTMetadata;

import kotlin.jvm.functions.Function0;
import app.norvoza.NorvoZa;
import app.ui.ActionClickListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import menu.MenuItemClickHandler;

@Keep
public final class HistoryViewHolder extends BaseViewHolder
        implements RecyclerScrollListener {

    /**
     * Holds the PopupMenu built by PopupMenuFactory; the factory runs on the first getPopup call,
     * and later calls return the same menu.
     */
    private final Lazy popupLazy;

    private TextView tagTv;

    private ImageView headerIv;

    private TextView titleTv;

    private TextView contentTv;

    /**
     * Anchor of the popup menu and target of the click listener set in setData.
     */
    private ImageView moreIv;

    private ImageView iconIv;

    /**
     * Each child is looked up by id and checked for null, so the row layout must contain all six
     * ids or construction throws.
     */
    public HistoryViewHolder(View itemView) {
        super(itemView);

        View moreView = itemView.findViewById(R.id.iv_more);
        Intrinsics.checkNotNullExpressionValue(moreView, "itemView.findViewById(R.id.iv_more)");
        moreIv = (ImageView) moreView;

        View iconView = itemView.findViewById(R.id.iv_icon);
        Intrinsics.checkNotNullExpressionValue(iconView, "itemView.findViewById(R.id.iv_icon)");
        iconIv = (ImageView) iconView;

        View tagView = itemView.findViewById(R.id.tv_tag);
        Intrinsics.checkNotNullExpressionValue(tagView, "itemView.findViewById(R.id.tv_tag)");
        tagTv = (TextView) tagView;

        View headView = itemView.findViewById(R.id.iv_head);
        Intrinsics.checkNotNullExpressionValue(headView, "itemView.findViewById(R.id.iv_head)");
        headerIv = (ImageView) headView;

        View titleView = itemView.findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "itemView.findViewById(R.id.tv_title)");
        titleTv = (TextView) titleView;

        View contentView = itemView.findViewById(R.id.tv_content);
        Intrinsics.checkNotNullExpressionValue(contentView, "itemView.findViewById(R.id.tv_content)");
        contentTv = (TextView) contentView;

        // Builds the "more" popup menu on first use
        final class PopupMenuFactory extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                // The popup is anchored to the more icon, so it opens next to that icon, and its
                // items come from menu_history.
                PopupMenu popupMenu = new PopupMenu(moreIv.getContext(), moreIv);
                Context context = moreIv.getContext();
                new SupportMenuInflater(context).inflate(R.menu.menu_history, popupMenu.getMenu());
                return popupMenu;
            }

            public PopupMenuFactory() {
                super(0);
            }
        }
        // LazyKt.lazy without a mode is synchronized, so the factory runs at most once even if
        // several threads read the value.
        popupLazy = LazyKt.lazy(new PopupMenuFactory());
        
    }
    public final void setData(NorvoZa item) {

        Intrinsics.checkNotNullParameter(item, "item");

        // Any exception while binding is caught here, so the menu and click listeners below are
        // still attached for this item.
        try {
            TTMetadata metadata = item.metadata;
            Data data;
            Author author;
            String avatar;
            // The avatar stays null if the metadata, its data or the author is missing; each link
            // is checked before the next getter is called.
            if (metadata != null && (data = metadata.getData()) != null && (author = data.getAuthor()) != null) {
                avatar = author.getAvatar();
            } else {
                avatar = null;
            }
            Glide.with(itemView.getContext())
                    .load(avatar).into(headerIv);

            // The title, content and tag are cleared first, so a recycled row keeps none of the
            // previous item's text when metadata, its data or the duration is null.
            titleTv.setText(null);
            contentTv.setText(null);
            tagTv.setText(null);
            TTMetadata itemMetadata = item.metadata;
            if (itemMetadata != null) {
                Data itemData = itemMetadata.getData();
                if (itemData != null) {
                    Author avatarAuthor = itemData.getAuthor();
                    if (avatarAuthor != null) {
                        String itemAvatar = avatarAuthor.getAvatar();
                        if (itemAvatar != null) {
                            Glide.with(itemView.getContext())
                                    .load(itemAvatar).into(headerIv);
                        }
                    }
                    Author titleAuthor = itemData.getAuthor();
                    titleTv.setText(titleAuthor != null ? titleAuthor.getNickname() : null);
                    contentTv.setText(itemData.getTitle());
                    // The duration is read as seconds and shown as minutes and seconds: 75 becomes
                    // 75000 ms, which formats as 01:15 in UTC.
                    Number durationValue = itemData.getDuration();
                    if (durationValue != null) {
                        int duration = durationValue.intValue();
                        // The duration is formatted as an elapsed time, so no local offset applies
                        SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
                        // The mm:ss pattern has no hour field, so 3725 seconds shows as 02:05.
                        durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        tagTv.setText(durationFormat
                                .format(new Date(duration * 1000)));
                    }
                }
            }

            // The icon is loaded from the local path; without one it goes back to the placeholder,
            // so a recycled row does not keep the previous item's thumbnail.
            String localMediaPath = item.localMediaPath;
            if (localMediaPath != null) {
                Glide.with(itemView.getContext()).load(localMediaPath).into(iconIv);
            } else {
                Glide.with(itemView.getContext()).load(R.drawable.ic_baseline_photo_24).into(iconIv);
            }
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }

        // The popup is shared across bindings, so this replaces the earlier listener and later
        // menu choices act on the item bound most recently.
        getPopup().setOnMenuItemClickListener(new MenuItemClickHandler(2, item, this));
        moreIv.setOnClickListener(new ActionClickListener(this, 3));
    }

    /**
     * Returns true for each of the five handled menu ids and false for any other id, so unknown
     * items are not marked as consumed.
     */
    private static final boolean handleMenuItem(NorvoZa norvoZa,
                                                HistoryViewHolder holder,
                                                MenuItem menuItem
    ) {
        Intrinsics.checkNotNullParameter(norvoZa, "$item");
        Intrinsics.checkNotNullParameter(holder, "this$0");

        switch (menuItem.getItemId()) {
            case R.id.menu_item_post_to_ins: {
                String filePath = norvoZa.localMediaPath;

                // Without a local file nothing is posted and a no_data toast is shown instead.
                if (filePath != null) {
                    Object result;
                    try {
                        Context context = holder.itemView.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                        AppContextHolder.postToInstagram(context, filePath);
                        result = Unit.INSTANCE;
                    } catch (Throwable error) {
                        // A throw from postToInstagram is turned into a Result.Failure value,
                        // which the next check turns into a failure toast.
                        result = ResultKt.createFailure(error);
                    }
                    if (result instanceof Result.Failure) {
                        ToastUtil.showToastResource(holder.itemView.getContext(), R.string.failure);
                    }
                } else {
                    ToastUtil.showToastResource(holder.itemView.getContext(), R.string.no_data);
                }

                return true;
            }

            case R.id.menu_item_copy: {
                // Copies the item's tiktokUrl using the application context, with the copy_success
                // string passed along.
                SharedPrefsCache.copyToClipboard(
                        AppContextHolder.getContext(),
                        AppContextHolder.getString(R.string.copy_success),
                        norvoZa.tiktokUrl
                );
                return true;
            }

            case R.id.menu_item_share: {
                String filePath = norvoZa.localMediaPath;
                // A null local path makes sharing do nothing, with no toast.
                if (filePath != null) {

                    Context context = holder.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    AppContextHolder.share(context, filePath);

                }

                return true;
            }

            case R.id.menu_item_delete: {
                // Launches the removal on the IO dispatcher without a parent scope
                DeleteVideoItemAction block = new DeleteVideoItemAction(holder, norvoZa, null);
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, block);
                return true;
            }

            case R.id.menu_item_view: {
                Context context = holder.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                boolean isVideoOpened = AppContextHolder.openVideo(context, norvoZa.tiktokUrl);
                // When openVideo returns false, a please_install_playstore toast is shown; the
                // item counts as handled either way.
                if (isVideoOpened) {
                    return true;
                } else {
                    ToastUtil.showToastResource(holder.itemView.getContext(), R.string.please_install_playstore);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Reading the popup here builds it on the first click if setData has not already done so.
     */
    private static final void showPopupMenu(HistoryViewHolder holder, View v) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.getPopup().show();
    }

    // Entry points used by the menu and click listener classes
    public static boolean onMenuItemClicked(NorvoZa norvoZa, HistoryViewHolder holder, MenuItem menuItem) {
        return handleMenuItem(norvoZa, holder, menuItem);
    }

    public static void onMoreClicked(HistoryViewHolder holder, View v) {
        showPopupMenu(holder, v);
    }

    private final PopupMenu getPopup() {
        return (PopupMenu) popupLazy.getValue();
    }

    public final TextView getContentTv() {
        return contentTv;
    }

    public final ImageView getHeaderIv() {
        return headerIv;
    }

    public final TextView getTagTv() {
        return tagTv;
    }

    public final TextView getTitleTv() {
        return titleTv;
    }

    @Override
    public void onRecyclerViewIdle() {
        // Resumes the Glide requests paused during scrolling; Glide.with(context) returns the
        // request manager for the row's context, so this affects every load made through it.
        Glide.with(itemView.getContext()).resumeRequests();
    }

    @Override
    public void onRecyclerViewScroll() {
        // Pauses image loads while the list scrolls, which holds back the avatar and thumbnail
        // requests started in setData until the idle callback runs.
        Glide.with(itemView.getContext()).pauseRequests();
    }

    public void onRecyclerViewIdleForVideo() {
    }

    public void recycle() {
    }

    public void onViewDetachedFromWindow() {
    }

    /**
     * Each setter rejects null and only changes which view later setData calls write to; it does
     * not copy content from the old view.
     */
    public final void setContentTv(TextView tv) {
        Intrinsics.checkNotNullParameter(tv, "<set-?>");
        contentTv = tv;
    }

    public final void setHeaderIv(ImageView iv) {
        Intrinsics.checkNotNullParameter(iv, "<set-?>");
        headerIv = iv;
    }

    public final void setTagTv(TextView tv) {
        Intrinsics.checkNotNullParameter(tv, "<set-?>");
        tagTv = tv;
    }

    public final void setTitleTv(TextView tv) {
        Intrinsics.checkNotNullParameter(tv, "<set-?>");
        titleTv = tv;
    }
}
