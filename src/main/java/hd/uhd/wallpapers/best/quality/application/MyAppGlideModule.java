package hd.uhd.wallpapers.best.quality.application;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import unnamed.RetryInterceptor;

/**
 * Configures image loading so that network loads go through one shared client, and makes RGB_565
 * decoding the default request option.
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        // Both durations are set on the builder before the client is created from it.
        okHttpClientBuilder.connectTimeout(2500L, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.readTimeout(7500L, TimeUnit.MILLISECONDS);
        
        okHttpClientBuilder.addInterceptor(new RetryInterceptor(2));
        // Every *.example URL goes to the server the setting names (ServerSetting.rewrite).
        okHttpClientBuilder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(ServerSetting.rewrite(chain.request().url().toString())).build()));

        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        // Registers a loader factory that uses the configured client for network loads.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
    
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // RGB_565 uses 2 bytes per pixel instead of the 4 bytes of ARGB_8888, and has no alpha
        // channel.
        RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_RGB_565);
        builder.setDefaultRequestOptions(requestOptions);
    }
}
