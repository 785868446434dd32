/*
 * Binds clipboard history entries to swipeable RecyclerView rows shown inside an input method.
 * Each ClipboardContentModel holds a JSON array of clip items as its content. onBindViewHolder
 * parses that array through the private helpers to get the row's text, file name, per-type counts
 * and preview item. getItemViewType passes the model's numeric type to onCreateViewHolder, which
 * sets each holder's visible views for that type once. Previews come from loadVideoOrImage, which
 * loads a Base64 thumbnail or a file URI with Glide and falls back to static icons; a tag on the
 * image view stops late results from reaching a rebound holder.
 */
package com.miui.inputmethod;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.floating.FloatingWindowHelper;
import app.sync.AtomicHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Executors;
import com.miui.phrase.R;
import com.miui.view.MoreIconImage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import miuix.animation.Folme;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputMethodClipboardAdapter extends RecyclerView.Adapter<InputMethodClipboardAdapter.ViewHolder> {
    private static final String TAG = "InputClipboardAdapter";
    /**
     * Used for inflation, colors, dimensions, strings and drawables.
     */
    private final Context mContext;
    /**
     * Stays null until setOnItemClickListener is called. It is copied into each holder when
     * onCreateViewHolder runs, so holders created earlier keep whatever value they were given.
     */
    private OnItemClickListener mItemClickListener = null;
    /**
     * Only its application context is used, as the Glide request manager for previews.
     */
    private final InputMethodService mInputMethodService;
    /**
     * Starts empty. setClipboardList replaces it with the caller's list itself, and adapter
     * positions index straight into it.
     */
    private List<ClipboardContentModel> mClipboardList = new ArrayList();
    /**
     * Tracks the swipe state of rows. onBindViewHolder keys each row by its position as a string,
     * and every list change closes all rows through closeAll.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

    /**
     * Holds one row's views, looked up once when the holder is created. Clicks and long clicks on
     * the row are forwarded to the listener with the holder's current binding position.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ConstraintLayout acrossDevicesTipLayout;
        ImageView acrossDevicesIconType;
        TextView acrossDevicesTipText;
        LinearLayout mClipboardItemLayout;
        CardView imgItemBg;
        TextView imageEndShow;
        MoreIconImage imgItem;
        ConstraintLayout itemLayout;
        OnItemClickListener mItemClickListener;
        ImageView deleteButton;
        SwipeRevealLayout swipeRevealLayout;
        TextView textItemBottom;
        TextView textItemTop;
        ImageView typeIcon;
        RelativeLayout typeLayout;
        ImageView videoIconType;

        /**
         * Every findViewById here assumes clipboard_item_layout contains that id.
         * itemClickListener may be null; clicks then do nothing and long clicks report not
         * handled.
         */
        public ViewHolder(View view, OnItemClickListener itemClickListener) {
            super(view);
            this.swipeRevealLayout = view.findViewById(R.id.root_swipe_layout);
            this.textItemTop = (TextView) view.findViewById(R.id.clipboard_text_item_top);
            this.textItemBottom = (TextView) view.findViewById(R.id.clipboard_text_item_bottom);
            this.imgItemBg = (CardView) view.findViewById(R.id.clipboard_img_bg);
            this.imgItem = (MoreIconImage) view.findViewById(R.id.clipboard_img_item);
            this.typeIcon = (ImageView) view.findViewById(R.id.type_icon);
            this.typeLayout = (RelativeLayout) view.findViewById(R.id.clipboard_type_layout);
            this.itemLayout = (ConstraintLayout) view.findViewById(R.id.clipboard_item_layout);
            this.deleteButton = (ImageView) view.findViewById(R.id.delete_button);
            this.imageEndShow = (TextView) view.findViewById(R.id.image_end_show);
            this.videoIconType = (ImageView) view.findViewById(R.id.clipboard_video_icon_type);
            this.acrossDevicesIconType = (ImageView) view.findViewById(R.id.clipboard_across_devices_tip_image);
            this.acrossDevicesTipText = (TextView) view.findViewById(R.id.clipboard_across_devices_tip_text);
            this.acrossDevicesTipLayout = (ConstraintLayout) view.findViewById(R.id.clipboard_across_devices_tip);
            this.mItemClickListener = itemClickListener;
            // These three views share one onClick, so the listener must tell them apart by the
            // view it receives. Only itemLayout also takes long clicks.
            this.typeLayout.setOnClickListener(this);
            this.itemLayout.setOnClickListener(this);
            this.itemLayout.setOnLongClickListener(this);
            this.deleteButton.setOnClickListener(this);
            // Adds Folme press feedback to the delete button, which tracks that button's own
            // touches.
            Folme.useAt(this.deleteButton).touch().handleTouchOf(this.deleteButton);
            // The row background switches to the plain shape while the row slides or is open. It
            // returns to the selector once the row has slid back closed.
            this.swipeRevealLayout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener() {
                @Override
                public void onClosed(SwipeRevealLayout swipeRevealLayout) {
                    ViewHolder.this.itemLayout.setBackgroundResource(R.drawable.input_method_clipboard_item_selector);
                }

                @Override
                public void onOpened(SwipeRevealLayout swipeRevealLayout) {
                    Log.i(InputMethodClipboardAdapter.TAG, "swipeRevealLayout onOpened");
                    ViewHolder.this.itemLayout.setBackgroundResource(R.drawable.input_method_clipboard_item_shape_normal);
                }

                @Override
                public void onSlide(SwipeRevealLayout swipeRevealLayout, float slideOffset) {
                    Log.i(InputMethodClipboardAdapter.TAG, "swipeRevealLayout onSlide");
                    ViewHolder.this.itemLayout.setBackgroundResource(R.drawable.input_method_clipboard_item_shape_normal);
                }

                @Override
                public void viewSlideRelease(SwipeRevealLayout swipeRevealLayout, boolean isOpen) {
                    // A release that ends closed restores the selector background at once, without
                    // waiting for onClosed.
                    if (!isOpen) {
                        ViewHolder.this.itemLayout.setBackgroundResource(R.drawable.input_method_clipboard_item_selector);
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            // No listener means the click is dropped quietly.
            if (this.mItemClickListener == null) {
                return;
            }
            // getBindingAdapterPosition gives RecyclerView.NO_POSITION (-1) when the holder is not
            // bound, so the listener may receive -1 and has to check for it before indexing the
            // list.
            this.mItemClickListener.onItemClick(view, getBindingAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves the long press unconsumed, which is what happens when no
            // listener is set.
            return this.mItemClickListener != null && this.mItemClickListener.onItemLongClick(view, getBindingAdapterPosition());
        }
    }

    /**
     * Both arguments are kept for the adapter's lifetime. The swipe helper is configured once
     * here, before any row is bound.
     */
    public InputMethodClipboardAdapter(Context context, InputMethodService inputMethodService) {
        this.mContext = context;
        this.mInputMethodService = inputMethodService;
        this.viewBinderHelper.setOpenOnlyOne(true);
    }

    /**
     * Static bridge called from the anonymous load callbacks. Here isMore comes before the model,
     * while loadFiledImage takes it last. A callback of a load that the holder's rebind replaced
     * changes nothing.
     */
    public static void loadFiledImageFor(InputMethodClipboardAdapter inputMethodClipboardAdapter, ViewHolder viewHolder, boolean isMore, ClipDataItemModel clipDataItemModel) {
        if (viewHolder.imgItem.getTag() != clipDataItemModel) {
            return;
        }
        inputMethodClipboardAdapter.loadFiledImage(viewHolder, clipDataItemModel, isMore);
    }

    private Drawable getDrawable(ClipDataItemModel clipDataItemModel, Context context) {
        if (clipDataItemModel == null) {
            return null;
        }
        String uriItemFileName = clipDataItemModel.getUriItemFileName();
        String uriItemType = clipDataItemModel.getUriItemType();
        return (FloatingWindowHelper.mimeTypeMatches(uriItemType, "application/*") || FloatingWindowHelper.mimeTypeMatches(uriItemType, "text/*")) ? (uriItemType.endsWith("excel") || uriItemType.endsWith("vnd.openxmlformats-officedocument.spreadsheetml.sheet")) ? AppCompatResources.getDrawable(context, R.drawable.image_icon_excel) : uriItemType.endsWith("zip") ? AppCompatResources.getDrawable(context, R.drawable.image_icon_archive) : (uriItemType.endsWith("msword") || uriItemType.endsWith("docx") || uriItemType.endsWith("doc") || uriItemType.endsWith("vnd.openxmlformats-officedocument.wordprocessingml.document")) ? AppCompatResources.getDrawable(context, R.drawable.image_icon_word) : uriItemType.endsWith("pdf") ? AppCompatResources.getDrawable(context, R.drawable.image_icon_pdf) : (uriItemType.endsWith("pptx") || uriItemType.endsWith("vnd.openxmlformats-officedocument.presentationml.presentation") || uriItemType.endsWith("application/vnd.ms-powerpoint")) ? AppCompatResources.getDrawable(context, R.drawable.image_icon_ppt) : uriItemFileName.endsWith("txt") ? AppCompatResources.getDrawable(context, R.drawable.image_icon_txt) : uriItemFileName.endsWith("apk") ? AppCompatResources.getDrawable(context, R.drawable.image_icon_apk) : AppCompatResources.getDrawable(context, R.drawable.image_icon_unknown_file) : FloatingWindowHelper.mimeTypeMatches(uriItemType, "audio/*") ? AppCompatResources.getDrawable(context, R.drawable.image_icon_audio) : FloatingWindowHelper.mimeTypeMatches(uriItemType, "image/*") ? AppCompatResources.getDrawable(context, R.drawable.image_icon_default) : FloatingWindowHelper.mimeTypeMatches(uriItemType, "video/*") ? AppCompatResources.getDrawable(context, R.drawable.image_video_icon) : null;
    }

    /**
     * Picks the item whose preview should be shown. Across-device entries want the first item with
     * a non-empty thumbnail, and local entries want the first item with a non-empty readable URI.
     */
    private ClipDataItemModel getImageItemMode(ClipboardContentModel clipboardContentModel) {
        ClipDataItemModel clipDataItemModel = null;
        try {
            JSONArray jSONArray = new JSONArray(clipboardContentModel.getContent());
            int i = 0;
            if (clipboardContentModel.isAcrossDevices()) {
                while (i < jSONArray.length()) {
                    clipDataItemModel = ClipDataItemModel.fromJSONObject(new JSONObject(jSONArray.get(i).toString()));
                    if (!TextUtils.isEmpty(clipDataItemModel.getThumbImage())) {
                        return clipDataItemModel;
                    }
                    i++;
                }
            } else {
                while (i < jSONArray.length()) {
                    clipDataItemModel = ClipDataItemModel.fromJSONObject(new JSONObject(jSONArray.get(i).toString()));
                    if (!TextUtils.isEmpty(clipDataItemModel.getCanReadFileUri())) {
                        return clipDataItemModel;
                    }
                    i++;
                }
            }
            // When nothing matched, the last parsed item is returned rather than null. For three
            // local items with no readable URI, the third item comes back. null comes only from an
            // empty array or a parse exception.
            return clipDataItemModel;
        } catch (Exception e) {
            Log.e(TAG, "get image item: Exception", e);
            return null;
        }
    }

    /**
     * Returns the first non-blank file name, trimmed; "" when no item has one; null when the
     * content is not valid JSON.
     */
    private String getItemFileName(ClipboardContentModel clipboardContentModel) {
        try {
            JSONArray jSONArray = new JSONArray(clipboardContentModel.getContent());
            for (int i = 0; i < jSONArray.length(); i++) {
                ClipDataItemModel clipItem = ClipDataItemModel.fromJSONObject(new JSONObject(jSONArray.get(i).toString()));
                if (!TextUtils.isEmpty(clipItem.getUriItemFileName().trim())) {
                    return clipItem.getUriItemFileName().trim();
                }
            }
            return "";
        } catch (JSONException e) {
            Log.e(TAG, "get item text: Exception", e);
            return null;
        }
    }

    /**
     * A null result is treated by onBindViewHolder the same as an empty array: the row is not
     * bound.
     */
    private JSONArray getItemJSONArray(ClipboardContentModel clipboardContentModel) {
        try {
            return new JSONArray(clipboardContentModel.getContent());
        } catch (JSONException e) {
            Log.e(TAG, "getItemJSONArray: JSONException", e);
            return null;
        }
    }

    private int getSumFile(String mimeType, JSONArray jSONArray) {
        if (jSONArray == null) {
            return 0;
        }
        int count = 0;
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                ClipDataItemModel item = ClipDataItemModel.fromJSONObject(new JSONObject(jSONArray.get(i).toString()));
                if (FloatingWindowHelper.mimeTypeMatches(item.getUriItemType(), mimeType)) {
                    count++;
                }
            }
            return count;
        } catch (JSONException e) {
            Log.e(TAG, "get item text: Exception", e);
            return count;
        }
    }

    /**
     * Joins the trimmed text of every item with no separator, turning inner newlines into spaces.
     * Items "a\nb" and " c " give "a bc". Returns null if the content is not valid JSON.
     */
    private String getTextItemMode(ClipboardContentModel clipboardContentModel) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONArray jSONArray = new JSONArray(clipboardContentModel.getContent());
            for (int i = 0; i < jSONArray.length(); i++) {
                String text = ClipDataItemModel.fromJSONObject(new JSONObject(jSONArray.get(i).toString())).getTextItemData().trim();
                if (!TextUtils.isEmpty(text)) {
                    sb.append(text.replace("\n", " "));
                }
            }
            return sb.toString();
        } catch (JSONException e) {
            Log.e(TAG, "get item text: Exception", e);
            return null;
        }
    }

    /**
     * Fallback preview used when there is no thumbnail or a Glide load fails or is cleared. Video
     * items get the video icon, and image items get the default image icon. Any other type leaves
     * the image view as it is.
     */
    private void loadFiledImage(ViewHolder viewHolder, ClipDataItemModel clipDataItemModel, boolean isMore) {
        if (FloatingWindowHelper.mimeTypeMatches(clipDataItemModel.getUriItemType(), "video/*")) {
            viewHolder.imgItem.setImageResource(R.drawable.image_video_icon);
            viewHolder.imgItemBg.setCardBackgroundColor(this.mContext.getColor(R.color.miuix_color_transparent));
        } else if (FloatingWindowHelper.mimeTypeMatches(clipDataItemModel.getUriItemType(), "image/*")) {
            // For several images the single icon goes through MoreIconImage's drawable list with
            // showMore set, keeping the stacked look that a loaded preview would have had.
            if (isMore) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(AppCompatResources.getDrawable(this.mContext, R.drawable.image_icon_default));
                MoreIconImage moreIconImage = viewHolder.imgItem;
                moreIconImage.drawables = arrayList;
                moreIconImage.showMore = true;
                moreIconImage.requestLayout();
            } else {
                viewHolder.imgItem.setImageResource(R.drawable.image_icon_default);
            }
            viewHolder.imgItemBg.setCardBackgroundColor(this.mContext.getColor(R.color.miuix_color_transparent));
        }
    }

    /**
     * Starts an asynchronous preview load for one item into the holder's image view. Across-device
     * items load their Base64 thumbnail; local items load the readable URI or the plain file URI.
     * Every outcome is routed back through the tag check.
     */
    private void loadVideoOrImage(final ViewHolder viewHolder, final ClipDataItemModel clipDataItemModel, boolean acrossDevices, final boolean isMore) {
        // Glide calls back through this executor, so the view updates in the targets run on the
        // main thread.
        Executor callbackExecutor = Executors.MAIN_THREAD_EXECUTOR;
        // The image view is tagged with the item it now shows, so a load still pending from an
        // earlier bind of this recycled holder does not overwrite it.
        viewHolder.imgItem.setTag(clipDataItemModel);
        if (acrossDevices) {
            // With no thumbnail to decode, the fallback icon is shown at once and Glide is not
            // involved.
            if (TextUtils.isEmpty(clipDataItemModel.getThumbImage())) {
                loadFiledImage(viewHolder, clipDataItemModel, isMore);
                return;
            }
            viewHolder.imgItemBg.setCardBackgroundColor(this.mContext.getColor(R.color.input_method_outline_color));
            // The thumbnail string is decoded as standard Base64, and the raw bytes go straight to
            // Glide's load(byte[]).
            byte[] thumbnail = Base64.decode(clipDataItemModel.getThumbImage(), Base64.DEFAULT);
            // The request is bound to the application context, not to the row's view, so it can
            // outlive a rebind. The tag set above is what drops its stale results.
            RequestManager requestManager = Glide.with(this.mInputMethodService.getApplicationContext());
            RequestBuilder request = new RequestBuilder(requestManager.glide, requestManager, Drawable.class, requestManager.context).load(thumbnail);
            // Options are only added when the builder has none of that kind yet, so disk caching
            // is switched off for these in-memory bytes without overriding a strategy already
            // present.
            if (!BaseRequestOptions.isSet(request.fields, BaseRequestOptions.DISK_CACHE_STRATEGY)) {
                request = request.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE));
            }
            if (!BaseRequestOptions.isSet(request.fields, BaseRequestOptions.SKIP_MEMORY_CACHE)) {
                // RequestOptions.skipMemoryCacheTrueOptions is created on first use and kept in a static.
                // Every later across-device request reuses it instead of building it again.
                if (RequestOptions.skipMemoryCacheTrueOptions == null) {
                    RequestOptions memoryOptions = (RequestOptions) new RequestOptions().skipMemoryCache(true);
                    if (memoryOptions.isLocked && !memoryOptions.isAutoCloneEnabled) {
                        throw new IllegalStateException("You cannot auto lock an already locked options object, try clone() first");
                    }
                    memoryOptions.isAutoCloneEnabled = true;
                    memoryOptions.isLocked = true;
                    RequestOptions.skipMemoryCacheTrueOptions = memoryOptions;
                }
                request = request.apply(RequestOptions.skipMemoryCacheTrueOptions);
            }
            // skipMemoryCache(false) runs after the options applied above. The later setter wins,
            // so the request that reaches into() keeps memory caching on and shows the loading
            // drawable until a result arrives.
            BaseRequestOptions placeholderRequest = request.placeholder(AppCompatResources.getDrawable(this.mContext, R.drawable.input_method_clipboard_list_item_loading)).skipMemoryCache(false);
            ((RequestBuilder) placeholderRequest.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE).override(this.mContext.getResources().getDimensionPixelSize(R.dimen.input_method_clipboard_list_view_item_img_width_height), this.mContext.getResources().getDimensionPixelSize(R.dimen.input_method_clipboard_list_view_item_img_width_height))).into(new CustomTarget() {
                @Override
                public void onLoadCleared(Drawable drawable) {
                    InputMethodClipboardAdapter.loadFiledImageFor(InputMethodClipboardAdapter.this, viewHolder, isMore, clipDataItemModel);
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    InputMethodClipboardAdapter.loadFiledImageFor(InputMethodClipboardAdapter.this, viewHolder, isMore, clipDataItemModel);
                }

                public void onResourceReady(Drawable drawable, Transition transition) {
                    // A result for an item the holder no longer shows is dropped, since the holder
                    // has been rebound in the meantime.
                    if (viewHolder.imgItem.getTag() != clipDataItemModel) {
                        return;
                    }
                    // The loaded drawable becomes a one-element list, and showMore follows isMore,
                    // so the stack marker appears only when the caller counted several files of
                    // this type.
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(drawable);
                    MoreIconImage moreIconImage = viewHolder.imgItem;
                    moreIconImage.drawables = arrayList;
                    moreIconImage.showMore = isMore;
                    moreIconImage.requestLayout();
                }

                @Override
                public void onResourceReady(Object obj, Transition transition) {
                    onResourceReady((Drawable) obj, transition);
                }
            }, null, callbackExecutor);
            return;
        }
        // Local branch: there is no thumbnail path, so the outlined background is set before the
        // load starts.
        viewHolder.imgItemBg.setCardBackgroundColor(this.mContext.getColor(R.color.input_method_outline_color));
        // The readable URI is preferred, and the plain file URI is used only when it is empty.
        String fileUri = TextUtils.isEmpty(clipDataItemModel.getCanReadFileUri()) ? clipDataItemModel.getFileUri() : clipDataItemModel.getCanReadFileUri();
        RequestManager requestManager = Glide.with(this.mInputMethodService.getApplicationContext());
        // TARGET_FRAME 0 makes video sources decode the frame at time 0, and CenterCrop fills the
        // square preview.
        BaseRequestOptions frameOptions = new RequestOptions().set(VideoDecoder.TARGET_FRAME, 0L);
        BaseRequestOptions requestOptions = frameOptions.transform(new CenterCrop());
        // Both blocks lock the same monitor. Java monitors are reentrant, so the inner block
        // simply re-enters. A clone of requestOptions is locked and stored in requestManager.requestOptions,
        // which leaves requestOptions itself unlocked. This runs again on every local bind.
        synchronized (requestManager) {
            synchronized (requestManager) {
                RequestOptions lockedOptions = (RequestOptions) requestOptions.clone();
                if (lockedOptions.isLocked && !lockedOptions.isAutoCloneEnabled) {
                    throw new IllegalStateException("You cannot auto lock an already locked options object, try clone() first");
                }
                lockedOptions.isAutoCloneEnabled = true;
                lockedOptions.isLocked = true;
                requestManager.requestOptions = lockedOptions;
            }
        }
        // This builder is created after the locked options were stored on the manager, so it
        // starts from the frame and crop settings.
        BaseRequestOptions request = new RequestBuilder(requestManager.glide, requestManager, Drawable.class, requestManager.context).load(fileUri).placeholder(AppCompatResources.getDrawable(this.mContext, R.drawable.input_method_clipboard_list_item_loading)).skipMemoryCache(false);
        ((RequestBuilder) request.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE).override(this.mContext.getResources().getDimensionPixelSize(R.dimen.input_method_clipboard_list_view_item_img_width_height), this.mContext.getResources().getDimensionPixelSize(R.dimen.input_method_clipboard_list_view_item_img_width_height))).into(new CustomTarget() {
            @Override
            public void onLoadCleared(Drawable drawable) {
                InputMethodClipboardAdapter.loadFiledImageFor(InputMethodClipboardAdapter.this, viewHolder, isMore, clipDataItemModel);
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                InputMethodClipboardAdapter.loadFiledImageFor(InputMethodClipboardAdapter.this, viewHolder, isMore, clipDataItemModel);
            }

            public void onResourceReady(Drawable drawable, Transition transition) {
                if (viewHolder.imgItem.getTag() != clipDataItemModel) {
                    return;
                }
                ArrayList arrayList = new ArrayList();
                arrayList.add(drawable);
                MoreIconImage moreIconImage = viewHolder.imgItem;
                moreIconImage.drawables = arrayList;
                moreIconImage.showMore = isMore;
                moreIconImage.requestLayout();
            }

            @Override
            public void onResourceReady(Object obj, Transition transition) {
                onResourceReady((Drawable) obj, transition);
            }
        }, null, callbackExecutor);
    }

    /**
     * Shows up to three file-type icons for a mixed-file entry. Items with no matching icon are
     * skipped. For pdf, zip, an unmatched font and word, the icons collected are pdf, zip and
     * word, and the loop stops.
     */
    private void setMoreFileImage(MoreIconImage moreIconImage, JSONArray jSONArray, Context context) {
        if (jSONArray == null || jSONArray.length() == 0) {
            return;
        }
        try {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                Drawable drawable = getDrawable(ClipDataItemModel.fromJSONObject(new JSONObject(jSONArray.get(i).toString())), context);
                if (drawable != null) {
                    arrayList.add(drawable);
                }
                // Stops once three icons have been collected.
                if (arrayList.size() > 2) {
                    break;
                }
            }
            // At least two icons are needed. With zero or one, the view keeps whatever an earlier
            // bind left on it. Any parse failure is only printed.
            if (arrayList.size() > 1) {
                moreIconImage.drawables = arrayList;
                moreIconImage.showMore = false;
                moreIconImage.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the current list in place; the list object is the caller's one when set through
     * setClipboardList.
     */
    public void clearClipboardListItem() {
        this.mClipboardList.clear();
        // Swipe states are keyed by position, so every list change closes open rows before the
        // views are refreshed.
        closeAll();
        notifyDataSetChanged();
    }

    public void closeAll() {
        this.viewBinderHelper.closeAllLayout();
    }

    /**
     * Returns the live list, not a copy. Callers that change it must also notify the adapter.
     */
    public List<ClipboardContentModel> getAdapterList() {
        return this.mClipboardList;
    }

    @Override
    public int getItemCount() {
        return this.mClipboardList.size();
    }

    /**
     * The model's numeric type doubles as the view type. RecyclerView only reuses a holder for the
     * same view type, so the visibility set in onCreateViewHolder holds for every later bind of
     * that holder.
     */
    @Override
    public int getItemViewType(int position) {
        return this.mClipboardList.get(position).getType();
    }

    /**
     * Rows after the removed one shift up while their swipe keys stay the old position strings
     * until rebound. Closing all first keeps an open state from showing on a different row.
     */
    public void removeClipboardListItem(int position) {
        this.mClipboardList.remove(position);
        closeAll();
        notifyItemRemoved(position);
    }

    /**
     * Stores the reference itself, so later changes the caller makes to the list reach the adapter
     * without a notify call.
     */
    public void setClipboardList(List<ClipboardContentModel> list) {
        this.mClipboardList = list;
        closeAll();
        notifyDataSetChanged();
    }

    /**
     * Only holders created after this call receive the new listener, because each holder copies
     * the value in its constructor.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ClipboardContentModel clipboardContentModel = this.mClipboardList.get(position);
        JSONArray itemJSONArray = getItemJSONArray(clipboardContentModel);
        // An unparsable or empty array returns without touching the holder, so it keeps whatever
        // an earlier bind showed.
        if (itemJSONArray == null || itemJSONArray.length() == 0) {
            return;
        }
        try {
            // The parsed object is discarded. This only checks that the first element is a JSON
            // object; if not, the JSONException jumps to the catch and the row is left unbound.
            new JSONObject(itemJSONArray.get(0).toString());
            // Registers this row's swipe layout under its position string, which is why list
            // changes close all rows.
            this.viewBinderHelper.bind(viewHolder.swipeRevealLayout, String.valueOf(position));
            String textItemMode = getTextItemMode(clipboardContentModel);
            String itemFileName = getItemFileName(clipboardContentModel);
            int type = clipboardContentModel.getType();
            // Local entries hide the device tip and give the top text vertical padding;
            // across-device entries show the tip and drop the top and bottom padding to zero.
            if (!clipboardContentModel.isAcrossDevices()) {
                viewHolder.textItemTop.setPadding(this.mContext.getResources().getDimensionPixelOffset(R.dimen.input_method_clipboard_text_margin_horizontal), this.mContext.getResources().getDimensionPixelOffset(R.dimen.input_method_clipboard_text_margin_vertical), this.mContext.getResources().getDimensionPixelOffset(R.dimen.input_method_clipboard_padding), this.mContext.getResources().getDimensionPixelOffset(R.dimen.input_method_clipboard_text_margin_vertical));
                viewHolder.acrossDevicesTipLayout.setVisibility(View.GONE);
            } else {
                viewHolder.acrossDevicesTipLayout.setVisibility(View.VISIBLE);
                // Only "pc", "phone" and "pad" set the tip. Any other device type leaves the tip's
                // icon and text as the last bind set them.
                if ("pc".equals(clipboardContentModel.getDeviceType())) {
                    viewHolder.acrossDevicesTipText.setText(this.mContext.getString(R.string.input_method_clipboard_across_tip_pc));
                    viewHolder.acrossDevicesIconType.setImageResource(R.drawable.across_devices_pc);
                } else if ("phone".equals(clipboardContentModel.getDeviceType())) {
                    viewHolder.acrossDevicesIconType.setImageResource(R.drawable.across_devices_phone);
                    viewHolder.acrossDevicesTipText.setText(this.mContext.getString(R.string.input_method_clipboard_across_tip_phone));
                } else if ("pad".equals(clipboardContentModel.getDeviceType())) {
                    viewHolder.acrossDevicesIconType.setImageResource(R.drawable.across_devices_pad);
                    viewHolder.acrossDevicesTipText.setText(this.mContext.getString(R.string.input_method_clipboard_across_tip_pad));
                }
                viewHolder.textItemTop.setPadding(this.mContext.getResources().getDimensionPixelOffset(R.dimen.input_method_clipboard_text_margin_horizontal), 0, this.mContext.getResources().getDimensionPixelOffset(R.dimen.input_method_clipboard_padding), 0);
            }
            // Hidden by default; only types 2 and 3 show it again at the end of this method.
            viewHolder.typeLayout.setVisibility(View.GONE);
            // Types 2 and 3 fall through past this block to the text-with-icon code below. Type 3
            // runs the first of those two endings, and type 2 runs the second.
            if (type != 2) {
                if (type != 3) {
                    if (type == 10) {
                        viewHolder.typeLayout.setVisibility(View.GONE);
                        viewHolder.textItemTop.setText(textItemMode);
                        return;
                    }
                    if (type == 20) {
                        // Audio entries use a fixed icon. With several items the label shows the
                        // total item count, for example "3 files" style plurals for three items;
                        // one item shows its file name.
                        viewHolder.imgItem.setImageResource(R.drawable.image_icon_audio);
                        viewHolder.imgItemBg.setCardBackgroundColor(this.mContext.getColor(R.color.miuix_color_transparent));
                        if (itemJSONArray.length() > 1) {
                            viewHolder.imageEndShow.setText(this.mContext.getResources().getQuantityString(R.plurals.input_method_phrase_more_file, itemJSONArray.length(), Integer.valueOf(itemJSONArray.length())));
                            return;
                        } else {
                            viewHolder.imageEndShow.setText(itemFileName);
                            return;
                        }
                    }
                    switch (type) {
                        case 11:
                            // Only image items are counted, and that count both marks the preview
                            // as stacked and fills the label. With four items of which three are
                            // images, isMore is true and the label uses 3.
                            int imageSumFile = getSumFile("image/*", itemJSONArray);
                            loadVideoOrImage(viewHolder, getImageItemMode(clipboardContentModel), clipboardContentModel.isAcrossDevices(), imageSumFile > 1);
                            if (imageSumFile > 1) {
                                viewHolder.imageEndShow.setText(this.mContext.getResources().getQuantityString(R.plurals.input_method_phrase_more_image, imageSumFile, Integer.valueOf(imageSumFile)));
                                return;
                            } else {
                                viewHolder.imageEndShow.setText(itemFileName);
                                return;
                            }
                        case 12:
                            // Text above an image. The text is set only when non-empty, and the
                            // preview is never stacked.
                            ClipDataItemModel imageItemMode = getImageItemMode(clipboardContentModel);
                            if (!TextUtils.isEmpty(textItemMode)) {
                                viewHolder.textItemTop.setText(textItemMode);
                            }
                            if (imageItemMode != null) {
                                loadVideoOrImage(viewHolder, imageItemMode, clipboardContentModel.isAcrossDevices(), false);
                                return;
                            }
                            return;
                        case 13:
                            // Same as type 12, but the text goes into the lower text view.
                            ClipDataItemModel imageItemMode2 = getImageItemMode(clipboardContentModel);
                            if (!TextUtils.isEmpty(textItemMode)) {
                                viewHolder.textItemBottom.setText(textItemMode);
                            }
                            if (imageItemMode2 != null) {
                                loadVideoOrImage(viewHolder, imageItemMode2, clipboardContentModel.isAcrossDevices(), false);
                                return;
                            }
                            return;
                        case 14:
                            // Types 14 to 19, 22 and 23 show a fixed icon and, for several items,
                            // a label counting all items in the array, not only those of the
                            // matching type.
                            viewHolder.imgItem.setImageResource(R.drawable.image_icon_unknown_file);
                            viewHolder.imgItemBg.setCardBackgroundColor(this.mContext.getColor(R.color.miuix_color_transparent));
                            if (itemJSONArray.length() > 1) {
                                viewHolder.imageEndShow.setText(this.mContext.getResources().getQuantityString(R.plurals.input_method_phrase_more_file, itemJSONArray.length(), Integer.valueOf(itemJSONArray.length())));
                                return;
                            } else {
                                viewHolder.imageEndShow.setText(itemFileName);
                                return;
                            }
                        case 15:
                            viewHolder.imgItem.setImageResource(R.drawable.image_icon_excel);
                            viewHolder.imgItemBg.setCardBackgroundColor(this.mContext.getColor(R.color.miuix_color_transparent));
                            if (itemJSONArray.length() > 1) {
                                viewHolder.imageEndShow.setText(this.mContext.getResources().getQuantityString(R.plurals.input_method_phrase_more_file, itemJSONArray.length(), Integer.valueOf(itemJSONArray.length())));
                                return;
                            } else {
                                viewHolder.imageEndShow.setText(itemFileName);
                                return;
                            }
                        case 16:
                            viewHolder.imgItem.setImageResource(R.drawable.image_icon_archive);
                            viewHolder.imgItemBg.setCardBackgroundColor(this.mContext.getColor(R.color.miuix_color_transparent));
                            if (itemJSONArray.length() > 1) {
                                viewHolder.imageEndShow.setText(this.mContext.getResources().getQuantityString(R.plurals.input_method_phrase_more_file, itemJSONArray.length(), Integer.valueOf(itemJSONArray.length())));
                                return;
                            } else {
                                viewHolder.imageEndShow.setText(itemFileName);
                                return;
                            }
                        case 17:
                            viewHolder.imgItem.setImageResource(R.drawable.image_icon_word);
                            viewHolder.imgItemBg.setCardBackgroundColor(this.mContext.getColor(R.color.miuix_color_transparent));
                            if (itemJSONArray.length() > 1) {
                                viewHolder.imageEndShow.setText(this.mContext.getResources().getQuantityString(R.plurals.input_method_phrase_more_file, itemJSONArray.length(), Integer.valueOf(itemJSONArray.length())));
                                return;
                            } else {
                                viewHolder.imageEndShow.setText(itemFileName);
                                return;
                            }
                        case 18:
                            viewHolder.imgItem.setImageResource(R.drawable.image_icon_pdf);
                            viewHolder.imgItemBg.setCardBackgroundColor(this.mContext.getColor(R.color.miuix_color_transparent));
                            if (itemJSONArray.length() > 1) {
                                viewHolder.imageEndShow.setText(this.mContext.getResources().getQuantityString(R.plurals.input_method_phrase_more_file, itemJSONArray.length(), Integer.valueOf(itemJSONArray.length())));
                                return;
                            } else {
                                viewHolder.imageEndShow.setText(itemFileName);
                                return;
                            }
                        case 19:
                            viewHolder.imgItem.setImageResource(R.drawable.image_icon_ppt);
                            viewHolder.imgItemBg.setCardBackgroundColor(this.mContext.getColor(R.color.miuix_color_transparent));
                            if (itemJSONArray.length() > 1) {
                                viewHolder.imageEndShow.setText(this.mContext.getResources().getQuantityString(R.plurals.input_method_phrase_more_file, itemJSONArray.length(), Integer.valueOf(itemJSONArray.length())));
                                return;
                            } else {
                                viewHolder.imageEndShow.setText(itemFileName);
                                return;
                            }
                        default:
                            switch (type) {
                                case 21:
                                    // The video marker is hidden for temporary entries and shown
                                    // otherwise.
                                    if (clipboardContentModel.isTemp()) {
                                        viewHolder.videoIconType.setVisibility(View.GONE);
                                    } else {
                                        viewHolder.videoIconType.setVisibility(View.VISIBLE);
                                    }
                                    // The preview is chosen from all items, while the stack flag
                                    // and the label use only the video count.
                                    int sumFile = getSumFile("video/*", itemJSONArray);
                                    ClipDataItemModel imageItemMode3 = getImageItemMode(clipboardContentModel);
                                    loadVideoOrImage(viewHolder, imageItemMode3, clipboardContentModel.isAcrossDevices(), sumFile > 1);
                                    if (sumFile > 1) {
                                        viewHolder.imageEndShow.setText(this.mContext.getResources().getQuantityString(R.plurals.input_method_phrase_more_video, sumFile, Integer.valueOf(sumFile)));
                                        return;
                                    } else {
                                        viewHolder.imageEndShow.setText(itemFileName);
                                        return;
                                    }
                                case 22:
                                    viewHolder.imgItem.setImageResource(R.drawable.image_icon_txt);
                                    viewHolder.imgItemBg.setCardBackgroundColor(this.mContext.getColor(R.color.miuix_color_transparent));
                                    if (itemJSONArray.length() > 1) {
                                        viewHolder.imageEndShow.setText(this.mContext.getResources().getQuantityString(R.plurals.input_method_phrase_more_file, itemJSONArray.length(), Integer.valueOf(itemJSONArray.length())));
                                        return;
                                    } else {
                                        viewHolder.imageEndShow.setText(itemFileName);
                                        return;
                                    }
                                case 23:
                                    viewHolder.imgItem.setImageResource(R.drawable.image_icon_apk);
                                    viewHolder.imgItemBg.setCardBackgroundColor(this.mContext.getColor(R.color.miuix_color_transparent));
                                    if (itemJSONArray.length() > 1) {
                                        viewHolder.imageEndShow.setText(this.mContext.getResources().getQuantityString(R.plurals.input_method_phrase_more_file, itemJSONArray.length(), Integer.valueOf(itemJSONArray.length())));
                                        return;
                                    } else {
                                        viewHolder.imageEndShow.setText(itemFileName);
                                        return;
                                    }
                                case 24:
                                    viewHolder.imgItemBg.setCardBackgroundColor(this.mContext.getColor(R.color.miuix_color_transparent));
                                    // The stacked icons come from setMoreFileImage, and the label
                                    // always uses the total item count, even for one item.
                                    setMoreFileImage(viewHolder.imgItem, itemJSONArray, this.mContext);
                                    viewHolder.imageEndShow.setText(this.mContext.getResources().getQuantityString(R.plurals.input_method_phrase_more_file, itemJSONArray.length(), Integer.valueOf(itemJSONArray.length())));
                                    return;
                                default:
                                    return;
                            }
                    }
                }
                // Type 3 ending: the top text gets the URL icon with its description.
                viewHolder.textItemTop.setText(textItemMode);
                viewHolder.typeLayout.setVisibility(View.VISIBLE);
                viewHolder.typeIcon.setImageResource(R.drawable.input_method_url_icon);
                viewHolder.typeIcon.setContentDescription(this.mContext.getString(R.string.open_the_url));
                TextView textView = viewHolder.textItemTop;
                int paddingLeft = textView.getPaddingLeft();
                int paddingTop = viewHolder.textItemTop.getPaddingTop();
                int dimensionPixelOffset = this.mContext.getResources().getDimensionPixelOffset(R.dimen.input_method_clipboard_padding);
                // Right padding becomes the base padding plus the reserved width so the text stays
                // clear of the icon; left, top and bottom keep what was set above.
                textView.setPadding(paddingLeft, paddingTop, this.mContext.getResources().getDimensionPixelOffset(R.dimen.input_method_clipboard_list_view_reserve_view_width) + dimensionPixelOffset, viewHolder.textItemTop.getPaddingBottom());
                return;
            }
            // Type 2 ending: its own icon and description, with the same padding rule as type 3.
            viewHolder.textItemTop.setText(textItemMode);
            viewHolder.typeLayout.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setImageResource(R.drawable.input_method_taobao_icon);
            viewHolder.typeIcon.setContentDescription(this.mContext.getString(R.string.open_the_taobao_password));
            TextView textView2 = viewHolder.textItemTop;
            int paddingLeft2 = textView2.getPaddingLeft();
            int paddingTop2 = viewHolder.textItemTop.getPaddingTop();
            int dimensionPixelOffset2 = this.mContext.getResources().getDimensionPixelOffset(R.dimen.input_method_clipboard_padding);
            textView2.setPadding(paddingLeft2, paddingTop2, this.mContext.getResources().getDimensionPixelOffset(R.dimen.input_method_clipboard_list_view_reserve_view_width) + dimensionPixelOffset2, viewHolder.textItemTop.getPaddingBottom());
        } catch (JSONException e) {
            // Reached by the first-element check or any parse error inside the bind. The row keeps
            // whatever it showed before.
            Log.e(TAG, "itemJson: JSONException", e);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.clipboard_item_layout, viewGroup, false);
        // The listener is captured now, so the value current at creation time is the one this
        // holder uses.
        ViewHolder viewHolder = new ViewHolder(view, this.mItemClickListener);
        viewHolder.typeLayout.setClickable(true);
        switch (viewType) {
            case 2:
                viewHolder.textItemTop.setVisibility(View.VISIBLE);
                viewHolder.typeLayout.setVisibility(View.VISIBLE);
                viewHolder.typeIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewHolder.textItemTop.setVisibility(View.VISIBLE);
                viewHolder.typeLayout.setVisibility(View.VISIBLE);
                // For type 3, the icon's visibility is fixed by what AtomicHelper.O returns when the holder
                // is created. Existing holders do not follow a later change in that result.
                viewHolder.typeIcon.setVisibility(AtomicHelper.O(this.mContext) ? View.VISIBLE : View.GONE);
                break;
            case 10: // 文本
                viewHolder.typeLayout.setVisibility(View.GONE);
                viewHolder.textItemTop.setVisibility(View.VISIBLE);
                break;
            case 11: // 图片
            case 20: // 音频
            case 14: // 未知文件
            case 15: // 表格
            case 16: // 压缩文件
            case 17: // 文档
            case 18: // PDF
            case 19: // PPT
            case 22: // 文本文件
            case 23: // Android应用程序
            case 24: // 多种文件
                viewHolder.imgItemBg.setVisibility(View.VISIBLE);
                viewHolder.imageEndShow.setVisibility(View.VISIBLE);
                viewHolder.typeLayout.setVisibility(View.GONE);
                break;
            case 12: // TXT image
                viewHolder.textItemTop.setVisibility(View.VISIBLE);
                viewHolder.imgItemBg.setVisibility(View.VISIBLE);
                viewHolder.typeLayout.setVisibility(View.GONE);
                break;
            case 13: // Image TXT
                viewHolder.textItemBottom.setVisibility(View.VISIBLE);
                viewHolder.imgItemBg.setVisibility(View.VISIBLE);
                viewHolder.typeLayout.setVisibility(View.GONE);
                break;
            case 21:
                viewHolder.imgItemBg.setVisibility(View.VISIBLE);
                viewHolder.imageEndShow.setVisibility(View.VISIBLE);
                viewHolder.videoIconType.setVisibility(View.VISIBLE);
                viewHolder.typeLayout.setVisibility(View.GONE);
                break;
            default:
                // Unknown types are logged, and the holder is still returned with the layout's own
                // default visibility.
                Log.e(TAG, "invalid clip type : " + viewType);
                break;
        }
        return viewHolder;
    }
}
