// Stand-in for QRGen android 2.x (net.glxn.qrgen.android), not served here: the served net.glxn.qrgen:core 2.0
// builds the zxing matrix; this class draws it into an android Bitmap.
package net.glxn.qrgen.android;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import net.glxn.qrgen.core.AbstractQRCode;
import net.glxn.qrgen.core.exception.QRGenerationException;
import net.glxn.qrgen.core.image.ImageType;

public class QRCode extends AbstractQRCode {
  private final String text;

  protected QRCode(String text) {
    this.text = text;
    qrWriter = new QRCodeWriter();
  }

  public static QRCode from(String text) {
    return new QRCode(text);
  }

  @Override
  public QRCode withSize(int width, int height) {
    super.withSize(width, height);
    return this;
  }

  @Override
  public QRCode withHint(EncodeHintType hintType, Object value) {
    super.withHint(hintType, value);
    return this;
  }

  /** Black modules on white, one bitmap pixel per matrix cell. */
  public Bitmap bitmap() {
    try {
      BitMatrix matrix = createMatrix(text);
      int width = matrix.getWidth();
      int height = matrix.getHeight();
      int[] pixels = new int[width * height];
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        }
      }
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
      return bitmap;
    } catch (WriterException e) {
      throw new QRGenerationException("Failed to create QR image from text", e);
    }
  }

  @Override
  public File file() {
    try {
      File file = createTempFile();
      writeToFile(file);
      return file;
    } catch (IOException e) {
      throw new QRGenerationException("Failed to create QR image file", e);
    }
  }

  @Override
  public File file(String name) {
    try {
      File file = createTempFile(name);
      writeToFile(file);
      return file;
    } catch (IOException e) {
      throw new QRGenerationException("Failed to create QR image file", e);
    }
  }

  private void writeToFile(File file) throws IOException {
    try (OutputStream out = new FileOutputStream(file)) {
      writeToStream(out);
    }
  }

  @Override
  protected void writeToStream(OutputStream stream) throws IOException {
    Bitmap.CompressFormat format =
        imageType == ImageType.JPG ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
    bitmap().compress(format, 100, stream);
  }
}
