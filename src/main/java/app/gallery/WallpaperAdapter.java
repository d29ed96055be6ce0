/*
 * Backs a RecyclerView in one of two modes fixed at construction. Mode 0 binds each WallpaperGroup
 * to a horizontal strip of hour cards, sized and overlapped around the card for the current hour,
 * and empties the strip when the holder is recycled. Mode 1 shows ThemeItem thumbnails: their
 * images load when a cell is attached to the window and are cleared when it detaches, so bind only
 * sets the placeholder text and premium badge. setItems replaces the whole list and reports the
 * change as a removal followed by an insertion.
 */
package app.gallery;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.material.card.MaterialCardView;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;

import app.permissions.AppUtils;
import app.settings.listeners.ItemClickListener;




import app.util.HourUtils;

import models.ThemeItem;
import models.WallpaperGroup;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 0 selects the all-day strip. Creation and bind send every non-zero value to the thumbnail
     * path, while attach and detach act only for 1.
     */
    public final int viewType;
    /**
     * Holds the LayoutInflater in mode 1 and null otherwise. It is typed as Object, so the
     * thumbnail path casts it before inflating.
     */
    public final Object helper;
    public final Context context;
    public final SharedPreferences preferences;
    /**
     * A raw list: mode 0 reads WallpaperGroup elements and mode 1 reads ThemeItem elements, as the
     * casts show. setItems refills it in place, so the reference never changes.
     */
    public final ArrayList items;

    public WallpaperAdapter(Context context, int type) {
        this.viewType = type;
        // Type 1 stores the LayoutInflater that onCreateViewHolder uses. Type 0 inflates from the
        // parent's context instead.
        switch (type) {
            case 1: {
                items = new ArrayList();
                this.context = context;
                preferences = context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE);
                helper = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                break;
            }
            default: {
                items = new ArrayList();
                helper = null;
                this.context = context;
                preferences = context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE);
                break;
            }
        }
    }

    @Override
    public final int getItemCount() {
        switch (viewType) {
            case 1: {
                return items == null ? 0 : items.size();
            }
            default: {
                return items.size();
            }
        }
    }

    /**
     * Any viewType other than 0 builds a ThumbnailHolder with the inflater kept in helper.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (viewType) {
            default: {
                View view = ((LayoutInflater) helper).inflate(R.layout.view_grid_image_2, viewGroup, false);
                return new ThumbnailHolder(this, view);
            }
            case 0: {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.view_allday_item, viewGroup, false);

                return new DayItemViewHolder(view);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        switch (viewType) {
            default: {
                TextView textView = ((ThumbnailHolder) holder).loadingText;
                ImageView imageView2 = ((ThumbnailHolder) holder).premiumBadge;
                textView.setText("LOADING");
                // The preference is read on every bind, so a change in premium state shows the
                // next time a cell binds.
                if (!AppUtils.isPremiumUser(preferences)) {
                    imageView2.setVisibility(View.VISIBLE);
                    return;
                } else {
                    imageView2.setVisibility(View.GONE);
                    return;
                }
            }
            case 0: {
                DayItemViewHolder dayItemHolder = (DayItemViewHolder) holder;
                ImageView image = dayItemHolder.premiumBadge;
                if (AppUtils.isPremiumUser(preferences)) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);
                }

                // The holder's own binding position is used to read the group and is also passed
                // to the click listener below.
                int _i = dayItemHolder.getBindingAdapterPosition();
                int id = ((WallpaperGroup) items.get(_i)).imageId;
                ArrayList hours = HourUtils.parseHours(((WallpaperGroup) items.get(_i)).hours);
                hours.toString();

                // This index picks the centre card. It must lie within 0..hours.size()-1, because
                // cardLayoutParams is indexed with it directly.
                int currentTimeIndex = HourUtils.currentHourIndex(hours);

                //linear layout that allow cards hover others
                ViewGroup container = dayItemHolder.layoutPreview;

                int length = hours.size();

                DisplayMetrics displayMetrics = new DisplayMetrics();
                Display primeDisplay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY) : ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                primeDisplay.getMetrics(displayMetrics);
                // The base width is the display width divided by 3.4, and the height keeps 16:9.
                // On a display 1080 px wide, 1080 / 3.4 = 317.6 gives 317 px wide and 317 * 16 / 9
                // gives 563 px tall.
                int cardWidth = (int) (displayMetrics.widthPixels / 3.4);
                int cardHeight = cardWidth * 16 / 9;

                MaterialCardView[] cardViews = new MaterialCardView[length];
                LinearLayout.LayoutParams[] cardLayoutParams = new LinearLayout.LayoutParams[length];

                // Elevation rises by one per card up to the current card and falls after it, so
                // the current card sits highest. With five cards and current index 2 the
                // elevations are 10, 11, 12, 11, 10.
                double space = 10;
                for (int idx = 0; idx < length; idx++) {
                    cardViews[idx] = new MaterialCardView(context, null);
                    cardViews[idx].setElevation((int) space);
                    if (idx < currentTimeIndex) {
                        space++;
                    } else {
                        space--;
                    }
                    cardViews[idx].setRadius(10);
                    cardViews[idx].setStrokeWidth(1);
                    cardViews[idx].setStrokeColor(Color.parseColor("#55ffffff"));
                }

                cardLayoutParams[currentTimeIndex] = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cardLayoutParams[currentTimeIndex].height = cardHeight;
                cardLayoutParams[currentTimeIndex].width = cardWidth;
                cardLayoutParams[currentTimeIndex].setMargins(0, 40, 0, 40);
                int cardGap = cardWidth;

                // ennesimo is the width cut from the next card. It starts at a third of the base
                // width (317 / 3 = 105.67), and both side loops start from these saved values.
                double ennesimo = cardWidth / 3.0F;
                double fixedEnnesimo = ennesimo;
                // (int) 3.4 is 3, so the starting overlap is (length + 4) * 4 px, which is 36 px
                // for five cards.
                int marginLeft = (length + ((int) 3.4) + 1) * 4;
                int fixedMarginLeft = marginLeft;

                // Cards before the current hour get smaller and overlap their neighbour through a negative right margin.
                for (int idx = currentTimeIndex - 1; idx >= 0; idx--) {
                    cardLayoutParams[idx] = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    cardLayoutParams[idx].width = (int) (cardGap - ennesimo);
                    cardLayoutParams[idx].height = cardLayoutParams[idx].width * 16 / 9;
                    cardLayoutParams[idx].setMargins(0, 40, -marginLeft, 40);

                    // With the numbers above, the card just before the current one is 211 px wide
                    // and 375 px tall, with a -36 px right margin. The overlap then drops by 3*idx
                    // - (length - idx)*3*idx/length. For idx 1 of 5 that is 3 - 12/5 = 3 - 2 = 1,
                    // leaving 35. The overlap never goes below 4.
                    if (marginLeft >= 4) {
                        int shrink = idx * ((int) 3.4);
                        marginLeft -= shrink - (length - idx) * shrink / length;

                        if (marginLeft < 4) {
                            marginLeft = 4;
                        }
                    }

                    // Each step lowers the cut by an eleventh of the current gap. If the card just
                    // placed is narrower than the gap minus twice the cut, the cut is raised by an
                    // eleventh less a twentieth. From 317, the cut becomes 105.67 - 28.82 = 76.85
                    // and the next gap is 240, so the next card is 163 px wide.
                    ennesimo -= (double) ((float) cardGap / 11.0f);
                    if (cardLayoutParams[idx].width < (cardGap - ennesimo) - ennesimo) {
                        ennesimo = ennesimo + ((float) cardGap / 11.0f) - ((float) cardGap / 20.0f);
                    }
                    cardGap = (int) (cardGap - ennesimo);
                }

                // Both the overlap and the cut are reset, so the cards after the current hour
                // shrink from the same start as the cards before it.
                marginLeft = fixedMarginLeft;
                ennesimo = fixedEnnesimo;
                int other = cardWidth;

                // Cards after the current hour mirror the ones before it through a negative left margin.
                for (int idx = currentTimeIndex + 1; idx < length; idx++) {
                    cardLayoutParams[idx] = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    cardLayoutParams[idx].width = (int) (other - ennesimo);
                    cardLayoutParams[idx].height = cardLayoutParams[idx].width * 16 / 9;
                    cardLayoutParams[idx].setMargins(-marginLeft, 40, 0, 40);

                    if (marginLeft >= 4) {
                        // This shrink term uses the distance to the end of the list, (length -
                        // idx) * 3, mirroring the left-hand loop.
                        int shrink = (length - idx) * ((int) 3.4);
                        marginLeft -= shrink - idx * shrink / length;
                        if (marginLeft < 4) {
                            marginLeft = 4;
                        }
                    }

                    ennesimo -= (double) ((float) other / 11.0f);

                    if (cardLayoutParams[idx].width < (other - ennesimo) - ennesimo) {
                        ennesimo = ennesimo + ((float) other / 11.0f) - ((float) other / 20.0f);
                    }
                    // Each later card gets a negative Z (-1, -2, and so on), so it is drawn
                    // beneath the card before it.
                    cardViews[idx].setZ((float) (currentTimeIndex - idx));
                    other = (int) (other - ennesimo);
                }

                RelativeLayout.LayoutParams layoutParamsLinear = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                layoutParamsLinear.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParamsLinear.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParamsLinear.topMargin = 50;
                for (int idx = 0; idx < length; idx++) {
                    View inflate3 = LayoutInflater.from(cardViews[idx].getContext()).inflate(R.layout.view_allday_sub_item, cardViews[idx], false);
                    cardViews[idx].addView(inflate3);
                    cardViews[idx].setLayoutParams(cardLayoutParams[idx]);
                    ImageView imageView = (ImageView) inflate3.findViewById(R.id.allday_image_view);
                    TextView hourTextView = (TextView) inflate3.findViewById(R.id.allday_hour_text_view);
                    // Hours of 9 or less gain a leading zero: 7 shows as "07:00" and 14 as
                    // "14:00".
                    hourTextView.setText(new StringBuilder().append(((Integer) hours.get(idx)).intValue() <= 9 ? "0" + hours.get(idx) : hours.get(idx)).append(":00").toString());

                    ImageView imageView2 = (ImageView) inflate3.findViewById(R.id.logo_holder2);
                    // Padding and text size fall by 2 for each card of distance from the current
                    // hour. The current card gets 20 dp and 18 sp, a card one away gets 18 dp and
                    // 15 sp, and text size never drops below 2.
                    int padding = 20 - (Math.abs(currentTimeIndex - idx) * 2);
                    int textSize = (idx != currentTimeIndex ? 17 : 18) - (Math.abs(currentTimeIndex - idx) * 2);
                    if (textSize < 2) {
                        textSize = 2;
                    }

                    hourTextView.setTextSize(textSize);

                    imageView2.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) padding, context.getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) padding, context.getResources().getDisplayMetrics()), 0);

                    RequestManager _context = Glide.with(context);
                    String _id = "https://cdn.example/alldaywallpapers/thumbs/" + File.separator + id + File.separator + hours.get(idx) + ".jpg";

                    // On first launch every thumbnail loads at LOW priority. Otherwise the current
                    // hour's image loads at IMMEDIATE and the rest at HIGH.
                    RequestBuilder<Drawable> afterTransition = ((_context.load(_id)).centerCrop()).priority(MainActivity.isFirstLaunch ? Priority.LOW : idx == currentTimeIndex ? Priority.IMMEDIATE : Priority.HIGH);
                    afterTransition.into(imageView);
                    // Cards are added in index order, so the row's left-to-right order matches the
                    // hours list.
                    container.addView(cardViews[idx]);
                }

                dayItemHolder.itemView.setOnClickListener(new ItemClickListener(this, _i, 1));
            }
        }
    }

    /**
     * Mode 1 requests the thumbnail only when the cell becomes visible, reading the position at
     * attach time. The load uses a cross-fade, at NORMAL priority on first launch and HIGH
     * afterwards.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        switch (viewType) {
            case 1: {
                ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
                StringBuilder builder = new StringBuilder("https://cdn.example/c_3d_walls/thumbs/");
                String id = builder.append(((ThemeItem) items.get(thumbnailHolder.getBindingAdapterPosition())).imageId).append(".jpg").toString();

                RequestBuilder<Drawable> afterTransition = ((Glide.with(context).load(id).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).centerCrop()).dontAnimate();
                DrawableTransitionOptions options = new DrawableTransitionOptions();
                options.crossFade();
                afterTransition = afterTransition.transition(options).priority(MainActivity.isFirstLaunch ? Priority.NORMAL : Priority.HIGH);

                afterTransition.into(thumbnailHolder.image);
                break;
            }
        }
    }

    /**
     * Clears the cell's Glide request as it leaves the window, pairing with the load made on
     * attach. Any exception from the clear is swallowed.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        switch (viewType) {
            case 1: {
                ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

                try {
                    Glide.with(context).clear(thumbnailHolder.image);
                    break;

                } catch (Exception e) {
                    break;
                }
            }
        }
    }

    /**
     * Mode 0 bind adds a fresh set of cards to layoutPreview, so a recycled holder's strip is
     * emptied here before it binds again.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder q1Var) {
        switch (viewType) {
            case 0: {
                ((DayItemViewHolder) q1Var).layoutPreview.removeAllViews();
            }
        }
    }

    /**
     * The old size is read before clearing because the removal notice needs it. Going from 12 to
     * 20 items sends remove(0, 12) and then insert(0, 20).
     */
    public void setItems(List newItems) {
        int size = items.size();
        items.clear();
        items.addAll(newItems);


        notifyItemRangeRemoved(0, size);
        int size2 = items.size();

        notifyItemRangeInserted(0, size2);
    }
}
