package com.norririx.MoveStation_Android.Activity;

import static com.norririx.MoveStation_Android.Activity.LoginActivityTest.signIn;
import static com.norririx.MoveStation_Android.Activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Station;
import com.norririx.MoveStation_Android.Util.BannerLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import net.tsz.afinal.FinalBitmap;

import station.StationServer;

/** The picture channel: a tab per category in its style; an album asks to buy its pictures until an order is paid, then opens them. */
@RunWith(RobolectricTestRunner.class)
public class Resources_PicFragmentTest {
	@BeforeClass
	public static void startStation() throws Exception {
		LoginActivityTest.server = new StationServer().start();
	}

	@AfterClass
	public static void stopStation() {
		LoginActivityTest.server.stop();
	}

	/** The pager's page whose album list has that many rows. */
	private static ListView list(ViewPager pager, int rows) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = pager.getChildAt(i).findViewById(R.id.image_style_listview);
			if (list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows) {
				return list;
			}
		}
		return null;
	}

	/** The pictures under the column that show the image from their address. */
	private static int picturesLoaded(View view) {
		int loaded = 0;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				loaded += picturesLoaded(((ViewGroup) view).getChildAt(i));
			}
		}
		Object url = view.getTag(R.string.image_url);
		return url != null && FinalBitmap.create(view.getContext()).getBitmapFromMemoryCache((String) url) != null
				? loaded + 1 : loaded;
	}

	@Test
	public void theTabsShowTheirStylesAndAnAlbumOpensOrAsksToBuy() throws Exception {
		signIn(RuntimeEnvironment.getApplication());
		final Resources_PicFragment pictures = Robolectric.buildActivity(Resources_PicFragment.class).setup().visible()
				.get();
		final ViewPager pager = pictures.findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

		// waterfall: the three albums of the first category, shared between the two columns
		final ViewGroup left = pictures.findViewById(R.id.first_column);
		final ViewGroup right = pictures.findViewById(R.id.second_column);
		waitFor(() -> left.getChildCount() + right.getChildCount() == 3);
		// each album's picture loads, the third's too, whose size is not given
		waitFor(() -> picturesLoaded(left) + picturesLoaded(right) == 3);

		// list styles: 11 albums in pages of 10, and 2 albums; the pull header and the footer around them
		int[] albums = { 2 + 10, 2 + 2 };
		for (int tab = 1; tab < 3; tab++) {
			pager.setCurrentItem(tab);
			final int rows = albums[tab - 1];
			waitFor(() -> list(pager, rows) != null);
		}

		pager.setCurrentItem(1);
		ListView productFont = list(pager, 12);
		Station.startApp(LoginActivityTest.server);
		productFont.performItemClick(null, 2, 2);
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(buy.isShowing());
		assertNull(shadowOf(pictures).getNextStartedActivity());
		buy.findViewById(R.id.cancle_btn).performClick();

		Station.startApp(LoginActivityTest.server, "all30");
		productFont.performItemClick(null, 2, 2);
		Intent open = shadowOf(pictures).getNextStartedActivity();
		assertEquals("al5", open.getStringExtra("albumId"));
		ImageStyleDetailShowTwoActvity album = Robolectric.buildActivity(ImageStyleDetailShowTwoActvity.class, open)
				.setup().get();
		assertEquals(2, ((BannerLayout) album.findViewById(R.id.showDetail_pic)).getChildCount());
		assertEquals(View.VISIBLE, album.findViewById(R.id.showDetail_pic).getVisibility());

		// opened again while the first one lives: albums whose pictures are cached still show
		final Resources_PicFragment again = Robolectric.buildActivity(Resources_PicFragment.class).setup().visible()
				.get();
		final ViewGroup left2 = again.findViewById(R.id.first_column);
		final ViewGroup right2 = again.findViewById(R.id.second_column);
		waitFor(() -> left2.getChildCount() + right2.getChildCount() == 3);

		// recreated by the system, each page keeps its category and loads it again
		ActivityController<Resources_PicFragment> controller = Robolectric.buildActivity(Resources_PicFragment.class)
				.setup().visible();
		final ViewPager pager3 = controller.get().findViewById(R.id.pager);
		waitFor(() -> pager3.getAdapter() != null);
		pager3.setCurrentItem(1);
		waitFor(() -> list(pager3, 12) != null && list(pager3, 4) != null);
		final Resources_PicFragment recreated = controller.recreate().get();
		final ViewPager pager4 = recreated.findViewById(R.id.pager);
		final ViewGroup left4 = recreated.findViewById(R.id.first_column);
		final ViewGroup right4 = recreated.findViewById(R.id.second_column);
		waitFor(() -> left4.getChildCount() + right4.getChildCount() == 3 && list(pager4, 12) != null
				&& list(pager4, 4) != null);
	}
}
