package app.gallery;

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
import app.preview.AdLoadListener;
import cache.CacheStrategy;
import imaging.ImageOptions;
import models.WallpaperItem;
import options.RequestFlags;
import pager.BasePagerAdapter;

import java.util.ArrayList;

/**
 * Full-screen pager of wallpapers. Each page tries four hosts in turn for its image.
 */
public final class ImagePagerAdapter extends BasePagerAdapter {

  public ArrayList images = new ArrayList<>();
  public final ImageDisplayActivity activity;
  public final AdLoadListener listener;
  public final LayoutInflater inflater;
  public final SharedPreferences prefs;
  public final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Pixel offset that pushes the premium badge below the action bar.
   */
  public final int actionBarPadding;

  public String baseUrlDefault;
  public String baseUrlMirror;
  public String baseUrlWww;
  public String baseUrlWwwMirror;


  public ImagePagerAdapter(final ArrayList images, final ImageDisplayActivity activity, AdLoadListener listener) {
    this.images = images;
    this.activity = activity;
    this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
    prefs = activity.getSharedPreferences(activity.getString(R.string.pref_label), Context.MODE_PRIVATE);
    this.listener = listener;

    // Set the top margin value dynamically
    TypedValue typedValue = new TypedValue();
    activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
    final Resources rs = activity.getResources();
    // Example: a 56dp action bar on a 3x screen gives 168 px, plus pro_top_margin.
    actionBarPadding = rs.getDimensionPixelSize(typedValue.resourceId) + rs.getDimensionPixelSize(R.dimen.pro_top_margin);


  }

  /**
   * Pages are removed as CustomDrawerLayout, so the root of image_swipe_layout must be one.
   */
  @Override
  public void destroyItem(final ViewPager container, final int position, final Object object) {
    container.removeView((CustomDrawerLayout) object);
  }

  @Override
  public int getCount() {


    // Returns 0 while images is null.
    if (images != null) return images.size();

    return 0;
  }

  @Override
  public Object instantiateItem(final ViewPager container, final int position) {


    final View itemView = this.inflater.inflate(R.layout.image_swipe_layout, container, false);


    // These are reassigned on every page creation.
    baseUrlDefault = "https://images-one.example/images/thumb_HD/";
    //set base url for mirror
    baseUrlMirror = "https://images-two.example/images/thumb_HD/";

    baseUrlWww = "https://www.images-one.example/images/thumb_HD/";
    baseUrlWwwMirror = "https://www.images-two.example/images/thumb_HD/";


    final ImageView view = itemView.findViewById(R.id.view_pager_image_method2);
    final ArrayList<WallpaperItem> images = this.images;

    // position must be a valid index into images.
    String defaultUrl = baseUrlDefault + images.get(position).fileName;
    String mirrorUrl = baseUrlMirror + images.get(position).fileName;
    String defaultUrlWww = baseUrlWww + images.get(position).fileName;
    String mirrorUrlWww = baseUrlWwwMirror + images.get(position).fileName;

    final TextView loader = itemView.findViewById(R.id.tx_loading_holder);
    loader.setText("LOADING");

    final ImageView premiumIcon = itemView.findViewById(R.id.image_premium);

    // The badge shows only for tier 3 wallpapers when the user is not premium.
    if(images.get(position).tier == 3 && !AppUtils.isPremium(this.prefs)) {


      // The cast requires the badge's parent in image_swipe_layout to be a RelativeLayout.
      final ViewGroup.LayoutParams layoutParams = premiumIcon.getLayoutParams();
      ((RelativeLayout.LayoutParams) layoutParams).topMargin = actionBarPadding;
      premiumIcon.setLayoutParams(layoutParams);
      premiumIcon.setVisibility(View.VISIBLE);


    } else {
      premiumIcon.setVisibility(View.GONE);
    }

    final ImageDisplayActivity activity = this.activity;

    // Load the default URL first
    com.bumptech.glide.j_2 defaultRequest = (com.bumptech.glide.j_2) com.bumptech.glide.b_2.e(activity)
            .q(defaultUrl)
            .t();

    // Each request gets its own freshly configured ImageOptions.
    ImageOptions defaultOptions = new ImageOptions();
    defaultOptions.configure();
    com.bumptech.glide.j_2 defaultRequest1 = (com.bumptech.glide.j_2) defaultRequest.J(defaultOptions)
            .e(CacheStrategy.DEFAULT);
    defaultRequest1 = (com.bumptech.glide.j_2) defaultRequest1.r(RequestFlags.OPTION, Boolean.TRUE);
    defaultRequest1 = (com.bumptech.glide.j_2) defaultRequest1.n(com.bumptech.glide.f_2.IMMEDIATE);
    defaultRequest1 = (com.bumptech.glide.j_2) defaultRequest1.f();


    com.bumptech.glide.j_2 mirrorRequest = (com.bumptech.glide.j_2) com.bumptech.glide.b_2.b(activity).b(activity)
            .q(mirrorUrl)
            .t();

    ImageOptions mirrorOptions = new ImageOptions();
    mirrorOptions.configure();
    com.bumptech.glide.j_2 mirrorRequest1 = (com.bumptech.glide.j_2) mirrorRequest.J(mirrorOptions)
            .r(RequestFlags.OPTION, Boolean.TRUE);
    mirrorRequest1 = (com.bumptech.glide.j_2) mirrorRequest1.n(com.bumptech.glide.f_2.IMMEDIATE);
    mirrorRequest1 = (com.bumptech.glide.j_2) mirrorRequest1.f();
    mirrorRequest1 = (com.bumptech.glide.j_2) mirrorRequest1.e(CacheStrategy.DEFAULT);

    com.bumptech.glide.j_2 wwwRequest = (com.bumptech.glide.j_2) com.bumptech.glide.b_2.b(activity).b(activity)
            .q(defaultUrlWww)
            .t();
    ImageOptions wwwOptions = new ImageOptions();
    wwwOptions.configure();
    com.bumptech.glide.j_2 wwwRequest1 = (com.bumptech.glide.j_2) wwwRequest.J(wwwOptions)
            .r(RequestFlags.OPTION, Boolean.TRUE);
    wwwRequest1 = (com.bumptech.glide.j_2) wwwRequest1.f();
    wwwRequest1 = (com.bumptech.glide.j_2) wwwRequest1.n(com.bumptech.glide.f_2.IMMEDIATE);
    wwwRequest1 = (com.bumptech.glide.j_2) wwwRequest1.e(CacheStrategy.DEFAULT);


    com.bumptech.glide.j_2 wwwMirrorRequest = (com.bumptech.glide.j_2) com.bumptech.glide.b_2.b(activity).b(activity)
            .q(mirrorUrlWww)
            .t();


    ImageOptions wwwMirrorOptions = new ImageOptions();
    wwwMirrorOptions.configure();
    com.bumptech.glide.j_2 wwwMirrorRequest1 = (com.bumptech.glide.j_2) wwwMirrorRequest.J(wwwMirrorOptions)
            .r(RequestFlags.OPTION, Boolean.TRUE);
    wwwMirrorRequest1 = (com.bumptech.glide.j_2) wwwMirrorRequest1.f();
    wwwMirrorRequest1 = (com.bumptech.glide.j_2) wwwMirrorRequest1.n(com.bumptech.glide.f_2.IMMEDIATE);
    wwwMirrorRequest1 = (com.bumptech.glide.j_2) wwwMirrorRequest1.e(CacheStrategy.DEFAULT);


    // each mirror is the fallback of the previous one; the last one reports to the loading label
    defaultRequest1.E(
            mirrorRequest1.E(
                    wwwRequest1.E(
                            wwwMirrorRequest1.H(new ImageLoadCallback(1, this, loader))
                    )
            )
    ).F(view);


    // Add image to ViewPager
    container.addView(itemView);

    // The page is added before the click listener is set. The returned root is the object later
    // passed to destroyItem and isViewFromObject.
    view.setOnClickListener(new com.google.android.material.datepicker.k_2(this,16));

    return itemView;
  }




  @Override
  public boolean isViewFromObject(final View view, final Object object) {
    // This holds only when the object is the root view returned by instantiateItem.
    return view == ((CustomDrawerLayout) object);
  }



}
