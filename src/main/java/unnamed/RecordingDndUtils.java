/*
 * Manages a Do Not Disturb automatic rule tied to recording. setRecordingDndState resolves the
 * rule and switches its condition on or off. getOrCreateRecordingRule finds the rule ID in three
 * steps: first the ID cached in private preferences, then a rule with a matching condition URI,
 * then by creating a new rule. The remaining static methods each wrap a single platform call.
 */
package unnamed;

import android.app.AutomaticZenRule;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.service.notification.Condition;
import android.service.notification.ZenPolicy;
import android.util.Log;

import java.util.Map;

public abstract class RecordingDndUtils {

	public static String getOrCreateRecordingRule(Context context, NotificationManager nm, boolean create) {
		SharedPreferences prefs = context.getSharedPreferences("recording_dnd", Context.MODE_PRIVATE);
		String id = prefs.getString("rule_id", null);
		// The cached ID is reused only while the rule still exists; otherwise control falls
		// through to the search below.
		if (id != null && nm.getAutomaticZenRule(id) != null) return id;
		// This condition URI identifies the app's rule and must match the one built in
		// setRecordingDndState.
		Uri condition = new Uri.Builder().scheme("condition")
				.authority(context.getPackageName())
				.appendPath("recording")
				.build();
		Map<String, AutomaticZenRule> rules = nm.getAutomaticZenRules();
		if (rules != null) {
			for (Map.Entry<String, AutomaticZenRule> entry : rules.entrySet()) {
				AutomaticZenRule rule = entry.getValue();
				// A rule found by its condition URI is cached so that later calls take the fast
				// path.
				if (rule != null && condition.equals(rule.getConditionId())) {
					prefs.edit().putString("rule_id", entry.getKey()).apply();
					return entry.getKey();
				}
			}
		}
		// With create false, as when switching off, no rule is made and null is returned.
		if (!create) return null;
		// The rule's policy blocks all sounds except media and suppresses peeking, full-screen
		// intents and lights.
		ZenPolicy priorityPolicy = new ZenPolicy.Builder()
				.disallowAllSounds()
				.allowMedia(true)
				.showPeeking(false)
				.showFullScreenIntent(false)
				.showLights(false)
				.build();
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The owner is the launch activity's component, or null when the package has no launch
		// intent.
		ComponentName owner = launchIntent != null ? launchIntent.getComponent() : null;
		String name = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
		// The rule uses the app label as its name, filters to priority interruptions, and is
		// created enabled.
		AutomaticZenRule rule = new AutomaticZenRule(name, null, owner, condition, priorityPolicy, NotificationManager.INTERRUPTION_FILTER_PRIORITY, true);
		String newId = nm.addAutomaticZenRule(rule);
		// Only a non-null ID is cached, so a failed add leaves nothing stored and the next call
		// tries again.
		if (newId != null) {
			prefs.edit().putString("rule_id", newId).apply();
		}
		return newId;
	}

	public static void setRecordingDndState(Context context, boolean on) {
		// ZenPolicy and these rule calls need API 29, so older versions do nothing.
		if (Build.VERSION.SDK_INT < 29) return;
		try {
			if (context == null) return;
			Context appContext = context.getApplicationContext();
			NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// The rule calls need notification policy access, so without it the method returns
			// quietly.
			if (nm == null || !nm.isNotificationPolicyAccessGranted()) {
				return;
			}
			String ruleId = getOrCreateRecordingRule(appContext, nm, on);
			if (ruleId == null) return;
			Uri conditionId = new Uri.Builder().scheme("condition")
					.authority(appContext.getPackageName())
					.appendPath("recording")
					.build();
			String conditionLabel = String.valueOf(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()));
			// STATE_TRUE turns the rule's DND policy on and STATE_FALSE turns it off.
			Condition state = new Condition(conditionId, conditionLabel, on ? Condition.STATE_TRUE : Condition.STATE_FALSE);
			nm.setAutomaticZenRuleState(ruleId, state);
		} catch (Exception e) {
			Log.w("RecordingDnd", "setState " + on, e);
		}
	}

	public static String getOpPackageName(Context context) {
		return context.getOpPackageName();
	}

	public static Insets createInsets(int left, int top, int right, int bottom) {
		return Insets.of(left, top, right, bottom);
	}

	public static void setSystemActionsAllowed(Notification.Builder setup, boolean isAllowed) {
		setup.setAllowSystemGeneratedContextualActions(isAllowed);
	}

	public static void clearBubbleMetadata(Notification.Builder setup) {
		setup.setBubbleMetadata(null);
	}

	public static void setContextualDisabled(Notification.Action.Builder setup) {
		setup.setContextual(false);
	}
}
