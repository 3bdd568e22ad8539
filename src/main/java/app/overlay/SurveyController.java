/*
 * Runs one overlay survey session. start() clears any earlier overlay from the activity's window,
 * builds the SurveyConfig and creates the overlay, then fetches a ServerConfig, or fakes one when
 * simulate is set, which configListener hands to handleSession. handleSession either queues a
 * request or registers the device, and the register reply reaches responseListener.onResponse.
 * That method may post device info, show a debug dialog, parse the body for scheduleShow, or call
 * a fallback handler. requestCache gives the overlay a lock-guarded key/value cache and
 * pending-request counter whose state gates getCache, while the activity sits in a static weak
 * reference shared by every instance.
 */
package app.overlay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.demographics.DemographicData;
import app.demographics.TargetingParams;

import app.tasks.ConfigFetchTask;
import app.tasks.DeviceApiTask;
import app.tasks.EventSendTask;
import app.tasks.QueueClearTask;
import app.tasks.QueueTask;
import app.tasks.SurveyFetchTask;
import app.view.OverlayView;
import app.model.ConfigListener;
import app.model.ServerConfig;
import app.model.SurveyConfig;
import app.model.SurveyPayload;
import app.model.TrackingEvent;
import app.callback.ConfigCallback;
import app.callback.DefaultCallback;
import app.callback.DeviceInfoProvider;
import app.callback.FallbackHandler;
import app.callback.NetworkMonitor;
import app.callback.OverlayCallback;
import app.callback.PreferenceStore;
import app.callback.RequestCache;
import app.callback.RequestFactory;
import app.callback.ResponseListener;
import app.callback.SdkAdapter;
import app.callback.SessionTracker;
import app.callback.SurveyListener;
import app.presenter.OverlayPresenter;
import support.overlay.OverlayFactory;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class SurveyController {

	/**
	 * Counts 50 ms polling ticks in scheduleShow; it is reset to 0 whenever a survey is displayed
	 * or polling stops.
	 */
	public int retryCount = 0;
	/**
	 * Polling timer from scheduleShow; displaySurvey and the failure paths cancel it and set it to
	 * null.
	 */
	public Timer timer;
	/**
	 * Built in start() and later filled with the advertising id and tracking flag by
	 * handleSession; every task and the overlay read it, so it must exist before any listener
	 * fires.
	 */
	public SurveyConfig config = null;
	public DeviceInfoProvider tracker = null;
	public PreferenceStore preferences = null;
	public SdkAdapter adapter = null;
	public OverlayView overlay = null;
	/**
	 * Set by handleSession in simulate mode or by requestCache.setReady; getCache returns null
	 * until both ready and requested are true.
	 */
	public boolean ready;
	public TargetingParams targeting = null;
	public boolean requested;
	/**
	 * Changed only through requestCache.addPending and decrementPending; any positive value makes
	 * getCache return null.
	 */
	public int pendingRequests = 0;
	public FallbackHandler fallback = null;
	public SessionTracker analytics = null;
	public HashMap<String, String> cache;
	public RequestFactory requestFactory = null;
	public NetworkMonitor networkMonitor = null;
	public String baseUrl = null;
	public int platformId;
	public int sessionId;
	public String deviceId;
	public DemographicData demographics;
	public boolean simulate;
	public boolean showDialog;
	public boolean debugMode;

	/**
	 * Static, so constructing another controller replaces the activity seen by all instances; the
	 * weak reference lets the activity be collected, after which getActivity returns null.
	 */
	public static WeakReference<Activity> activityRef;
	/**
	 * Static flag read by start() and passed as the refresh argument of createOverlay; it defaults
	 * to false.
	 */
	public static boolean forceRefresh;

	/**
	 * Selects the cleanup branch in start(): when non-null, an overlay view is created in the
	 * decor view and then removed; when null, a tagged earlier view is detached.
	 */
	public ViewGroup container;

	/**
	 * Only stores arguments and resets state; no view or network work happens until start().
	 * rewardMode is stored as fullScreen and offerwallMode as offerwall.
	 */
	public SurveyController(Activity activity, String apiKey,
	            boolean offerwallMode, TargetingParams targetingParams,
	            int indentFromTop, boolean rewardMode, OverlayCallback callback,
	            DeviceInfoProvider tracker, FallbackHandler fallback,
	            PreferenceStore preferences, SessionTracker analytics,
	            SdkAdapter adapter, RequestFactory requestFactory,
	            NetworkMonitor networkMonitor, String baseUrl, int platformId,
	            ViewGroup container, String deviceId, int sessionId,
	            boolean simulate, boolean showDialog,
	            DemographicData demographics, boolean debugMode) {

		this.fallback = fallback;
		this.analytics = analytics;
		this.adapter = adapter;
		this.requestFactory = requestFactory;
		this.networkMonitor = networkMonitor;
		this.tracker = tracker;
		this.preferences = preferences;
		this.debugMode = debugMode;
		this.pendingRequests = 0;
		SurveyController.activityRef = new WeakReference<Activity>(activity);
		this.apiKey = apiKey;
		this.offerwall = offerwallMode;
		this.targeting = targetingParams;
		this.indentFromTop = indentFromTop;
		this.fullScreen = rewardMode;
		this.ready = false;
		this.requested = false;
		this.callback = callback;
		this.cache = new HashMap<String, String>();
		this.baseUrl = baseUrl;
		this.platformId = platformId;
		this.sessionId = sessionId;
		this.deviceId = deviceId;
		this.simulate = simulate;
		this.showDialog = showDialog;
		this.container = container;
		this.demographics = demographics;
	}

	/**
	 * Returns null both before any controller exists and after the activity has been collected, so
	 * every caller must tolerate null.
	 */
	public static Activity getActivity() {
		WeakReference<Activity> activity = SurveyController.activityRef;
		if (activity != null) {
			return activity.get();
		} else {
			return null;
		}
	}

	/**
	 * Must run before any listener callback, because it creates config, which handleSession and
	 * every task dereference.
	 */
	public void start() {
		if (container != null) {
			try {
				ViewGroup rootView = null;

				Activity activity = getActivity();
				if (activity != null) {
					rootView = (ViewGroup) activity.getWindow()
					            .getDecorView();
					// An exception here is swallowed and leaves overlay holding its previous
					// value.
					overlay = OverlayFactory.createOverlayView(rootView);
				} else {
					overlay = null;
				}
			} catch (Exception e) {
			}

			if (overlay != null) {
				try {
					// A failed removal ends start() early, so no config is built and nothing is
					// fetched.
					OverlayFactory.removeOverlay(overlay);
				} catch (Exception e) {
					return;
				}
			}
		} else {
			try {
				Activity activity = getActivity();
				if (activity != null) {
					ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();

					RelativeLayout priorView = null;
					// A lookup failure, including a tagged view that is not a RelativeLayout, is
					// swallowed and treated as no earlier view.
					try {
						priorView = rootView
						            .findViewWithTag("pollfish_prior_overlay");
					} catch (Exception e) {

					}

					if (priorView != null) {
						ViewGroup parent = (ViewGroup) priorView.getParent();
						if (parent != null) {
							parent.removeView(priorView);
						}
					}
				}
			} catch (Exception e) {
				return;
			}
		}

		// config is built before createOverlay because the overlay factory receives it.
		config = new SurveyConfig(getActivity(), apiKey, offerwall, targeting,
		            indentFromTop, fullScreen, debugMode);
		try {
			// Overlay creation errors are ignored, and the config fetch below still runs.
			createOverlay(forceRefresh);
		} catch (Exception e) {

		}

		// Without simulate, ConfigFetchTask delivers the ServerConfig through configListener; with
		// simulate, a fixed ServerConfig goes straight to it, so handleSession runs synchronously
		// inside start().
		if (!simulate) {
			ConfigFetchTask task = new ConfigFetchTask(getActivity(),
			            configListener, offerwall);
			task.execute();
		} else {
			configListener.onConfig(new ServerConfig(
			            "9369716a-f384-407b-407b-b41f-f4a985721179", false));
		}

	}

	/**
	 * Ignores a null session or one without an advertising id, which leaves requested false;
	 * otherwise it copies the id and tracking flag into config before any request is built from
	 * it.
	 */
	public void handleSession(ServerConfig session) {
		if (session != null) {
			String advertisingId = session.advertisingId;
			if (advertisingId != null) {
				config.advertisingId = advertisingId;
				config.trackingEnabled = session.trackingEnabled;
				if (!simulate) {
					requested = true;

					// The stored queue count picks the path: with 9 queued a QueueTask runs, while
					// with 10 or more the else branch runs.
					int queued = SurveyHelper.getPreferenceInt(getActivity(),
					            "pollfish_pref_queue");
					if (queued < 10) {
						QueueTask task = new QueueTask(config, responseListener,
						            surveyListener, getActivity());
						task.executeTask();
					} else {
						// Too many queued entries: clear the queue and register again
						QueueClearTask task = new QueueClearTask(getActivity());
						task.execute();

						SurveyHelper.setPreferenceInt(getActivity(),
						            "pollfish_pref_queue", 0);

						DeviceApiTask task2 = new DeviceApiTask(config,
						            baseUrl + "/v2/device/register",
						            platformId, deviceId,
						            SurveyHelper.buildParams(config),
						            responseListener, getActivity(), false,
						            null, null, null, null, sessionId,
						            demographics);
						task2.executeTask();
					}
				} else {
					// In simulate mode the cache is marked ready and requested here, so getCache
					// can return data, and requestSurvey then feeds a canned register reply.
					ready = true;
					requested = true;
					if (surveyListener != null) {
						surveyListener.requestSurvey();
					}
				}
			}
		}
	}

	public ResponseListener responseListener = new ResponseListener() {

		// Acts only while config has no device info and info is non-null; it stores info and,
		// unless simulated, posts to /v2/device/info with a fixed format string.
		public void onDeviceInfo(JSONArray info) {
			if (config.getDeviceInfo() == null && info != null) {
				config.setDeviceInfo(info);
				if (!simulate) {
					DeviceApiTask task = new DeviceApiTask(config, baseUrl
					            + "/v2/device/info", platformId,
					            deviceId, null, responseListener, getActivity(),
					            false, null, null, null, "0000100000",
					            sessionId, null);
					task.executeTask();
				}
			}
		}

		// A null response does nothing. For every non-failed response, response.url is
		// dereferenced without a null check, so it must be set.
		public void onResponse(final ConfigListener response) {

			boolean rewardSupported = false;

			if (response != null && response.failed == false) {
				rewardSupported = response.rewardSupported;
				int code = response.code;

				// Follow-up device info is posted only for a register reply with code 200 or 204,
				// reward support, and at least one non-empty deviceData or formatData; empty
				// strings are sent as null, e.g. deviceData "" and formatData "x" send null and
				// "x".
				if (response.url.equalsIgnoreCase(baseUrl
				            + "/v2/device/register")) {
					if ((code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NO_CONTENT)
					            && response.rewardSupported) {
						String deviceData = response.deviceData;
						String formatData = response.formatData;
						if ((deviceData != null && deviceData.length() >= 1)
						            || (formatData != null && formatData
						            .length() >= 1)) {

							deviceData = response.deviceData;
							formatData = response.formatData;

							if (!simulate) {
								DeviceApiTask task = new DeviceApiTask(
								            config,
								            baseUrl
								                        + "/v2/device/info",
								            platformId,
								            deviceId,
								            null,
								            responseListener,
								            getActivity(),
								            false,
								            null,
								            null,
								            deviceData != null
								                        && deviceData.length() >= 1 ? deviceData
								                        : null,
								            formatData != null
								                        && formatData.length() >= 1 ? formatData
								                        : null, sessionId, null);
								task.executeTask();
							}
						}
					}
				}

				switch (code) {
				case HttpURLConnection.HTTP_OK:
					if (response.url.equalsIgnoreCase(baseUrl
					            + "/v2/device/register")) {
						try {
							// The dialog shows the raw body only when showDialog is set and an
							// activity exists; any error while building it is ignored, so parsing
							// still happens.
							if (showDialog && getActivity() != null) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
								            getActivity());
								builder.setCancelable(true);
								builder.setTitle("Server Response : " + response.code);
								builder.setMessage(response.body);
								builder.setNegativeButton(android.R.string.cancel,
								            new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.create().show();
							}
						} catch (Exception e) {

						}
						// The parsed payload is shown in the overlay on the activity's thread.
						SurveyController.this.scheduleShow(SurveyHelper.parseSurvey(
						            response.body, config, defaultCallback,
						            requestCache, getActivity(), rewardSupported));
					}
					break;

				case HttpURLConnection.HTTP_NO_CONTENT:
					break;

				case HttpURLConnection.HTTP_BAD_REQUEST:
					break;

				case HttpURLConnection.HTTP_UNAUTHORIZED:
					break;

				// 406 is the only code that logs, and it also skips the fallback below.
				case HttpURLConnection.HTTP_NOT_ACCEPTABLE:
					Log.w("Pollfish", "Wrong Pollfish API Key");
					break;

				default:
					break;
				}

				// Any register reply other than 200 or 406, including 204, triggers the fallback.
				// The activity is used if it implements FallbackHandler, otherwise the fallback
				// field; with neither, nothing is called.
				if (code != HttpURLConnection.HTTP_OK
				            && code != HttpURLConnection.HTTP_NOT_ACCEPTABLE
				            && response.url.equalsIgnoreCase(baseUrl
				                        + "/v2/device/register")) {

					try {
						FallbackHandler handler = null;
						if (getActivity() != null
						            && getActivity() instanceof FallbackHandler) {
							handler = (FallbackHandler) getActivity();
							handler.onFallback();
						} else if (fallback != null) {
							handler = fallback;
							handler.onFallback();
						}
					} catch (Exception e) {

					}

				}

				// Non-register replies with code 200 or 204 that report a survey start a
				// SurveyFetchTask with surveyData.
				if (response.hasSurvey
				            && (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NO_CONTENT)
				            && response.url.equalsIgnoreCase(baseUrl
				                        + "/v2/device/register") == false) {
					SurveyFetchTask task = new SurveyFetchTask(
					            response.surveyData, getActivity(), surveyListener);
					task.executeTask();
				}

			} else if (response != null && response.failed == true) {
				// A failed response goes straight to a fallback, chosen the same way, and
				// onResponse returns whether or not a handler exists.
				try {
					FallbackHandler handler = null;
					if (getActivity() != null
					            && getActivity() instanceof FallbackHandler) {
						handler = (FallbackHandler) getActivity();
					} else if (fallback != null) {
						handler = fallback;
					} else {
						return;
					}

					handler.onFallback();
				} catch (Exception e) {

				}
				return;
			}
		}
	};

	public SurveyListener surveyListener = new SurveyListener() {

		// Outside simulate mode this registers the device with buildParams and demographics, and
		// the reply comes back through responseListener.
		public void requestSurvey() {
			if (!simulate) {
				DeviceApiTask task = new DeviceApiTask(config, baseUrl
				            + "/v2/device/register", platformId,
				            deviceId, SurveyHelper.buildParams(config),
				            responseListener, getActivity(), false, null, null,
				            null, null, sessionId, demographics);
				task.executeTask();
			} else {
				// Simulated mode: answer with a canned survey response
				long ts = System.currentTimeMillis();
				String surveyData = null;
				try {
					// surveyData carries the current time in milliseconds as text.
					surveyData = String.valueOf(ts);
				} catch (Exception e) {
					surveyData = "";
				}
				// The canned reply is built as a 200 register response, so onResponse takes its
				// register path: it may show the dialog, then parses the body and schedules the
				// survey.
				ConfigListener response = new ConfigListener(
				            HttpURLConnection.HTTP_OK,
				            "{\"response_type\":\"survey\",\"intrusion\":0,\"content\":\"<!DOCTYPE html>\\n<html><head><script>Native.webViewLoaded(); function clickHandler() { Native.setSurveyCompleted(); Native.close(); }; window.location.replace(\\\"http://test-server.example/?device_id=testdevice0001\\\");</script></head> <body bgcolor=\\\"#FFFFFF\\\"><img src=\\\"./assets/img/thankyou.gif\\\"><div onclick=\\\"clickHandler()\\\" style=\\\"color: #fff; background: #e44044; padding: 10px; width: 200px; margin: 100px auto; text-align: center; \\\">SET SURVEY COMPLETED</div><video id=\\\"video\\\" preload=\\\"auto\\\" style=\\\"background-image: url('https://s.aolcdn.com/hss/storage/midas/b386937631a1f03665c1d57289070898/203417456/simpsons.jpg')\\\" onclick=\\\"this.play()\\\" webkit-playsinline playsinline controlsList=\\\"nodownload\\\" class=\\\"q-w-media__video\\\" ><source src=\\\"https://s3.amazonaws.com/pf.survey.video.production/840761498858360158dde8a963-3db9-4d2a-89a0-ed61bb19a163.mp4\\\" type=\\\"video/mp4\\\"> Your device does not support HTML5 video.</video></body></html>\",\"s_id\":14,\"custom_indicator\":false,\"indicator_image_left\":\"\",\"indicator_image_right\":\"\",\"indicatorRight\":\"\",\"width_percentage\":90,\"height_percentage\":100,\"background_color\":\"#55000000\",\"mobile_data\":\"{},\\\"hasIncentive\\\":true,\\\"response_type\\\":\\\"survey\\\",\\\"lang\\\":\\\"en\\\",\\\"incentive\\\":false,\\\"allow_recruitment\\\":true,\\\"allow_call_to_action\\\":true,\\\"sdk_version\\\":10,\\\"has_email\\\":false}\",\"assets\":[],\"has_accepted_terms\":true,\"short_survey\":false,\"survey_price\":30,\"has_email\":false}\n",
				            baseUrl + "/v2/device/register", false,
				            surveyData, false, false, "0000", "0000000000", false);
				if (responseListener != null) {
					responseListener.onResponse(response);
				}
			}
		}

	};

	public ConfigCallback configListener = new ConfigCallback() {

		// Drops a null ServerConfig; otherwise forwards it to handleSession.
		public void onConfig(ServerConfig session) {
			if (session != null) {
				SurveyController.this.handleSession(session);
			}
		}
	};

	public DefaultCallback defaultCallback = new DefaultCallback() {

	};

	/**
	 * Every public method below locks on the same string literal, so the cache map, ready and
	 * pendingRequests are updated under one shared lock.
	 */
	public RequestCache requestCache = new RequestCache() {

		// Skips null keys; null values are stored.
		private void putEntry(String key, String value) {
			if (cache != null && key != null) {
				cache.put(key, value);
			}

		}

		private void removeEntry(String key) {
			try {
				if (cache != null && key != null) {
					// The key is prefixed with a dot to match the keys sendEvent stores, so
					// remove("x") deletes the entry written for an event named x; keys added
					// through put without a dot are not reached.
					cache.remove("." + key);
				}

			} catch (Exception e) {

			}
		}

		public void put(String key, String value) {
			synchronized ("") {
				putEntry(key, value);
			}
		}

		// Records the event value under "." + name before starting EventSendTask, which receives
		// this cache.
		public void sendEvent(TrackingEvent event) {

			synchronized ("") {
				put("." + event.name, event.value);

				EventSendTask task = new EventSendTask(event,
				            SurveyController.getActivity(), this);
				task.executeTask();
			}

		}

		public void remove(String key) {
			synchronized ("") {
				removeEntry(key);
			}
		}

		public void setReady() {
			synchronized ("") {
				ready = true;
			}
		}

		// Returns null until ready and requested are both true, and also while pendingRequests is
		// above 0. With 0 pending and an empty map, or a negative count, the map is cleared and
		// returned. For example, ready, requested, 0 pending and 2 entries returns the map
		// untouched. The map itself is returned after the lock is released.
		public HashMap<String, String> getCache() {
			synchronized ("") {
				if (!ready || !requested) {
					return null;
				}
				if (cache != null
				            && (pendingRequests != 0 || cache.size() <= 0)) {
					if (pendingRequests > 0) {
						return null;
					}

					cache.clear();
				}
			}
			return cache;
		}

		// Adds the argument as given, so a negative value lowers the count.
		public void addPending(int pending) {
			synchronized ("") {
				pendingRequests += pending;
			}
		}

		// Floors at 0: from 1 the count goes to 0, and from 0 or a negative value it is set to 0.
		public void decrementPending() {
			synchronized ("") {
				if (pendingRequests >= 1) {
					pendingRequests--;
				} else {
					pendingRequests = 0;
				}
			}
		}

	};

	/**
	 * apiKey, indentFromTop and fullScreen are read only by start() to build the SurveyConfig;
	 * offerwall also goes to ConfigFetchTask, and callback is used by createOverlay.
	 */
	public String apiKey;
	public OverlayCallback callback = null;
	public boolean offerwall;
	public int indentFromTop;
	public boolean fullScreen;

	/**
	 * Empty hook that displaySurvey's runnable calls just before the overlay shows the payload; a
	 * subclass can override it.
	 */
	public void onDisplay(SurveyPayload payload) {

	}

	/**
	 * The runnable is handed to SurveyHelper.postDelayed with zero delay, and then any polling
	 * timer is cancelled and retryCount reset. When the runnable runs and overlay is null,
	 * onDisplay is still called but nothing is shown.
	 */
	public final void displaySurvey(final SurveyPayload payload) {
		final Runnable r = new Runnable() {
			public void run() {
				onDisplay(payload);
				if (overlay != null) {
					overlay.showSurvey(payload);
				}
			}
		};

		SurveyHelper.postDelayed(getActivity(), r, 0);

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		retryCount = 0;
	}

	/**
	 * A non-null payload is shown at once; if displaySurvey throws, the timer and counter are
	 * reset and no retry is made.
	 */
	public void scheduleShow(SurveyPayload payload) {
		if (payload != null) {
			try {
				displaySurvey(payload);
			} catch (Exception e) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}

				retryCount = 0;
			}

			return;
		}

		// Poll every 50 ms, giving up after 100 attempts
		timer = new Timer();
		// While payload is null, each tick increments retryCount. Counting from 0, the 102nd tick
		// finds it above 100, then cancels and clears the timer and resets the count.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				try {
					if (payload != null) {
						displaySurvey(payload);
					} else if (payload == null && retryCount > 100) {
						if (timer != null) {
							timer.cancel();
							timer = null;
						}

						retryCount = 0;
					} else {
						retryCount += 1;
					}
				} catch (Exception e) {
					if (timer != null) {
						timer.cancel();
						timer = null;
					}

					retryCount = 0;
				}
			}

		}, 0, 50);
	}

	/**
	 * Replaces overlay with a new view from OverlayFactory, which gets the listeners, cache and
	 * settings so its requests feed back into this controller. A null result or a factory error
	 * returns without attaching anything.
	 */
	public final void createOverlay(boolean refresh) {
		OverlayCallback overlayCallback;
		OverlayView newOverlay;
		try {
			overlay = OverlayFactory.createOverlay(getActivity(), config, refresh,
			            responseListener, requestCache, tracker, preferences,
			            analytics, adapter, fallback, requestFactory,
			            networkMonitor, baseUrl, platformId, deviceId,
			            container, sessionId, simulate, showDialog, debugMode);
			if (overlay == null) {
				return;
			}

			overlayCallback = callback;
			newOverlay = overlay;
		} catch (Exception e) {
			return;
		}

		// callback is cast to OverlayPresenter outside the try, so a callback of another type
		// throws ClassCastException to the caller, which start() swallows; a null callback fails
		// inside the try and is ignored.
		OverlayPresenter presenter = (OverlayPresenter) overlayCallback;
		try {
			presenter.attach(newOverlay);
		} catch (Exception e) {
		}
	}
}
