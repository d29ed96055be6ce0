/*
 * Builds AdMob requests that carry the request agent from settings and an AdMobAdapter extras
 * bundle with a fixed query info type. settings must be assigned before any build call, because
 * createBuilder reads it every time.
 */
package app.ads;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import app.preview.AdLoadListener;

public final class AdRequestFactory {
	public AdLoadListener settings;

	public AdRequest.Builder createBuilder() {
		return new AdRequest.Builder()
				.setRequestAgent((String) settings.requestAgent)
				.addNetworkExtrasBundle(AdMobAdapter.class, createExtrasBundle());
	}

	private Bundle createExtrasBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("query_info_type", "requester_type_5");
		return bundle;
	}

	public AdRequest buildRequest() {
		return createBuilder().build();
	}

	public AdRequest buildRequestWithAdString(String adString) {
		// An empty ad string falls back to the plain request.
		if (adString.isEmpty()) {
			return buildRequest();
		}

		return createBuilder().setAdString(adString).build();
	}
}
