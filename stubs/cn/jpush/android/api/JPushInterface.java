/*
 * Stand-in for the JPush SDK's JPushInterface. There is no push server: init gives the install a
 * registration id once (kept in SharedPreferences "jpush") and announces it with the
 * ACTION_REGISTRATION_ID broadcast; setTags keeps the tags and reports code 0 on the main thread.
 * A push reaches the app as the broadcasts JPush would send: action ACTION_MESSAGE_RECEIVED (or
 * another ACTION_*), category = the app's package name, extras EXTRA_TITLE, EXTRA_MESSAGE,
 * EXTRA_EXTRA ..., received by the app's receiver registered for these actions.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String TAG = "JPush";
	private static final String PREFS = "jpush";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final String KEY_TAGS = "tags";

	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		SharedPreferences prefs = prefs(context);
		if (prefs.getString(KEY_REGISTRATION_ID, null) == null) {
			String id = getRegistrationID(context);
			Intent intent = new Intent(ACTION_REGISTRATION_ID);
			intent.addCategory(context.getPackageName());
			intent.setPackage(context.getPackageName());
			intent.putExtra(EXTRA_REGISTRATION_ID, id);
			context.sendBroadcast(intent);
		}
		log("init, registration id " + getRegistrationID(context));
	}

	/** This install's registration id, made on first use. */
	public static String getRegistrationID(Context context) {
		SharedPreferences prefs = prefs(context);
		String id = prefs.getString(KEY_REGISTRATION_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
		}
		return id;
	}

	public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
		prefs(context).edit().putStringSet(KEY_TAGS, tags == null ? new HashSet<String>() : tags).apply();
		log("tags " + tags);
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, null, tags);
				}
			});
		}
	}

	/** No push server connection to close; logged only. */
	public static void stopPush(Context context) {
		log("push stopped");
	}

	/** Nothing stopped to start again; logged only. */
	public static void resumePush(Context context) {
		log("push resumed");
	}

	/** JPush's own usage statistics: nothing to record here. */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void log(String text) {
		if (debugMode) {
			Log.d(TAG, text);
		}
	}
}
