/*
 * Checks, under Robolectric, the phrase data SharedClass loads from the app's data file: the tree
 * of categories, scenarios, sub-scenarios and terms, term lookups, the suggestion list and titles
 * in each offered language. Each test starts from TestHost.reset(), which empties SharedClass's
 * static state and sets pro to true, so each test calls loadDataXML before reading phrasebean.
 */
package com.drabetia.german;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The phrase data: the decoded tree, looking phrases up by id, the suggestion list. */
@RunWith(RobolectricTestRunner.class)
public class PhraseDataTest {

	/**
	 * Scenario ids expected to have type "unlock" and to start unlocked when pro is false; every
	 * other scenario is expected to start locked.
	 */
	private static final List<String> FREE = Arrays.asList("bas_gre", "bas_pol", "bas_num", "bas_eme", "tra_tra", "tra_air");
	private Context context;

	@Before
	public void setUp() {
		TestHost.reset();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void dataFileDecodesIntoTheTree() {
		// Set false before loading because reset leaves pro true, and with pro true every scenario
		// starts unlocked, so the per-scenario unlock check below could not tell free scenarios
		// from the rest.
		SharedClass.pro = false;
		SharedClass.loadDataXML(context);
		CategoryBean[] categories = SharedClass.phrasebean.getCategoryBeanArray();
		assertEquals(1, categories.length);
		// The locale keys "en_US" and "en_GB" both give the English title, while "fr" and "de"
		// give the other languages.
		assertEquals("Basics Les bases Grundlagen Basics", categories[0].getTitle("en_US") + " " + categories[0].getTitle("fr")
				+ " " + categories[0].getTitle("de") + " " + categories[0].getTitle("en_GB"));
		ScenarioBean[] scenarios = categories[0].getScenarioBeanArray();
		String sids = "", terms = "";
		for (int i = 0; i < scenarios.length; i++) {
			ScenarioBean s = scenarios[i];
			sids += s.getSid() + " ";
			// Indices follow file order, so scenario i sits at position i of the array.
			assertEquals(i, s.getIndex());
			assertEquals(FREE.contains(s.getSid()), s.getType().equals("unlock"));
			assertEquals(FREE.contains(s.getSid()), s.getUnlock());
			assertNotEquals(0, s.getImage());
			// Builds "sub-scenario count:term count of each", so bas_gre gives "2:4 3 ", two
			// sub-scenarios of 4 and 3 terms.
			terms += s.getSubScenarioBeanArray().length + ":";
			for (SubScenarioBean sub : s.getSubScenarioBeanArray())
				terms += sub.getTermBeanArray().length + " ";
		}
		assertEquals("bas_gre bas_pol bas_num bas_tim bas_dir bas_eme bas_sma bas_sho tra_tra tra_hot tra_res tra_air tra_ban tra_doc tra_wea ", sids);
		// Fifteen groups, one per scenario; their term counts add up to 70 terms, the pool the
		// suggestion test filters.
		assertEquals("2:4 3 1:5 1:5 1:5 2:4 3 1:4 1:6 1:4 1:4 1:4 2:4 3 1:3 1:3 1:3 1:3 ", terms);
		// A bare language code "en" also resolves a title, and the filename is the lowercase
		// English title.
		assertEquals("Greetings Salutations Begrüßung greetings", scenarios[0].getTitle("en") + " "
				+ scenarios[0].getTitle("fr") + " " + scenarios[0].getTitle("de") + " " + scenarios[0].getFilename());

		// with the product owned every scenario starts unlocked
		SharedClass.pro = true;
		// Loading again rebuilds phrasebean, so the new pro value is applied.
		SharedClass.loadDataXML(context);
		for (ScenarioBean s : SharedClass.phrasebean.getCategoryBeanArray()[0].getScenarioBeanArray())
			assertTrue(s.getUnlock());
	}

	@Test
	public void phrasesAreFoundByEitherIdVersion() {
		// Before any load phrasebean is null, and the lookup gives null instead of throwing.
		assertNull(SharedClass.retrivalTerm("bas_gre_1", "en_US", "de", 0, context));
		SharedClass.loadDataXML(context);
		// The third argument picks the language of getTerm (German here) and the second that of
		// getTranslate (French); getScenario is the id without its trailing number.
		Term term = SharedClass.retrivalTerm("bas_dir_4", "fr", "de", 0, context);
		assertEquals("bas_dir_4 geradeaus tout droit geh-RAH-deh-ows bas_dir", term.getId() + " " + term.getTerm() + " "
				+ term.getTranslate() + " " + term.getTranslatePinYin() + " " + term.getScenario());
		assertEquals("Good morning", SharedClass.retrivalTerm("bas_gre_3", "en_GB", "de", 0, context).getTranslate());
		// With the last argument 1 the id is looked up in its long form, the scenario prefixed
		// once more; the plain id then gives null, while with 0 the plain id is found.
		assertEquals("tra_res_2", SharedClass.retrivalTerm("tra_res_tra_res_2", "en_US", "de", 1, context).getId());
		assertNull(SharedClass.retrivalTerm("tra_res_2", "en_US", "de", 1, context));
		// An id missing from the data gives null.
		assertNull(SharedClass.retrivalTerm("bas_gre_99", "en_US", "de", 0, context));
	}

	@Test
	public void suggestionsLeaveOutRareHiddenAndLongPhrases() {
		SharedClass.loadDataXML(context);
		SharedClass.generateSuggestTermList("de", "en_US", context);
		// 54 of the 70 terms pass the filters, so 16 are dropped.
		assertEquals(54, SharedClass.suggestionList.size());
		assertTrue(SharedClass.suggestionList.contains("tra_res_3")); // 24 characters in English
		for (String tid : Arrays.asList("bas_gre_2", "tra_res_4", "tra_res_6", "bas_dir_1", "tra_tra_3"))
			assertFalse(tid, SharedClass.suggestionList.contains(tid)); // flag R, parent F, English / German too long

		// Japanese, Korean and Chinese titles count 12 characters at most, and a single one is too short
		SharedClass.generateSuggestTermList("de", "ja", context);
		// Regenerating replaces the list; with Japanese as the second argument the title length is
		// checked in that language, and お願いします has 6 characters, within the 2 to 12 range.
		assertTrue(SharedClass.suggestionList.contains("bas_pol_1")); // お願いします
		assertFalse(SharedClass.suggestionList.contains("bas_pol_2")); // どうもありがとうございます: 13 characters
		assertFalse(SharedClass.suggestionList.contains("bas_num_1")); // 一
	}

	@Test
	public void everyOfferedLanguageHasTheTitlesAndEveryListedPhrase() {
		SharedClass.loadDataXML(context);
		CategoryBean category = SharedClass.phrasebean.getCategoryBeanArray()[0];
		// Every language in this list, 31 of them, must have a title for the category, each
		// scenario and each term.
		List<String> languages = SharedClass.getPreferredLanguageList(context);
		assertEquals(31, languages.size());
		for (String language : languages) {
			assertNotEquals(language, "", category.getTitle(language));
			for (ScenarioBean s : category.getScenarioBeanArray()) {
				assertNotEquals(language + " " + s.getSid(), "", s.getTitle(language));
				// Terms that isExceptional reports for this language with German as the target may
				// lack a title, so only the others are checked.
				for (SubScenarioBean sub : s.getSubScenarioBeanArray())
					for (TermBean term : sub.getTermBeanArray())
						if (!SharedClass.isExceptional(context, term.getTid(), language, "de"))
							assertNotEquals(language + " " + term.getTid(), "", term.getTitle(language));
			}
		}
	}
}
