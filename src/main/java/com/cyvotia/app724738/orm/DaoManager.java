/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyvotia.app724738.orm;

public final class DaoManager {
}
