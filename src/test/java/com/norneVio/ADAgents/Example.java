/*
 * Runs a scripted session against MiNativeMAgent under Robolectric and prints each step rather
 * than asserting. It builds an Activity, registers it with ADManager and loads the ad source. It
 * then loads, opens, clicks and closes an interstitial and a message ad. System properties
 * override the app id, the ad codes and the message placement, and show prints each param's status
 * and the view tree of the content area.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the part of the maker's framework that loads the agent: run with
 * mvn -q test -Dtest=Example [-DappId=.. -Dplaque=.. -Dmsg=.. -Dwidth=.. -Dheight=.. -Dx=.. -Dy=..]
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	/**
	 * Indexed by ADParam status codes 0 to 5, so any other status would throw.
	 */
	private static final String[] STATUS = {"none", "load success", "load fail", "opened", "open fail", "closed"};
	private ViewGroup content;

	@Test
	public void run() {
		// Routes android.util.Log output to stdout, so the agent and manager logs appear between
		// the steps.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		content = activity.findViewById(android.R.id.content);
		// Must come before any agent call, since ADManager's view methods use the stored Activity.
		ADManager.getInstance().init(activity);
		MiNativeMAgent agent = new MiNativeMAgent();
		System.out.println("init: " + agent.init(activity) + ", agent " + agent.getAgentName());
		agent.loadAdSource(new ADSourceParam(System.getProperty("appId", "2882303761517")));

		ADParam plaque = new ADParam(1, System.getProperty("plaque", "plaque-code"), new HashMap<String, String>());
		agent.loadIntersitial(plaque);
		show("plaque loaded", plaque);
		agent.openIntersitial(plaque);
		show("plaque opened", plaque);
		// Advances the main looper by 200 ms so that delayed posts run; the test expects the
		// plaque to be visible by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		show("200 ms later", plaque);
		// Child 0 is the ad content, and child 1 is the close button once it is shown.
		click("ad clicked", plaque, 0);
		click("plaque close clicked", plaque, 1);

		Map<String, String> values = new HashMap<String, String>();
		for (String key : new String[] {"width", "height", "x", "y"}) {
			// Missing properties become empty strings, which the test shows make the message fill
			// its parent.
			values.put(key, System.getProperty(key, ""));
		}
		ADParam msg = new ADParam(2, System.getProperty("msg", "msg-code"), values);
		agent.loadMsg(msg);
		show("msg loaded", msg);
		agent.openMsg(msg);
		show("msg opened", msg);
		// Index 2 is the message close button, which follows the content and the image.
		click("msg close clicked", msg, 2);
	}

	/** Clicks the given child of the ad on screen, if one is. */
	private void click(String step, ADParam adParam, int child) {
		// Clicks within the last content child, the ad added most recently; with nothing on screen
		// it only prints.
		if (content.getChildCount() > 0) {
			((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(child).performClick();
		}
		show(step, adParam);
	}

	private void show(String step, ADParam adParam) {
		System.out.println("== " + step + ": " + adParam.getCode() + " status " + STATUS[adParam.getStatus()] + ", content holds " + content.getChildCount());
		for (int i = 0; i < content.getChildCount(); i++) {
			print("  ", content.getChildAt(i));
		}
	}

	private void print(String indent, View view) {
		// The cast requires every printed view to carry FrameLayout params.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
		System.out.println(indent + view.getClass().getSimpleName() + " " + lp.width + "x" + lp.height + " margins l" + lp.leftMargin + " t" + lp.topMargin
				+ " r" + lp.rightMargin + " b" + lp.bottomMargin + " gravity " + lp.gravity + (view.getVisibility() == View.VISIBLE ? " visible" : " hidden"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(indent + "  ", ((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
