package com.drabetia.german;

/** A group of phrases inside a scenario, in the order of the data file. */
class SubScenarioBean {

	private TermBean[] termBeanArray;

	public SubScenarioBean(int length) {

	  termBeanArray=new TermBean[length];
	}

	public void setTermBean(int index, TermBean termBean) {
	  termBeanArray[index]=termBean;
	}

	public TermBean[] getTermBeanArray() {
		return termBeanArray;
	}

}
