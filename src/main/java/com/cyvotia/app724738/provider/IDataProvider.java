/*
 * Contract for data providers: init prepares one, getData turns a request P into a result R
 * holding data of type T, and destroy releases it.
 */
package com.cyvotia.app724738.provider;

import android.content.Context;

import com.cyvotia.app724738.event.ICallback;

public interface IDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> {
   /**
    * Initializes data provider
    * @param context current context
    */
   void init(Context context);

   R getData(Context context, P providable, ICallback<?> callback);

   void destroy(Context context);
}
