/*
 * Robolectric tests of MiNativeMAgent. Each test gets a fresh Activity registered with the shared
 * ADManager singleton and a new agent. The tests check status changes on ADParam, stats lines
 * logged under the ADManager tag, and the views left in the content area. They cover one-time SDK
 * set-up, the delayed interstitial with its close button, message placement taken from values,
 * failure on an empty code, and the fill-parent fallback.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiNativeMAgentTest {
	private MiNativeMAgent agent;
	private ViewGroup content;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		content = activity.findViewById(android.R.id.content);
		// ADManager is a singleton, so each test re-inits it with its own Activity.
		ADManager.getInstance().init(activity);
		agent = new MiNativeMAgent();
		assertTrue(agent.init(activity));
	}

	/**
	 * Builds values from alternating key and value arguments, so an odd count throws on the last
	 * key.
	 */
	private static ADParam param(int id, String code, String... keyValues) {
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			values.put(keyValues[i], keyValues[i + 1]);
		}
		return new ADParam(id, code, values);
	}

	/**
	 * Matches the end of an onADTJ log line, for example "id=1 code=p1 event=0 result=1" for a
	 * successful load.
	 */
	private static boolean stats(String entry) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADManager")) {
			if (item.msg.endsWith(entry)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startReportsInitAndSetsUpMiInitOnce() {
		// Reads the line that agent.init logged during setUp.
		assertEquals("MiNativeM init finished", ShadowLog.getLogsForTag("BaseADAgent").get(0).msg);
		assertEquals("MiNativeM", agent.getAgentName());
		// MiInit keeps the first appId it was given for as long as the JVM runs, so it is cleared
		// here to make "app-1" the first.
		MiInit.appId = null;
		agent.loadAdSource(new ADSourceParam("app-1"));
		agent.loadAdSource(new ADSourceParam("app-2"));
		assertEquals("app-1", MiInit.appId);
		assertEquals("MiNativeM Sample", MiInit.appName);
	}

	@Test
	public void interstitialShowsAfterDelayAndClosesOffScreen() {
		ADParam adParam = param(1, "p1");
		agent.loadIntersitial(adParam);
		assertEquals(ADParam.STATUS_LOAD_SUCCESS, adParam.getStatus());
		assertTrue(stats("id=1 code=p1 event=0 result=1"));

		agent.openIntersitial(adParam);
		assertEquals(ADParam.STATUS_OPENED, adParam.getStatus());
		assertEquals(1, content.getChildCount());
		FrameLayout plaque = (FrameLayout) content.getChildAt(0);
		assertNotNull(plaque.getBackground());
		assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) plaque.getLayoutParams()).gravity);
		// Once opened, the plaque stays invisible and holds only one child until the delay passes.
		assertEquals(View.INVISIBLE, plaque.getVisibility());
		assertEquals(1, plaque.getChildCount());

		// After 200 ms the plaque is visible and has gained a close button as child 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, plaque.getVisibility());
		ImageView close = (ImageView) plaque.getChildAt(1);
		assertNotNull(close.getDrawable());
		FrameLayout.LayoutParams closeLayout = (FrameLayout.LayoutParams) close.getLayoutParams();
		assertEquals(23, closeLayout.width);
		assertEquals(Gravity.TOP | Gravity.RIGHT, closeLayout.gravity);

		// Child 0 holds the ad, and a click on it must log event 2 with result 1.
		plaque.getChildAt(0).performClick();
		assertTrue(stats("id=1 code=p1 event=2 result=1"));
		close.performClick();
		assertEquals(ADParam.STATUS_CLOSED, adParam.getStatus());
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void messageAdTakesItsPlaceFromValuesAndClosesOffScreen() {
		// The values are strings read as pixels: width 300, height 100, x as left margin 10 and y
		// as top margin 20.
		ADParam adParam = param(2, "m1", "width", "300", "height", "100", "x", "10", "y", "20");
		agent.loadMsg(adParam);
		assertEquals(ADParam.STATUS_LOAD_SUCCESS, adParam.getStatus());
		agent.openMsg(adParam);
		assertEquals(ADParam.STATUS_OPENED, adParam.getStatus());

		FrameLayout msg = (FrameLayout) content.getChildAt(0);
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) msg.getLayoutParams();
		assertEquals(300, layout.width);
		assertEquals(100, layout.height);
		assertEquals(10, layout.leftMargin);
		assertEquals(20, layout.topMargin);
		// Child 1 is an image with a drawable, and child 2 is the close button, 18 wide with a
		// left margin of 3.
		assertNotNull(((ImageView) msg.getChildAt(1)).getDrawable());
		ImageView close = (ImageView) msg.getChildAt(2);
		assertNotNull(close.getDrawable());
		assertEquals(18, close.getLayoutParams().width);
		assertEquals(3, ((FrameLayout.LayoutParams) close.getLayoutParams()).leftMargin);

		close.performClick();
		assertEquals(ADParam.STATUS_CLOSED, adParam.getStatus());
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void loadWithEmptyCodeFailsAndOpenWithoutLoadFails() {
		// An empty code makes load fail and log result 0; a later open then fails and adds no
		// views.
		ADParam adParam = param(3, "");
		agent.loadIntersitial(adParam);
		assertEquals(ADParam.STATUS_LOAD_FAIL, adParam.getStatus());
		assertTrue(stats("id=3 code= event=0 result=0"));

		agent.openIntersitial(adParam);
		assertEquals(ADParam.STATUS_OPEN_FAIL, adParam.getStatus());
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void emptyMessageValuesFillTheParent() {
		ADParam adParam = param(4, "m2");
		agent.loadMsg(adParam);
		agent.openMsg(adParam);
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.height);
		// Empty values all map to MATCH_PARENT, margins included, so the left margin reads -1.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.leftMargin);
	}
}
