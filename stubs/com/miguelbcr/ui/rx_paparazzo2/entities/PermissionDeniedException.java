// Stand-in for RxPaparazzo, RxJava 2 flavour (com.miguelbcr.ui.rx_paparazzo2), not served here: takes a picture
// with the camera app or picks images with the system picker, copies them to app files, and centre-crops to
// the aspect ratio asked (no crop screen).
package com.miguelbcr.ui.rx_paparazzo2.entities;

public class PermissionDeniedException extends RuntimeException {
  private final int code;

  public PermissionDeniedException(int code) {
    super("Permission denied: " + code);
    this.code = code;
  }

}
