/*
 * Holds one scenario: its id, a title per interface language, two image ids, a type, a file name,
 * unlock and pending flags, its position index and a fixed-size array of sub-scenarios filled slot
 * by slot. getTitle turns a language code into the matching title, and for German and Japanese
 * picks a second title when SharedClass.voice_type is "f".
 */
package com.drabetia.german;

class ScenarioBean {
	
	private String sid; 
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
	 * -1 marks an image not yet set; setImage replaces both ids together.
	 */
	private int image_id=-1;  
	private int image_id_left=-1; 
	/**
	 * type and filename start as empty strings rather than null, and the constructor overwrites
	 * filename with whatever it is given.
	 */
	private String type="";
	private String filename="";
	private boolean unlock=false;
	private boolean pending=false;
	
	/**
	 * Sized by the constructor's length; its slots stay null until setSubScenarioBean fills them.
	 */
	private SubScenarioBean[] subScenarioBeanArray;
	private int index;
	
	/**
	 * The Spanish parameters come as esTitle then esLaTitle, the reverse of the field order;
	 * values are assigned by name, so callers must follow the parameter order. A negative length
	 * throws NegativeArraySizeException.
	 */
	public ScenarioBean(
			String sid,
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
	        String filename,
	        int length,
	        int index) {
		
	  this.sid=sid;
	  this.enTitle=enTitle;  
	  this.enUKTitle=enUKTitle; 
	  this.esLaTitle=esLaTitle;
	  this.esTitle=esTitle; 
	  this.deTitle=deTitle;
	  this.deFTitle=deFTitle;
	  this.frTitle=frTitle;
	  this.itTitle=itTitle;	
	  this.jaTitle=jaTitle;
	  this.jaFTitle=jaFTitle;
	  this.koTitle=koTitle;
	  this.zhHansTitle=zhHansTitle;
	  this.zhHantTitle=zhHantTitle;
	  this.ptTitle=ptTitle;
	  this.ruTitle=ruTitle;
	  this.trTitle=trTitle;
	  this.elTitle=elTitle;
	  this.nlTitle=nlTitle;
	  this.arTitle=arTitle;
	  this.thTitle=thTitle;
	  this.idTitle=idTitle;
	  this.viTitle=viTitle;
	  this.msTitle=msTitle;
	  this.hiTitle=hiTitle;
	  this.daTitle=daTitle;
	  this.svTitle=svTitle;
	  this.fiTitle=fiTitle;
	  this.nbTitle=nbTitle;
	  this.plTitle=plTitle;
	  this.hrTitle=hrTitle;
	  this.csTitle=csTitle;
	  this.heTitle=heTitle;
	  this.faTitle=faTitle;
	  this.bnTitle=bnTitle;
	  
	  this.filename=filename;
	  pending=false;
	  
	  subScenarioBeanArray=new SubScenarioBean[length];
	  
	  this.index=index;
	   
	}  
	
	
	public void setType(String type) {
		
	  this.type=type;
	}
	
	public void setImage(int image_id, int image_id_left) {
		
	  this.image_id=image_id;
	  this.image_id_left=image_id_left;
	}
	
	public void setSubScenarioBean(int index, SubScenarioBean subScenarioBean) {
	  // index must lie in 0 to length-1 of the constructor's length, or
	  // ArrayIndexOutOfBoundsException is thrown; for example, length 4 accepts 0 to 3. Setting a
	  // slot twice keeps the last bean.
	  subScenarioBeanArray[index]=subScenarioBean;
	}
	
	public String getSid() {
		return sid;
	}
	
	public String getFilename() {
		return filename;
	} 
	
	public int getImage() {
	  return image_id;
	}
	
	public int getLeftImage() {	  
	  return image_id_left;
	}	
	
	public String getTitle(String language) {
	  // Matching is exact and case-sensitive, and language must not be null. For example, "en_GB"
	  // returns enUKTitle, "es_419" returns esLaTitle, and "no" or "nb" returns nbTitle. An
	  // unknown code comes back unchanged, so "pt_BR" does not match "pt" and returns "pt_BR".
	  if (language.equals("en") || language.equals("en_US")) return enTitle;
	  else if (language.equals("en_UK") || language.equals("en_GB")) return enUKTitle;
	  else if (language.equals("es") || language.equals("es_ES")) return esTitle;
	  else if (language.equals("es_419") || language.equals("es_LA")) return esLaTitle;
	  else if (language.equals("de")) { 
		  // voice_type "f" chooses deFTitle and any other value chooses deTitle; Japanese works
		  // the same way below.
		  if (SharedClass.voice_type.equals("f")) return deFTitle;
		  else return deTitle;
	  } 
      else if (language.equals("fr")) return frTitle;
	  else if (language.equals("it")) return itTitle;	
      else if (language.equals("ja")) {
    	  if (SharedClass.voice_type.equals("f")) return jaFTitle;
		  else return jaTitle;
      }
      else if (language.equals("ko")) return koTitle; 
      else if (language.equals("zh_Hans")) return zhHansTitle;
      else if (language.equals("zh_Hant")) return zhHantTitle;
      else if (language.equals("pt")) return ptTitle;
      else if (language.equals("ru")) return ruTitle;
      else if (language.equals("tr")) return trTitle;
      else if (language.equals("el")) return elTitle;
      else if (language.equals("nl")) return nlTitle;
      else if (language.equals("ar")) return arTitle;
      else if (language.equals("th")) return thTitle;
      else if (language.equals("id")) return idTitle;
      else if (language.equals("vi")) return viTitle;
      else if (language.equals("ms")) return msTitle; 
      else if (language.equals("hi")) return hiTitle; 
      else if (language.equals("da")) return daTitle;
      else if (language.equals("sv")) return svTitle;
      else if (language.equals("fi")) return fiTitle; 
      else if (language.equals("no") || language.equals("nb")) return nbTitle;
      else if (language.equals("pl")) return plTitle;
      else if (language.equals("hr")) return hrTitle; 
      else if (language.equals("cs")) return csTitle;
      else if (language.equals("he")) return heTitle;
      else if (language.equals("fa")) return faTitle;
      else if (language.equals("bn")) return bnTitle;
	  else return language;
	}
	
	public String getType() {
		return type;  
	}
	
	/**
	 * unlock starts false, and only this setter changes it.
	 */
	public void setUnlock(boolean unlock) {
		this.unlock=unlock;
	}
	
	public boolean getUnlock() {
		return unlock;
	}
	
	/**
	 * pending is also false after construction and changes only through this setter.
	 */
	public void setPending(boolean pending) {
		this.pending=pending;
	}
	
	public boolean getPending() {
		return pending;
	}
	
	/**
	 * Returns the internal array itself, so writes through it change this bean.
	 */
	public SubScenarioBean[] getSubScenarioBeanArray() {
		return subScenarioBeanArray;  
	}
	
	/**
	 * The index given at construction; nothing in this class changes it.
	 */
	public int getIndex() {
		return index;
	}
	
}
