/*
 * Opens ActivityNoticeReceiver the way a notification click would, with the extras content and
 * custom_content, and checks both paths. If the custom JSON holds an action, that screen opens and
 * the receiver finishes. Without an action, the text shows in a dialog, and its negative button
 * opens ActivityGuide and finishes.
 */
package com.talnelio.jzb.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.talnelio.jzb.app.community.StandInTest;
import com.talnelio.jzb.app.community.activity.main.ActivityGuide;
import com.talnelio.jzb.app.community.activity.merchant.ActivityMerchantInfo;

/** A push notification the user opens. */
public class ActivityNoticeReceiverTest extends StandInTest {
	/**
	 * setup takes the activity through create, start and resume, so the receiver has already acted
	 * on the intent by the time it is returned.
	 */
	private static ActivityNoticeReceiver open(String content, String customContent) {
		Intent click = new Intent(RuntimeEnvironment.getApplication(), ActivityNoticeReceiver.class)
				.putExtra("content", content).putExtra("custom_content", customContent);
		return Robolectric.buildActivity(ActivityNoticeReceiver.class, click).setup().get();
	}

	@Test
	public void aPushWithAnActionOpensItsScreen() {
		ActivityNoticeReceiver receiver = open("新商家入驻", "{\"action\":\"action|merchant|5\"}");
		Intent opened = shadowOf(receiver).getNextStartedActivity();
		assertEquals(ActivityMerchantInfo.class.getName(), opened.getComponent().getClassName());
		// The id in "action|merchant|5" arrives as a long extra, 5L, so getLongExtra finds it. A
		// string extra would fall back to the default 0.
		assertEquals(5L, opened.getLongExtra("merchantId", 0));
		assertTrue(receiver.isFinishing());
	}

	@Test
	public void aPushWithoutActionShowsItsTextAndClosesToTheGuide() {
		ActivityNoticeReceiver receiver = open("明天上午停水", "{}");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("明天上午停水", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(ActivityGuide.class.getName(), shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());
		assertTrue(receiver.isFinishing());
	}
}
