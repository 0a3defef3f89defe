/*
 * Holds a fixed-size array of CategoryBean slots that callers fill by index, then read back whole.
 */
package com.drabetia.german;

public class PhraseBean {
    
   private CategoryBean[] categoryBeanArray;    
    
   public PhraseBean(int length) {
	  
      categoryBeanArray=new CategoryBean[length];
   } 
   
   public void setCategoryBean(int index, CategoryBean categoryBean) {
     // Index must be in 0 to length-1 or the array store throws; unset slots stay null.
     categoryBeanArray[index]=categoryBean;  
   } 
   
   public CategoryBean[] getCategoryBeanArray() {
	 // Returns the internal array itself, so caller changes affect this bean.
	 return categoryBeanArray;  
   }
	   
}
