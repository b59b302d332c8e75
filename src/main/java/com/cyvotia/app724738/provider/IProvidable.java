/*
 * A request that a data provider resolves through its URL.
 */
package com.cyvotia.app724738.provider;

public interface IProvidable {
   String getUrl();
}
