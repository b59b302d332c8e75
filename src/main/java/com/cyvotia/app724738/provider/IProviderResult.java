package com.cyvotia.app724738.provider;

/**
 * Holds data after call of {@code IDataProvider.getData} method
 * @param <T> type of data result
 */
public interface IProviderResult<T> {
   /**
    * Status codes are bit flags that callers test with masks.
    */
   void setResult(int result);
   T getData();
   int getResult();
}
