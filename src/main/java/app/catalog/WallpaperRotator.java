/*
 * Keeps one process-wide list of wallpaper locations in static fields and steps through it.
 * refreshWallpapers rebuilds the list from the selected folders, using MediaStore queries on
 * Android 10 and later or a folder walk before that. It rescans only when a rescan is due, and at
 * most once per second. advanceWallpaper moves currentIndex forward or to a random other entry,
 * counts each show toward the next rescan and stores the position in SharedPreferences.
 * refreshWallpapers reads that position back to resume after a rebuild. Every method works on the
 * same static fields, so all callers share one list and one index.
 */
package app.catalog;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.permissions.AppUtils;
import app.permissions.StorageVolumes;

import hd.uhd.wallpapers.best.quality.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

import org.joda.time.format.DateTimeFormatter;
import dates.DateFormatHolder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Handles wallpaper list refresh and sequencing logic.
 */
public abstract class WallpaperRotator {

	/**
	 * Each entry is a String: a content URI on Android 10 and later, an absolute file path before
	 * that. refreshWallpapers clears and refills this same list object.
	 */
	public static ArrayList wallpapers = new ArrayList();
	/**
	 * Starts far past any realistic list end, so the first refreshWallpapers call sees
	 * currentIndex >= size and rescans.
	 */
	public static int currentIndex = 99999;

	public static int  wallpapersLastRandomIndex = 0;
	/**
	 * Incremented by each advanceWallpaper call and reset to 0 by each rescan; refreshWallpapers
	 * compares it with size-dependent limits.
	 */
	public static int  wallpapersShownBeforeReScan = 0;
	/**
	 * System time in milliseconds of the last refresh call that passed the one-second throttle.
	 */
	public static long wallpapersLastScannedTime = 0;
	public 	static boolean wallpapersInitialised = false;
	/**
	 * Position of the next name nextFavorite returns; it wraps to 0 once it reaches the current
	 * size of the favorites set.
	 */
	public static int favoritesListIndex = 0;
	/**
	 * Whether the media permission was asked for before; the first call records the asking and
	 * answers false.
	 */
	public static boolean wasAskedBefore(Context ctx, SharedPreferences prefs) {
		// The flag is written only on the first call; because the in-memory preferences show it at
		// once, a second call answers true even before apply has reached disk.
		boolean asked = prefs.getBoolean("MEDIAPERMISSIONASKED", false);
		if (!asked) {
			prefs.edit().putBoolean("MEDIAPERMISSIONASKED", true).apply();
		}
		return asked;
	}

	public static void clearWallpapers() {
		wallpapers.clear();
	}

	/**
	 * Refreshes using the stored randomise flag, or randomises when prefs is null, then reports
	 * whether the list has entries; any exception counts as false. Within a second of another
	 * refresh, the throttle makes this just report the current list.
	 */
	public static boolean ensureWallpapers(Context ctx, SharedPreferences prefs) {
		try {
			if (prefs != null) {
				refreshWallpapers(ctx, prefs.getBoolean("LIVEWALLPAPERRANDOMISE", false));
			} else {
				refreshWallpapers(ctx, true);
			}
			return (wallpapers != null && wallpapers.size() > 0);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns one stored favorite per call and cycles through them. The set is copied into a list
	 * on every call, and a Set gives no order guarantee, so the order of the cycle depends on how
	 * the returned set iterates.
	 */
	public static String nextFavorite(SharedPreferences prefs) {
		ArrayList pathArray = new ArrayList<String>();
		Set<String> widgetTitlesSet = new HashSet<String>();
		widgetTitlesSet = prefs.getStringSet("FAVORITESLIST", null);
		if (widgetTitlesSet != null) {
			pathArray.addAll(widgetTitlesSet);
		}
		// A missing or empty set gives null and leaves favoritesListIndex unchanged.
		if (pathArray.isEmpty()) return null;

		// Wraps when the end was reached or the set shrank since the last call. For example, with
		// 3 favorites and an index of 3, element 0 is returned and the index becomes 1.
		if (favoritesListIndex >= pathArray.size()) {
			favoritesListIndex = 0;
		}

		String nextName = (String) pathArray.get(favoritesListIndex);
		favoritesListIndex++;
		return nextName;
	}

	/**
	 * Draws a uniform index in [0, size) and, while it equals any value in existing, walks one
	 * step at a time. It walks upward, reverses at the last index and turns upward again at 0.
	 * When every index is excluded the result is 0, even if 0 is excluded: with size 2 and
	 * existing {0, 1}, a draw of 1 walks to 0, back to 1, and then gives 0. A size of 0 or less
	 * gives 0, and an empty existing returns the draw unchanged.
	 */
	public static int randomIndex(int collectionOfItemsSize, int... existing) {
		if (collectionOfItemsSize>0) {
			int randomNumberGenerated = new Random().nextInt(collectionOfItemsSize);
			boolean reachedStart = false;
			boolean plusOrminus = true;
			// Step away from excluded values and check the new value again
			search:
			while (true) {
				for (int i : existing) {
					if (randomNumberGenerated == i) {
						// At the last index the walk turns downward; if index 0 was already
						// reached, the whole range has been tried.
						if (randomNumberGenerated >= collectionOfItemsSize - 1) {
							if (reachedStart) {
								// Both ends were reached, fall back to the first item
								randomNumberGenerated = 0;
								break search;
							}
							plusOrminus = false;
						} else if (randomNumberGenerated <= 0) {
							// Touching 0 records that the low end was seen and turns the walk
							// upward.
							reachedStart = true;
							plusOrminus = true;
						}
						if (plusOrminus) {
							randomNumberGenerated++;
						} else {
							randomNumberGenerated--;
						}
						// Rechecks the new candidate against all excluded values from the first
						// one, since it may match any of them.
						continue search;
					}
				}
				break;
			}
			//Handle error
			if (randomNumberGenerated >= 0 && randomNumberGenerated < collectionOfItemsSize) {
				return randomNumberGenerated;
			} else {
				// Reached when the walk stepped below 0. For example, size 1 with existing {0}
				// reverses at index 0 to -1, which ends up here as 0.
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Rebuilds wallpapers when a rescan is due, then repositions currentIndex. With random set, it
	 * picks a random index other than the old one; otherwise it resumes at the last shown
	 * wallpaper. Nothing happens when no rescan is due.
	 */
	public static void refreshWallpapers(Context ctx, boolean random) {
		//Cancel scans if too many calls coming in
		long wallpaperScanTimeNow = System.currentTimeMillis();
		// The timestamp is taken before scanning, so any call within 1000 ms of an earlier call's
		// start returns immediately, even while that scan is still running.
		if (wallpaperScanTimeNow - wallpapersLastScannedTime < 1000) {
			return;
		}
		wallpapersLastScannedTime = wallpaperScanTimeNow;

		try {
			SharedPreferences prefs = ctx.getSharedPreferences(ctx.getString(R.string.pref_label), Context.MODE_PRIVATE);

			DateTimeFormatter dateFormatter = DateFormatHolder.FORMATTER;

			//Timeout and status
			boolean timedOut = false;
			// Larger lists allow more shows before a forced rescan: more than 300 for over 2000
			// items, more than 150 for over 1000, more than 100 for over 750, otherwise more than
			// 35. For example, 800 items and 101 shows set timedOut.
			if (wallpapers != null) {
				if (wallpapers.size() > 2000) {
					if (wallpapersShownBeforeReScan > 300) {
						timedOut = true;
					}
				} else if (wallpapers.size() > 1000) {
					if (wallpapersShownBeforeReScan > 150) {
						timedOut = true;
					}
				} else if (wallpapers.size() > 750) {
					if (wallpapersShownBeforeReScan > 100) {
						timedOut = true;
					}
				} else {
					if (wallpapersShownBeforeReScan > 35) {
						timedOut = true;
					}
				}
			} else {
				if (wallpapersShownBeforeReScan > 35) {
					timedOut = true;
				}
			}

			// Rescan when the list is missing, small or used up, after enough wallpapers were shown, or after 300 minutes
			if (wallpapers == null || currentIndex >= wallpapers.size() || wallpapers.size() < 50 || timedOut || Minutes.minutesBetween(dateFormatter.parseDateTime(prefs.getString("LASTDATENTIMEILESSCANNED", "1990-10-10T18:20:55.445Z")), new DateTime()).getMinutes() >= 300) {
				//Set last scan flag
				final SharedPreferences.Editor editor = prefs.edit();
				// The scan time is saved before scanning, so the 300-minute trigger restarts even
				// if the scan below fails. The far-past default used when no time is stored makes
				// the first check exceed 300 minutes.
				editor.putString("LASTDATENTIMEILESSCANNED", dateFormatter.print(new DateTime()));
				editor.apply();

				// Restarts the show count so the size thresholds above apply afresh to the new
				// list.
				wallpapersShownBeforeReScan = 0;

				//Get folder paths
				Set<String> widgetTitlesSet = new HashSet<String>();
				// A missing key returns the empty default, which takes the first-use branch below.
				widgetTitlesSet = prefs.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", Collections.emptySet());

				//Avoid null issues
				if (wallpapers == null) {
					wallpapers = new ArrayList();
				}
				ArrayList pathArray = new ArrayList<String>();

				//Allow first use
				if (widgetTitlesSet == null || widgetTitlesSet.isEmpty()) {
					// With no folders chosen, only the app's own Pictures subfolder is used. On
					// Android 10 and later it is a relative path for MediaStore; before that it is
					// an absolute path for the folder walk.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						// Scoped Storage
						pathArray.add("Pictures/" + ctx.getString(R.string.foldername));
					} else {
						// Legacy File API
						pathArray.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + ctx.getString(R.string.foldername));
					}
				} else {
					pathArray.addAll(widgetTitlesSet);
				}

				// Ordered set that drops duplicates
				final Collection<String> collectionOfItems = new LinkedHashSet<String>();

				//Clear and add as loaded and when found
				wallpapers.clear();

				// Android 10 and later reads MediaStore and stores content URIs; older versions
				// walk the folders and store file paths.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// Only the primary external volume is queried.
					final Uri contentUri = MediaStore.Images.Media.getContentUri("external_primary");
					final String[] projection = new String[]{
							MediaStore.Images.Media._ID,
							MediaStore.Images.Media.MIME_TYPE,
							MediaStore.MediaColumns.WIDTH,
							MediaStore.MediaColumns.HEIGHT
					};
					// Holds one slot per selected folder, filled in the per-folder loop and passed
					// to the media scanner afterwards. The partial-access branch leaves every slot
					// null, but the scan is skipped in that case too.
					String[] folderPathsToScan = new String[pathArray.size()];
					Cursor cursor;
					int idColumn;
					int mimeColumn;
					int widthColumn;
					int heightColumn;

					// When AppUtils.hasPartialMediaAccess reports true on Android 14 and later,
					// the selected folders are ignored and every image the query returns is
					// considered.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && AppUtils.hasPartialMediaAccess(ctx)) {
						// Query all images without a folder filter
						cursor = ctx.getContentResolver().query(contentUri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

						if (cursor != null) {
							// A missing column makes getColumnIndexOrThrow throw
							// IllegalArgumentException, which the outer catch reports.
							idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
							mimeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
							widthColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH);
							heightColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT);
							cursor.getCount();
							if (cursor.getCount() > 0) {
								while (cursor.moveToNext()) {
									if (cursor.getString(idColumn) != null) {
										if (cursor.getString(mimeColumn) != null) {
											final String mimeType = cursor.getString(mimeColumn);
											// Keeps only rows whose MIME type contains jpg, jpeg
											// or png and whose width and height both exceed 500
											// pixels; for example, 1080x480 is dropped.
											if (mimeType.contains("jpg") || mimeType.contains("jpeg") || mimeType.contains("png")) {
												final int widthWallpaper = cursor.getInt(widthColumn);
												final int heightWallpaper = cursor.getInt(heightColumn);
												// Skip images of 500px or less on either side
												if (widthWallpaper > 500 && heightWallpaper > 500) {
													// Builds the content URI from the row id; a
													// non-numeric id throws NumberFormatException into
													// the outer catch.
													final Uri contentUriNew = ContentUris.withAppendedId(
															MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
															Long.parseLong(cursor.getString(idColumn)));

													if (contentUriNew != null) {
														// The LinkedHashSet keeps the query order, newest
														// modified first, and drops an image already added
														// by an earlier folder.
														collectionOfItems.add(contentUriNew.toString());
													}

												}
											}
										}
									}
								}
							}
							cursor.close();
						}
					} else {
						// Query each selected folder by its relative path
						String[] storageRoots = StorageVolumes.getStorageDirectories(ctx.getApplicationContext());
						String selectionString;
						// With subfolders included, one LIKE pattern matches the folder and
						// everything below it. With them excluded, a second NOT LIKE pattern
						// removes deeper paths.
						if (prefs.getBoolean("LIVEWWALLPAPERSUBDIRECTORYTOGGLE", true)) {
							selectionString = MediaStore.Images.Media.RELATIVE_PATH + " like ? ";
						} else {
							selectionString = MediaStore.Images.Media.RELATIVE_PATH + " like ? AND " + MediaStore.Images.Media.RELATIVE_PATH + " not like ?";
						}

						String selectionArgs[] = {""};
						final String storageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();

						// Each selected folder becomes a RELATIVE_PATH pattern with its own query;
						// matches accumulate in collectionOfItems.
						for (int i = 0; i < pathArray.size(); i++) {

							// Strip a known storage root from the selected path
							String getTrueDirectory = null;
							// Strips the first storage root found in the path, so a root of /R/
							// turns /R/Pictures/X into Pictures/X. Trying the path with a /
							// appended lets a folder equal to a root written without its trailing
							// slash still match.
							if (storageRoots != null && storageRoots.length > 0) {
								for (String storageRoot : storageRoots) {
									if (((String) pathArray.get(i)).contains(storageRoot)) {
										getTrueDirectory = ((String) pathArray.get(i)).replace(storageRoot, "");
										break;
									} else if (((String) pathArray.get(i)).concat("/").contains(storageRoot)) {
										getTrueDirectory = ((String) pathArray.get(i)).concat("/").replace(storageRoot, "");
										break;
									}
								}
							}
							// Without a matching root, the primary external storage path is
							// stripped instead. It is tried with its trailing slash first so no
							// leading slash remains: with storage at /E, /E/Pictures/X gives
							// Pictures/X. A path containing neither is used as it is.
							if (getTrueDirectory == null) {
								if (storageDirectory != null && !storageDirectory.isEmpty()) {
									if (((String) pathArray.get(i)).contains(storageDirectory + "/")) {
										getTrueDirectory = ((String) pathArray.get(i)).replace(storageDirectory + "/", "");
									} else if (((String) pathArray.get(i)).contains(storageDirectory)) {
										getTrueDirectory = ((String) pathArray.get(i)).replace(storageDirectory, "");
									} else if (((String) pathArray.get(i)).concat("/").contains(storageDirectory)) {
										getTrueDirectory = ((String) pathArray.get(i)).concat("/").replace(storageDirectory, "");
									} else {
										getTrueDirectory = ((String) pathArray.get(i));
									}
								} else {
									getTrueDirectory = ((String) pathArray.get(i));
								}
							}
							// A bare app folder name expands to Pictures/<folder>, matching the
							// first-use default, and its absolute path under external storage is
							// kept for the scanner.
							if (getTrueDirectory.equals(ctx.getString(R.string.foldername))) {
								getTrueDirectory = "Pictures/" + ctx.getString(R.string.foldername);

								if (i < folderPathsToScan.length) {
									// Remember the absolute folder path for the media scan below
									folderPathsToScan[i] = new File(Environment.getExternalStorageDirectory(), getTrueDirectory).getAbsolutePath();
								}
							} else {
								// Other folders are kept for the scanner as absolute paths, with
								// relative ones joined onto external storage.
								if (i < folderPathsToScan.length) {
									// Remember the absolute folder path for the media scan below
									if (storageDirectory != null && !storageDirectory.isEmpty()) {
										if (((String) pathArray.get(i)).startsWith(storageDirectory)) {
											folderPathsToScan[i] = ((String) pathArray.get(i));
										} else {
											folderPathsToScan[i] = new File(storageDirectory, ((String) pathArray.get(i))).getAbsolutePath();
										}
									} else {
										folderPathsToScan[i] = (String) pathArray.get(i);
									}
								}
							}


							// A path with a slash may appear anywhere in RELATIVE_PATH, so
							// Pictures/X gives %Pictures/X/% and a trailing slash is not doubled.
							// A single name must start the path, so DCIM gives DCIM/%.
							if (prefs.getBoolean("LIVEWWALLPAPERSUBDIRECTORYTOGGLE", true)) {
								if (getTrueDirectory.contains("/")) {
									if (getTrueDirectory.charAt(getTrueDirectory.length() - 1) == '/') {
										String[] selectionArgsA = {"%" + getTrueDirectory + "%"};
										selectionArgs = selectionArgsA;
									} else {
										String[] selectionArgsA = {"%" + getTrueDirectory + "/%"};
										selectionArgs = selectionArgsA;
									}
								} else {
									String[] selectionArgsA = {getTrueDirectory + "/%"};
									selectionArgs = selectionArgsA;
								}
							} else {//main folder
								// The extra pattern %dir/%/% needs another segment after the
								// folder. Because MediaStore relative paths end in /,
								// Pictures/X/Sub/ is excluded while Pictures/X/ stays.
								if (getTrueDirectory.contains("/")) {
									if (getTrueDirectory.charAt(getTrueDirectory.length() - 1) == '/') {
										String[] selectionArgsA = {"%" + getTrueDirectory + "%", "%" + getTrueDirectory + "/%/%"};
										selectionArgs = selectionArgsA;
									} else {
										String[] selectionArgsA = {"%" + getTrueDirectory + "/%", "%" + getTrueDirectory + "/%/%"};
										selectionArgs = selectionArgsA;
									}
								} else {
									String[] selectionArgsA = {getTrueDirectory + "/%", "%" + getTrueDirectory + "/%/%"};
									selectionArgs = selectionArgsA;
								}
							}


							String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

							// Results within each folder come newest modified first.
							cursor = ctx.getContentResolver().query(contentUri, projection, selectionString, selectionArgs, sortOrder);


							if (cursor != null) {
								idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
								mimeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
								widthColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH);
								heightColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT);

								if (cursor.getCount() > 0) {
									while (cursor.moveToNext()) {
										if (cursor.getString(idColumn) != null) {
											if (cursor.getString(mimeColumn) != null) {
												final String mimeType = cursor.getString(mimeColumn);

												// Same type and size filter as the partial-access
												// branch.
												if (mimeType.contains("jpg") || mimeType.contains("jpeg") || mimeType.contains("png")) {
													final int widthWallpaper = cursor.getInt(widthColumn);
													final int heightWallpaper = cursor.getInt(heightColumn);

													if (widthWallpaper > 500 && heightWallpaper > 500) {
														final Uri contentUriNew = ContentUris.withAppendedId(
																MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
																Long.parseLong(cursor.getString(idColumn)));

														if (contentUriNew != null) {
															collectionOfItems.add(contentUriNew.toString());
														}

													}
												}

											}
										}

									}
								}

								cursor.close();
							}


							collectionOfItems.size();
						}

					}


					// Results reach wallpapers only here, after every query has finished; until
					// then the list stays empty from the clear above.
					wallpapers.addAll(collectionOfItems);
					collectionOfItems.clear();

					try {
						// Asks the media scanner to index the selected folders so that later
						// queries can see new files. It is skipped under partial media access, and
						// any failure is swallowed so the new list is kept.
						if (AppUtils.canScanMedia(ctx)) {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || !AppUtils.hasPartialMediaAccess(ctx)) {
								MediaScannerConnection.scanFile(ctx.getApplicationContext(), folderPathsToScan, new String[]{"Image/jpg", "image/jpeg", "image/png"}, null);
							}
						}
					} catch (Exception e) {

						e.getMessage();
					}


				} else {

					//Declare files so we can reuse them
					ArrayList fileListLegacy;
					// Before Android 10, each selected path that is a directory is listed through
					// AppUtils.listFiles with the jpg, jpeg and png extensions and the subfolder
					// toggle. No size filter applies here.
					for (int i = 0; i < pathArray.size(); i++) {
						File myFileArray = new File((String) pathArray.get(i));
						if (myFileArray.isDirectory()) {
							String[] fileExtensions = new String[]{"jpg", "jpeg", "png"};
							boolean isRecursive = prefs.getBoolean("LIVEWWALLPAPERSUBDIRECTORYTOGGLE", true);
							fileListLegacy = AppUtils.listFiles(myFileArray, fileExtensions, isRecursive);
							for (int xFile = 0; xFile < fileListLegacy.size(); xFile++) {
								if (((File) fileListLegacy.get(xFile)).getAbsolutePath() != null) {
									collectionOfItems.add(((File) fileListLegacy.get(xFile)).getAbsolutePath());
								}
							}
						}
					}
					wallpapers.addAll(collectionOfItems);
					collectionOfItems.clear();
					wallpapers.size();
				}

				//Clear
				pathArray.clear();

				// With more than one item, a random index other than the old currentIndex is
				// chosen; the old value may be out of range, and then randomIndex never matches
				// it. Otherwise the index is 0.
				if (random) {
					if (wallpapers.size() > 1 && random == true) {
						currentIndex = randomIndex(wallpapers.size(), currentIndex);
					} else {
						currentIndex = 0;
					}
				} else {
					// Resume from the last shown wallpaper if it is still in the list
					currentIndex = wallpapers.indexOf(prefs.getString("LASTSHOWEDWALLPAPERNAME", "0"));
					// indexOf gives -1 when the stored name is no longer in the list or was never
					// stored.
					if (currentIndex >= 0) {
						//Values already handled
					} else {
						// Falls back to the stored index while it plus one is within the list:
						// with 40 items, a stored 38 resumes at 38 but a stored 39 does not. In
						// that case currentIndex, still -1, ends at 0 through either branch below.
						int lastShowedIndex = prefs.getInt("LASTWALLPAPERINDEX", 0);
						if (lastShowedIndex + 1 < wallpapers.size()) {
							currentIndex = prefs.getInt("LASTWALLPAPERINDEX", 0);
						} else {
							if (currentIndex + 1 < wallpapers.size() && currentIndex + 1 >= 0) {
								currentIndex++;
							} else {
								currentIndex = 0;
							}
						}
					}
				}

			}

		} catch (Exception e) {
			// Any failure, such as a malformed stored date or a non-numeric media id, is reported
			// to Crashlytics and otherwise ignored.
			FirebaseCrashlytics.getInstance().recordException(e);

			e.getMessage();
		}
	}

	/**
	 * Moves to the next wallpaper and saves it; every exception is swallowed. On an empty list,
	 * the index ends at 0 and the stored values reset to 0 and "0".
	 */
	public static void advanceWallpaper(Context context, SharedPreferences prefs) {
		//failsafes
		try {
			// An index of 0 also triggers this, so each wrap to the start gives a rescan a chance.
			// A rescan here repositions non-randomly, at the stored last shown wallpaper, before
			// the step below.
			if (wallpapers == null || wallpapers.size() == 0 || currentIndex == 0) {
				refreshWallpapers(context, false);
			}
			// Counted on every call, including ones where a rescan just reset it, so a fresh list
			// starts at 1.
			wallpapersShownBeforeReScan++;
			if (wallpapers.size() > 1 && prefs != null && prefs.getBoolean("LIVEWALLPAPERRANDOMISE", false)) {
				currentIndex = randomIndex(wallpapers.size(), currentIndex);
			} else {
				currentIndex++;
			}
			// Wraps past the end; for example, 10 items at index 9 step to 10 and return to 0.
			if (currentIndex >= wallpapers.size()) {
				currentIndex = 0;
			}

			// Saves both the index and the entry, so refreshWallpapers can resume at the same
			// wallpaper after a rebuild. There the name is tried first and the index is used only
			// if the name is gone.
			if (prefs != null) {
				final SharedPreferences.Editor editor = prefs.edit();
				if (currentIndex >= 0 && currentIndex < wallpapers.size()) {
					editor.putInt("LASTWALLPAPERINDEX", currentIndex);
					editor.apply();
					editor.putString("LASTSHOWEDWALLPAPERNAME", ((String) wallpapers.get(currentIndex)));
					editor.apply();
				} else {
					// An empty list stores 0 and "0", which a later resume finds in no list
					// position.
					editor.putInt("LASTWALLPAPERINDEX", 0);
					editor.apply();
					editor.putString("LASTSHOWEDWALLPAPERNAME", "0");
					editor.apply();
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * True when at least one folder is stored, unless the only one contains Pictures/<app folder>,
	 * which counts as no selection because it matches the first-use default. A missing key gives
	 * the empty default and so false.
	 */
	public static boolean hasSelectedFolders(Context ctx, SharedPreferences prefs) {
		Set<String> widgetTitlesSet = new HashSet<String>();
		widgetTitlesSet = prefs.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", Collections.emptySet());
		List setList = new ArrayList<>(widgetTitlesSet);
		if (setList.size() == 1 && ((String)setList.get(0)).contains("Pictures/" + ctx.getString(R.string.foldername)) ) {
			//handle case where no previous set selected
			return false;
		}
		return setList.size() > 0;
	}

}
