package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tries a call again, up to maxRetries more times, when it fails to connect or read or the server
 * answers with a 5xx status. The last answer or failure is passed on.
 */
public final class RetryInterceptor implements Interceptor {
    public final int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        IOException failure = null;
        for (int attempt = 0; attempt <= maxRetries; attempt++) {
            try {
                Response response = chain.proceed(request);
                if (response.code() < 500 || attempt == maxRetries) return response;
                response.close();
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }
}
