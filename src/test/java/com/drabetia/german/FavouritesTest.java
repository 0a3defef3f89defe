/*
 * Exercises DataHelper's favourites against the phrase data loaded by SharedClass.loadDataXML.
 * Terms are built with retrivalTerm for German learned from en_US, added with addFav, listed
 * through retrivalFavourite and removed with deleteFav. favourites renders each listed term as
 * id=translation, so order and translation language compare as one list.
 */
package com.drabetia.german;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** DataHelper's favourites table: add, order, delete, per preferred language. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	private Context context;
	private DataHelper helper;

	@Before
	public void setUp() {
		TestHost.reset();
		context = RuntimeEnvironment.getApplication();
		// The data must be loaded before the helper is made and before any term lookup.
		SharedClass.loadDataXML(context);
		helper = new DataHelper(context);
	}

	@After
	public void tearDown() {
		// parent_control is static and one test sets it, so it is reset here to keep later tests
		// unaffected.
		SharedClass.parent_control = false;
		helper.closeDB();
	}

	private Term term(String tid) {
		return SharedClass.retrivalTerm(tid, "en_US", "de", 0, context);
	}

	private List<String> favourites(String language) {
		ArrayList<Term> list = new ArrayList<Term>();
		helper.retrivalFavourite(context, list, language, "de");
		ArrayList<String> ids = new ArrayList<String>();
		for (Term term : list)
			ids.add(term.getId() + "=" + term.getTranslate());
		// Example: one favourite bas_pol_1 in English gives ["bas_pol_1=Please"].
		return ids;
	}

	@Test
	public void favouritesListByPositionThenNewestFirst() throws Exception {
		helper.addFav(term("bas_gre_1"), "en_US");
		helper.addFav(term("bas_num_1"), "en_US", 2);
		// Sleeps past a whole second so bas_pol_1 gets a later update_date than the two earlier
		// adds.
		Thread.sleep(1100); // update_date counts seconds
		helper.addFav(term("bas_pol_1"), "en_US");
		// Adding an existing favourite again returns -1 and adds no second row.
		assertEquals(-1, helper.addFav(term("bas_gre_1"), "en_US"));
		// The two default-position entries list newest first, and bas_num_1, added with position
		// 2, comes after them.
		assertEquals(Arrays.asList("bas_pol_1=Please", "bas_gre_1=Good day", "bas_num_1=one"), favourites("en_US"));

		helper.deleteFav("bas_gre_1", "en_US");
		assertEquals(Arrays.asList("bas_pol_1=Please", "bas_num_1=one"), favourites("en_US"));
	}

	@Test
	public void eachPreferredLanguageHasItsOwnFavourites() {
		helper.addFav(term("bas_gre_1"), "fr");
		helper.addFav(term("bas_gre_3"), "en_GB");
		assertEquals(Arrays.asList("bas_gre_1=Bonjour"), favourites("fr"));
		// en_GB and en_US share one list: the term added under en_GB appears under en_US.
		assertEquals(Arrays.asList("bas_gre_3=Good morning"), favourites("en_US"));
		assertEquals(0, helper.checkFavNum("es_LA"));

		helper.deleteFav("bas_gre_3", "en_US");
		// Deleting under en_US also empties the count for en_GB, while the fr favourite stays.
		assertEquals(0, helper.checkFavNum("en_GB"));
		assertEquals(1, helper.checkFavNum("fr"));
	}

	@Test
	public void listSkipsHiddenPhrasesAndDropsThoseTheDataNoLongerHas() {
		helper.addFav(term("tra_res_4"), "en_US");
		// old_1 is a term absent from the loaded data.
		helper.addFav(new Term(new TermBean("old_1", "N", "T"), "de", "en_US", context), "en_US");
		SharedClass.parent_control = true;
		assertEquals(Arrays.asList(), favourites("en_US"));
		// With parental control on, the listing shows neither term; the count of 1 afterwards
		// shows the listing deleted old_1 while the hidden phrase stays stored.
		assertEquals(1, helper.checkFavNum("en_US"));
	}
}
