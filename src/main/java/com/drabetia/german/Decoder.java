package com.drabetia.german;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the phrase data (res/raw/data.xml) into PhraseBean -> CategoryBean -> ScenarioBean ->
 * SubScenarioBean -> TermBean.
 *
 * <pre>
 * &lt;phrasebook&gt;
 *   &lt;category&gt;
 *     &lt;title lang="en"&gt;Basics&lt;/title&gt; ...
 *     &lt;scenario sid="bas_gre" filename="greetings" index="0" type="unlock" image="scenario_greetings"&gt;
 *       &lt;title lang="en"&gt;Greetings&lt;/title&gt; ...
 *       &lt;subscenario&gt;
 *         &lt;term tid="bas_gre_1" flag="N" parent="T"&gt;
 *           &lt;text lang="de" phonetic="GOO-ten TAHK"&gt;Guten Tag&lt;/text&gt; ...
 * </pre>
 *
 * Language codes are those of the preferred language lists (en, en_GB, es_ES, es_LA, de, fr, zh_Hans, ...).
 * A variant the file leaves out reads its base: en_GB as en, es_LA as es_ES, and the female-voice titles
 * de_f and ja_f as de and ja. Any other language left out reads "". A scenario's type "unlock" makes
 * it free; the others are premium, unlocked at first only while SharedClass.pro holds (BillingController
 * locks them when the product is not owned). index is the display position in its category (default:
 * the file's order); image and image_left name drawables (image_left: 0 when absent).
 */
class Decoder {

	// the order of CategoryBean's and ScenarioBean's title parameters
	private static final String[] TITLE_LANGUAGES={
	  "en", "en_GB", "es_ES", "es_LA", "de", "de_f", "fr", "it", "ja", "ja_f", "ko", "zh_Hans", "zh_Hant",
	  "pt", "ru", "tr", "el", "nl", "ar", "th", "id", "vi", "ms", "hi", "da", "sv", "fi", "nb", "pl", "hr",
	  "cs", "he", "fa", "bn"};

	private PhraseBean phraseBean;

	public Decoder(InputStream inputStream, Context context) throws Exception {

	  Element root=DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getDocumentElement();

	  ArrayList<Element> categories=children(root, "category");
	  phraseBean=new PhraseBean(categories.size());
	  for (int i=0;i<categories.size();i++) {
		  Element category=categories.get(i);
		  ArrayList<Element> scenarios=children(category, "scenario");
		  String[] t=titles(category);
		  CategoryBean categoryBean=new CategoryBean(t[0], t[1], t[2], t[3], t[4], t[5], t[6], t[7], t[8], t[9],
				  t[10], t[11], t[12], t[13], t[14], t[15], t[16], t[17], t[18], t[19], t[20], t[21], t[22], t[23],
				  t[24], t[25], t[26], t[27], t[28], t[29], t[30], t[31], t[32], t[33], scenarios.size());
		  for (int j=0;j<scenarios.size();j++)
			  categoryBean.setScenarioBean(j, scenario(scenarios.get(j), j, context));
		  phraseBean.setCategoryBean(i, categoryBean);
	  }
	}

	public PhraseBean getPhraseBean() {
		return phraseBean;
	}

	private static ScenarioBean scenario(Element scenario, int position, Context context) {

	  ArrayList<Element> subScenarios=children(scenario, "subscenario");
	  String index=scenario.getAttribute("index");
	  String[] t=titles(scenario);
	  ScenarioBean scenarioBean=new ScenarioBean(scenario.getAttribute("sid"), t[0], t[1], t[2], t[3], t[4], t[5],
			  t[6], t[7], t[8], t[9], t[10], t[11], t[12], t[13], t[14], t[15], t[16], t[17], t[18], t[19], t[20],
			  t[21], t[22], t[23], t[24], t[25], t[26], t[27], t[28], t[29], t[30], t[31], t[32], t[33],
			  scenario.getAttribute("filename"), subScenarios.size(),
			  index.length()>0 ? Integer.parseInt(index) : position);

	  String type=scenario.getAttribute("type");
	  scenarioBean.setType(type);
	  scenarioBean.setImage(drawable(context, scenario.getAttribute("image")),
			  drawable(context, scenario.getAttribute("image_left")));
	  scenarioBean.setUnlock(type.equals("unlock") || SharedClass.pro);

	  for (int k=0;k<subScenarios.size();k++) {
		  ArrayList<Element> terms=children(subScenarios.get(k), "term");
		  SubScenarioBean subScenarioBean=new SubScenarioBean(terms.size());
		  for (int l=0;l<terms.size();l++)
			  subScenarioBean.setTermBean(l, term(terms.get(l)));
		  scenarioBean.setSubScenarioBean(k, subScenarioBean);
	  }
	  return scenarioBean;
	}

	private static TermBean term(Element term) {

	  TermBean termBean=new TermBean(term.getAttribute("tid"), term.getAttribute("flag"), term.getAttribute("parent"));
	  HashMap<String, Element> texts=languages(term, "text");
	  for (String language : texts.keySet()) {
		  termBean.setTitle(language, texts.get(language).getTextContent().trim());
		  termBean.setPhonetic(language, texts.get(language).getAttribute("phonetic"));
	  }
	  // a variant the file leaves out reads its base
	  if (!texts.containsKey("en_GB") && texts.containsKey("en")) {
		  termBean.setTitle("en_GB", termBean.getTitle("en"));
		  termBean.setPhonetic("en_GB", termBean.getPhonetic("en"));
	  }
	  if (!texts.containsKey("es_LA") && texts.containsKey("es_ES")) {
		  termBean.setTitle("es_LA", termBean.getTitle("es_ES"));
		  termBean.setPhonetic("es_LA", termBean.getPhonetic("es_ES"));
	  }
	  return termBean;
	}

	// the titles of a category or scenario, in TITLE_LANGUAGES' order, "" for a language left out
	private static String[] titles(Element element) {

	  HashMap<String, Element> byLanguage=languages(element, "title");
	  String[] titles=new String[TITLE_LANGUAGES.length];
	  for (int i=0;i<TITLE_LANGUAGES.length;i++) {
		  Element title=byLanguage.get(TITLE_LANGUAGES[i]);
		  titles[i]=title==null ? "" : title.getTextContent().trim();
	  }
	  // en_GB, es_LA, de_f, ja_f: each follows its base when left out
	  for (int i : new int[] {1, 3, 5, 9})
		  if (!byLanguage.containsKey(TITLE_LANGUAGES[i]))
			  titles[i]=titles[i-1];
	  return titles;
	}

	private static HashMap<String, Element> languages(Element parent, String tag) {

	  HashMap<String, Element> byLanguage=new HashMap<String, Element>();
	  for (Element element : children(parent, tag))
		  byLanguage.put(TermBean.languageKey(element.getAttribute("lang")), element);
	  return byLanguage;
	}

	private static ArrayList<Element> children(Element parent, String tag) {

	  ArrayList<Element> elements=new ArrayList<Element>();
	  for (Node node=parent.getFirstChild();node!=null;node=node.getNextSibling())
		  if (node.getNodeType()==Node.ELEMENT_NODE && node.getNodeName().equals(tag))
			  elements.add((Element) node);
	  return elements;
	}

	private static int drawable(Context context, String name) {
	  return name.length()>0 ? SharedClass.getResource(context, name, "drawable") : 0;
	}

}
