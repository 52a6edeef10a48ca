// Stand-in for RxPaparazzo, RxJava 2 flavour (com.miguelbcr.ui.rx_paparazzo2), not served here: takes a picture
// with the camera app or picks images with the system picker, copies them to app files, and centre-crops to
// the aspect ratio asked (no crop screen).
package com.miguelbcr.ui.rx_paparazzo2.entities;

public class Response<T, D> {
  private final T targetUI;
  private final D data;
  private final int resultCode;

  public Response(T targetUI, D data, int resultCode) {
    this.targetUI = targetUI;
    this.data = data;
    this.resultCode = resultCode;
  }

  public T targetUI() {
    return targetUI;
  }

  public D data() {
    return data;
  }

  public int resultCode() {
    return resultCode;
  }
}
