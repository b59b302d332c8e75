/*
 * Request that just carries the URL given at construction, returned unchanged by getUrl.
 */
package com.cyvotia.app724738.provider;

public class SimpleUrlProvidable implements IProvidable {

   private String url;

   public SimpleUrlProvidable(String url) {
      this.url = url;
   }

   public String getUrl() {
      return url;
   }
}
