/*
 * Tests Dao's file-state table on a Robolectric context. It covers how a missing or deleted row
 * reads, the per-type lists the download jobs query, and the points, comment and package-name
 * records. insert gives every other FileState field the same fixed value, so only cid, state and
 * type vary between rows.
 */
package com.norririx.MoveStation_Android.Dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norririx.MoveStation_Android.Model.FileState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The state rules the download jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private final Dao dao = new Dao(RuntimeEnvironment.getApplication());

	private void insert(String cid, int state, int type) {
		dao.insertFileState(new FileState(cid, cid, "/i.png", "", "0", "", 0, cid, "", "/a.apk", 5, "1.00M",
				state, type, 8, 0, 0, 0, 0, 0, 0));
	}

	@Test
	public void aResourceWithoutARowIsNotDownloadedAndDeletedRowsLeaveTheLists() {
		// With no row, isHasFile answers true and selectState answers -1.
		assertTrue(dao.isHasFile("a"));
		assertEquals(-1, dao.selectState("a"));
		insert("a", 0, 4);
		insert("b", 4, 4);
		insert("c", 3, 2);
		insert("v", 3, 3);
		assertFalse(dao.isHasFile("a"));
		// Two of the type-4 rows fall in the range 0 to 4: a with state 0 and b with state 4.
		assertEquals(2, dao.NewgetFileState(0, 4, 4).size());
		assertEquals(2, dao.getTypeList(4).size());
		// State -1 removes b from getTypeList, leaving only a.
		dao.updateFileState("b", -1);
		assertEquals("a", dao.getTypeList(4).get(0).getCID());
		assertEquals(1, dao.getTypeList(4).size());
		// This is false while video v is in state 3 and true once its state becomes -1.
		assertFalse(dao.getFileList(3, 3, 3, 3));
		dao.updataVideoState("v", -1);
		assertTrue(dao.getFileList(3, 3, 3, 3));
	}

	@Test
	public void pointsAndCommentsAreKeptOnceAndPackagesMapBothWays() {
		insert("a", 1, 4);
		assertFalse(dao.fileHasGivePoint("a"));
		dao.updateIsGivePoint(1, "a");
		assertTrue(dao.fileHasGivePoint("a"));
		assertFalse(dao.hasComment("a"));
		dao.updataComment("a", 4);
		assertTrue(dao.hasComment("a"));
		// A package with no mapping gives an empty string, not null.
		assertEquals("", dao.selectCIDByPN("com.example.a"));
		assertFalse(dao.hasCID("a"));
		dao.insertPackageName("a", "com.example.a");
		assertTrue(dao.hasCID("a"));
		assertEquals("a", dao.selectCIDByPN("com.example.a"));
		assertEquals("com.example.a", dao.selectPNByCID("a"));
	}
}
