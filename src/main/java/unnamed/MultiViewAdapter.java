/*
 * RecyclerView adapter with three layouts chosen by mode. Mode 0 builds, per row, a fanned strip
 * of hourly wallpaper cards centred on the current hour. Mode 1 shows wallpaper thumbnails, and
 * mode 2 shows category or cover cards. The four generic fields change type with the mode, and
 * every method casts them to match, so the constructor decides which casts are valid. Modes 1 and
 * 2 start image loads when a holder is attached and clear them on detach, while mode 0 loads all
 * cards during bind and removes them on recycle.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import hd.uhd.wallpapers.best.quality.activities.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class MultiViewAdapter extends BaseRecyclerAdapter {

    /**
     * Every overridden method switches on this value; mode 2 is the default branch in getItemCount
     * and onCreateViewHolder.
     */
    public final int mode;
    /**
     * Holds the ArrayList of row items in modes 0 and 1, and the Context in mode 2.
     */
    public final Object items;
    /**
     * Holds MainActivity in modes 0 and 1, and the list of CategoryItem rows in mode 2.
     */
    public final Object source;
    public final SharedPreferences preferences;
    /**
     * Holds ItemLayoutFactory in mode 0, WallpaperCategory in mode 1 and LayoutInflater in mode 2.
     */
    public final Object binder;
    /**
     * Holds Category in mode 0, LayoutInflater in mode 1, and in mode 2 the String key that picks
     * both the layout and the cover source.
     */
    public final Object type;

    // display hours
    public MultiViewAdapter(MainActivity mainActivity, Category category) {
        this.mode = 0;
        this.items = new ArrayList();
        this.binder = new ItemLayoutFactory(27);
        MainActivity activity = mainActivity;
        this.source = mainActivity;
        this.type = category;
        // The preferences are read on every bind to decide whether the badge is shown.
        this.preferences = activity.getSharedPreferences(activity.getString(2131886382), 0);
    }


    // display gallery
    public MultiViewAdapter(MainActivity mainActivity, WallpaperCategory category) {
        this.mode = 1;
        this.items = new ArrayList();
        this.source = mainActivity;
        this.binder = category;
        this.preferences = mainActivity.getSharedPreferences(mainActivity.getString(2131886382), 0);
        // In this mode the inflater lives in type, not binder; binder holds the WallpaperCategory
        // used for load priority.
        this.type = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Builds mode 2 with an empty row list and the "categories" key.
     */
    public MultiViewAdapter(Context context, SharedPreferences sharedPreferences) {
        this.mode = 2;
        this.items = context;
        this.source = new ArrayList();
        this.preferences = sharedPreferences;
        this.binder = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type = "categories";
    }

    public MultiViewAdapter(Context context, ArrayList<CategoryItem> items, String typeKey, SharedPreferences preferences) {
        this.mode = 2;
        this.items = context;
        this.preferences = preferences;

        // Under AppUtils.isRestrictedMode with the "categories" key, only rows whose label is null
        // or empty are kept, in their original order. Otherwise the given list is used as is,
        // without copying.
        if (AppUtils.isRestrictedMode(preferences) && typeKey.equals("categories")) {
            this.source = new ArrayList();
            for (CategoryItem item : items) {
                if (item.getLabel() == null || item.getLabel().isEmpty() || item.getLabel().length() <= 0) {
                    ((List) this.source).add(item);
                }
            }
        } else {
            this.source = items;
        }

        this.binder = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type = typeKey;
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                return ((ArrayList) this.items).size();
            // Modes 1 and 2 count a null list as zero rows; mode 0 never null-checks items, and
            // its constructor always sets it.
            case 1: {
                ArrayList list = (ArrayList) this.items;
                return list != null ? list.size() : 0;
            }
            default: {
                List list = (List) this.source;
                return list != null ? list.size() : 0;
            }
        }
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.o holder, int position) {
        switch (this.mode) {
            case 0: {
                HourViewHolder hourHolder = (HourViewHolder) holder;
                MainActivity mainActivity = (MainActivity) this.source;
                ArrayList items = (ArrayList) this.items;

                // In restricted mode the badge is hidden; otherwise it is shown.
                if (AppUtils.isRestrictedMode(this.preferences)) {
                    hourHolder.badgeView.setVisibility(View.GONE);
                } else {
                    hourHolder.badgeView.setVisibility(View.VISIBLE);
                }
                int hours = hourHolder.c();
                final int date = ((AlldayWallpaperItem) items.get(hours)).getFolderId();
                ArrayList hourList = DateFormatter.parseHours(((AlldayWallpaperItem) items.get(hours)).getHourSpec());
                ((AlldayWallpaperItem) items.get(hours)).toString();
                hourList.toString();

                // currentHourIndex picks which entry of the hour list becomes the large centre
                // card. It must lie within 0..size-1, or indexing layoutParams below throws
                // ArrayIndexOutOfBoundsException.
                final int currentHour = DateFormatter.currentHourIndex(hourList);
                final ViewGroup container = hourHolder.cardContainer;
                final ItemLayoutFactory adapterRef = (ItemLayoutFactory) this.binder;


                adapterRef.getClass();
                final int size = hourList.size();

                MaterialCardView[] cardViews = new MaterialCardView[size];
                LinearLayout.LayoutParams[] layoutParams = new LinearLayout.LayoutParams[size];

                Display display;
                if (Build.VERSION.SDK_INT >= 30) {
                    display = mainActivity.getSystemService(DisplayManager.class).getDisplay(0);
                } else {
                    final WindowManager systemService4 = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
                    display = systemService4.getDefaultDisplay();
                }
                final DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                // Card size comes from screen width: on a display 1080 px wide, the centre card is
                // (int)(1080 / 3.4) = 317 px wide and 317 * 16 / 9 = 563 px tall.
                int width = (int) (metrics.widthPixels / 3.4);
                final int height = width * 16 / 9;
                // Elevation starts at 10, rises by one for each card before the current hour and
                // falls by one from that card on, so the current card sits highest. With current
                // index 2 and five cards, the elevations are 10, 11, 12, 11, 10.
                double index3 = 10.0;
                for (int index4 = 0; index4 < size; ++index4) {
                    (cardViews[index4] = new MaterialCardView(mainActivity)).setElevation((int) index3);
                    if (index4 < currentHour) {
                        ++index3;
                    } else {
                        --index3;
                    }
                    cardViews[index4].setRadius(10.0f);
                    cardViews[index4].setStrokeWidth(1);
                    cardViews[index4].setStrokeColor(Color.parseColor("#55ffffff"));
                }
                int actualWidth = width;
                // Only the centre card gets the full width and height; both loops below size their
                // neighbours relative to it.
                layoutParams[currentHour] = new LinearLayout.LayoutParams(-2, -2);
                layoutParams[currentHour].height = height;
                layoutParams[currentHour].width = width;
                layoutParams[currentHour].setMargins(0, 40, 0, 40);

                // Neighbours start one third narrower than the centre. The overlap starts at (size
                // + 4) * 4 px, which is 36 for five cards, and is applied as a negative margin so
                // adjacent cards slide under each other.
                double rightShrink = width / 3.0f;
                int rightOverlap = (size + 4) * 4;
                int leftOverlap = rightOverlap;
                double leftShrink = rightShrink;
                // cards before the current hour get smaller and overlap towards it
                for (int index5 = currentHour - 1; index5 >= 0; --index5) {

                    layoutParams[index5] = new LinearLayout.LayoutParams(-2, -2);
                    // Traced for width 317: the first left neighbour is (int)(317 - 105.67) = 211
                    // wide. leftShrink then drops by 317 / 11 ≈ 28.8 to about 76.9, and
                    // actualWidth becomes 240, so the next card is (int)(240 - 76.9) = 163 wide.
                    final int actualWidth2 = (int) (actualWidth - leftShrink);
                    layoutParams[index5].width = actualWidth2;
                    layoutParams[index5].height = actualWidth2 * 16 / 9;

                    final LinearLayout.LayoutParams linearLayoutParams = layoutParams[index5];

                    linearLayoutParams.setMargins(0, 40, -leftOverlap, 40);

                    if (leftOverlap >= 4) {
                        // The reduction uses integer arithmetic on the card index, and the overlap
                        // is floored at 4 px. For size 5 and index 1 it is 3 - 4 * 3 / 5 = 1,
                        // taking the overlap from 36 to 35.
                        leftOverlap -= 3 * index5 - (size - index5) * (3 * index5) / size;
                    }
                    if (leftOverlap < 4) {
                        leftOverlap = 4;
                    }
                    leftShrink -= actualWidth / 11.0f;
                    // When the new card is already narrower than actualWidth minus twice the
                    // shrink, the shrink is partly restored by actualWidth / 11 - actualWidth /
                    // 20.
                    if (actualWidth2 < actualWidth - leftShrink - leftShrink) {
                        leftShrink = leftShrink + actualWidth / 11.0f - actualWidth / 20.0f;
                    }
                    actualWidth = (int) (actualWidth - leftShrink);
                }

                // cards after the current hour get smaller, overlap and sink below it
                for (int index6 = currentHour + 1; index6 < size; ++index6) {
                    layoutParams[index6] = new LinearLayout.LayoutParams(-2, -2);
                    final int actualWidth3 = (int) (width - rightShrink);
                    layoutParams[index6].width = actualWidth3;
                    layoutParams[index6].height = actualWidth3 * 16 / 9;
                    layoutParams[index6].setMargins(-rightOverlap, 40, 0, 40);

                    if (rightOverlap >= 4) {
                        // Mirrors the left side, using the distance from the end (size - index6)
                        // in place of the index.
                        rightOverlap -= 3 * (size - index6) - (size - (size - index6)) * (3 * (size - index6)) / size;
                    }
                    if (rightOverlap < 4) {
                        rightOverlap = 4;
                    }
                    rightShrink -= width / 11.0f;
                    if (actualWidth3 < width - rightShrink - rightShrink) {
                        rightShrink = rightShrink + width / 11.0f - width / 20.0f;
                    }
                    // Cards after the centre also get a Z of minus their distance (-1, -2 and so
                    // on) on top of the falling elevation, so each sits under the card before it.
                    cardViews[index6].setZ((float) (currentHour - index6));
                    width = (int) (width - rightShrink);
                }


                new RelativeLayout.LayoutParams(-1, -1);
                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);

                params.addRule(10);
                params.addRule(14);
                params.topMargin = 50;

                // Each card receives its inflated content and its computed params, then is
                // appended to the row container. Nothing here removes older cards, which is why
                // onViewRecycled clears the container.
                for (int j = 0; j < size; ++j) {
                    final View inflate = LayoutInflater.from(cardViews[j].getContext()).inflate(2131493047, (ViewGroup) cardViews[j], false);
                    cardViews[j].addView(inflate);
                    cardViews[j].setLayoutParams((ViewGroup.LayoutParams) layoutParams[j]);

                    ImageView cover = (ImageView) inflate.findViewById(2131296342);
                    TextView category = (TextView) inflate.findViewById(2131296341);
                    // Hours of 9 or less are zero-padded: 7 becomes "07:00", while 15 stays
                    // "15:00".
                    category.setText(((Integer) hourList.get(j) <= 9 ? "0" + hourList.get(j) : hourList.get(j) + "") + ":00");

                    ImageView wallpaper_belt = (ImageView) inflate.findViewById(2131296694);

                    final int article_category = currentHour - j;
                    // Sizes fall by two units per card of distance d from the centre. The centre
                    // label uses 18, the others 17 - 2d with a floor of 2, so d = 3 gives 11. The
                    // image padding is 20 - 2d dp, converted to pixels.
                    int new_padding = 18 - Math.abs(article_category) * 2;
                    int typography = 20 - Math.abs(article_category) * 2;

                    if (j != currentHour)
                        new_padding = 17 - Math.abs(article_category) * 2;

                    if (new_padding < 2) {
                        new_padding = 2;
                    }
                    category.setTextSize(new_padding);

                    int widthInPix = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, typography,
                            mainActivity.getResources().getDisplayMetrics());

                    wallpaper_belt.setPadding(widthInPix, 0, widthInPix, 0);


                    GlideRequests glideRequests = com.bumptech.glide.a.c(mainActivity).b(mainActivity);
                    String separator = File.separator;

                    // The thumbnail path is built from the item's folder id and the hour, one file
                    // per hour.
                    BaseRequest requestBuilder = (GlideRequest) glideRequests.load("https://media-host.example/alldaywallpapers/thumbs/" + separator + date + separator + hourList.get(j) + ".jpg").centerCrop();

                    // The centre card loads at IMMEDIATE and the others at NORMAL, but every card
                    // drops to LOW when MainActivity reports this category as not shown.
                    LoadPriority priority3;
                    if (j != currentHour) {
                        priority3 = LoadPriority.NORMAL;
                    } else {
                        priority3 = LoadPriority.IMMEDIATE;
                    }
                    if (!mainActivity.isCategoryShown((Category) this.type)) {
                        priority3 = LoadPriority.LOW;
                    }

                    ((GlideRequest) requestBuilder.priority(priority3)).into(cover);


                    container.addView((View) cardViews[j]);
                }
                // The click listener receives the index read from hourHolder.c() at the start of
                // the bind, not the position argument.
                hourHolder.a.setOnClickListener(new ResetClickListener(this, hours, 0));
                break;
            }
            case 1:
                WallpaperViewHolder wallpaperHolder = (WallpaperViewHolder) holder;
                // Binding only sets a LOADING placeholder and the badge; the thumbnail is
                // requested in onViewAttachedToWindow.
                wallpaperHolder.titleView.setText("LOADING");
                if (!AppUtils.isRestrictedMode(this.preferences)) {
                    wallpaperHolder.badgeView.setVisibility(View.VISIBLE);
                } else {
                    wallpaperHolder.badgeView.setVisibility(View.GONE);
                }
                break;
            case 2: {
                CoverViewHolder coverHolder = (CoverViewHolder) holder;
                List categoryList = (List) this.source;
                int adapterPosition = coverHolder.c();

                // If c() returns -1, the position argument is used instead. The bounds check then
                // skips the text updates for out-of-range positions rather than throwing.
                if (adapterPosition != -1) {
                    position = adapterPosition;
                }
                if (position >= 0 && categoryList != null && position < categoryList.size()) {
                    coverHolder.titleView.setText(((CategoryItem) categoryList.get(position)).getTitle());

                    // The label view appears only for "categories" rows whose label is not empty.
                    if (((String) this.type).equals("categories")) {
                        if (((CategoryItem) categoryList.get(position)).getLabel() != null && !((CategoryItem) categoryList.get(position)).getLabel().equals("")) {
                            coverHolder.labelView.setVisibility(View.VISIBLE);
                        } else {
                            coverHolder.labelView.setVisibility(View.GONE);
                        }
                    }
                }

                WeakHashMap viewMap = ViewCache.viewMap;
                // The cover loads immediately only when the view is already attached; a detached
                // holder gets its cover from onViewAttachedToWindow instead.
                if (coverHolder.a.isAttachedToWindow()) {
                    loadCover(coverHolder);
                }
                break;
            }
        }
    }

    @Override
    public final androidx.recyclerview.widget.o onCreateViewHolder(ViewGroup parent) {
        switch (this.mode) {
            case 0: {
                HourViewHolder hourHolder = new HourViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131493046, parent, false));
                return hourHolder;
            }
            case 1: {
                // Mode 1 inflates through the LayoutInflater stored in type, matching its
                // constructor.
                WallpaperViewHolder wallpaperHolder = new WallpaperViewHolder(this, ((LayoutInflater) this.type).inflate(2131493051, parent, false));
                return wallpaperHolder;
            }
            default: {
                CoverViewHolder coverHolder;

                // The layout differs between the "categories" key and any other key, and loadCover
                // makes the same split for the image source.
                if (((String) this.type).equals("categories")) {
                    coverHolder = new CoverViewHolder(this, ((LayoutInflater) this.binder).inflate(2131492908, parent, false));
                } else {
                    coverHolder = new CoverViewHolder(this, ((LayoutInflater) this.binder).inflate(2131492988, parent, false));
                }

                return coverHolder;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(androidx.recyclerview.widget.o o) {
        final int j = this.mode;
        switch (j) {
            case 1: {
                final WallpaperViewHolder wallpaperViewHolder = (WallpaperViewHolder) o;
                // The thumbnail URL is built from the image name of the item at the holder's c()
                // index; the image is cached with strategy ALL, centre-cropped and cross-faded in.
                final String url = "https://media-host.example/c_3d_walls/thumbs/" + ((ArrayList<WallpaperItem>) this.items).get(wallpaperViewHolder.c()).getImageName() + ".jpg";
                final MainActivity mainActivity = (MainActivity) this.source;
                final GlideRequest image = (GlideRequest) ((GlideRequest) com.bumptech.glide.a.h(mainActivity).load(url).cacheStrategy(CacheStrategy.ALL)).centerCrop();

                final FadeOptions fadeOptions = new FadeOptions();
                fadeOptions.crossFade();

                // Priority is IMMEDIATE while MainActivity reports this wallpaper category as
                // shown, and LOW otherwise.
                final GlideRequest glideRequest = (GlideRequest) image.transition(fadeOptions).priority(mainActivity.isWallpaperCategoryShown((WallpaperCategory) this.binder) ? LoadPriority.IMMEDIATE : LoadPriority.LOW);
                final ImageView wall_preview = wallpaperViewHolder.previewView;
                glideRequest.into(wall_preview);
                break;
            }

            // Mode 2 reuses loadCover, which repeats the lifecycle and bounds checks. Mode 0 has
            // nothing to do here because bind already loaded its cards.
            case 2:
                this.loadCover((CoverViewHolder) o);

        }
    }

    @Override
    public void onViewDetachedFromWindow(final androidx.recyclerview.widget.o o) {
        switch (this.mode) {
            case 2: {
                final CoverViewHolder coverViewHolder = (CoverViewHolder) o;
                final Context context = (Context) this.items;
                // Clearing the cover view releases its Glide request when the holder leaves the
                // window. This is skipped for a finishing or destroyed activity, and any exception
                // is swallowed so detaching never fails.
                if (context != null) {
                    if (context instanceof Activity) {
                        final Activity activity = (Activity) context;
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                    }
                    try {
                        com.bumptech.glide.a.c(context).b(context).clear(coverViewHolder.coverView);
                    }
                    catch (Exception ex) {}
                }
                break;
            }
            case 1: {
                final WallpaperViewHolder wallpaperViewHolder = (WallpaperViewHolder) o;
                try {
                    com.bumptech.glide.a.h((MainActivity) this.source).clear(wallpaperViewHolder.previewView);
                }
                catch (Exception ex2) {}
                break;
            }
        }
    }

    @Override
    public void onViewRecycled(final androidx.recyclerview.widget.o o) {
        switch (this.mode) {
            // Mode 0 binding adds cards to the container without clearing it. They must be removed
            // here, or a reused row would also show the previous item's cards.
            case 0:
                ((HourViewHolder) o).cardContainer.removeAllViews();
        }
    }

    public void loadCover(final CoverViewHolder coverViewHolder) {
        final List<CategoryItem> list = (List<CategoryItem>) this.source;
        final Context context = (Context) this.items;
        // A null context, or a finishing or destroyed activity, skips loading entirely. So does a
        // position of -1 or one outside the list.
        if (context != null) {
            if (context instanceof Activity) {
                final Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            final int position = coverViewHolder.c();
            final ImageView imageView = coverViewHolder.coverView;
            if (position != -1 && list != null && position >= 0 && position < list.size()) {
                final boolean isCategories = ((String) this.type).equals("categories");
                final CacheStrategy cacheStrategy = CacheStrategy.AUTOMATIC;
                if (isCategories) {
                    final String string = "https://mirror-host.example/coverImages/" + list.get(position).getCoverName();
                    final String string2 = "https://media-host.example/coverImages/" + list.get(position).getCoverName();
                    final String string3 = "https://www.mirror-host.example/coverImages/" + list.get(position).getCoverName();
                    final String string4 = "https://www.media-host.example/coverImages/" + list.get(position).getCoverName();

                    // each host is tried in turn when the previous one fails
                    final GlideRequest request = com.bumptech.glide.a.c(context).b(context).load(string3);
                    final FadeOptions fade = new FadeOptions();
                    fade.crossFade();
                    final GlideRequest image = (GlideRequest) ((GlideRequest) request.transition(fade).cacheStrategy(cacheStrategy)).centerCrop();

                    final GlideRequest request2 = com.bumptech.glide.a.c(context).b(context).load(string4);
                    final FadeOptions fade2 = new FadeOptions();
                    fade2.crossFade();
                    final GlideRequest image2 = (GlideRequest) ((GlideRequest) request2.transition(fade2).cacheStrategy(cacheStrategy)).centerCrop();

                    final GlideRequest request3 = com.bumptech.glide.a.c(context).b(context).load(string);
                    final FadeOptions fade3 = new FadeOptions();
                    fade3.crossFade();
                    final GlideRequest image3 = (GlideRequest) ((GlideRequest) request3.transition(fade3).cacheStrategy(cacheStrategy)).centerCrop();

                    final GlideRequest request4 = com.bumptech.glide.a.c(context).b(context).load(string2);
                    final FadeOptions fade4 = new FadeOptions();
                    fade4.crossFade();
                    // error() nests the fallbacks, so the request for string3 runs first, then
                    // string4, string and finally string2. All four use AUTOMATIC caching,
                    // centre-cropping and a cross-fade.
                    image.error(image2.error(image3.error((GlideRequest) ((GlideRequest) request4.transition(fade4).cacheStrategy(cacheStrategy)).centerCrop()))).into(imageView);
                    return;
                }
                // Other keys load a single PNG named after the cover, with no fallback requests.
                final String string5 = "https://mirror-host.example/more_apps/" + list.get(position).getCoverName() + ".png";
                final GlideRequest request = com.bumptech.glide.a.c(context).b(context).load(string5);
                final FadeOptions fadeOptions = new FadeOptions();
                fadeOptions.crossFade();
                ((GlideRequest) ((GlideRequest) ((GlideRequest) request.transition(fadeOptions).fitCenter()).cacheStrategy(cacheStrategy)).centerCrop()).into(imageView);
            }
        }
    }

    /**
     * Valid only in modes 0 and 1, where items is an ArrayList; in mode 2 items holds the Context
     * and the casts fail. The old count is read before clearing so that notifyItemsReplaced
     * receives the size being replaced, and ItemCountNotifier then receives the new size.
     */
    public void update_items(List<?> items) {

        final int actual_items_count = ((ArrayList) this.items).size();
        ((ArrayList) this.items).clear();
        ((ArrayList) this.items).addAll(items);
        this.notifyItemsReplaced(actual_items_count);
        int new_items_count = ((ArrayList) this.items).size();
        ItemCountNotifier.notifyItemCount(new_items_count);
    }

}
