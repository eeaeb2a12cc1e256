package com.norririx.MoveStation_Android.Download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.norririx.MoveStation_Android.Model.FileState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The cache queue's rules: the states a row goes through and which lists it shows in. */
@RunWith(RobolectricTestRunner.class)
public class FileDaoTest {

	private static FileState episode(String sid, int index) {
		return new FileState(sid, "album", "", "Album", "", "/sdcard/localDown/", index, "" + (index + 1),
				"/videos/" + sid + ".mp4", 0, 0, 4, 1, "");
	}

	@Test
	public void queueStatesAndLists() {
		FileDao dao = new FileDao((Context) RuntimeEnvironment.getApplication());
		assertTrue(dao.findSubsetExist("e1"));
		assertEquals(-1, dao.selectState("e1"));
		dao.add(episode("e1", 0));
		dao.add(episode("e2", 1));
		dao.add(episode("e3", 2));
		assertFalse(dao.findSubsetExist("e1"));

		// The queue keeps the order the episodes were added in.
		dao.updateFileState("e1", 0);
		assertEquals(Arrays.asList("e1", "e2", "e3"), sids(dao.NewgetFileState(0, 4)));
		assertTrue(dao.hasQueryTask(4));

		// e1 finishes: it leaves the queue for the downloaded list and its album.
		dao.updateFileTotalSize("e1", 1000);
		dao.updateCurrent("e1", 1000);
		dao.updateFileState("e1", 1);
		assertEquals(Arrays.asList("e2", "e3"), sids(dao.NewgetFileState(0, 4)));
		assertEquals(1, dao.getDownLoadedList().size());
		assertEquals("e1", dao.getDownLoadingListByFid("album").get(0).getSid());
		assertEquals("Album", dao.findAlbumNameByFid("album"));
		assertFalse(dao.hasNoFileList());

		// Pause all puts the waiting ones to 2; they stay in the caching list, not in the queue.
		dao.updateFileStateArr(new ArrayList<String>(Arrays.asList("e2", "e3")), 2);
		assertFalse(dao.hasQueryTask(4));
		assertEquals(2, dao.getDownLoadingList().size());
		assertEquals(Arrays.asList("e2", "e3"), sids(dao.NewgetFileState(0, 2, 4)));

		// A deleted episode (100) is out of every list and its bytes no longer count.
		dao.updateCurrent("e2", 300);
		assertEquals(1300, dao.getLoadedLength());
		dao.update("e2");
		assertEquals(100, dao.selectState("e2"));
		assertEquals(1, dao.getDownLoadingList().size());
		assertEquals(2, dao.getDownLoadListByFid("album").size());
		assertEquals(1000, dao.getLoadedLength());
		// Caching it again resets it to waiting with no bytes.
		dao.updateFileStateAndSize("e2", 4, 0);
		assertEquals(4, dao.selectState("e2"));

		// Played once it is no longer new; deleting the album drops all its rows.
		assertEquals(1, dao.findPlayBysid("e1"));
		dao.updatePlayState("e1");
		assertEquals(0, dao.findPlayBysid("e1"));
		dao.deleteDAteByFid("album");
		assertTrue(dao.findSubsetExist("e1"));
		assertTrue(dao.hasNoFileList());
	}

	private static java.util.List<String> sids(java.util.List<FileState> list) {
		java.util.List<String> sids = new ArrayList<String>();
		for (FileState f : list) {
			sids.add(f.getCID());
		}
		return sids;
	}
}
