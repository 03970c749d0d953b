/*
 * Binds one saved audio entry (a NorvoZa) to a history row. setData fills the author avatar,
 * nickname, title, an mm:ss duration tag and the music cover, then wires the more icon to a popup
 * menu. The popup is built lazily once per holder and reused for every entry the holder is bound
 * to, so setData swaps its click listener each time to point at the current item. Menu choices
 * copy the entry's url, open, share or post its local file, or delete it through DeleteItemAction
 * on the IO dispatcher. Scroll callbacks pause and resume Glide loads.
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

import app.function.Supplier;
import app.media.AppContextHolder;
import app.media.ToastUtil;
import app.norvoza.NorvoZa;
import app.ui.ActionClickListener;

import prefs.SharedPrefsCache;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import kotlin.Lazy;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import androidx.appcompat.view.SupportMenuInflater;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import menu.MenuItemClickHandler;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.Author;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.Data;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.MusicInfo;
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.TTMetadata;


@Keep
public final class AudioHistoryViewHolder extends BaseViewHolder implements RecyclerScrollListener {

    private TextView contentTv;
    private ImageView headerIv;
    private ImageView iconIv;
    private ImageView moreIv;
    /**
     * Created on the first getPopup call by PopupMenuFactory, then kept for the holder's life.
     */
    private final Lazy popupDelegate;
    private TextView tagTv;
    private TextView titleTv;

    /**
     * Each lookup fails at once with a null-check error if the row layout lacks the id, so a
     * layout mismatch shows up here rather than at bind time.
     */
    public AudioHistoryViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View moreView = itemView.findViewById(R.id.iv_more);
        Intrinsics.checkNotNullExpressionValue(moreView, "itemView.findViewById(R.id.iv_more)");
        this.moreIv = (ImageView)moreView;
        View iconView = itemView.findViewById(R.id.iv_icon);
        Intrinsics.checkNotNullExpressionValue(iconView, "itemView.findViewById(R.id.iv_icon)");
        this.iconIv = (ImageView)iconView;
        View tagView = itemView.findViewById(R.id.tv_tag);
        Intrinsics.checkNotNullExpressionValue(tagView, "itemView.findViewById(R.id.tv_tag)");
        this.tagTv = (TextView)tagView;
        View headView = itemView.findViewById(R.id.iv_head);
        Intrinsics.checkNotNullExpressionValue(headView, "itemView.findViewById(R.id.iv_head)");
        this.headerIv = (ImageView)headView;
        View titleView = itemView.findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "itemView.findViewById(R.id.tv_title)");
        this.titleTv = (TextView)titleView;
        View contentView = itemView.findViewById(R.id.tv_content);
        Intrinsics.checkNotNullExpressionValue(contentView, "itemView.findViewById(R.id.tv_content)");
        this.contentTv = (TextView)contentView;
        final class PopupMenuFactory extends Lambda implements Supplier {
            PopupMenuFactory() {
                super(0);
            }

            /**
             * Runs once, on the first getValue of the delegate; Kotlin's default lazy is
             * synchronized, so concurrent first calls still build a single popup.
             */
            @Override
            public final Object get() {
                Context context = AudioHistoryViewHolder.this.moreIv.getContext();
                // The popup is anchored to the more icon, so it opens beside it.
                PopupMenu popupMenu = new PopupMenu(context, AudioHistoryViewHolder.this.moreIv);
                new SupportMenuInflater(context).inflate(R.menu.menu_history_audio, popupMenu.getMenu());
                return popupMenu;
            }
        };
        final Supplier supplier = new PopupMenuFactory();
        this.popupDelegate = LazyKt.lazy(supplier);
    }

    /**
     * Returns true for each of the five known item ids, even when nothing could be done, and false
     * for any other id.
     */
    private static final boolean handlePopupMenuItemClick(NorvoZa norvoZa, AudioHistoryViewHolder holder, MenuItem menuItem) {
        Context context;
        Intrinsics.checkNotNullParameter(norvoZa, "$item");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        switch (menuItem.getItemId()) {
        case R.id.menu_item_copy:
            SharedPrefsCache.copyToClipboard(AppContextHolder.getContext(), AppContextHolder.getString(R.string.copy_success), norvoZa.tiktokUrl);
            return true;
        case R.id.menu_item_delete:
            // The deletion captures this holder and this item, and the menu returns before the row
            // and file are gone.
            DeleteItemAction action = new DeleteItemAction(holder, norvoZa, null);
            // The database and file work stay on IO,
            // off the main thread.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, action);
            return true;
        case R.id.menu_item_post_to_ins:
            String localPath = norvoZa.localMediaPath;
            if (localPath != null) {
                // Any throwable from posting becomes a failure result whose only effect is the
                // failure toast; nothing is rethrown.
                Object result;
                try {
                    context = holder.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    AppContextHolder.postToInstagram(context, localPath);
                    result = Unit.INSTANCE;
                } catch (Throwable error) {
                    result = ResultKt.createFailure(error);
                }
                if (result instanceof Result.Failure) {
                    ToastUtil.showToastResource(holder.itemView.getContext(), R.string.failure);
                }
                return true;
            }
            // Reached when the entry has no local file path.
            ToastUtil.showToastResource(holder.itemView.getContext(), R.string.no_data);
            return true;
        case R.id.menu_item_share:
            // With no local path, share does nothing and the click still counts as handled.
            String sharedPath = norvoZa.localMediaPath;
            if (sharedPath != null) {
                context = holder.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                AppContextHolder.share(context, sharedPath);
                return true;
            }
            return true;
        case R.id.menu_item_view:
            // When openVideo reports false, the user is asked to install the Play Store.
            if (!AppContextHolder.openVideo(holder.itemView.getContext(), norvoZa.tiktokUrl)) {
                ToastUtil.showToastResource(holder.itemView.getContext(), R.string.please_install_playstore);
                return true;
            }
            return true;
        default:
            return false;
        }
    }

    /**
     * Shows the holder's single lazy popup, which carries the listener set by the latest setData.
     */
    private static final void showPopupMenu(AudioHistoryViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(holder, "this$0");

        holder.getPopup().show();
    }

    /**
     * Binds one entry. Metadata may be null at any level; the texts are then empty and the icon
     * shows the audio placeholder, so a recycled row keeps nothing of the previous entry.
     */
    public final void setData(NorvoZa item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Any throwable while binding is caught and dropped, so a bad entry can leave the row
        // partly filled, but the listeners below are still set.
        try {
            TTMetadata metadata = item.metadata;
            Data data;
            Author author;
            // Walks metadata, data and author; a null at any step gives a null avatar.
            String avatar = (metadata == null || (data = metadata.getData()) == null || (author = data.getAuthor()) == null) ? null : author.getAvatar();
            Glide.with(this.itemView.getContext()).load(avatar).into(this.headerIv);
            this.titleTv.setText(null);
            this.contentTv.setText(null);
            this.tagTv.setText(null);
            Glide.with(this.itemView.getContext()).load(R.drawable.ic_round_audiotrack_24).into(this.iconIv);
            TTMetadata itemMetadata = item.metadata;
            if (itemMetadata != null) {
                Data itemData = itemMetadata.getData();
                if (itemData != null) {
                    Author avatarAuthor = itemData.getAuthor();
                    String itemAvatar = avatarAuthor != null ? avatarAuthor.getAvatar() : null;
                    if (itemAvatar != null) {
                        Glide.with(this.itemView.getContext()).load(itemAvatar).into(this.headerIv);
                    }

                    Author titleAuthor = itemData.getAuthor();
                    this.titleTv.setText(titleAuthor != null ? titleAuthor.getNickname() : null);
                    this.contentTv.setText(itemData.getTitle());

                    Number durationValue = itemData.getDuration();
                    if (durationValue != null) {
                        // The duration is read as seconds. Example: 125 becomes new Date(125000),
                        // which formats as 02:05. Without a duration the tag stays as cleared
                        // above.
                        int duration = durationValue.intValue();
                        // The duration is an elapsed time, so it is formatted in UTC
                        SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
                        durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        this.tagTv.setText(durationFormat.format(new Date(duration * 1000)));
                    }
                    MusicInfo musicInfo = itemData.getMusicInfo();
                    String cover = musicInfo != null ? musicInfo.getCover() : null;
                    if (cover != null) {
                        // The audio icon shows as placeholder while the cover loads; without a
                        // cover the icon set earlier remains.
                        Glide.with(this.itemView.getContext()).load(cover).placeholder(R.drawable.ic_round_audiotrack_24).into(this.iconIv);
                    }
                }
            }
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
        // Rebound on each bind because the popup outlives one entry; without this, menu choices
        // would act on the item from an earlier bind.
        getPopup().setOnMenuItemClickListener(new MenuItemClickHandler(1, item, this));
        // Set on every bind, replacing any earlier listener on the icon.
        this.moreIv.setOnClickListener(new ActionClickListener(this, 2));
    }

    /**
     * Public bridge to the private menu handler, passing the item, holder and menu item in the
     * same order.
     */
    public static boolean onPopupMenuItemClick(NorvoZa norvoZa, AudioHistoryViewHolder holder, MenuItem menuItem) {
        return handlePopupMenuItemClick(norvoZa, holder, menuItem);
    }

    /**
     * Public bridge to showPopupMenu for the more icon's click.
     */
    public static void onMoreClick(AudioHistoryViewHolder holder, View view) {
        showPopupMenu(holder, view);
    }

    /**
     * Forces the lazy delegate, so the first call inflates the menu.
     */
    private final PopupMenu getPopup() {
        return (PopupMenu)popupDelegate.getValue();
    }

    public final TextView getContentTv() {
        return this.contentTv;
    }

    public final ImageView getHeaderIv() {
        return this.headerIv;
    }

    public final TextView getTagTv() {
        return this.tagTv;
    }

    public final TextView getTitleTv() {
        return this.titleTv;
    }

    @Override
    public void onRecyclerViewIdle() {
        // Resumes all paused requests of the Glide request manager for this context, not just this
        // row's, once scrolling stops.
        Glide.with(this.itemView.getContext()).resumeRequests();
    }

    public void onRecyclerViewIdleForVideo() {
    }

    @Override
    public void onRecyclerViewScroll() {
        // Pauses loads while the list scrolls; requests of every row sharing this context's
        // manager wait until onRecyclerViewIdle.
        Glide.with(this.itemView.getContext()).pauseRequests();
    }

    public void onViewDetachedFromWindow() {
    }

    public void recycle() {
    }

    /**
     * Null is rejected; these setters let callers swap the views that setData fills.
     */
    public final void setContentTv(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.contentTv = textView;
    }

    public final void setHeaderIv(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.headerIv = imageView;
    }

    public final void setTagTv(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tagTv = textView;
    }

    public final void setTitleTv(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.titleTv = textView;
    }
}
