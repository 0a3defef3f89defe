package com.drabetia.german;

import android.content.Context;

/**
 * A phrase as the screens show it: its text in the learn language, its translation in the preferred
 * language and the phonetic reading of the learn-language text, with the state of its row (scenario,
 * unlocked, opened, position in the list).
 */
class Term {

	private String id;
	private String term;
	private String translate;
	private String translatePinYin;
	private String parent;
	private String scenario="";
	private boolean unlock=false;
	private boolean open=false;
	private int position=0;

	public Term(TermBean termBean, String learnLang, String preferredLang, Context context) {

	  this.id=termBean.getTid();
	  this.term=termBean.getTitle(learnLang);
	  this.translate=termBean.getTitle(preferredLang);
	  this.translatePinYin=termBean.getPhonetic(learnLang);
	  this.parent=termBean.getParent();
	}

	public String getId() {
		return id;
	}

	public String getTerm() {
		return term;
	}

	public String getTranslate() {
		return translate;
	}

	public String getTranslatePinYin() {
		return translatePinYin;
	}

	public String getParent() {
		return parent;
	}

	public void setScenario(String scenario) {
		this.scenario=scenario;
	}

	public String getScenario() {
		return scenario;
	}

	public void setUnlock(boolean unlock) {
		this.unlock=unlock;
	}

	public boolean isUnlock() {
		return unlock;
	}

	public void setOpen(boolean open) {
		this.open=open;
	}

	public boolean isOpen() {
		return open;
	}

	public void setPosition(int position) {
		this.position=position;
	}

}
