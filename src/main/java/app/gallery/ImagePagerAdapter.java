/*
 * Supplies the full-screen pages of a wallpaper preview pager. instantiateItem inflates each page
 * on demand and builds four image addresses from the item id. It loads them through a Glide chain
 * in which each failed request falls through to the next host. It also shows a premium badge on
 * restricted items when the user is not premium. The constructor resolves the inflater, the app
 * preferences and the badge offset once; destroyItem removes each page again, and a tap on an
 * image calls the activity's toggleControls.
 */
package app.gallery;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;
import hd.uhd.wallpapers.best.quality.customviewpager.CustomDrawerLayout;

import app.permissions.AppUtils;
import models.WallpaperItem;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class ImagePagerAdapter extends PagerAdapter {

  /**
   * Replaced by the constructor argument and read as WallpaperItem in instantiateItem; a null list
   * makes getCount return zero.
   */
  public ArrayList images = new ArrayList<>();
  public final ImageDisplayActivity activity;
  public final Object listener;
  public final LayoutInflater inflater;
  public final SharedPreferences prefs;
  public final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Pixel top offset for the premium badge: the action bar height plus pro_top_margin, so a 112 px
   * bar and a 16 px margin give 128.
   */
  public final int actionBarPadding;

  public String baseUrlDefault;
  public String baseUrlMirror;
  public String baseUrlWww;
  public String baseUrlWwwMirror;


  public ImagePagerAdapter(final ArrayList images, final ImageDisplayActivity activity, Object listener) {
    this.images = images;
    this.activity = activity;
    this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    prefs = activity.getSharedPreferences(activity.getString(R.string.pref_label), Context.MODE_PRIVATE);
    this.listener = listener;

    // Set the top margin value dynamically
    TypedValue typedValue = new TypedValue();
    // With resolveRefs true, resourceId holds the dimension resource behind actionBarSize, and
    // getDimensionPixelSize converts it to pixels for this screen.
    activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
    final Resources rs = activity.getResources();
    actionBarPadding = rs.getDimensionPixelSize(typedValue.resourceId) + rs.getDimensionPixelSize(R.dimen.pro_top_margin);


  }

  @Override
  public void destroyItem(final ViewGroup container, final int position, final Object object) {
    // The object is the page root that instantiateItem returned; the cast succeeds only if
    // image_swipe_layout's root is a CustomDrawerLayout.
    container.removeView((CustomDrawerLayout) object);
  }

  @Override
  public int getCount() {


    if (images != null) return images.size();

    return 0;
  }

  @Override
  public Object instantiateItem(final ViewGroup container, final int position) {


    final View itemView = this.inflater.inflate(R.layout.image_swipe_layout, container, false);


    // All four base addresses are reassigned on every page build. Each one ends in a slash so the
    // item id can be appended directly.
    baseUrlDefault = "https://images-one.example/images/thumb_HD/";
    //set base url for mirror
    baseUrlMirror = "https://images-two.example/images/thumb_HD/";

    baseUrlWww = "https://www.images-one.example/images/thumb_HD/";
    baseUrlWwwMirror = "https://www.images-two.example/images/thumb_HD/";


    final ImageView view = itemView.findViewById(R.id.view_pager_image_method2);
    final ArrayList<WallpaperItem> images = this.images;

    // Each address is its base followed by the item id, so id abc.jpg gives four addresses that
    // differ only in host.
    String defaultUrl = baseUrlDefault + images.get(position).id;
    String mirrorUrl = baseUrlMirror + images.get(position).id;
    String defaultUrlWww = baseUrlWww + images.get(position).id;
    String mirrorUrlWww = baseUrlWwwMirror + images.get(position).id;

    final TextView loader = itemView.findViewById(R.id.tx_loading_holder);
    // The label is handed to the ImageLoadCallback on the last fallback request.
    loader.setText("LOADING");

    final ImageView premiumIcon = itemView.findViewById(R.id.image_premium);

    // The badge appears only when the item's av is 3 and AppUtils.isPremium reports false. It is
    // moved down by actionBarPadding so it sits below the action bar.
    if(images.get(position).av == 3 && !AppUtils.isPremium(this.prefs)) {


      // The cast requires the badge's parent to be a RelativeLayout.
      final ViewGroup.LayoutParams layoutParams = premiumIcon.getLayoutParams();
      ((RelativeLayout.LayoutParams) layoutParams).topMargin = actionBarPadding;
      premiumIcon.setLayoutParams(layoutParams);
      premiumIcon.setVisibility(View.VISIBLE);


    } else {
      premiumIcon.setVisibility(View.GONE);
    }

    final ImageDisplayActivity activity = this.activity;

    // Load the default URL first
    RequestBuilder<Drawable> defaultRequest = Glide.with(activity)
            .load(defaultUrl)
            .centerCrop();

    DrawableTransitionOptions defaultOptions = new DrawableTransitionOptions();
    defaultOptions.crossFade();
    RequestBuilder<Drawable> defaultRequest1 = defaultRequest.transition(defaultOptions)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    defaultRequest1 = defaultRequest1.priority(Priority.IMMEDIATE);
    defaultRequest1 = defaultRequest1.dontAnimate();


    // The fallback requests share the default's settings: center crop, immediate priority and
    // automatic disk cache. Glide starts a request attached through error() only when its parent
    // request fails, so hosts are tried in order: default, mirror, www, then www mirror.
    RequestBuilder<Drawable> mirrorRequest = Glide.with(activity)
            .load(mirrorUrl)
            .centerCrop();

    DrawableTransitionOptions mirrorOptions = new DrawableTransitionOptions();
    mirrorOptions.crossFade();
    RequestBuilder<Drawable> mirrorRequest1 = mirrorRequest.transition(mirrorOptions);
    mirrorRequest1 = mirrorRequest1.priority(Priority.IMMEDIATE);
    mirrorRequest1 = mirrorRequest1.dontAnimate();
    mirrorRequest1 = mirrorRequest1.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    RequestBuilder<Drawable> wwwRequest = Glide.with(activity)
            .load(defaultUrlWww)
            .centerCrop();
    DrawableTransitionOptions wwwOptions = new DrawableTransitionOptions();
    wwwOptions.crossFade();
    RequestBuilder<Drawable> wwwRequest1 = wwwRequest.transition(wwwOptions);
    wwwRequest1 = wwwRequest1.dontAnimate();
    wwwRequest1 = wwwRequest1.priority(Priority.IMMEDIATE);
    wwwRequest1 = wwwRequest1.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);


    RequestBuilder<Drawable> wwwMirrorRequest = Glide.with(activity)
            .load(mirrorUrlWww)
            .centerCrop();


    DrawableTransitionOptions wwwMirrorOptions = new DrawableTransitionOptions();
    wwwMirrorOptions.crossFade();
    RequestBuilder<Drawable> wwwMirrorRequest1 = wwwMirrorRequest.transition(wwwMirrorOptions);
    wwwMirrorRequest1 = wwwMirrorRequest1.dontAnimate();
    wwwMirrorRequest1 = wwwMirrorRequest1.priority(Priority.IMMEDIATE);
    wwwMirrorRequest1 = wwwMirrorRequest1.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);


    // each mirror is the fallback of the previous one; the last one reports to the loading label
    defaultRequest1.error(
            mirrorRequest1.error(
                    wwwRequest1.error(
                            wwwMirrorRequest1.listener(new ImageLoadCallback(1, this, loader))
                    )
            )
    ).into(view);


    // Add image to ViewPager
    container.addView(itemView);

    // The lambda captures the local activity copy; a tap on the image calls toggleControls on it.
    view.setOnClickListener(v -> activity.toggleControls());

    // ViewPager passes this root back as the key object to destroyItem and isViewFromObject.
    return itemView;
  }




  @Override
  public boolean isViewFromObject(final View view, final Object object) {
    // Identity comparison: a page matches only the exact root view built for it.
    return view == ((CustomDrawerLayout) object);
  }



}
