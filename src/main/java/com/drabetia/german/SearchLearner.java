package com.drabetia.german;

/**
 * The phrase list in search mode: Learner with the extra search=true.
 */
public class SearchLearner extends Learner {
}
