/*
 * Wraps a native sound-stretch object made through wrapperJNI and runs file processing on it; it
 * is freed at most once, by delete or finalization.
 */
package com.drabetia.german;

public class SoundStretch {
  private long nativePtr;
  protected boolean swigCMemOwn;

  protected SoundStretch(long ptr, boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    nativePtr = ptr;
  }

  /**
   * Null maps to a zero pointer.
   */
  protected static long getCPtr(SoundStretch obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free and the pointer zeroed, so later calls, including
   * finalize, free nothing twice.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn=false;
        wrapperJNI.delete_SoundStretch(nativePtr);
      }
      nativePtr=0;
    }
  }

  public SoundStretch() {
    this(wrapperJNI.new_SoundStretch(), true);
  }

  public void process(String inFileName, String outFileName, float tempoFactor, float pitchFactor, float rateFactor) {
    wrapperJNI.SoundStretch_process(nativePtr, this, inFileName, outFileName, tempoFactor, pitchFactor, rateFactor);
  }

}
