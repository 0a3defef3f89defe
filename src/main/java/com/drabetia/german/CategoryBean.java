/*
 * Holds one category's display title in many locales, plus a fixed-size array of ScenarioBean
 * slots. The constructor stores every title and sizes the array from scenarioCount.
 * setScenarioBean then fills slots by index, and getScenarioBeanArray hands back that same array.
 * getTitle turns a language code into the stored title, consults SharedClass.voice_type for the
 * German and Japanese variants, and returns the code itself when nothing matches.
 */
package com.drabetia.german;

class CategoryBean {
    /**
     * One title per supported locale. deFTitle and jaFTitle are alternates that getTitle picks
     * when the shared voice type is "f". Any of these holds null if the caller passed null.
     */
    private String enTitle;
    private String enUKTitle;
    private String esLaTitle;
    private String esTitle;
    private String deTitle;
    private String deFTitle;
    private String frTitle;
    private String itTitle;
    private String jaTitle;
    private String jaFTitle;
    private String koTitle;
    private String zhHansTitle;
    private String zhHantTitle;
    private String ptTitle;
    private String ruTitle;
    private String trTitle;
    private String elTitle;
    private String nlTitle;
    private String arTitle;
    private String thTitle;
    private String idTitle;
    private String viTitle;
    private String msTitle;
    private String hiTitle;
    private String daTitle;
    private String svTitle;
    private String fiTitle;
    private String nbTitle;
    private String plTitle;
    private String hrTitle;
    private String csTitle;
    private String heTitle;
    private String faTitle;
    private String bnTitle;

    /**
     * Its length is fixed at construction from scenarioCount, and slots stay null until
     * setScenarioBean fills them.
     */
    private ScenarioBean[] scenarioBeanArray;

    /**
     * pos must lie in 0 to scenarioCount-1, or this throws ArrayIndexOutOfBoundsException. A
     * second call with the same pos replaces the earlier entry.
     */
    public void setScenarioBean( int pos, ScenarioBean scenarioBean ){
        scenarioBeanArray[pos] = scenarioBean;
    }

    /**
     * Matching uses exact, case-sensitive equals, so "EN" or "de_DE" find no title and come back
     * unchanged. A null language throws NullPointerException on the first equals. Some locales
     * accept two spellings, such as "en_UK" and "en_GB", or "no" and "nb".
     */
    public String getTitle(String language){
        if( language.equals("en") || language.equals("en_US") ){
            return enTitle;
        }
        if( language.equals("en_UK") || language.equals("en_GB") ){
            return enUKTitle;
        }else if( language.equals("es") || language.equals("es_ES") ){
            return esTitle;
        }else if( language.equals("es_419") || language.equals("es_LA") ){
            return esLaTitle;
        }else if( language.equals("de") ){
            // For "de" the female-voice title is returned only when SharedClass.voice_type is
            // exactly "f"; otherwise deTitle is returned.
            if( SharedClass.voice_type.equals("f") ){
                return deFTitle;
            }
            return deTitle;
        }else if( language.equals("fr") ){
            return frTitle;
        }else if( language.equals("it") ){
            return itTitle;
        }else if( language.equals("ja") ){
            if( SharedClass.voice_type.equals("f") ){
                return jaFTitle;
            }
            return jaTitle;
        }else if( language.equals("ko") ){
            return koTitle;
        }else if( language.equals("zh_Hans") ){
            return zhHansTitle;
        }else if( language.equals("zh_Hant") ){
            return zhHantTitle;
        }else if( language.equals("pt") ){
            return ptTitle;
        }else if( language.equals("ru") ){
            return ruTitle;
        }else if( language.equals("tr") ){
            return trTitle;
        }else if( language.equals("el") ){
            return elTitle;
        }else if( language.equals("nl") ){
            return nlTitle;
        }else if( language.equals("ar") ){
            return arTitle;
        }else if( language.equals("th") ){
            return thTitle;
        }else if( language.equals("id") ){
            return idTitle;
        }else if( language.equals("vi") ){
            return viTitle;
        }else if( language.equals("ms") ){
            return msTitle;
        }else if( language.equals("hi") ){
            return hiTitle;
        }else if( language.equals("da") ){
            return daTitle;
        }else if( language.equals("sv") ){
            return svTitle;
        }else if( language.equals("fi") ){
            return fiTitle;
        }else if( language.equals("no") || language.equals("nb") ){
            return nbTitle;
        }else if( language.equals("pl") ){
            return plTitle;
        }else if( language.equals("hr") ){
            return hrTitle;
        }else if( language.equals("cs") ){
            return csTitle;
        }else if( language.equals("he") ){
            return heTitle;
        }else if( language.equals("fa") ){
            return faTitle;
        }else if( language.equals("bn") ){
            return bnTitle;
        }

        // unknown language code: fall back to the code itself
        return language;
    }

    /**
     * Arguments are taken in this parameter order, where esTitle comes before esLaTitle, so
     * callers must follow it rather than the field order above.
     */
    public CategoryBean(
            String enTitle,
            String enUKTitle,
            String esTitle,
            String esLaTitle,
            String deTitle,
            String deFTitle,
            String frTitle,
            String itTitle,
            String jaTitle,
            String jaFTitle,
            String koTitle,
            String zhHansTitle,
            String zhHantTitle,
            String ptTitle,
            String ruTitle,
            String trTitle,
            String elTitle,
            String nlTitle,
            String arTitle,
            String thTitle,
            String idTitle,
            String viTitle,
            String msTitle,
            String hiTitle,
            String daTitle,
            String svTitle,
            String fiTitle,
            String nbTitle,
            String plTitle,
            String hrTitle,
            String csTitle,
            String heTitle,
            String faTitle,
            String bnTitle,
            int scenarioCount ){
        this.enTitle = enTitle;
        this.enUKTitle = enUKTitle;
        this.esLaTitle = esLaTitle;
        this.esTitle = esTitle;
        this.deTitle = deTitle;
        this.deFTitle = deFTitle;
        this.frTitle = frTitle;
        this.itTitle = itTitle;
        this.jaTitle = jaTitle;
        this.jaFTitle = jaFTitle;
        this.koTitle = koTitle;
        this.zhHansTitle = zhHansTitle;
        this.zhHantTitle = zhHantTitle;
        this.ptTitle = ptTitle;
        this.ruTitle = ruTitle;
        this.trTitle = trTitle;
        this.elTitle = elTitle;
        this.nlTitle = nlTitle;
        this.arTitle = arTitle;
        this.thTitle = thTitle;
        this.idTitle = idTitle;
        this.viTitle = viTitle;
        this.msTitle = msTitle;
        this.hiTitle = hiTitle;
        this.daTitle = daTitle;
        this.svTitle = svTitle;
        this.fiTitle = fiTitle;
        this.nbTitle = nbTitle;
        this.plTitle = plTitle;
        this.hrTitle = hrTitle;
        this.csTitle = csTitle;
        this.heTitle = heTitle;
        this.faTitle = faTitle;
        this.bnTitle = bnTitle;
        // Creates scenarioCount null slots. A negative count throws NegativeArraySizeException,
        // and zero leaves no slot for setScenarioBean to fill.
        scenarioBeanArray = new ScenarioBean[scenarioCount];
    }

    /**
     * Returns the live array rather than a copy, so writes through it change this bean.
     */
    public ScenarioBean[] getScenarioBeanArray() {
        return scenarioBeanArray;
    }
}
