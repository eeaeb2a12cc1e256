/*
 * Checks VedioSQL's status rows, keyed by video id, file id and episode index. Both episodes read
 * 0 before any update; statuses 2 and 3 written to episodes 0 and 1 of the same video and file
 * then read back separately.
 */
package com.norririx.MoveStation_Android.Logic;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VedioSQLTest {

	@Test
	public void twoEpisodesOfOneContentKeepTheirOwnStatus() {
		Context context = RuntimeEnvironment.getApplication();
		VedioSQL sql = new VedioSQL(context);
		sql.createTable(context);
		assertEquals(0, sql.selVedioByID(context, "video1", "file1", 0));
		assertEquals(0, sql.selVedioByID(context, "video1", "file1", 1));
		sql.updateStatus(context, "video1", "file1", 0, 2);
		sql.updateStatus(context, "video1", "file1", 1, 3);
		assertEquals(2, sql.selVedioByID(context, "video1", "file1", 0));
		assertEquals(3, sql.selVedioByID(context, "video1", "file1", 1));
	}
}
