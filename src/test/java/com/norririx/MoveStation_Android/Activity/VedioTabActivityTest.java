/*
 * Inserts one watched-video record through Dao, opens the host tab activity and finds its history
 * tab. The test checks that the edit button is visible, then enters edit mode, selects all and
 * deletes. After the main looper runs, the record is gone, the edit button is hidden and the
 * static VedioTabActivity.tab0Flag is false.
 */
package com.norririx.MoveStation_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch history: deleting its last row leaves edit mode and hides the edit button. */
@RunWith(RobolectricTestRunner.class)
public class VedioTabActivityTest {
	@Test
	public void deletingTheLastWatchedVideoHidesTheEditButton() {
		Dao dao = new Dao(RuntimeEnvironment.getApplication());
		// "seg1" is the key that selectState checks after the deletion.
		dao.insertFileState(new FileState("seg1", "video1", "/images/video1.png", "", "2026-100", "yes", 600,
				"Station Film", "1", "/videos/film1.mp4", 0, "0M", 3, 3, 7, 1, 0, 1, 0, 0, 0));
		VedioTabActivity host = Robolectric.buildActivity(VedioTabActivity.class).setup().get();
		View edit = host.findViewById(R.id.tv_base_title_layout_right);
		// DownloadFragmentTest.tab returns the host's tab of the given class, and the cast lets
		// the test call its views.
		Download_VedioFragment history = (Download_VedioFragment) DownloadFragmentTest.tab(Download_VedioFragment.class, host);
		// Running the main looper's queued work brings the history and the edit button up to date
		// before their visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, edit.getVisibility());

		edit.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, history.findViewById(R.id.download_edit_bar).getVisibility());
		history.findViewById(R.id.download_select_all).performClick();
		history.findViewById(R.id.download_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The expected -1 shows that the delete reached the stored record, not only the list.
		assertEquals(-1, dao.selectState("seg1"));
		assertEquals(View.GONE, edit.getVisibility());
		// tab0Flag is a static field, so it is read on the class and keeps its value beyond this
		// activity instance.
		assertEquals(false, VedioTabActivity.tab0Flag);
	}
}
