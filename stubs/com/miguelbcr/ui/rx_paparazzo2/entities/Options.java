// Stand-in for RxPaparazzo, RxJava 2 flavour (com.miguelbcr.ui.rx_paparazzo2), not served here: takes a picture
// with the camera app or picks images with the system picker, copies them to app files, and centre-crops to
// the aspect ratio asked (no crop screen).
package com.miguelbcr.ui.rx_paparazzo2.entities;

public class Options {
  private float aspectRatioX;
  private float aspectRatioY;
  private boolean circleDimmedLayer;

  public void setAspectRatio(float x, float y) {
    this.aspectRatioX = x;
    this.aspectRatioY = y;
  }

  public void setCircleDimmedLayer(boolean circleDimmedLayer) {
    this.circleDimmedLayer = circleDimmedLayer;
  }

  /** Width over height wanted, or 0 when any shape will do. */
  public float getAspectRatio() {
    return aspectRatioX > 0 && aspectRatioY > 0 ? aspectRatioX / aspectRatioY : 0f;
  }
}
