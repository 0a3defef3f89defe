package com.drabetia.german;

import java.util.HashMap;

/**
 * One phrase of the data file (R.raw.data), as Decoder reads it: its id, flag ("R": left out of the
 * suggestions), parental mark ("T": shown under parental control, "F": hidden) and, per language, its
 * text and phonetic reading.
 */
class TermBean {

	private String tid;
	private String flag;
	private String parent;
	private HashMap<String, String> titles=new HashMap<String, String>();
	private HashMap<String, String> phonetics=new HashMap<String, String>();

	public TermBean(String tid, String flag, String parent) {

	  this.tid=tid;
	  this.flag=flag;
	  this.parent=parent;
	}

	/**
	 * The data file's code for a language the app names: the aliases CategoryBean and ScenarioBean
	 * accept (en_US, en_UK, es, es_419, no) read the same text as en, en_GB, es_ES, es_LA, nb.
	 */
	static String languageKey(String language) {
	  if (language.equals("en_US")) return "en";
	  else if (language.equals("en_UK")) return "en_GB";
	  else if (language.equals("es")) return "es_ES";
	  else if (language.equals("es_419")) return "es_LA";
	  else if (language.equals("no")) return "nb";
	  else return language;
	}

	public void setTitle(String language, String title) {
	  titles.put(languageKey(language), title);
	}

	public void setPhonetic(String language, String phonetic) {
	  phonetics.put(languageKey(language), phonetic);
	}

	public String getTid() {
		return tid;
	}

	public String getFlag() {
		return flag;
	}

	public String getParent() {
		return parent;
	}

	/** The phrase in this language, "" when the data has none. */
	public String getTitle(String language) {
	  String title=titles.get(languageKey(language));
	  return title==null ? "" : title;
	}

	/** The phonetic reading of the phrase in this language, "" when the data has none. */
	public String getPhonetic(String language) {
	  String phonetic=phonetics.get(languageKey(language));
	  return phonetic==null ? "" : phonetic;
	}

}
