package com.cyvotia.app724738.cache;

/**
 * Lets an object flag itself for removal from whatever holds it.
 */
public interface ISuicidal {
  /**
   * Indicates that this object is dead and that this object should be removed
   * @return true if this object is dead
   */
  boolean isDead();
}
