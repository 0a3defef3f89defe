/*
 * Checks how SharedClass derives and stores the preferred language, learn language and
 * preferred-language list. firstRunOn clears the preferences and sets the default locale, so
 * getPreferredLanguageSetting behaves as on a first run. The other tests store values through the
 * setters and compare the getters with the string arrays in resources; the default locale is put
 * back after each test.
 */
package com.drabetia.german;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/** The language rules: preferred language from the device or the settings, learn language, translation list. */
@RunWith(RobolectricTestRunner.class)
public class LanguageRulesTest {

	/**
	 * Captured when the test instance is built, before any test changes the default, and restored
	 * after each test.
	 */
	private final Locale deviceLocale = Locale.getDefault();
	private Context context;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		TestHost.reset();
		context = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(deviceLocale);
	}

	private String firstRunOn(Locale locale) {
		Locale.setDefault(locale);
		// With the preferences cleared, the getter falls back to Locale.getDefault and stores its
		// choice, as the next assertion reads.
		prefs.edit().clear().commit();
		return SharedClass.getPreferredLanguageSetting(context);
	}

	private ArrayList<String> array(int id) {
		return new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(id)));
	}

	@Test
	public void firstRunTakesTheDeviceLanguageButNeverTheLearnLanguage() {
		assertEquals("fr", firstRunOn(Locale.FRANCE));
		assertEquals("fr", prefs.getString("preferred_lang", ""));
		// German is the learn language, so a German device gets en_US; an unsupported language
		// such as sw falls back to en_US too.
		assertEquals("en_US", firstRunOn(Locale.GERMANY));
		assertEquals("en_US", firstRunOn(new Locale("sw")));
	}

	@Test
	public void storedShortCodesReadAsTheirMainVariant() {
		SharedClass.setPreferredLanguage(context, "es");
		// Short codes expand on reading: es reads as es_ES and en as en_US, while the learn
		// language stays de.
		assertEquals("es_ES", SharedClass.getPreferredLanguageSetting(context));
		assertEquals("de", SharedClass.getLearnLanguageSetting(context));
		SharedClass.setPreferredLanguage(context, "en");
		assertEquals("en_US", SharedClass.getPreferredLanguageSetting(context));
		assertEquals("de", SharedClass.getLearnLanguageSetting(context));
	}

	@Test
	public void firstListPutsThePreferredLanguageFirstWithoutTheLearnLanguage() {
		SharedClass.setPreferredLanguage(context, "fr");
		// Expected: the shipped list without de, with fr moved to the front.
		ArrayList<String> expected = array(R.array.array_preferred_language);
		expected.remove("de");
		expected.remove("fr");
		expected.add(0, "fr");
		assertEquals(expected, SharedClass.getPreferredLanguageList(context));
	}

	@Test
	public void storedListKeepsItsOrderAndGetsTheMissingLanguagesAppended() {
		SharedClass.setPreferredLanguageList(context, new ArrayList<String>(Arrays.asList("ja", "es", "en", "fr")));
		// The stored four keep their order with short codes expanded, and the missing languages
		// follow in the shipped order, without de.
		assertEquals(Arrays.asList("ja", "es_ES", "en_US", "fr", "en_GB", "zh_Hant", "zh_Hans", "ko", "it", "es_LA",
				"pt", "ru", "nl", "tr", "el", "ar", "th", "vi"), SharedClass.getPreferredLanguageList(context));
		// a list of 22 stored by a newer version is completed from the full 32
		SharedClass.setPreferredLanguageList(context, array(R.array.array_preferred_language_22));
		// The result equals the 32-entry array minus de, so the appended languages follow that
		// array's order.
		ArrayList<String> expected = array(R.array.array_preferred_language_32);
		expected.remove("de");
		assertEquals(expected, SharedClass.getPreferredLanguageList(context));
	}
}
