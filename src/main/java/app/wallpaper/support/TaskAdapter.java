/*
 * One adapter class serves many unrelated callback interfaces, holding a delegate object and an
 * integer kind that together decide its behavior. Each interface method casts target to the type
 * that method expects, so an instance only works for the methods matching the delegate it was
 * built with. Methods that switch on kind pick a branch from it. The other methods ignore kind
 * entirely. The behaviors cover content insertion, a 3D clock activity result, window-inset
 * handling, reflective instance creation, sample-rate scaling, codec matching, track-group
 * building, event-store database maintenance and a gzip JSON upload over HTTP.
 */
package app.wallpaper.support;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import collect.FavoriteSyncTask;
import collect.FrozenList;
import collect.ListFactory;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.preview.Clock3DPreviewActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;
import hd.uhd.wallpapers.best.quality.service.clock_3d.Clock3DWallpaperService;

import app.parallax.ItemList;
import launch.DelayedLaunch;
import helpers.BitmapUtils;
import pager.PageChangeCallback;
import registry.RegistryBuilder;
import scheduler.ChangeScheduler;
import messages.MessageFormats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import viewcompat.InsetsImpl;
import viewcompat.InsetsSnapshot;
import viewcompat.ViewSupport;

import media.TrackSet;

public final class TaskAdapter implements MatchCounter, base.Mapper, app.parallax.ParallaxCallback, activityresult.ResultCallback,
		viewcompat.InsetsListener, trackselection.TrackInfoFactory, util.ValueConsumer, sync.GuardedTask, construction.InstanceFactory, extractor.SampleScaler, actions.DescriptionSync {
	/**
	 * Chooses the branch in applyWindowInsets, createInstance and runDatabaseTask; the other
	 * methods ignore it.
	 */
	public final int kind;
	/**
	 * The delegate; its required runtime type depends on which interface method is called, and a
	 * mismatch fails with ClassCastException.
	 */
	public final Object target;

	public TaskAdapter(Object delegate, int kind) {
		this.kind = kind;
		target = delegate;
	}

	/**
	 * Returns false if the permission request throws, and otherwise reports whether the receive
	 * call returned null after the content was passed to the ContentEditText delegate.
	 */
	public boolean commitContent(app.settings.listeners.InputContentHolder inputContentInfo, int flags, Bundle opts) {
		widgets.ContentEditText target = (widgets.ContentEditText) this.target;
		// flag 1: grant read permission on the content URI
		if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
			// A failed permission request rejects the whole commit before any payload is built.
			try {
				((inputcontent.InputContent) inputContentInfo.content).requestPermission();
			} catch (Exception e) {
				return false;
			}
			Parcelable parcelable = (Parcelable) ((inputcontent.InputContent) inputContentInfo.content).unwrap();
			// The caller's Bundle is copied rather than modified, and a fresh one is created when
			// none was given, so the input-content extra never leaks into the caller's options.
			opts = opts == null ? new Bundle() : new Bundle(opts);
			opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
		}
		inputcontent.InputContent inputContentInfo2 = (inputcontent.InputContent) inputContentInfo.content;
		ClipData clip = new ClipData(
				inputContentInfo2.getDescription(), new ClipData.Item(inputContentInfo2.getContentUri()));
		viewcompat.ContentPayloadBuilder payload;
		// SDK 31 and later use PageChangeCallback as the builder; earlier releases fill a
		// LegacyPayloadBuilder by hand with the same clip and source value 2.
		if (Build.VERSION.SDK_INT >= 31) {
			payload = new PageChangeCallback(clip, 2);
		} else {
			viewcompat.LegacyPayloadBuilder payload2 = new viewcompat.LegacyPayloadBuilder();
			payload2.clip = clip;
			payload2.source = 2;
			payload = payload2;
		}
		payload.setLinkUri(inputContentInfo2.getLinkUri());
		payload.setExtras(opts);
		// True only when performReceiveContent returns null.
		return ViewSupport.performReceiveContent(target, payload.build()) == null;
	}

	/**
	 * Applies a returned configuration to the Clock3DPreviewActivity delegate and persists it as
	 * config_custom.json under the activity's image folder.
	 */
	@Override
	public void onActivityResult(Object result) {
		Clock3DPreviewActivity activity = (Clock3DPreviewActivity) this.target;
		activityresult.ResultData result2 = (activityresult.ResultData) result;
		// -1 is Activity.RESULT_OK; cancelled results and results without data are ignored.
		if (result2.resultCode != -1 || result2.data == null) {
			return;
		}

		Intent data = result2.data;
		String extra = data.getStringExtra("result");
		try {
			// If parsing throws, the outer catch prints the stack trace and nothing is applied or
			// written.
			ItemList val = (ItemList) (new parsing.ConfigParser()).parse(extra);
			activity.glView.applyConfig(val);
			Clock3DWallpaperService.updateConfig(val, activity.imageId);

			String jsonString = activity.glView.getWallpaperInfo();
			// The path is base directory, image id, then the file name, for example
			// base/42/config_custom.json for image 42.
			File custom_config = new File(ChangeScheduler.getBaseDir(activity) + "/" + activity.imageId + "/config_custom.json");
			String path = custom_config.getAbsolutePath();
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(path);
				OutputStreamWriter writer = new OutputStreamWriter(out);
				writer.write(jsonString);
				writer.close();
			} catch (Exception exception) {
				exception.toString();
			} finally {
				// writer.close() above already closes out on success; this close covers the case
				// where writing threw first.
				if (out != null) {
					try {
						out.close();
					} catch (IOException ignored) {
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * kind 6 and 7 add a bottom overlay to the activity held in field c of the wrapper delegate;
	 * any other kind updates an InsetsTracker. The insets object is always returned unchanged.
	 */
	@Override
	public InsetsSnapshot applyWindowInsets(View view, InsetsSnapshot windowInsets) {
		switch (kind) {
			default: {
				edgeinsets.InsetsTracker target = (edgeinsets.InsetsTracker) this.target;
				ArrayList<edgeinsets.ListenerGroup> arrayList = target.groups;
				InsetsImpl impl = windowInsets.impl;
				graphics.InsetValues imeInsets = impl.getInsets(519);
				graphics.InsetValues navBarInsets = impl.getInsets(64);
				graphics.InsetValues stableImeInsets = impl.getInsetsIgnoringVisibility(519);
				graphics.InsetValues stableNavBarInsets = impl.getInsetsIgnoringVisibility(64);
				// Each side takes the larger of the two inset sets, so the stored value covers
				// whichever bar is bigger.
				graphics.InsetValues combinedInsets = graphics.InsetValues.max(imeInsets, navBarInsets);
				graphics.InsetValues stableCombinedInsets = graphics.InsetValues.max(stableImeInsets, stableNavBarInsets);
				// Stored insets are replaced only when the visible or the stable combined value
				// has changed, so repeated identical dispatches leave the tracker untouched.
				if (!combinedInsets.equals(target.insets) || !stableCombinedInsets.equals(target.stableInsets)) {
					target.insets = combinedInsets;
					target.stableInsets = stableCombinedInsets;
					for (int i = arrayList.size() - 1; i >= 0; i--) {
						ArrayList listeners = arrayList.get(i).listeners;
						int size = listeners.size() - 1;
						if (size >= 0) {
							throw MessageFormats.indexError(listeners, size);
						}
					}
				}
				break;
			}
			case 7: {
				ImageDisplayActivity activity = (ImageDisplayActivity) ((com.google.android.gms.internal.play_billing.a0_2) this.target).c;
				activity.overlayView = constructView(windowInsets, view, activity);
				break;

			}
			case 6: {
				Clock3DPreviewActivity activity = (Clock3DPreviewActivity) ((com.google.android.gms.internal.play_billing.a0_2) this.target).c;
				activity.overlayView = constructView(windowInsets, view, activity);
				break;
			}
		}
		return windowInsets;
	}

	// Adds a bottom bar sized to the navigation bar inset and returns it.
	private View constructView(InsetsSnapshot windowInsets, View argView, Context context) {
		// argView must be a ViewGroup, ideally a FrameLayout so the bottom gravity applies,
		// because the new view is added to it by cast.
		boolean triButtonMode;
		InsetsImpl impl = windowInsets.impl;
		graphics.InsetValues systemBarInsets = impl.getInsets(16);
		// Any left or right inset of this type selects the gradient background; otherwise a solid
		// color is used.
		triButtonMode = systemBarInsets.left > 0 || systemBarInsets.right > 0;
		graphics.InsetValues pos = impl.getInsets(2);
		View view = new View(argView.getContext());
		// The view's height equals the bottom inset, so a zero inset yields a zero-height bar.
		int padding = pos.bottom;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, padding);
		params.gravity = Gravity.BOTTOM;
		view.setLayoutParams(params);
		if (!triButtonMode) {
			view.setBackgroundColor(context.getColor(R.color.display_elements_color));
		} else {
			view.setBackgroundResource(R.drawable.view_navigation_gradient_background);
		}

		((ViewGroup) argView).addView(view);
		return view;
	}

	/**
	 * kind 17 calls a no-argument Constructor; any other kind passes the Class delegate to
	 * UnsafeCreator.DEFAULT. Every failure is rethrown as a RuntimeException naming the type or
	 * constructor.
	 */
	@Override
	public Object createInstance() {
		switch (kind) {
			default: {
				Class<?> rawType = (Class<?>) target;
				try {
					return construction.UnsafeCreator.DEFAULT.allocate(rawType);
				} catch (Exception exception) {
					throw new RuntimeException(
							"Unable to create instance of " + rawType + ". "
							+ "Registering an InstanceCreator or a TypeAdapter for this type,"
							+ " or adding a no-args constructor may fix this problem.",
							exception);
				}
			}
			case 17: {
				Constructor c = (Constructor) this.target;
				try {
					return c.newInstance();
				} catch (InstantiationException e) {
					throw new RuntimeException("Failed to invoke constructor '"
							+ reflection.ReflectionHelpers.describe(c) + "' with no args", e);
				} catch (InvocationTargetException e) {
					// The wrapped cause is the exception thrown inside the constructor, not the
					// reflective wrapper.
					throw new RuntimeException("Failed to invoke constructor '"
							+ reflection.ReflectionHelpers.describe(c) + "' with no args", e.getCause());
				} catch (IllegalAccessException e) {
					ChangeScheduler accessScheduler = reflection.ReflectionHelpers.scheduler;
					throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
							e);
				}
			}
		}
	}

	/**
	 * Converts a time in microseconds to a sample index by multiplying before dividing, which
	 * truncates toward zero; for example 500000 µs at 44100 Hz gives 22050. The result is clamped
	 * to 0 through totalSamples - 1, so times past the end map to the last sample.
	 */
	@Override
	public long scaleToSampleRate(long microseconds) {
		extractor.StreamInfo parent = (extractor.StreamInfo) target;
		// Round to exact number of samples.
        long positionUs = (microseconds * parent.sampleRate) / 1000000L;
        // Clamp to limits.
        return util.NumberUtils.clamp(positionUs, 0L, parent.totalSamples - 1L);
	}

	/**
	 * Returns 1 when the codec entry's MIME type equals the format's sample MIME type or its
	 * alternative and the entry supports the format, and 0 otherwise, so summing over entries
	 * counts usable codecs.
	 */
	@Override
	public int countMatching(Object object) {
		media.FormatSpec parent = (media.FormatSpec) target;
		CodecEntry duration = (CodecEntry) object;

		if ((duration.mimeType.equals(parent.sampleMimeType) || duration.mimeType.equals(CodecMimeTypes.alternativeMimeType(parent)))
                && duration.supportsFormat(parent, false)) {
			return 1;
		}
		return 0;
	}

	/**
	 * Appends each received ListEntry to the FavoriteSyncTask delegate.
	 */
	@Override
	public void accept(Object object) {
		FavoriteSyncTask parent = (FavoriteSyncTask) target;
		parent.add((functions.ListEntry) object);
	}

	/**
	 * Passes the icon button, its owning layout and the button's current description to
	 * BitmapUtils to refresh it.
	 */
	@Override
	public void syncContentDescription() {
		textfield.IconController parent = (textfield.IconController) target;
		BitmapUtils.refreshContentDescription(parent.iconButton, parent.ownerLayout, parent.iconButton.getContentDescription());
	}

	/**
	 * Returns its argument unchanged.
	 */
	@Override
	public Object apply(Object object) {
		operations.OperationSource parent = (operations.OperationSource) target;
		operations.Operation lessonOperation = (operations.Operation) object;
		return object;
	}

	/**
	 * Builds an immutable list with one TrackEntry per track; formatSupport must have at least
	 * trackGroup.length entries, so a three-track group reads indices 0 to 2.
	 */
	@Override
	public FrozenList buildTrackGroup(int trackGroupIndex, TrackSet trackGroup, int[] formatSupport) {
		trackselection.SelectionParameters parent = (trackselection.SelectionParameters) target;

		FavoriteSyncTask builder = ListFactory.builder();
		for (int i = 0; i < trackGroup.length; i++) {
			builder.add(new trackselection.TrackEntry(trackGroupIndex, trackGroup, i, parent, formatSupport[i]));
		}
		return builder.build();
	}

	/**
	 * kind 12 and 13 return results; kind 14 and the default branch return null.
	 */
	@Override
	public Object runDatabaseTask() {
		Object context;
		switch (this.kind) {
			case 14: {
				eventstore.EventStore parent = (eventstore.EventStore) ((holders.StoreHolder) target).store;
				SQLiteDatabase db = parent.getDatabase();
				// Clearing the dropped counters and stamping the upload time share one
				// transaction, so neither change is kept without the other.
				db.beginTransaction();
				try {
					db.compileStatement("DELETE FROM log_event_dropped").execute();
					db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms="
							+ parent.clock.getTime()).execute();
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				context = null;
				break;

			}
			default: {
				RegistryBuilder parent = (RegistryBuilder) target;
				// The default branch uploads every context loaded from the event store, passing 1
				// and false to each upload.
				for (transport.EventContext persistedEvent : (Iterable<transport.EventContext>) ((eventstore.EventStore) parent.eventStore).loadContexts(new functions.QueryFunction(15))) {
					((transport.EventUploader) parent.uploader).upload(persistedEvent, 1, false);
				}
				context = null;
				break;
			}

			case 13: { // number of events purged from the database.
				eventstore.EventStore parent = (eventstore.EventStore) target;
				// Events older than the maximum age are purged; with now at 10000 ms and a max age
				// of 3000 ms, the cutoff is 7000 and every event stamped before 7000 goes.
				long maxRetentionTimestamp = parent.clock.getTime() - parent.config.eventMaxAge;
				SQLiteDatabase db = parent.getDatabase();
				db.beginTransaction();
				try {
					String[] args = {String.valueOf(maxRetentionTimestamp)};
					// Old events are counted per transport and recorded as MESSAGE_TOO_OLD drops
					// before deletion, inside the same transaction, so the counts match the rows
					// removed.
					Cursor cursor = db.rawQuery(
							"SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY"
									+ " transport_name", args);
					try {
						while (cursor.moveToNext()) {
							int count = cursor.getInt(0);
							String backendName = cursor.getString(1);
							parent.recordDroppedEvents(count, metrics.DropReason.MESSAGE_TOO_OLD, backendName);
						}
					} finally {
						cursor.close();
					}
					// The same args array is reused so the delete uses exactly the cutoff used for
					// counting; the number of deleted rows becomes the result.
					context = db.delete("events", "timestamp_ms < ?", args);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				break;
			}

			case 12: { // dropped-event counters read from log_event_dropped
				eventstore.EventStore parent = (eventstore.EventStore) target;
				int initialCount = metrics.MetricsReport.INITIAL_COUNT;
				DelayedLaunch delayedLaunch = new DelayedLaunch(11);
				delayedLaunch.head = null;
				delayedLaunch.entries = new ArrayList<>();
				delayedLaunch.tail = null;
				delayedLaunch.name = "";
				HashMap droppedEventsByLogSource = new HashMap<>();
				SQLiteDatabase db = parent.getDatabase();
				db.beginTransaction();
				try {
					// RowCallback fills the map and the DelayedLaunch from each row; returning
					// inside try still runs endTransaction in the finally block.
					metrics.MetricsReport logEventDropped = (metrics.MetricsReport) eventstore.EventStore.readCursor(db.rawQuery(
							"SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
							new String[0]), new callbacks.RowCallback(
							parent, droppedEventsByLogSource, delayedLaunch, 9));
					db.setTransactionSuccessful();
					return logEventDropped;
				} finally {
					db.endTransaction();
				}
			}
		}

		return context;
	}

	/**
	 * Returns a d_2 holding a status code, an optional redirect URL and a wait time; only a parsed
	 * 200 response carries a nonzero wait.
	 */
	public com.google.crypto.tink.shaded.protobuf.d_2 sendUploadRequest(requests.UploadRequest request) throws IOException {
		backend.TransportBackend parent = (backend.TransportBackend) target;

		URL url = (URL) request.url;
		if (Log.isLoggable(BitmapUtils.tagFor("CctTransportBackend"), Log.INFO)) {
			String.format("Making request to: %s", url);
		}

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(parent.readTimeout);
		connection.setDoOutput(true);
		// Redirects are not followed automatically, so a 301, 302 or 307 is reported to the caller
		// with its Location instead.
		connection.setInstanceFollowRedirects(false);
		connection.setRequestMethod("POST");
		String userAgent = "datatransport/3.3.0 android/";
		connection.setRequestProperty("User-Agent", userAgent);
		connection.setRequestProperty("Content-Encoding", "gzip");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setRequestProperty("Accept-Encoding", "gzip");

		String apiKey = (String) request.apiKey;
		if (apiKey != null) {
			connection.setRequestProperty("X-Goog-Api-Key", apiKey);
		}
		// The request body is encoded as JSON through a gzip stream matching the Content-Encoding
		// header.
		try {
			OutputStream out = connection.getOutputStream();
			try {
				GZIPOutputStream gzippedOutputStream = new GZIPOutputStream(out);
				try {

					PageChangeCallback holder = parent.encoderHolder;
                    batch.BatchRequest sendRequestBody = (batch.BatchRequest) request.body;
					BufferedWriter writer =
							new BufferedWriter(new OutputStreamWriter(gzippedOutputStream));
					json.JsonEventWriter jniWriter =
                            new json.JsonEventWriter(
                                    writer,
                                    ((json.EncoderConfig) holder.config).objectEncoders,
                                    ((json.EncoderConfig) holder.config).valueEncoders,
                                    ((json.EncoderConfig) holder.config).fallbackEncoder,
                                    ((json.EncoderConfig) holder.config).ignoreNullValues);
                    jniWriter.writeValue(sendRequestBody);
                    // finish and flush must run before the gzip stream is closed, or buffered JSON
                    // would be missing from the compressed body.
                    jniWriter.finish();
                    jniWriter.writer.flush();


				} catch (Throwable failure) {
					try {
						gzippedOutputStream.close();
					} catch (Throwable closeFailure) {
						// A failure while closing is attached as suppressed, so the original
						// encoding error is the one thrown.
						failure.addSuppressed(closeFailure);
					}
					throw failure;
				}
				gzippedOutputStream.close();
			} catch (Throwable failure) {
				if (out != null) {
					try {
						out.close();
					} catch (Throwable closeFailure) {
						failure.addSuppressed(closeFailure);
					}
				}
				throw failure;
			}
			if (out != null) {
				out.close();
			}
		} catch (ConnectException | UnknownHostException e) {
			// Connection and host-lookup failures map to status 500.
			Log.isLoggable(BitmapUtils.tagFor("CctTransportBackend"), Log.ERROR);
			return new com.google.crypto.tink.shaded.protobuf.d_2(500, (URL) null, 0L);
		} catch (encoding.EncodingFailure | IOException e) {
			// Encoding failures and other I/O errors during the write map to status 400.
			Log.isLoggable(BitmapUtils.tagFor("CctTransportBackend"), Log.ERROR);
			return new com.google.crypto.tink.shaded.protobuf.d_2(400, (URL) null, 0L);
		}
		int responseCode = connection.getResponseCode();
		Integer statusCode = responseCode;
		if (Log.isLoggable(BitmapUtils.tagFor("CctTransportBackend"), Log.INFO)) {
			String.format("Status Code: %d", statusCode);
		}

		BitmapUtils.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
		BitmapUtils.debug("CctTransportBackend", "Content-Encoding: %s",
				connection.getHeaderField("Content-Encoding"));

		// For redirects the Location header is parsed into a URL.
		if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
				|| responseCode == HttpURLConnection.HTTP_MOVED_TEMP
				|| responseCode == 307) {
			String location = connection.getHeaderField("Location");
			return new com.google.crypto.tink.shaded.protobuf.d_2(responseCode, new URL(location), 0L);
		}
		// Any other non-200 code is returned without reading the body.
		if (responseCode != HttpURLConnection.HTTP_OK) {
			return new com.google.crypto.tink.shaded.protobuf.d_2(responseCode, (URL) null, 0L);
		}
		InputStream inputStream = connection.getInputStream();
		com.google.crypto.tink.shaded.protobuf.d_2 returnObj;
		try {
			// The body is decompressed only when the server declares gzip encoding.
			InputStream realStream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
					? new GZIPInputStream(inputStream) : inputStream;
			try {
				// The next-request wait is taken from the parsed batch response.
				long nextRequestWaitMillis = batch.BatchResponse.parse(new BufferedReader(new InputStreamReader(realStream))).nextRequestWaitMillis;

				returnObj = new com.google.crypto.tink.shaded.protobuf.d_2(HttpURLConnection.HTTP_OK, (URL) null, nextRequestWaitMillis);
			} catch (Throwable failure) {
				if (realStream != null) {
					try {
						realStream.close();
					} catch (Throwable closeFailure) {
						failure.addSuppressed(closeFailure);
					}
				}
				throw failure;
			}
			if (realStream != null) {
				realStream.close();
			}
		} catch (Throwable failure) {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Throwable closeFailure) {
					failure.addSuppressed(closeFailure);
				}
			}
			throw failure;
		}
		// On success both the wrapping stream and the raw stream are closed.
		if (inputStream != null) {
			inputStream.close();
		}
		return returnObj;
	}

}
