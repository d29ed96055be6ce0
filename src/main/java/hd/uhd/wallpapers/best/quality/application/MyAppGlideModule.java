package hd.uhd.wallpapers.best.quality.application;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.util.concurrent.TimeUnit;

import unnamed.RetryInterceptor;
import unnamed.HttpClientBuilder;
import unnamed.HttpClient;
import unnamed.GlideAppModule;
import unnamed.DecodeFormat;
import unnamed.Registry;
import unnamed.OkHttpLoaderFactory;
import unnamed.RefreshListener;
import unnamed.TimeUtils;
import unnamed.RequestOptions;
import unnamed.GlideBuilder;

/**
 * Configures image loading so that network loads go through one shared client, and hands RGB_565
 * decoding options to the RefreshListener.
 */
public class MyAppGlideModule extends GlideAppModule {
    @Override
    public final void applyOptions(Context context, Glide builder, Registry registry) {
        HttpClientBuilder okHttpClientBuilder = new HttpClientBuilder();

        // Both durations are set on the builder before the HttpClient is created from it.
        okHttpClientBuilder.v = TimeUtils.duration(2500L, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.w = TimeUtils.duration(7500L, TimeUnit.MILLISECONDS);
        
        okHttpClientBuilder.a(new RetryInterceptor(2));

        HttpClient okHttpClient = new HttpClient(okHttpClientBuilder);

        // Registers a loader factory that uses the configured client for network loads.
        registry.j(new OkHttpLoaderFactory(okHttpClient));
    }
    
    @Override
    public final void registerComponents(Context context, GlideBuilder builder) {
        // RGB_565 uses 2 bytes per pixel instead of the 4 bytes of ARGB_8888, and has no alpha
        // channel.
        RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_RGB_565);
        builder.l = new RefreshListener(requestOptions, 2);
    }
}
