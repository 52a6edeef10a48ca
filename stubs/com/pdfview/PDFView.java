// Stand-in for pdfview-android (com.pdfview), not served here: renders every page of a PDF file with the
// platform's PdfRenderer, at the view's width, one below the other in a scrolling column.
package com.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import java.io.File;
import java.io.IOException;

public class PDFView extends ScrollView {
  private final LinearLayout pages;
  private File file;

  public PDFView(Context context) {
    this(context, null);
  }

  public PDFView(Context context, AttributeSet attrs) {
    super(context, attrs);
    pages = new LinearLayout(context);
    pages.setOrientation(LinearLayout.VERTICAL);
    addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  public PDFView fromFile(File file) {
    this.file = file;
    return this;
  }

  /** Renders the file set by fromFile; waits for the first layout when the width is not known. */
  public PDFView show() {
    if (getWidth() == 0) {
      post(this::render);
    } else {
      render();
    }
    return this;
  }

  private void render() {
    pages.removeAllViews();
    if (file == null) {
      return;
    }
    int width = Math.max(getWidth(), 1);
    try (ParcelFileDescriptor descriptor =
             ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
         PdfRenderer renderer = new PdfRenderer(descriptor)) {
      for (int i = 0; i < renderer.getPageCount(); i++) {
        try (PdfRenderer.Page page = renderer.openPage(i)) {
          int height = Math.max(1, width * page.getHeight() / Math.max(page.getWidth(), 1));
          Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
          bitmap.eraseColor(Color.WHITE);
          page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
          ImageView view = new ImageView(getContext());
          view.setAdjustViewBounds(true);
          view.setImageBitmap(bitmap);
          pages.addView(view);
        }
      }
    } catch (IOException | SecurityException e) {
      Log.e("PDFView", "Cannot render " + file, e);
    }
  }
}
