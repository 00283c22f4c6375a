/*
 * Hosts AccountFragment on its own in a plain FragmentActivity, in a container with the id
 * MainActivity uses. It checks that the fragment shows the member TestServers.member returns and
 * that each row starts its screen. The fragment transaction is executed at once, so the views can
 * be found straight after.
 */
package com.jalbemex.frm.tab3;

import static com.jalbemex.frm.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.jalbemex.frm.R;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.bean.LoginMember;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The account tab, hosted as MainActivity hosts it (a support FragmentActivity, fragment in a container). */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServers.start();
	}

	@Test
	public void showsTheStoredMemberAndOpensEachScreen() throws Exception {
		LoginMember m = TestServers.member();
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		// The container must carry activities_list_lay, the id the fragment is added to.
		// executePendingTransactions runs the commit now rather than on a later loop.
		FrameLayout box = new FrameLayout(host);
		box.setId(R.id.activities_list_lay);
		host.setContentView(box);
		host.getSupportFragmentManager().beginTransaction().add(R.id.activities_list_lay, new AccountFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();

		assertEquals("我的", text(host, R.id.title_text));
		assertEquals(m.getUsername(), text(host, R.id.account_personal_name)); // a new member's nickname is the phone
		assertEquals(m.getUsername(), text(host, R.id.account_num));

		ShadowActivity shadow = shadowOf(host);
		host.findViewById(R.id.account_shop_name_lay).performClick();
		// Only the profile row starts its screen for a result; the other rows start plain
		// activities, which are read in turn from the shadow's queue.
		ShadowActivity.IntentForResult profile = shadow.getNextStartedActivityForResult();
		assertEquals(PersonalActivity.class.getName(), profile.intent.getComponent().getClassName());
		assertEquals(110, profile.requestCode); // answered to MainActivity, which goes back to the benefit tab
		int[] rows = { R.id.account_shop_setting_lay, R.id.account_shop_activity_lay, R.id.account_shop_preference_lay,
				R.id.account_shop_about_lay };
		Class<?>[] screens = { PersonalCoupon.class, IntegralActivity.class, PreferenceActivity.class, AboutActivity.class };
		// rows[i] and screens[i] are paired by index, so the two arrays must always change
		// together.
		for (int i = 0; i < rows.length; i++) {
			host.findViewById(rows[i]).performClick();
			Intent next = shadow.getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
	}
}
