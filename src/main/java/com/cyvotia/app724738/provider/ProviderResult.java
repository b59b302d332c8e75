/*
 * Base for provider results: an int result code with a getter and setter, while the data is left
 * to subclasses through getData.
 */
package com.cyvotia.app724738.provider;

/**
 * Keeps the result code of a provider call; subclasses hold the data.
 */
public abstract class ProviderResult<T> implements IProviderResult<T> {

   /**
    * 0 until setResult is called.
    */
   private int result;

   public void setResult(int result) {
      this.result = result;
   }

   public int getResult() {
      return result;
   }

   public abstract T getData();
}
