package com.selterel.streamproxy;

/**
 * Lz-stream sdk init entrance.
 * Use initIStreamFactory to set the stream sdk factory implement,
 * and getInstance().getIStreamFactory() to get it back.
 */
public class LzStreamInit<T extends IStreamFactory> {

  private static LzStreamInit lzStreamInit;
  private T factory;

  private LzStreamInit() {

  }

  public static LzStreamInit getInstance() {
    if (lzStreamInit == null) {
      // The lock is taken only while no instance exists yet; later calls skip it.
      synchronized (LzStreamInit.class) {
        if (lzStreamInit == null) {
          lzStreamInit = new LzStreamInit();
        }
      }
    }
    return lzStreamInit;
  }

  public void initIStreamFactory(T factory) {
    this.factory = factory;
  }

  public T getIStreamFactory() {
    // Returns null until initIStreamFactory has been called.
    return factory;
  }

}
