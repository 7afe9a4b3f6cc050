/*
 * Robolectric test of collecting designers, foremen and supervisors and of the collections screen.
 * collect waits for a detail screen to load and taps its star. It then checks the server's
 * collectPoints for that row rise by one above the seeded value. folder opens a fresh collections
 * screen, taps one folder and follows into the list it starts. The first test deletes a collected
 * designer with a swipe; the second checks that a collected designer cannot be collected again and
 * that an empty folder shows its empty view.
 */
package com.belvaro.utopgd.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopCollections;
import com.belvaro.utopgd.activity.V12UTopDesignDesc;
import com.belvaro.utopgd.activity.V13UTopForemanDesc;
import com.belvaro.utopgd.activity.V13UTopSupervisorDesc;
import com.belvaro.utopgd.activity.V14UTopCollections;
import com.belvaro.utopgd.db.T_MyDesigner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CollectionsTest extends ProTest {

	/** Collects the shown object once its detail has come, as a tap on the star does. */
	private void collect(Activity detail, String table, String idField, String id, int before) throws Exception {
		// The same designerName id is used on all three detail screens. Non-empty text means the
		// detail answer has been handled.
		waitFor(() -> text(detail, R.id.designerName).length() > 0);
		detail.findViewById(R.id.imgCollection).performClick();
		assertEquals("收藏成功.", ShadowToast.getTextOfLatestToast());
		// before is the seeded count, so designer 1 goes from 21 to 22; waiting on the server row
		// proves the request reached the server.
		waitFor(() -> stored(table, idField, id).get("collectPoints").getAsInt() == before + 1);
	}

	/** Opens a folder of the collections screen and gives its list. */
	private static ListView folder(int entry) throws Exception {
		// Each call builds a new collections screen with a null intent, so folders never share
		// state.
		V14UTopCollections folders = start(V14UTopCollections.class, null);
		folders.findViewById(entry).performClick();
		UTopCollections list = follow(folders);
		return list.findViewById(R.id.example_lv_list);
	}

	@Test
	public void collectedPeopleAreCountedListedAndSwipedAway() throws Exception {
		collect(start(V12UTopDesignDesc.class, new Intent().putExtra("designerID", "1")),
				"designers", "designerID", "1", 21);
		collect(start(V13UTopForemanDesc.class, new Intent().putExtra("foremanId", 2)),
				"foremen", "foremanId", "2", 34);
		collect(start(V13UTopSupervisorDesc.class, new Intent().putExtra("supervisorId", 3)),
				"supervisors", "supervisorId", "3", 17);

		// Each of the three folders holds exactly the one entry collected above.
		assertEquals(1, folder(R.id.relativeLayout_gz).getAdapter().getCount());
		assertEquals(1, folder(R.id.relativeLayout_jl).getAdapter().getCount());
		ListView designers = folder(R.id.relativeLayout_sjs);
		assertEquals(1, designers.getAdapter().getCount());
		ViewGroup row = (ViewGroup) designers.getChildAt(0);
		assertEquals("从业经验：4年", ((TextView) row.findViewById(R.id.txt_content)).getText().toString());

		// the row swiped open shows its delete button to the right of the row
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		// The delete empties the adapter and removes designer 1 from the local T_MyDesigner table,
		// so select(1) returns null.
		assertEquals(0, designers.getAdapter().getCount());
		assertNull(new T_MyDesigner(designers.getContext()).select(1));
	}

	@Test
	public void aCollectedDesignerIsNotCollectedTwiceAndAnEmptyFolderSaysSo() throws Exception {
		collect(start(V12UTopDesignDesc.class, new Intent().putExtra("designerID", "5")),
				"designers", "designerID", "5", 15);
		V12UTopDesignDesc again = start(V12UTopDesignDesc.class, new Intent().putExtra("designerID", "5"));
		// Once collected, a newly opened detail of the same designer has its star not clickable.
		assertFalse(again.findViewById(R.id.imgCollection).isClickable());

		ListView foremen = folder(R.id.relativeLayout_gz);
		// The empty-folder layout is a sibling of the list inside the list's parent.
		assertEquals(View.VISIBLE, ((View) foremen.getParent()).findViewById(R.id.no_collect_LinearLayout)
				.getVisibility());
	}
}
